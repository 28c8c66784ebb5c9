/*
 * Transfer object for one menu node in a tree. pmenuid links a menu to its parent, and menuidpath
 * and menunamepath hold the slash-joined chain from the root, which MenuBpo rebuilds from the
 * parent on every create and edit. It carries the same properties as MenuPo plus isParent, and
 * MenuBpo converts between the two with toPO and toVo.
 */
package com.pelronor.modules.authority.api.vo;

import com.pelronor.core.common.ta3.vo.BaseVo;

/**
 * 菜单: url为菜单打开的地址(不带开头的"/"), isFiledsControl为"1"时菜单上的字段按岗位控制
 */
public class MenuVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    /**
     * createMenu replaces any caller-supplied value with getLongSeq().
     */
    private Long menuid;
    /**
     * Null, or an id with no stored menu, makes this a root, so its paths are then just its own id
     * and name.
     */
    private Long pmenuid;
    private String menuname;
    /**
     * A null url keeps the menu out of the user's permitted URL set.
     */
    private String url;
    /**
     * Slash-joined ids from the root: parent path "1/5" and id 12 give "1/5/12", and a root menu
     * 12 gives "12".
     */
    private String menuidpath;
    /**
     * Built like menuidpath from names, so "Root/Sys" plus "Users" gives "Root/Sys/Users".
     */
    private String menunamepath;
    private String iconSkin;
    /**
     * Only menus with value "1" count when a user's permitted URLs are queried.
     */
    private String effective;
    private String securitypolicy;
    private String isdismultipos;
    private Long menulevel;
    private String menutype;
    private String syspath;
    private String resourcetype;
    private String useyab003;
    private String isaudite;
    private String consolemodule;
    private String customencoding;
    private String isFiledsControl;
    /**
     * Exists only on this object, because MenuPo has no matching property.
     */
    private Boolean isParent;

    public Long getMenuid() {
        return menuid;
    }

    public void setMenuid(Long menuid) {
        this.menuid = menuid;
    }

    public Long getPmenuid() {
        return pmenuid;
    }

    public void setPmenuid(Long pmenuid) {
        this.pmenuid = pmenuid;
    }

    public String getMenuname() {
        return menuname;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMenuidpath() {
        return menuidpath;
    }

    public void setMenuidpath(String menuidpath) {
        this.menuidpath = menuidpath;
    }

    public String getMenunamepath() {
        return menunamepath;
    }

    public void setMenunamepath(String menunamepath) {
        this.menunamepath = menunamepath;
    }

    public String getIconSkin() {
        return iconSkin;
    }

    public void setIconSkin(String iconSkin) {
        this.iconSkin = iconSkin;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    public String getSecuritypolicy() {
        return securitypolicy;
    }

    public void setSecuritypolicy(String securitypolicy) {
        this.securitypolicy = securitypolicy;
    }

    public String getIsdismultipos() {
        return isdismultipos;
    }

    public void setIsdismultipos(String isdismultipos) {
        this.isdismultipos = isdismultipos;
    }

    public Long getMenulevel() {
        return menulevel;
    }

    public void setMenulevel(Long menulevel) {
        this.menulevel = menulevel;
    }

    public String getMenutype() {
        return menutype;
    }

    public void setMenutype(String menutype) {
        this.menutype = menutype;
    }

    public String getSyspath() {
        return syspath;
    }

    public void setSyspath(String syspath) {
        this.syspath = syspath;
    }

    public String getResourcetype() {
        return resourcetype;
    }

    public void setResourcetype(String resourcetype) {
        this.resourcetype = resourcetype;
    }

    public String getUseyab003() {
        return useyab003;
    }

    public void setUseyab003(String useyab003) {
        this.useyab003 = useyab003;
    }

    public String getIsaudite() {
        return isaudite;
    }

    public void setIsaudite(String isaudite) {
        this.isaudite = isaudite;
    }

    public String getConsolemodule() {
        return consolemodule;
    }

    public void setConsolemodule(String consolemodule) {
        this.consolemodule = consolemodule;
    }

    public String getCustomencoding() {
        return customencoding;
    }

    public void setCustomencoding(String customencoding) {
        this.customencoding = customencoding;
    }

    public String getIsFiledsControl() {
        return isFiledsControl;
    }

    public void setIsFiledsControl(String isFiledsControl) {
        this.isFiledsControl = isFiledsControl;
    }

    public Boolean getIsParent() {
        return isParent;
    }

    public void setIsParent(Boolean isParent) {
        this.isParent = isParent;
    }
}
