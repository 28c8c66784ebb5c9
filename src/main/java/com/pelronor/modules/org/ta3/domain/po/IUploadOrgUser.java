package com.pelronor.modules.org.ta3.domain.po;

/**
 * Read-only view of one uploaded organisation-and-user row. Every value, including sex and
 * organisation type, is a String, so callers convert codes themselves.
 */
public interface IUploadOrgUser {
    
    /**
     * 获取临时文件路径
     * @return
     */
	public String getTempPath();
	/**
	 * 获取上级机构名称
	 * @return
	 */
    public String getPorgname();
    /**
     * 获取机构名称
     * @return
     */
    public String getOrgname();
    /**
     * 获取机构类型
     * @return
     */
    public String getOrgtype();
    /**
     *  获取登录号
     * @return
     */
    String getLoginid();
    /**
     *  获取用户名称
     * @return
     */
    String getUsername();
    /**
     *  获取用户性别
     * @return
     */
    String getSex(); 
    /**
     *  获取密码
     * @return
     */
    String getPassword();
    /**
     * 获取电话信息
     * @return
     */
    String getTel();
    
    /**
     * 返回用户扩展属性字符串
     * @return
     */
    public String getOrgUserFieldsStr();
    /**
     * 返回机构扩展属性字符串
     * @return
     */
    public String getOrgFieldsStr();
    /**
     * 返回人员关联信息字符串
     * @return
     */
    public String getUserFieldsStr();
}
