/*
 * Pairs an org id with a checked string; the two-argument constructor sets both at once, and the
 * no-argument one leaves both null for setter binding.
 */
package com.pelronor.modules.org.api.vo.org;

import com.pelronor.core.common.ta3.vo.BaseVo;

/**
 * 附属组织: checked为"true"时增加,"false"时去掉
 */
public class AffiliatedOrgKeyVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String checked;

    public AffiliatedOrgKeyVo() {
    }

    /**
     * checked is stored as given, so "TRUE" or null is kept unchanged.
     */
    public AffiliatedOrgKeyVo(Long id, String checked) {
        this.id = id;
        this.checked = checked;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

}
