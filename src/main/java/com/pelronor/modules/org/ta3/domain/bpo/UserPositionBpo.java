/*
 * Manages the links between users and positions. It reads a user's positions, grants and revokes
 * them singly or in batches, and moves the main-position flag. Batch methods first read the
 * "openAuthorizationVerification" setting. When it is on, they ask the org management service to
 * check the operator's organisation rights on the target position and on each affected user or
 * position before touching data. Writes go through the user-position DAO. Batch grants also log
 * each change under one batch number and clear the position-user cache of the affected users, and
 * every grant publishes a "position_user" event.
 */
package com.pelronor.modules.org.ta3.domain.bpo;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.api.dto.IDto;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.common.ta3.event.TaEventPublisher;
import com.pelronor.core.service.ta3.domain.bpo.TaBaseBpo;
import com.pelronor.modules.org.api.bpo.IOrgCacheBpo;
import com.pelronor.modules.org.api.bpo.IOrgMgBpo;
import com.pelronor.modules.org.api.bpo.IOrgOpLogBpo;
import com.pelronor.modules.org.api.bpo.IUserPositionBpo;
import com.pelronor.modules.org.api.vo.id.UserPositionId;
import com.pelronor.modules.org.api.vo.position.PositionVo;
import com.pelronor.modules.org.api.vo.user.UserPositionVo;
import com.pelronor.modules.org.ta3.domain.dao.IPositionDao;
import com.pelronor.modules.org.ta3.domain.dao.IUserPositionDao;
import com.pelronor.modules.org.ta3.domain.event.OrgEventResource;
import com.pelronor.modules.org.ta3.domain.po.impl.PositionPo;
import com.pelronor.modules.org.ta3.domain.po.impl.UserPositionPo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;
import org.springframework.util.ObjectUtils;

/**
 * Collaborators arrive only through the setters below, and no method checks them for null, so each
 * one a method uses must be injected before that method runs.
 */
public class UserPositionBpo extends TaBaseBpo implements IUserPositionBpo {
	
    private IPositionDao positionDao;
    private IUserPositionDao userPositionDao;
    private TaEventPublisher taEventPublisher;
    private IOrgMgBpo orgMgBpo;
    private IOrgOpLogBpo orgOpLogBpo;
    private IOrgCacheBpo orgCacheBpo;

    public void setOrgCacheBpo(IOrgCacheBpo orgCacheBpo) {
        this.orgCacheBpo = orgCacheBpo;
    }


    public void setOrgMgBpo(IOrgMgBpo orgMgBpo) {
        this.orgMgBpo = orgMgBpo;
    }

    public void setOrgOpLogBpo(IOrgOpLogBpo orgOpLogBpo) {
        this.orgOpLogBpo = orgOpLogBpo;
    }

    public void setTaEventPublisher(TaEventPublisher taEventPublisher) {
        this.taEventPublisher = taEventPublisher;
    }

    public void setUserPositionDao(IUserPositionDao userPositionDao) {
        this.userPositionDao = userPositionDao;
    }

    public void setPositionDao(IPositionDao positionDao) {
        this.positionDao = positionDao;
    }

    @Override
    public PositionVo getUserMainPosition(Long userid) {
        // A null or empty id is rejected before any query is made.
        if (ObjectUtils.isEmpty(userid)) {
            throw new AppException("用户id为空");
        }
        PositionPo positionPo = positionDao.getUserMainPosition(userid);
        // The result is never null. When the user has no main position, the caller gets a blank
        // PositionVo, so callers must test its fields rather than compare it with null.
        PositionVo positionVo = new PositionVo();
        if(null != positionPo){
            positionPo.toVo(positionVo);
        }
        return positionVo;
    }

    @Override
    public List<PositionVo> getPositionsByUserid(Long userid) {
        // Positions are read with an empty filter string and the current system date, then joined
        // in memory with the user's link rows. Only positions that also have a link row are
        // returned, each carrying that link's main-position flag. With 3 links and 5 positions,
        // the inner test runs 15 times.
        List<PositionPo> positionPoList = positionDao.getPostions(userid, "", getSysDate());
        List<UserPositionPo> userPositionPoList = userPositionDao.selectByUserid(userid);
        List<PositionVo> positionVoList = new ArrayList<>();
        userPositionPoList.forEach(userPositionPo -> {
            positionPoList.forEach(positionPo -> {
                // The right side is a primitive long, so the ids are compared by numeric value.
                if (userPositionPo.getId().getPositionid() == positionPo.getPositionid().longValue()) {
                    PositionVo vo = new PositionVo();
                    positionPo.toVo(vo);
                    vo.setIsmainposition(userPositionPo.getMainposition());
                    positionVoList.add(vo);
                }
            });
        });

        return positionVoList;
    }

