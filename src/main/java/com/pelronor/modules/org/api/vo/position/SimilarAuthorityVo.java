/*
 * Pairs a position id with a Long count; the two-argument constructor builds a row in one call,
 * and the no-argument one leaves both null.
 */
package com.pelronor.modules.org.api.vo.position;

import com.pelronor.core.common.ta3.vo.BaseVo;

/**
 * 拥有相似菜单权限的岗位: count为其拥有的菜单数
 */
public class SimilarAuthorityVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    private Long positionId;
    private Long count;

    public SimilarAuthorityVo() {
    }

    public SimilarAuthorityVo(Long positionId, Long count) {
        this.positionId = positionId;
        this.count = count;
    }

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    /**
     * count is boxed, so unboxing one left null throws NullPointerException.
     */
    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

}
