/*
 * Carries the input for saving a position's scope of code values: who is acting (current position
 * and user IDs), which position is the target, and the list of code values to store. Objects are
 * filled either through the four-argument constructor or through the no-argument constructor plus
 * setters, and no field is checked, so any of them may be null.
 */
package com.pelronor.modules.org.api.vo.yab003;

import com.pelronor.core.common.ta3.vo.BaseVo;

import java.util.List;

public class SaveAdminYab003ScopeVo extends BaseVo{


	private static final long serialVersionUID = -4057954588366089932L;
	
	/**
	 * 当前操作岗位ID 
	 */
	private Long curPositionId;
	
	/**
	 * 当前操作人Id     
	 */
	private Long curUserId;
	
	
	/**
	 * 岗位ID 
	 */
	private Long positionId;
	
	/**
	 * 代码值集合
	 */
	private List<String> codeValueList;
	

	public Long getCurPositionId() {
		return curPositionId;
	}

	public void setCurPositionId(Long curPositionId) {
		this.curPositionId = curPositionId;
	}

	public Long getCurUserId() {
		return curUserId;
	}

	public void setCurUserId(Long curUserId) {
		this.curUserId = curUserId;
	}

	public Long getPositionId() {
		return positionId;
	}

	public void setPositionId(Long positionId) {
		this.positionId = positionId;
	}

	public List<String> getCodeValueList() {
		return codeValueList;
	}

	public void setCodeValueList(List<String> codeValueList) {
		this.codeValueList = codeValueList;
	}

	/**
	 * Stores the list reference as given, so later changes to the caller's list show through this
	 * object.
	 */
	public SaveAdminYab003ScopeVo(Long curPositionId, Long curUserId, Long positionId, List<String> codeValueList) {
		super();
		this.curPositionId = curPositionId;
		this.curUserId = curUserId;
		this.positionId = positionId;
		this.codeValueList = codeValueList;
	}

	
	public SaveAdminYab003ScopeVo() {
		super();
	}


	

}