    @Override
    public List<Long> getUserIdsByPositionId(Long positionId) {
        return userPositionDao.getUserIdsByPositionId(positionId);
    }

    @Override
    public void saveUserPosition(UserPositionVo userPositionVo) {
        userPositionDao.insert(userPositionVo.toPO(new UserPositionPo()));
    }

    @Override
    public void deleteByPositionId(Long positionId) {
        userPositionDao.deleteByPositionid(positionId);
    }


    public Long getUserIdByPositionId(Long positionId) {
        return userPositionDao.getUserIdByPositionId(positionId);
    }

    @Override
    public void grantPositionToUser(Long userid, Long positionid, Long curUserId, Timestamp sysTimestamp) {

        Assert.notNull(positionid, "岗位id不能为空");
        Assert.notNull(userid, "用户id不能为空");

        UserPositionPo up = new UserPositionPo();
        UserPositionId id = new UserPositionId();
        id.setPositionid(positionid);
        id.setUserid(userid);
        up.setId(id);
        up.setCreatetime(sysTimestamp);
        up.setCreateuser(curUserId);
        // Every grant made here is a non-main link. The main flag is set separately, through
        // setMainPosition or updateMainPositionByUserId.
        up.setMainposition("0");
        userPositionDao.insert(up);

        Map<String, Long> map = new HashMap<>();
        map.put("positionid", positionid);
        map.put("userid", userid);
        // The event carries the same two ids. It is published only after the insert returns
        // without an exception.
        TaParamDto dto = new TaParamDto();
        dto.put("userid", userid);
        dto.put("positionid", positionid);
        taEventPublisher.publish(new OrgEventResource("position_user", dto), "position_user");

    }

    /**
     * 给岗位分配人员
     *
     * @param selected    人员id集
     * @param positionid  岗位id
     * @param curUserId   operuserid 操作者userid
     * @param curPositionId operpositionid 操作者positionid
     */
    public void saveAssignUsers(List<IDto> selected, Long positionid, Long curUserId, Long curPositionId) {
        // One sequence value is shared by every log entry of this call, so all users assigned
        // together share a single batch number.
        Long batchNo = getLongSeq();
        // The setting defaults to true, so checks run unless it is explicitly turned off. It is
        // read once per call and applies to every user in the loop.
        boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification", true);
        if(openAuthorizationVerification) {
            //岗位所在组织权限校验
            orgMgBpo.checkOrg(curUserId, curPositionId, positionid, "24", "03", "");
        }
        // For each user, the order is rights check, insert, log, cache clear, so a failed check
        // throws before that user's row is written. An empty list still takes a batch number and
        // runs the position check, but writes nothing.
        for (IDto key : selected) {
            if(openAuthorizationVerification) {
                //操作员组织权限校验
                orgMgBpo.checkOrg(curUserId, curPositionId, key.getAsLong("userid"), "05", "02", "岗位设置人员，对该人员所在组织无操作权限");
            }
            //将岗位分配给人员（非主岗），在数据库中插入记录
            this.grantPositionToUser(key.getAsLong("userid"), positionid, curUserId, getSysTimestamp());

            //记日志
            orgOpLogBpo.logUserOp(batchNo, curUserId, curPositionId, "08", key.getAsLong("userid"), String.valueOf(positionid));
            //清缓存
            orgCacheBpo.updatePositionUserCacheClear(key.getAsLong("userid"));
        }
    }

    @Override
    public void removeAssignUsers(List<IDto> selected, Long positionid, Long userid, Long curPositonId) {
        // Despite its name, userid is the operator here, passed as the first argument of each
        // rights check. The users being removed come from the selected entries.
        if (ValidateUtil.isEmpty(positionid)) {
            throw new AppException("岗位id为空");
        }
        boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification", true);
        if(openAuthorizationVerification) {
            //岗位组织权限校验
            orgMgBpo.checkOrg(userid, curPositonId, positionid, "11", "03", "岗位移除人员，对该岗位所在组织无操作权限");
        }
        // The cache entry is cleared before the link is revoked. This path writes no log entry and
        // publishes no event.
        for (IDto key : selected) {
            if(openAuthorizationVerification) {
                //人员组织权限校验
                orgMgBpo.checkOrg(userid, curPositonId, key.getAsLong("userid"), "05", "02", "岗位移除人员，对该人员所在组织无操作权限");
            }
            //将人员与当前岗位的关系解除
            orgCacheBpo.updatePositionUserCacheClear(key.getAsLong("userid"));
            // The operator id and the current time are handed to the DAO along with the user and
            // position pair.
            userPositionDao.retrievePositionFromUser(key.getAsLong("userid"), positionid, userid, getSysTimestamp());
        }
    }


