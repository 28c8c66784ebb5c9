/*
 * Imports rows of organisations and users from an upload, checking each row and creating
 * organisations through IOrgBpo and users through IUserBpo. Each of the three public methods walks
 * the list in order. For each row it first copies the row's properties into the caller's
 * TaParamDto through changeDtoByVO, then either records a failure as a map holding "errormsg" and
 * "errorrow" and moves on, or creates the record. Row numbers start at 2 for the first element and
 * rise by one per element, whether that element is skipped, rejected or imported. The results hold
 * lists of error maps, not the created records.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.org.api.bpo.IOrgBpo;
import com.pelronor.modules.org.api.bpo.IUploadOrgUserBpo;
import com.pelronor.modules.org.api.bpo.IUserBpo;
import com.pelronor.modules.org.api.vo.id.OrgMgId;
import com.pelronor.modules.org.api.vo.org.AddOrgVo;
import com.pelronor.modules.org.api.vo.upload.UploadOrgUserVO;
import com.pelronor.modules.org.api.vo.user.AddUserVo;
import com.pelronor.modules.org.ta3.domain.dao.IOrgDao;
import com.pelronor.modules.org.ta3.domain.dao.IOrgMgDao;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgMgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadOrgUserBpoImpl extends TaBaseBpo implements IUploadOrgUserBpo {

    private Logger logger = LoggerFactory.getLogger(UploadOrgUserBpoImpl.class);

    /**
     * Finds parent or direct organisations by path and name, finds same-named siblings, and saves
     * a parent whose leaf flag changes.
     */
    private IOrgDao orgDao;

    /**
     * Queried by parent organisation id and current position id; a null result means a
     * non-developer position may not add under that parent.
     */
    private IOrgMgDao orgMgDao;

    /**
     * Creates each new organisation and returns it carrying the generated orgid.
     */
    private IOrgBpo orgBpo;

    /**
     * Adds each imported user; its exceptions are caught per row and become error entries.
     */
    private IUserBpo userBpo;

    /**
     * Setter injection: the import methods call these collaborators without null checks, so all
     * four must be set before any import runs.
     */
    public void setOrgBpo(IOrgBpo orgBpo){
        this.orgBpo = orgBpo;
    }

    public void setUserBpo(IUserBpo userBpo){
        this.userBpo = userBpo;
    }

    public void setOrgMgDao(IOrgMgDao orgMgDao){
        this.orgMgDao = orgMgDao;
    }

    public void setOrgDao(IOrgDao orgDao){
        this.orgDao = orgDao;
    }

    /**
     * Handles a mixed list where an organisation row is followed by the user rows that belong to
     * it. A row with parent name, name and type is an organisation row; any other row is treated
     * as a user row. Users attach to the organisation created by the nearest preceding
     * organisation row. Returns a map with "errorOrgs" and "errorUsers" lists.
     */
    @Override
    public Map detachUploadOrgAndUser(List<UploadOrgUserVO> list, TaParamDto dto) {

        Map result = new HashMap();
        List<Map> errorOrgs = new ArrayList<Map>();//存放错误组织信息
        List<Map> errorUsers = new ArrayList<Map>();//存放错误人员信息
        Map error = null;//存放错误详情信息
        // Set only when an organisation row is created; later user rows use it as their orgid
        // until the next organisation row.
        Long directorgid = null;//直属组织id
        // Ends up as the same object as dto, since changeDtoByVO returns the dto it was given.
        TaParamDto dtoNew = null;//自定义属性的转换dto

        int errorRow = 1;//处理的记录的行数
        // The first element is reported as row 2; for example the third element is reported as row
        // 4.
        errorRow++;
        for(UploadOrgUserVO vo : list){
            // Runs before any check, so the row's values are in dto when AddOrgVo or AddUserVo is
            // built from it further down.
            dtoNew = changeDtoByVO(vo,dto);
            // A row is skipped silently only when a name is missing and loginid is also empty; for
            // example a blank orgname with loginid "u1" falls through to the user branch.
            if(ValidateUtil.isEmpty(vo.getOrgname())||ValidateUtil.isEmpty(vo.getPorgname())){
                if(ValidateUtil.isEmpty(vo.getLoginid())){
                    errorRow++;
                    continue;
                }
            }
            // A row with both names but no orgtype is not an organisation row and goes to the user
            // branch instead.
            if(!ValidateUtil.isEmpty(vo.getPorgname())&&!ValidateUtil.isEmpty(vo.getOrgname())
                    &&!ValidateUtil.isEmpty(vo.getOrgtype())){

                // Clearing it first means any rejection below leaves the following user rows
                // without a direct organisation, so each of them gets its own error entry.
                directorgid = null;//本行组织建立成功后才是下面人员的直属组织
                // tempPath and porgname select the parent; a null result rejects the row.
                OrgPo porg = orgDao.getOrgByOrgName(vo.getTempPath(),vo.getPorgname());
                if(porg == null){
                    logger.error("父级组织为空，不能在空的组织下添加组织，父组织为空的组织是："+vo.getOrgname()+"  出错行："+errorRow);
                    error = new HashMap();
                    error.put("errormsg","父级组织为空，不能在空的组织下添加组织，父组织为空的组织是："+vo.getOrgname()+"");
                    error.put("errorrow",errorRow);
                    errorOrgs.add(error);
                    errorRow++;
                    continue;
                }else{
                    // Any non-empty result for the parent's orgnamepath and the new name rejects
                    // the row.
                    List<OrgPo> sameNameOrgs = orgDao.selectByOrgNamePathAndOrgName(porg.getOrgnamepath(),vo.getOrgname());
                    if(sameNameOrgs != null&&sameNameOrgs.size()>0){
                        logger.error("组织:"+porg.getOrgname()+"下已经有了组织："+vo.getOrgname()+",不能在同级组织下添加相同名称的组织  出错行："+errorRow);
                        error = new HashMap();
                        error.put("errormsg","组织:"+porg.getOrgname()+"下已经有了组织："+vo.getOrgname()+",不能在同级组织下添加相同名称的组织");
                        error.put("errorrow",errorRow);
                        errorOrgs.add(error);
                        errorRow++;
                        continue;
                    }

                    // Only parents typed "02" or "04" restrict the child type; a parent of any
                    // other type accepts any child type here.
                    if("02".equals(porg.getOrgtype())){//部门下只能建部门和组
                        if("01".equals(vo.getOrgtype())){
                            logger.error("部门("+porg.getOrgname()+")下面只能建部门和组，不能建机构("+vo.getOrgname()+")  出错行："+errorRow);
                            error = new HashMap();
                            error.put("errormsg","部门("+porg.getOrgname()+")下面只能建部门和组，不能建机构("+vo.getOrgname()+")");
                            error.put("errorrow",errorRow);
                            errorOrgs.add(error);
                            errorRow++;
                            continue;
                        }
                    }else if("04".equals(porg.getOrgtype())){//组下面只能建组
                        if(!"04".equals(vo.getOrgtype())){
                            logger.error("组("+porg.getOrgname()+")下面只能建组，不能建机构或者部门("+vo.getOrgname()+")  出错行："+errorRow);
                            error = new HashMap();
                            error.put("errormsg","组("+porg.getOrgname()+")下面只能建组，不能建机构或者部门("+vo.getOrgname()+")");
                            error.put("errorrow",errorRow);
                            errorOrgs.add(error);
                            errorRow++;
                            continue;
                        }
                    }

                    // Developer positions skip the check; any other position needs a management
                    // record linking it to the parent organisation.
                    if(!SecurityUtil.isDeveloper(dto.getUser().getNowPosition().getPositionid(),"position")){//是否是管理员
                        Object orgMg = orgMgDao.selectByOrgAndPosition(porg.getOrgid(),dto.getUser().getNowPosition().getPositionid());
                        if(orgMg == null){
                            logger.error("您没有该组织的父组织（"+porg.getOrgname()+"）的操作权限  出错行："+errorRow);
                            error = new HashMap();
                            error.put("errormsg","您没有该组织的父组织（"+porg.getOrgname()+"）的操作权限");
                            error.put("errorrow",errorRow);
                            errorOrgs.add(error);
                            errorRow++;
                            continue;
                        }
                    }

                    //向组织表插入导入的数据
                    AddOrgVo org = dtoNew.toVO(AddOrgVo.class);
                    // The VO starts from the row's properties in dto, then the parent id, level,
                    // type, name and audit fields are overridden; orglevel is copied from the
                    // parent unchanged.
                    org.setPorgid(porg.getOrgid());
                    org.setOrglevel(porg.getOrglevel());
                    // A parent flagged as a leaf ("1") is switched to "0" and saved before the
                    // child is created, because it is about to gain a child.
                    if("1".equals(porg.getIsleaf())){
                        porg.setIsleaf("0");
                        this.orgDao.updateOrg(porg);
                    }
                    org.setOrgtype(vo.getOrgtype());
                    org.setOrgname(vo.getOrgname());
                    org.setEffective("1");
                    org.setCreateuser(dto.getUser().getUserid());
                    org.setCreatetime(getSysTimestamp());
                    // Values taken from the row's properties are kept when present; only empty
                    // ones fall back to "9999".
                    if (ValidateUtil.isEmpty(org.getYab003())) {
                        org.setYab003("9999");
                    }
                    if (ValidateUtil.isEmpty(org.getYab139())) {
                        org.setYab139("9999");
                    }
                    org.setPorgid(porg.getOrgid());
                    org.setCurUserId(dto.getUser().getUserid());
                    org.setCurPositionId(dto.getUser().getNowPosition().getPositionid());
                    // The returned organisation's orgid becomes the direct organisation for the
                    // user rows that follow.
                    AddOrgVo newOrg = orgBpo.createOrg(org);
                    OrgMgId id = new OrgMgId();
                    id.setOrgid(newOrg.getOrgid());
                    id.setPositionid(dto.getUser().getNowPosition().getPositionid());
                    directorgid = newOrg.getOrgid();
                }
            }else{
                // All three of loginid, password and username are required; the message lists them
                // together rather than naming the empty one.
                if(ValidateUtil.isEmpty(vo.getLoginid())||ValidateUtil.isEmpty(vo.getPassword())||ValidateUtil.isEmpty(vo.getUsername())){
                    logger.error("导入失败，请检查excel格式的正确性");
                    error = new HashMap();
                    error.put("errormsg","人员的loginid,password,username 三者有一个为空");
                    error.put("errorrow",errorRow);
                    errorUsers.add(error);
                    errorRow++;
                    continue;
                }
                // Null when no organisation row came before this one, or when the last
                // organisation row was rejected.
                if(directorgid == null){
                    logger.error("直属组织为空，人员上面没有建立成功的组织，出错的人员为："+vo.getUsername()+"  出错行："+errorRow);
                    error = new HashMap();
                    error.put("errormsg","直属组织为空，人员上面没有建立成功的组织，出错的人员为："+vo.getUsername());
                    error.put("errorrow",errorRow);
                    errorUsers.add(error);
                    errorRow++;
                    continue;
                }
                // Appended to the same dto that changeDtoByVO filled, so toVO sees both the row's
                // properties and these values.
                dto.append("name",vo.getUsername());
                dto.append("createuser",dto.getUser().getUserid());
                dto.append("orgid",directorgid);
                AddUserVo addUserVo = dto.toVO(AddUserVo.class);
                addUserVo.setW_name(dto.getAsString("name"));
                addUserVo.setCurUserId(dto.getUser().getUserid());
                addUserVo.setCurPositionId(dto.getUser().getNowPosition().getPositionid());
                addUserVo.setW_orgid(directorgid);
                // loginid, password and sex are read back from dto, where changeDtoByVO put this
                // row's values.
                addUserVo.setW_loginid(dto.getAsString("loginid"));
                addUserVo.setW_password(dto.getAsString("password"));
                addUserVo.setW_rpassword(dto.getAsString("password"));
                addUserVo.setW_sex(dto.getAsString("sex"));
                //添加人员
                try{
                    // A failed add is recorded with the exception message and the loop goes on.
                    // Unlike the checks above, this path also reaches the increment at the end of
                    // the loop body.
                    userBpo.addUser(addUserVo);
                }catch (Exception e){
                    logger.error(e.getMessage());
                    error = new HashMap();
                    error.put("errormsg",e.getMessage());
                    error.put("errorrow",errorRow);
                    errorUsers.add(error);
                }

            }
            // Reached only by rows not rejected by an earlier continue, so each element moves the
            // counter exactly once.
            errorRow++;
        }

        result.put("errorOrgs",errorOrgs);
        result.put("errorUsers",errorUsers);
        return result;
    }

    /**
     * Imports organisation rows only. Rows missing orgname or porgname are skipped without an
     * error. The others are checked for the parent's existence, the child type, permission and
     * same-named siblings, in that order. Returns a map whose "errorOrgs" list holds one entry per
     * rejected row.
     */
    @Override
    public Map detachUploadOrg(List<UploadOrgUserVO> list, TaParamDto dto) {

        Map result = new HashMap();
        List<Map> errorOrgs = new ArrayList<Map>();//存放错误组织信息
        Map error = null;//存放错误详情信息
        int errorRow = 1;//处理的记录的行数

        TaParamDto newDto = null;

        // The first element is reported as row 2, as in the mixed import.
        errorRow++;
        for(UploadOrgUserVO vo : list){
            // newDto is the same object as dto, now filled with this row's properties.
            newDto = changeDtoByVO(vo,dto);
            if(ValidateUtil.isEmpty(vo.getOrgname())||ValidateUtil.isEmpty(vo.getPorgname())){
                errorRow++;
                continue;
            }else{
                OrgPo porg = orgDao.getOrgByOrgName(vo.getTempPath(),vo.getPorgname());
                if(porg == null){
                    logger.error("父级组织为空，不能在空的组织下添加组织，父组织为空的组织是："+vo.getOrgname()+"  出错行："+errorRow);
                    error = new HashMap();
                    error.put("errormsg","父级组织为空，不能在空的组织下添加组织，父组织为空的组织是："+vo.getOrgname()+"");
                    error.put("errorrow",errorRow);
                    errorOrgs.add(error);
                    errorRow++;
                    continue;
                }else{
                    if("02".equals(porg.getOrgtype())){//部门下只能建部门和组
                        if("01".equals(vo.getOrgtype())){
                            logger.error("部门("+porg.getOrgname()+")下面只能建部门和组，不能建机构("+vo.getOrgname()+")  出错行："+errorRow);
                            error = new HashMap();
                            error.put("errormsg","部门("+porg.getOrgname()+")下面只能建部门和组，不能建机构("+vo.getOrgname()+")");
                            error.put("errorrow",errorRow);
                            errorOrgs.add(error);
                            errorRow++;
                            continue;
                        }
                    }else if("04".equals(porg.getOrgtype())){//组下面只能建组
                        if(!"04".equals(vo.getOrgtype())){
                            logger.error("组("+porg.getOrgname()+")下面只能建组，不能建机构或者部门("+vo.getOrgname()+")  出错行："+errorRow);
                            error = new HashMap();
                            error.put("errormsg","组("+porg.getOrgname()+")下面只能建组，不能建机构或者部门("+vo.getOrgname()+")");
                            error.put("errorrow",errorRow);
                            errorOrgs.add(error);
                            errorRow++;
                            continue;
                        }
                    }
                    // The management record is fetched for every row but only consulted for
                    // non-developer positions.
                    OrgMgPo orgMgPo = orgMgDao.selectByOrgAndPosition(porg.getOrgid(),dto.getUser().getNowPosition().getPositionid());
                    if(!SecurityUtil.isDeveloper(dto.getUser().getNowPosition().getPositionid(),"position")){//是否是管理员
                        if(orgMgPo == null){
                            logger.error("您没有操作该组织的父组织（"+porg.getOrgname()+"）的操作权限  出错行："+errorRow);
                            error = new HashMap();
                            error.put("errormsg","您没有操作该组织的父组织（"+porg.getOrgname()+"）的操作权限");
                            error.put("errorrow",errorRow);
                            errorOrgs.add(error);
                            errorRow++;
                            continue;
                        }
                    }

                    // orgtype is checked only after the parent, type and permission checks. A row
                    // without a type can still get an error entry from those checks; otherwise it
                    // is skipped silently.
                    if(ValidateUtil.isEmpty(vo.getPorgname())||ValidateUtil.isEmpty(vo.getOrgname())||ValidateUtil.isEmpty(vo.getOrgtype())){
                        errorRow++;
                        continue;
                    }
                    //向组织表插入导入的数据
                    AddOrgVo org = newDto.toVO(AddOrgVo.class);

                    // The duplicate-name check runs after the permission check here. A
                    // non-developer without rights on the parent therefore gets the permission
                    // error even when the name is taken.
                    List<OrgPo> sameNameOrgs = orgDao.selectByOrgNamePathAndOrgName(porg.getOrgnamepath(),vo.getOrgname());
                    if(sameNameOrgs != null&&sameNameOrgs.size()>0){
                        logger.error("组织:"+porg.getOrgname()+"下已经有了组织："+vo.getOrgname()+",不能在同级组织下添加相同名称的组织  出错行："+errorRow);
                        error = new HashMap();
                        error.put("errormsg","组织:"+porg.getOrgname()+"下已经有了组织："+vo.getOrgname()+",不能在同级组织下添加相同名称的组织");
                        error.put("errorrow",errorRow);
                        errorOrgs.add(error);
                        errorRow++;
                        continue;
                    }
                    org.setPorgid(porg.getOrgid());
                    org.setOrglevel(porg.getOrglevel());
                    if("1".equals(porg.getIsleaf())){
                        porg.setIsleaf("0");
                        this.orgDao.updateOrg(porg);
                    }
                    org.setOrgtype(vo.getOrgtype());
                    org.setOrgname(vo.getOrgname());
                    org.setEffective("1");
                    org.setCreateuser(dto.getUser().getUserid());
                    // The creation time comes from getSysDate here, while detachUploadOrgAndUser
                    // uses getSysTimestamp.
                    org.setCreatetime(getSysDate());
                    if (ValidateUtil.isEmpty(org.getYab003())) {
                        org.setYab003("9999");
                    }
                    if (ValidateUtil.isEmpty(org.getYab139())) {
                        org.setYab139("9999");
                    }
                    org.setPorgid(porg.getOrgid());
                    org.setCurUserId(dto.getUser().getUserid());
                    org.setCurPositionId(dto.getUser().getNowPosition().getPositionid());
                    // The new organisation is not kept for later rows, since this method handles
                    // no user rows.
                    AddOrgVo newOrg = orgBpo.createOrg(org);
                    OrgMgId id = new OrgMgId();
                    id.setOrgid(newOrg.getOrgid());
                    id.setPositionid(dto.getUser().getNowPosition().getPositionid());
                }
            }
            // Only rows that passed every check reach this increment; each rejected or skipped row
            // increments before its continue.
            errorRow++;
        }

        result.put("errorOrgs",errorOrgs);
        return result;
    }

    /**
     * Imports user rows only. Each row names its direct organisation in orgname, which is looked
     * up by tempPath and name, and the user is added there. Rows missing loginid or username are
     * skipped without an error. Returns a map whose "errorUsers" list holds the rejected rows and
     * the messages of failed adds.
     */
    @Override
    public Map detachUploadUser(List<UploadOrgUserVO> list, TaParamDto dto) {
        Map result = new HashMap();
        List<Map> errorUsers = new ArrayList<Map>();//存放错误人员信息
        Map error = null;//存放错误详情信息
        int errorRow = 1;//处理的记录的行数

        // Each iteration replaces this with the same dto, filled with the current row.
        TaParamDto dtoNew = dto;

        errorRow++;

        for(UploadOrgUserVO vo : list){
            dtoNew = changeDtoByVO(vo,dto);
            if(ValidateUtil.isEmpty(vo.getLoginid())||ValidateUtil.isEmpty(vo.getUsername())){
                errorRow++;
                continue;
            }else{
                // Here orgname is the user's own direct organisation, not a parent.
                OrgPo porg = orgDao.getOrgByOrgName(vo.getTempPath(),vo.getOrgname());
                if(porg == null){
                    logger.error("直属组织为空，为空的组织是："+vo.getOrgname()+"  出错行："+errorRow);
                    error = new HashMap();
                    error.put("errormsg","直属组织为空，为空的组织是："+vo.getOrgname());
                    error.put("errorrow",errorRow);
                    errorUsers.add(error);
                    errorRow++;
                    continue;
                }else{
                    // An organisation typed "04" cannot hold users directly; every other type is
                    // accepted.
                    if("04".equals(porg.getOrgtype())){
                        logger.error("直属组织类型为组，组不能作为直属组织，出错的人员为："+vo.getUsername()+"  出错行："+errorRow);
                        error = new HashMap();
                        error.put("errormsg","直属组织类型为组，组不能作为直属组织，出错的人员为："+vo.getUsername());
                        error.put("errorrow",errorRow);
                        errorUsers.add(error);
                        errorRow++;
                        continue;
                    }

                    // Only password is new in this check, since loginid and username passed above;
                    // a row without a password is skipped with no error entry.
                    if(ValidateUtil.isEmpty(vo.getLoginid())||ValidateUtil.isEmpty(vo.getPassword())||ValidateUtil.isEmpty(vo.getUsername())){
                        errorRow++;
                        continue;
                    }
                    // orgid comes from the organisation named on this row, not from a preceding
                    // row as in the mixed import.
                    dtoNew.append("name",vo.getUsername());
                    dtoNew.append("createuser",dto.getUser().getUserid());
                    dtoNew.append("orgid",porg.getOrgid());
                    AddUserVo addUserVo = dtoNew.toVO(AddUserVo.class);
                    addUserVo.setW_name(dtoNew.getAsString("name"));
                    addUserVo.setCurUserId(dtoNew.getUser().getUserid());
                    addUserVo.setCurPositionId(dtoNew.getUser().getNowPosition().getPositionid());
                    addUserVo.setW_orgid(porg.getOrgid());
                    addUserVo.setW_loginid(dtoNew.getAsString("loginid"));
                    addUserVo.setW_password(dtoNew.getAsString("password"));
                    addUserVo.setW_rpassword(dtoNew.getAsString("password"));
                    addUserVo.setW_sex(dtoNew.getAsString("sex"));
                    //添加人员
                    try{
                        // A failure is recorded with the exception message, and the next row is
                        // still processed.
                        userBpo.addUser(addUserVo);
                    }catch (Exception e){
                        logger.error(e.getMessage());
                        error = new HashMap();
                        error.put("errormsg",e.getMessage());
                        error.put("errorrow",errorRow);
                        errorUsers.add(error);
                    }
                }
            }
            // Reached only by rows not rejected by an earlier continue, so each element moves the
            // counter once.
            errorRow++;
        }

        result.put("errorUsers",errorUsers);
        return result;
    }



    /**
     * Copies each declared field of vo into dto by calling its getter through a
     * PropertyDescriptor, then returns the same dto. When vo is a subclass of UploadOrgUserVO, the
     * superclass's fields are appended first and the subclass's own fields after them. Each
     * declared field, static ones included, needs a getter and setter pair, or an AppException
     * naming the field is thrown.
     */
    private TaParamDto changeDtoByVO(UploadOrgUserVO vo,TaParamDto dto){
        //因为getDeclaredFields只获取本类的属性，父类的属性无法获取，先把父类的字段复制到dto
        if(vo.getClass().getSuperclass().getName().endsWith(".UploadOrgUserVO")){
            Field[] fields = vo.getClass().getSuperclass().getDeclaredFields();
            for(Field field:fields){
                String fieldname = field.getName();
                try{
                    // The two-argument constructor needs both a getter (isX or getX) and a setter
                    // (setX); if either is absent it raises IntrospectionException, which the
                    // catch turns into AppException.
                    PropertyDescriptor pd = new PropertyDescriptor(fieldname,vo.getClass().getSuperclass());
                    String fieldvalue = (String)pd.getReadMethod().invoke(vo);
                    dto.append(fieldname,fieldvalue);
                }catch (IllegalAccessException|IntrospectionException|InvocationTargetException e){
                    throw new AppException("无法转换UploadOrgUserVO.java的父类的"+fieldname+"属性为对应的Dto!");
                }
            }
        }
        //赋值本类属性
        Field[] fields = vo.getClass().getDeclaredFields();
        for(Field field:fields){
            String fieldname = field.getName();
            try{
                PropertyDescriptor pd = new PropertyDescriptor(fieldname,vo.getClass());
                // A getter returning a non-String value fails this cast with ClassCastException,
                // which the catch below does not list.
                String fieldvalue = (String)pd.getReadMethod().invoke(vo);
                dto.append(fieldname,fieldvalue);
            }catch (IllegalAccessException|IntrospectionException|InvocationTargetException e){
                throw new AppException("无法转换UploadOrgUserVO.java类本身的"+fieldname+"属性为对应的Dto!");
            }
        }

        // Returns the caller's own dto, so dtoNew and newDto in the import methods are the object
        // they passed in.
        return dto;
    }

}
