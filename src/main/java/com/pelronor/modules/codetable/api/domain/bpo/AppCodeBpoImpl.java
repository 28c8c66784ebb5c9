/*
 * Serves code-table entries from a cache keyed "codeType.yab003", where a blank organisation code
 * means 9999. On a miss, reads load a whole type-and-organisation list from the DAO and cache it,
 * and single-code lookups scan that list. Writes and deletes go to the DAO and then reload the
 * affected list, so the cache follows the table. refreshAll rebuilds entries from the keys already
 * cached, and reloadAll from every pair in the table.
 */
package com.pelronor.modules.codetable.api.domain.bpo;

import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.cache.api.manager.ITaCacheManager;
import com.pelronor.modules.codetable.api.domain.dao.IAppCodeDao;
import com.pelronor.modules.codetable.api.domain.po.Aa10a1Id;
import com.pelronor.modules.codetable.api.domain.po.Aa10a1Po;
import com.pelronor.modules.codetable.api.domain.vo.AppCodeListVo;
import com.pelronor.modules.codetable.api.domain.vo.AppCodeVo;

import java.util.List;

import org.springframework.cache.Cache;

/**
 * 码表服务：按(代码类型, 机构编码)缓存在taCacheManager的appCodeCache中，缓存没有时从码表加载
 */
public class AppCodeBpoImpl extends TaBaseBpo implements IAppCodeBpo {
	/**
	 * 码表缓存名
	 */
	public static final String CACHE_NAME = "appCodeCache";
	/**
	 * 公共代码的机构编码
	 */
	public static final String COMMON_YAB003 = "9999";

	private IAppCodeDao appCodeDao;

	private ITaCacheManager taCacheManager;

	public void setAppCodeDao(IAppCodeDao appCodeDao) {
		this.appCodeDao = appCodeDao;
	}

	public void setTaCacheManager(ITaCacheManager taCacheManager) {
		this.taCacheManager = taCacheManager;
	}

	private Cache getCache() {
		return taCacheManager.getCache(CACHE_NAME);
	}

	/**
	 * Blank or null aa10 maps to "9999", so code type AAC004 with no organisation uses the key
	 * "AAC004.9999".
	 */
	private static String getYab003(String aa10) {
		return ValidateUtil.isEmpty(aa10) ? COMMON_YAB003 : aa10;
	}

	private static String getKey(String codeType, String yab003) {
		return codeType + "." + yab003;
	}

	private static AppCodeListVo toListVo(List<Aa10a1Po> pos) {
		AppCodeListVo listVo = new AppCodeListVo();
		for (Aa10a1Po po : pos) {
			listVo.getList().add(po.toAppCodeVo());
		}
		return listVo;
	}

	/**
	 * 从码表加载某类别某机构的代码放入缓存
	 */
	private AppCodeListVo loadAppCode(String codeType, String yab003) {
		// Overwrites any cached list, so the same method serves first loads and refreshes.
		AppCodeListVo listVo = toListVo(appCodeDao.queryAppCodes(codeType, null, yab003, null));
		getCache().put(getKey(codeType, yab003), listVo);
		return listVo;
	}

	private AppCodeListVo getCachedAppCode(String codeType, String aa10) {
		String yab003 = getYab003(aa10);
		// Only a null wrapper is a miss. A cached empty list is a hit, so a type with no codes is
		// not queried again.
		Cache.ValueWrapper value = getCache().get(getKey(codeType, yab003));
		if (value != null) {
			return (AppCodeListVo) value.get();
		}
		return loadAppCode(codeType, yab003);
	}

	@Override
	public AppCodeVo getAppCode(String codeType, String codeValue, String aa10) {
		for (AppCodeVo vo : getCachedAppCode(codeType, aa10).getList()) {
			// Exact match on the code value; the first match is returned, and null if none
			// matches.
			if (vo.getCodeValue().equals(codeValue)) {
				return vo;
			}
		}
		return null;
	}

