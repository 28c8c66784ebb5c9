/*
 * Marker interface extending only IPo, without Serializable, and declaring no members.
 */
package com.pelronor.modules.org.ta3.domain.po;

import com.pelronor.core.domain.api.domain.po.IPo;

public interface IOrgOpLogPo extends IPo {

}