    /**
     * 给用户分配岗位
     */
    @Override
    public void saveUserAddPositions(List<IDto> selected, Long userid, Long curUserId, Long curPositionId) {
        // The target user is validated and rights-checked once, before the loop over positions.
        if (ValidateUtil.isEmpty(userid)) {
            throw new AppException("人员id为空,不能分配岗位");
        }
        boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification", true);
        if(openAuthorizationVerification) {
            //人员组织权限校验
            orgMgBpo.checkOrg(curUserId, curPositionId, userid, "05", "02", "人员分配岗位，无该人员所在组织的操作权限");
        }
        // The batch number is taken only after the user check has passed.
        Long batchNo = getLongSeq();
        // Each selected entry must supply "positionid". A failed position check throws before that
        // position is granted.
        for (IDto key : selected) {
            if(openAuthorizationVerification) {
                //岗位组织权限校验
                orgMgBpo.checkOrg(curUserId, curPositionId, key.getAsLong("positionid"), "11", "03", "人员分配岗位，无该岗位所在组织的操作权限");
            }
            //将岗位分配给人员（非主岗），在数据库中插入记录
            this.grantPositionToUser(userid, key.getAsLong("positionid"), curUserId, getSysTimestamp());
            //记日志
            orgOpLogBpo.logUserOp(batchNo, curUserId, curPositionId, "08", userid, key.getAsString("positionid"));
        }
        //清缓存
        orgCacheBpo.updatePositionUserCacheClear(userid);
    }


    @Override
    public void removeUserPosition(Long positionid, Long userid, Long curUserId) {
        // This single-removal path does no rights check and writes no log. It only revokes the
        // link and then clears the user's cache.
        if (ValidateUtil.isEmpty(positionid)) {
            throw new AppException("岗位id为空,不能移除岗位");
        } else if (ValidateUtil.isEmpty(userid)) {
            throw new AppException("人员id为空,不能移除岗位");
        } else {
            userPositionDao.retrievePositionFromUser(userid, positionid, curUserId, getSysTimestamp());
        }
        orgCacheBpo.updatePositionUserCacheClear(userid);
    }


    @Override
    public void setMainPosition(Long positionid, Long userid, Long curUserId, Long curPositionId) {
        if (ValidateUtil.isEmpty(positionid)) {
            throw new AppException("岗位id为空,不能设置主岗位");
        } else if (ValidateUtil.isEmpty(userid)) {
            throw new AppException("人员id为空,不能设置主岗位");
        } else {
            // The position and user ids are both validated before the setting is read.
            boolean openAuthorizationVerification = SysConfig.getSysConfigToBoolean("openAuthorizationVerification", true);
            if(openAuthorizationVerification) {
                //岗位组织权限校验
                orgMgBpo.checkOrg(curUserId, curPositionId, positionid, "09", "03", "");
            }
            // 去除当前主岗,改为非主岗
            List<UserPositionPo> ups = userPositionDao.selectMainByuserid(userid);
            if (ups != null) {
                for (UserPositionPo userPosition : ups) {
                    if(openAuthorizationVerification){
                        orgMgBpo.checkOrg(curUserId, curPositionId, userPosition.getId().getPositionid(), "09", "03", "");
                    }
                    userPosition.setMainposition("0");
                    userPositionDao.update(userPosition);
                }
            }
            //设置主岗位标志位
            userPositionDao.updateMainPositionByUserId(userid, positionid);
        }
        // The log's batch number comes from the string sequence converted to Long. It is reached
        // only when neither id check threw.
        orgOpLogBpo.logUserOp(Long.valueOf(getStringSeq()), curUserId, curPositionId, "09", userid,positionid.toString());
    }

    @Override
    public List<UserPositionVo> selectByMainPositionid(Long dpositionid) {
        // Each link row is converted into a new VO, and an empty DAO result gives an empty list.
        List<UserPositionPo> pos = userPositionDao.selectByMainPositionid(dpositionid);
        List<UserPositionVo> vos = new ArrayList<>();
        for (UserPositionPo po : pos) {
            vos.add(po.toVo(new UserPositionVo()));
        }
        return vos;
    }

    @Override
    public void deleteByPositionid(Long positionId) {
        userPositionDao.deleteByPositionid(positionId);
    }

    @Override
    public void updateMainPositionByUserId(Long userid, Long positionid) {
        // Sets the flag directly, without clearing the user's previous main position and without
        // any rights check. setMainPosition performs both of those steps.
        userPositionDao.updateMainPositionByUserId(userid, positionid);
    }


    @Override
    public List<UserPositionVo> selectAllDevelopers() {
        List<UserPositionVo> result = new ArrayList<UserPositionVo>();
        // Rows are converted one by one into new VOs in DAO order, and an empty result gives an
        // empty list.
        List<UserPositionPo> poList = userPositionDao.selectAllDevelopers();
        for (UserPositionPo po : poList) {
            result.add(po.toVo(new UserPositionVo()));
        }
        return result;
    }
}