	/**
	 * noOrg为true时不分机构，返回码表中该类别的全部代码
	 */
	@Override
	public AppCodeListVo getAppCode(String codeType, String aa10, boolean noOrg) {
		if (noOrg) {
			// Bypasses the cache and returns the codes of every organisation for the type.
			return toListVo(appCodeDao.queryAppCodes(codeType, null, null, null));
		}
		return getCachedAppCode(codeType, aa10);
	}

	/**
	 * 按类别、代码值、机构、状态中不为空的条件查询码表
	 */
	@Override
	public AppCodeListVo getAppCode(AppCodeVo appCodeVo) {
		return toListVo(appCodeDao.queryAppCodes(appCodeVo.getCodeType(), appCodeVo.getCodeValue(),
				appCodeVo.getYab003(), appCodeVo.getValidFlag()));
	}

	@Override
	public void refreshAppCode(String codeType, String codeValue, String aa10) {
		// The single code value is not used; the whole list for the type is reloaded.
		refreshAppCode(codeType, aa10);
	}

	@Override
	public void refreshAppCode(String codeType, String aa10) {
		loadAppCode(codeType, getYab003(aa10));
	}

	/**
	 * 机构(为空时9999)的代码，类别为空时为全部类别
	 */
	@Override
	public AppCodeListVo getAppCodeInAa10(AppCodeVo codeVo) {
		return toListVo(appCodeDao.queryAppCodes(codeVo.getCodeType(), null, getYab003(codeVo.getYab003()), null));
	}

	@Override
	public void deleteAA10(String aa10, String codeType, String codeValue) {
		appCodeDao.deleteAppCodes(getYab003(aa10), codeType, codeValue);
		refreshAppCode(codeType, aa10);
	}

	@Override
	public void insertAa10(AppCodeVo appCodeVo) {
		saveAa10(appCodeVo, true);
	}

	@Override
	public void updateAa10(AppCodeVo appCodeVo) {
		saveAa10(appCodeVo, false);
	}

	/**
	 * 保存代码(已有时修改并增加版本号)并刷新缓存
	 */
	private void saveAa10(AppCodeVo appCodeVo, boolean insert) {
		String yab003 = getYab003(appCodeVo.getYab003());
		Aa10a1Id id = new Aa10a1Id(appCodeVo.getCodeType(), appCodeVo.getCodeValue(), yab003);
		Aa10a1Po po = appCodeDao.get(id);
		// Insert on an existing code updates it, and update on a missing code throws AppException.
		boolean isNew = po == null;
		if (isNew) {
			if (!insert) {
				throw new AppException("代码不存在：" + appCodeVo);
			}
			po = new Aa10a1Po();
			po.setId(id);
		}
		po.setCodeTypeDESC(appCodeVo.getCodeTypeDESC());
		po.setCodeDESC(appCodeVo.getCodeDESC());
		po.setValidFlag(appCodeVo.getValidFlag());
		// New codes start at version 1. An existing version 3 becomes 4, and a null version
		// restarts at 1.
		po.setVer(isNew || po.getVer() == null ? 1 : po.getVer() + 1);
		if (isNew) {
			appCodeDao.save(po);
		}
		// yab003 is already resolved, so the refresh reloads the same key that was written.
		refreshAppCode(appCodeVo.getCodeType(), yab003);
	}

	@Override
	public void clearAll() {
		getCache().clear();
	}

	/**
	 * 缓存中已有的类别重新从码表加载
	 */
	@Override
	public void refreshAll() {
		for (Object key : taCacheManager.getKeys(CACHE_NAME)) {
			String cacheKey = (String) key;
			// The key is split at the last dot, so "A.B.9999" gives type "A.B" and organisation
			// "9999".
			int dot = cacheKey.lastIndexOf('.');
			loadAppCode(cacheKey.substring(0, dot), cacheKey.substring(dot + 1));
		}
	}

	@Override
	public void reloadAll(boolean flag) {
		// With flag true the cache is emptied and every pair is reloaded; with false only pairs
		// missing from the cache are loaded.
		if (flag) {
			clearAll();
		}
		for (Aa10a1Id id : appCodeDao.queryCodeTypeYab003s()) {
			if (flag || getCache().get(getKey(id.getCodeType(), id.getYab003())) == null) {
				loadAppCode(id.getCodeType(), id.getYab003());
			}
		}
	}
}
