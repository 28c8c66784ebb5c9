/*
 * Decides whether a user or position may act on an organization, logging and rejecting illegal
 * attempts, and maintains the org-management grants that give that right. checkOrg chooses
 * checkOrgByUser or checkOrgByPosition through the checkAuthorityByUser system setting, which
 * defaults to the user check. Both map the target to an organization by object type: "03" uses a
 * position's org, "02" a user's direct org and "01" the id itself; developers skip the check
 * entirely. A failed check saves an illegal-operation log with the org name appended to the
 * content, then throws AppException.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.org.api.bpo.IOrgMgBpo;
import com.pelronor.modules.org.api.vo.org.OrgMgVo;
import com.pelronor.modules.org.ta3.domain.dao.IOrgDao;
import com.pelronor.modules.org.ta3.domain.dao.IOrgMgDao;
import com.pelronor.modules.org.ta3.domain.dao.IOrgOpLogDao;
import com.pelronor.modules.org.ta3.domain.dao.IPositionDao;
import com.pelronor.modules.org.ta3.domain.dao.IUserDao;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgMgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgPo;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPo;
import com.pelronor.modules.security.api.util.SecurityUtil;

import java.util.Date;
import java.util.List;

public class OrgMgBpo extends TaBaseBpo implements IOrgMgBpo {
    private IOrgMgDao orgMgDao;
    private IPositionDao positionDao;
    private IOrgDao orgDao;
    private IUserDao userDao;
    private IOrgOpLogDao orgOpLogDao;

	public void setOrgOpLogDao(IOrgOpLogDao orgOpLogDao) {
		this.orgOpLogDao = orgOpLogDao;
	}

	public void setUserDao(IUserDao userDao) {
		this.userDao = userDao;
	}

	public void setPositionDao(IPositionDao positionDao) {
		this.positionDao = positionDao;
	}

	public void setOrgDao(IOrgDao orgDao) {
		this.orgDao = orgDao;
	}

	public void setOrgMgDao(IOrgMgDao orgMgDao) {
		this.orgMgDao = orgMgDao;
	}

    public void checkOrgByUser(Long userid, Long positionid, Long id, String optype, String opobjecttype, String changcontent) {
        String content = changcontent;
        if (!SecurityUtil.isDeveloper(userid, "userid")) {
            // Manageable org ids are queried with the current system date.
            List<Long> list = this.orgMgDao.queryUserCouldManageOrgIds(userid, this.getSysDate());
            boolean flag = false;
            OrgPo o = null;
            // Any other object type leaves flag false and o null, so the operation is logged
            // without an org name and rejected.
            if ("03".equals(opobjecttype)) {
                PositionPo p = this.positionDao.getBySerializableId(id);
                flag = list.contains(p.getOrgid());
                o = this.orgDao.getBySerializableId(p.getOrgid());
            } else if ("02".equals(opobjecttype)) {
                UserPo u = this.userDao.getBySerializableId(id);
                flag = list.contains(u.getDirectorgid());
                o = this.orgDao.getBySerializableId(u.getDirectorgid());
            } else if ("01".equals(opobjecttype)) {
                flag = list.contains(id);
                o = this.orgDao.getBySerializableId(id);
            }

            if (!flag) {
                // Example: changcontent "edit" on an org named HR gives the log content
                // "edit(HR)".
                if (null != o) {
                    content = content + "(" + o.getOrgname() + ")";
                }

                // The log is written before the throw, recording user, position, operation, object
                // type, target id and time.
                this.orgOpLogDao.saveIllegalOperationLog(this.getLongSeq(), userid, positionid, optype, opobjecttype, id, content, this.getSysDate());
                throw new AppException("该用户(" + userid + ")没有访问该组织(" + id + ")的访问权限！");
            }
        }
    }

    public void checkOrgByPosition(Long userid, Long positionid, Long id, String optype, String opobjecttype, String changcontent) {
        String content = changcontent;
        // Instead of a list of manageable ids, this check looks for one org-management row pairing
        // the target org with the position; a null result means no right.
        if (!SecurityUtil.isDeveloper(positionid, "position")) {
            Object uniqueResult = null;
            OrgPo o = null;
            // As in the user check, an unknown object type leaves uniqueResult null and the
            // operation is rejected.
            if ("03".equals(opobjecttype)) {
                PositionPo p = this.positionDao.getBySerializableId(id);
                uniqueResult = this.orgMgDao.selectByOrgAndPosition(p.getOrgid(), positionid);
                o = this.orgDao.getBySerializableId(p.getOrgid());
            } else if ("02".equals(opobjecttype)) {
                UserPo u = this.userDao.getBySerializableId(id);
                uniqueResult = this.orgMgDao.selectByOrgAndPosition(u.getDirectorgid(), positionid);
                o = this.orgDao.getBySerializableId(u.getDirectorgid());
            } else if ("01".equals(opobjecttype)) {
                uniqueResult = this.orgMgDao.selectByOrgAndPosition(id, positionid);
                o = this.orgDao.getBySerializableId(id);
            }

            if (uniqueResult == null) {
                if (null != o) {
                    content = content + "(" + o.getOrgname() + ")";
                }

                this.orgOpLogDao.saveIllegalOperationLog(this.getLongSeq(), userid, positionid, optype, opobjecttype, id, content, this.getSysDate());
                throw new AppException("该岗位(" + positionid + ")没有访问该组织(" + id + ")的访问权限！");
            }
        }
    }

    @Override
    public void checkOrg(Long userid, Long positionid, Long id, String optype, String opobjecttype, String changcontent) {
        if (this.checkAuthorityByUserOrPosition()) {
            this.checkOrgByUser(userid, positionid, id, optype, opobjecttype, changcontent);
        } else {
            this.checkOrgByPosition(userid, positionid, id, optype, opobjecttype, changcontent);
        }

    }

    /**
     * Protected so a subclass can change the mode; a missing checkAuthorityByUser setting counts
     * as true, meaning user-based checks.
     */
    protected boolean checkAuthorityByUserOrPosition() {
        return SysConfig.getSysConfigToBoolean("checkAuthorityByUser", true);
    }

    @Override
    public void saveOrgMg(OrgMgVo orgMgVo) {
        // The VO is copied into a fresh PO that is inserted; deleteOrgMg uses the same copy and
        // passes it to delete.
        OrgMgPo po = new OrgMgPo();
        orgMgVo.toPO(po);
        this.orgMgDao.insert(po);
    }

    public void deleteOrgMg(OrgMgVo orgMgVo) {
        OrgMgPo po = new OrgMgPo();
        orgMgVo.toPO(po);
        this.orgMgDao.delete(po);
    }

    public void deleteOrgMgByPositionId(Long positionId) {
        // Removes the management grants held by the position in one DAO call.
        this.orgMgDao.deleteByPositionid(positionId);
    }

    public List<Long> queryUserCouldManageOrgIds(Long userId, Date date) {
        return this.orgMgDao.queryUserCouldManageOrgIds(userId, date);
    }
}
