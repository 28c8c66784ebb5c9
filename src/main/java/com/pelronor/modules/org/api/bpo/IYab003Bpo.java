/*
 * Declares operations over yab003 and yab139 codes. It covers reading the yab139 values and admin
 * scope for a position or user, transferring, saving or deleting a position's yab003 scope, and
 * reading a yab003 tree. It also covers saving or removing yab003 entries and the yab139 resource
 * ids under a yab003. Codes travel as Strings. Tree reads return either Yab003LevelMgVo lists or
 * lists of maps.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.modules.org.api.vo.yab003.SaveAdminYab003ScopeVo;
import com.pelronor.modules.org.api.vo.yab003.SaveYab003Vo;
import com.pelronor.modules.org.api.vo.yab003.Yab003LevelMgVo;
import com.pelronor.modules.org.api.vo.yab003.Yab139Vo;

import java.util.List;
import java.util.Map;

public interface IYab003Bpo {

    List<Yab139Vo> queryCurYab139(Long positionId, String yab003);

    List<Map<String, String>> queryAdminYab139Scope(Long userId, Long curPositionId);

    List<String> queryYab139sByPositionId(Long positionId, Long curPositionId);

    /**
     * Both arguments are Long, so the compiler does not catch them being passed in the wrong
     * order.
     */
    void transYab003Scope(Long positionId, Long admingrantpositionid);

    void saveAdminYab003Scope(SaveAdminYab003ScopeVo saveAdminYab003ScopeVo);

    void deleteYab003ScopeByPositionId(Long positionId);

    List<Yab003LevelMgVo> queryYab003Tree(Long positionId);

    List<Map<String, String>> queryUnDistrbutedData(Long userId, Long positionId, String yab003);

    void saveYab003(SaveYab003Vo saveYab003Vo,String firstTree);

    void removeYab003(List<String> yab003s);

    void saveYab139(String yab003, List<String> yab139ResourceIds);

    void removeYab139(String yab003, List<String> yab139ResourceIds);

    List<Map<String, Object>> getYab003TreeByYab003(String yab003);
}
