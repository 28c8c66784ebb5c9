/*
 * Declares insert, update, delete and lookup of Yab003LevelMgPo records keyed by a yab003 string,
 * plus a query that returns all records for a tree.
 */
package com.pelronor.modules.org.ta3.domain.dao;

import com.pelronor.modules.org.ta3.domain.po.impl.Yab003LevelMgPo;

import java.util.List;

public interface IYab003LevelMgDao {
	public void insertYab003LevelMg(Yab003LevelMgPo yab003LevelMg);

	public void deleteYab003LevelMgByYab003(String yab003);

	public void updateYab003LevelMg(Yab003LevelMgPo yab003LevelMg);

	public List<Yab003LevelMgPo> getYab003LevelMgByYab003(String yab003);

	public List<Yab003LevelMgPo> getAllYab003Tree();
}
