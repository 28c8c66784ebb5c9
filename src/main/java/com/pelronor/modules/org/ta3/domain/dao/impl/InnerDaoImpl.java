/*
 * Runs internal-control log queries as plain SQL through the inherited jdbcTemplate. Each public
 * query starts from the shared SELECT and adds its own filters, then hands the SQL and argument
 * list to query, which appends the common filters and the ordering. The and helper keeps
 * placeholders and arguments in step, and rows are mapped onto InnerControlVO by column name.
 */
package com.pelronor.modules.org.ta3.domain.dao.impl;

import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.core.common.ta3.dto.TaParamDto;
import com.pelronor.core.service.ta3.domain.dao.HibernateDAO;
import com.pelronor.modules.org.api.vo.position.InnerControlVO;
import com.pelronor.modules.org.ta3.domain.dao.IInnerDao;
import com.pelronor.modules.org.ta3.domain.po.impl.OrgOpLogPo;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

/**
 * IInnerDao实现类: 在操作日志表TAORGOPLOG上查内控日志, 按时间倒序。
 * 公共条件: optype, startDate/endDate(yyyy-MM-dd, 含当天);
 * 按管理员: 管理员岗位(isadmin='1')做的操作, 条件positionid(操作岗位)、orgid(操作岗位所在组织);
 * 按业务人员: 对人员及其个人岗位的操作, 条件userid、positionid(个人岗位)、orgid(直属组织);
 * 按菜单: 对拥有菜单menuid的岗位的操作, 以及把这些岗位赋给人员的操作(08、09)
 */
public class InnerDaoImpl extends HibernateDAO<OrgOpLogPo> implements IInnerDao {

    /**
     * Each left join to o, u and p also tests opsubject, so at most one of them matches a row, and
     * coalesce takes that object's name and organisation path. For a person, the path comes from
     * the direct organisation through uo. where 1=1 lets every later filter begin with and.
     */
    private static final String SELECT = "select l.logid, l.batchno, l.optime, l.optype, l.opsubject, l.opobjectid, l.targetid,"
            + " l.opbody, l.isillegal, l.opuserid, ou.name opusername, l.oppositionid, op.positionname oppositionname,"
            + " coalesce(o.orgname, u.name, p.positionname) objectname, coalesce(o.orgnamepath, uo.orgnamepath, p.orgnamepath) orgnamepath"
            + " from taorgoplog l left join tauser ou on ou.userid = l.opuserid"
            + " left join taposition op on op.positionid = l.oppositionid"
            + " left join taorg o on l.opsubject = '01' and o.orgid = l.opobjectid"
            + " left join tauser u on l.opsubject = '02' and u.userid = l.opobjectid"
            + " left join taorg uo on uo.orgid = u.directorgid"
            + " left join taposition p on l.opsubject = '03' and p.positionid = l.opobjectid where 1=1";

    @Override
    public List<InnerControlVO> queryLogByAdmin(TaParamDto dto) {
        // Filtering on op makes its left join behave like an inner join, so logs with no operator
        // position drop out.
        StringBuilder sql = new StringBuilder(SELECT).append(" and op.isadmin = '1'");
        List<Object> args = new ArrayList<Object>();
        and(sql, args, " and l.oppositionid = ?", dto.getAsLong("positionid"));
        and(sql, args, " and op.orgid = ?", dto.getAsLong("orgid"));
        return query(sql, args, dto);
    }

    @Override
    public List<InnerControlVO> queryLogByBusiness(TaParamDto dto) {
        StringBuilder sql = new StringBuilder(SELECT).append(" and (u.userid is not null or p.positiontype = '2')");
        List<Object> args = new ArrayList<Object>();
        Long userid = dto.getAsLong("userid");
        // userid is passed twice because the condition has two placeholders; and adds both values,
        // or neither when userid is null or empty.
        and(sql, args, " and (u.userid = ? or p.positionid in (select positionid from tauserposition where userid = ?))", userid, userid);
        Long positionid = dto.getAsLong("positionid");
        and(sql, args, " and (p.positionid = ? or u.userid in (select userid from tauserposition where positionid = ?))", positionid, positionid);
        Long orgid = dto.getAsLong("orgid");
        and(sql, args, " and (u.directorgid = ? or p.orgid = ?)", orgid, orgid);
        return query(sql, args, dto);
    }

    @Override
    public List<InnerControlVO> queryLogByMenu(TaParamDto dto) {
        Long menuid = dto.getAsLong("menuid");
        // menuid is bound twice without the and helper, so this filter always applies, and a null
        // menuid matches no row under SQL comparison rules. For optypes 08 and 09, opbody text is
        // compared with position ids cast to varchar.
        StringBuilder sql = new StringBuilder(SELECT).append(" and (p.positionid in (select positionid from tapositionauthrity where menuid = ?)"
                + " or (l.optype in ('08', '09') and l.opbody in (select cast(positionid as varchar(20)) from tapositionauthrity where menuid = ?)))");
        List<Object> args = new ArrayList<Object>();
        args.add(menuid);
        args.add(menuid);
        return query(sql, args, dto);
    }

    private List<InnerControlVO> query(StringBuilder sql, List<Object> args, TaParamDto dto) {
        and(sql, args, " and l.optype = ?", dto.getAsString("optype"));
        String start = dto.getAsString("startDate");
        // When present, startDate is parsed by java.sql.Date.valueOf, which throws
        // IllegalArgumentException on a malformed value; the bound starts at that day's midnight
        // and is inclusive.
        and(sql, args, " and l.optime >= ?", ValidateUtil.isEmpty(start) ? null : Date.valueOf(start));
        String end = dto.getAsString("endDate");
        // Adding 24 * 3600 * 1000 = 86,400,000 ms moves the bound to the following midnight, so
        // the strict less-than keeps the whole end day.
        and(sql, args, " and l.optime < ?", ValidateUtil.isEmpty(end) ? null : new Date(Date.valueOf(end).getTime() + 24L * 3600 * 1000));
        // logid breaks ties between entries with equal optime, keeping the order stable.
        sql.append(" order by l.optime desc, l.logid desc");
        return jdbcTemplate.query(sql.toString(), new BeanPropertyRowMapper<InnerControlVO>(InnerControlVO.class), args.toArray());
    }

    /** 条件值不为空时加上条件 */
    private static void and(StringBuilder sql, List<Object> args, String condition, Object... values) {
        // Only the first value decides; the rest are added without checks, which suits callers
        // that pass the same value more than once.
        if (values[0] != null && !"".equals(values[0])) {
            sql.append(condition);
            for (Object value : values) {
                args.add(value);
            }
        }
    }
}
