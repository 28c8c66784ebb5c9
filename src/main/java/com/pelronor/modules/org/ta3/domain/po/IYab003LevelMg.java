package com.pelronor.modules.org.ta3.domain.po;

import com.pelronor.core.domain.api.domain.po.IPo;

import java.io.Serializable;

/**
 * po类接口
 *
 */
public interface IYab003LevelMg extends IPo, Serializable {
}
