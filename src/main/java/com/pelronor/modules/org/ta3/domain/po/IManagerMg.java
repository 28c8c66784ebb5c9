/*
 * Marker type joining IPo and Serializable, with string codes for chief and deputy manager types.
 */
package com.pelronor.modules.org.ta3.domain.po;

import com.pelronor.core.domain.api.domain.po.IPo;

import java.io.Serializable;

public interface IManagerMg extends IPo, Serializable {

    //正职
    public static final String MANAGER_TYPE_CHIEF = "1";
    //副职
    public static final String MANAGER_TYPE_DEPUTY = "2";

}
