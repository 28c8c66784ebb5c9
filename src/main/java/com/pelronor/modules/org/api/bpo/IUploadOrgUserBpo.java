/*
 * Declares three upload handlers. Each takes a list of UploadOrgUserVO rows and a TaParamDto and
 * returns a raw Map: one handles orgs and users together, one orgs only and one users only.
 */
package com.pelronor.modules.org.api.bpo;

import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.modules.org.api.vo.upload.UploadOrgUserVO;

import java.util.List;
import java.util.Map;

public interface IUploadOrgUserBpo {

    /**
     * Interface fields are implicitly public static final, so this String is a compile-time
     * constant and is inlined into classes that reference it.
     */
    String SERVICEKEY = "ugploadOrgUserBpo";

    Map detachUploadOrgAndUser(List<UploadOrgUserVO> uor, TaParamDto taParamDto);

    Map detachUploadOrg(List<UploadOrgUserVO> uor, TaParamDto taParamDto);

    Map detachUploadUser(List<UploadOrgUserVO> uor, TaParamDto taParamDto);

}
