/*
 * Marker interface joining IPo and Serializable; it declares no members.
 */
package com.pelronor.modules.org.ta3.domain.po;

import com.pelronor.core.domain.api.domain.po.IPo;

import java.io.Serializable;

public interface IUserInfoPo extends IPo, Serializable {
}
