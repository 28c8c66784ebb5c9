package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.ta3.domain.po.impl.Yab003LevelMgPo;

import java.util.List;

public abstract interface IYab003LevelMgDao {
	public abstract void insertYab003LevelMg(Yab003LevelMgPo yab003LevelMg);

	public abstract void deleteYab003LevelMgByYab003(String yab003);

	public abstract void updateYab003LevelMg(Yab003LevelMgPo yab003LevelMg);

	public abstract List<Yab003LevelMgPo> getYab003LevelMgByYab003(String yab003);

	public abstract List<Yab003LevelMgPo> getAllYab003Tree();
}
