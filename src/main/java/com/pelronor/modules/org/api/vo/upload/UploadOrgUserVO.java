/*
 * Holds one spreadsheet row as nine String properties with getters and setters, one shape used for
 * both organisation rows and person rows.
 */
package com.pelronor.modules.org.api.vo.upload;

import com.pelronor.core.common.ta3.vo.BaseVo;

/**
 * 导入组织人员的一行(excel的一行): 组织行填porgname、orgname、orgtype(01机构 02部门 04组),
 * 人员行填loginid、username、password、sex、tel(只导人员时orgname为直属组织);
 * tempPath为上级组织的组织路径(可空)。
 * 导入时按反射把本类的属性都当作String放进dto, 所以属性只能是有getter的String(不声明serialVersionUID)
 */
@SuppressWarnings("serial")
public class UploadOrgUserVO extends BaseVo {
    /**
     * tempPath starts as null, and nothing here trims, checks or defaults it or any other
     * property.
     */
    private String tempPath;
    private String porgname;
    private String orgname;
    /**
     * orgtype holds the code as read, e.g. "01", and as a String it differs from "1".
     */
    private String orgtype;
    private String loginid;
    private String username;
    /**
     * password is held as the row's text; nothing in this class encodes it, and getPassword
     * returns it unchanged.
     */
    private String password;
    /**
     * sex and tel are raw cell strings with no format check here.
     */
    private String sex;
    private String tel;

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public String getPorgname() {
        return porgname;
    }

    public void setPorgname(String porgname) {
        this.porgname = porgname;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgtype() {
        return orgtype;
    }

    public void setOrgtype(String orgtype) {
        this.orgtype = orgtype;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
