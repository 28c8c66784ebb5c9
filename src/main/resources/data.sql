-- 启动时执行的初始数据(表由hbm映射建立)
SELECT 1;
CREATE SEQUENCE IF NOT EXISTS SEQ_DEFAULT START WITH 1000;

-- 码表(005_api, AA10A1): AAA100代码类型 AAA101类型描述 AAA102代码值 AAA103代码描述 YAB003机构(9999公共) AAE100有效标志(1有效) VER
MERGE INTO AA10A1 (AAA100, AAA101, AAA102, AAA103, YAB003, AAE100, VER) KEY (AAA100, AAA102, YAB003) VALUES
('YAB003', '经办机构', '9999', '省本级', '9999', '1', 1),
('YAB003', '经办机构', '0101', '一区经办机构', '9999', '1', 1),
('YAB003', '经办机构', '0102', '二区经办机构', '9999', '1', 1),
('yab003', '经办机构', '9999', '省本级', '9999', '1', 1),
('yab003', '经办机构', '0101', '一区经办机构', '9999', '1', 1),
('yab003', '经办机构', '0102', '二区经办机构', '9999', '1', 1),
('yab139', '分中心', '9999', '省本级分中心', '9999', '1', 1),
('yab139', '分中心', '0101', '一区分中心', '9999', '1', 1),
('yab139', '分中心', '0102', '二区分中心', '9999', '1', 1),
('yab139', '分中心', '010101', '一区东城分中心', '0101', '1', 1),
('sex', '性别', '1', '男', '9999', '1', 1),
('sex', '性别', '2', '女', '9999', '1', 1),
('sex', '性别', '9', '未说明', '9999', '1', 1),
('XQCOUNT', '统计方式', 'count', '计数', '9999', '1', 1),
('XQCOUNT', '统计方式', 'sum', '求和', '9999', '1', 1),
('XQCOUNT', '统计方式', 'avg', '平均值', '9999', '1', 1),
('XQCOUNT', '统计方式', 'max', '最大值', '9999', '1', 1),
('XQCOUNT', '统计方式', 'min', '最小值', '9999', '1', 1),
('XQRELA', '指标关系', '=', '等于', '9999', '1', 1),
('XQRELA', '指标关系', '<>', '不等于', '9999', '1', 1),
('XQRELA', '指标关系', '>', '大于', '9999', '1', 1),
('XQRELA', '指标关系', '>=', '大于等于', '9999', '1', 1),
('XQRELA', '指标关系', '<', '小于', '9999', '1', 1),
('XQRELA', '指标关系', '<=', '小于等于', '9999', '1', 1),
('XQRELA', '指标关系', 'like', '包含', '9999', '1', 1),
('XQRELA', '指标关系', 'in', '属于', '9999', '1', 1);

-- 组织机构(008_api/010_domain): 根组织(IOrgConstants.ORG_ROOT_ID=1), 开发者developer(密码123456,
-- 加密为Base64(MD5(登录号+密码+"-a1b2")))及其个人岗位(开发者岗位)
MERGE INTO TAORG (ORGID, PORGID, ORGNAME, ORGNAMEPATH, ORGIDPATH, ORGLEVEL, ISLEAF, ORGTYPE, EFFECTIVE, DESTORY, SORT, YAB003, YAB139, CREATEUSER, CREATETIME)
KEY (ORGID) VALUES (1, 0, '组织机构', '组织机构', '1', 0, '1', '01', '1', '0', 0, '9999', '9999', 1, CURRENT_TIMESTAMP);
MERGE INTO TAUSER (USERID, NAME, SEX, LOGINID, PASSWORD, PASSWORDFAULTNUM, ISLOCK, EFFECTIVE, DIRECTORGID, DESTORY, CREATEUSER, CREATETIME)
KEY (USERID) VALUES (1, '开发者', '1', 'developer', '+l/v0VX/HHK4oFyO/6lTGw==', 0, '0', '1', 1, '0', 1, CURRENT_TIMESTAMP);
MERGE INTO TAPOSITION (POSITIONID, ORGID, POSITIONNAME, POSITIONTYPE, CREATEUSER, CREATETIME, ORGIDPATH, ORGNAMEPATH, EFFECTIVE, ISADMIN, ISDEVELOPER)
KEY (POSITIONID) VALUES (1, 1, '开发者', '2', 1, CURRENT_TIMESTAMP, '1', '组织机构', '1', '1', '1');
MERGE INTO TAUSERPOSITION (USERID, POSITIONID, MAINPOSITION, CREATEUSER, CREATETIME) KEY (USERID, POSITIONID) VALUES (1, 1, '1', 1, CURRENT_TIMESTAMP);
MERGE INTO TAORGMG (POSITIONID, ORGID) KEY (POSITIONID, ORGID) VALUES (1, 1);

-- issue 14: 第二个可登录的用户analyst(密码123456)及其个人岗位, 登录日志分析用
MERGE INTO TAUSER (USERID, NAME, SEX, LOGINID, PASSWORD, PASSWORDFAULTNUM, ISLOCK, EFFECTIVE, DIRECTORGID, DESTORY, CREATEUSER, CREATETIME)
KEY (USERID) VALUES (14, '分析员', '2', 'analyst', 'vkXfRK+u12jnIs2z0IsFjA==', 0, '0', '1', 1, '0', 1, CURRENT_TIMESTAMP);
MERGE INTO TAPOSITION (POSITIONID, ORGID, POSITIONNAME, POSITIONTYPE, CREATEUSER, CREATETIME, ORGIDPATH, ORGNAMEPATH, EFFECTIVE, ISADMIN, ISDEVELOPER)
KEY (POSITIONID) VALUES (14, 1, '分析员', '2', 1, CURRENT_TIMESTAMP, '1', '组织机构', '1', '0', '0');
MERGE INTO TAUSERPOSITION (USERID, POSITIONID, MAINPOSITION, CREATEUSER, CREATETIME) KEY (USERID, POSITIONID) VALUES (14, 14, '1', 1, CURRENT_TIMESTAMP);

-- issue 13
-- 菜单(012_app, TAMENU): 程序的页面; URL不带开头的"/"
MERGE INTO TAMENU (MENUID, PMENUID, MENUNAME, URL, MENUIDPATH, MENUNAMEPATH, EFFECTIVE, MENULEVEL, ISFILEDSCONTROL) KEY (MENUID) VALUES
(1, 0, '示例公司', NULL, '1', '示例公司', '1', 0, '0'),
(2, 1, '系统管理', NULL, '1/2', '示例公司/系统管理', '1', 1, '0'),
(201, 2, '缓存管理', 'cache/cacheMgAction.do', '1/2/201', '示例公司/系统管理/缓存管理', '1', 2, '1'),
(202, 2, '登录日志分析', 'security/loginLogAnalysisAction.do', '1/2/202', '示例公司/系统管理/登录日志分析', '1', 2, '0'),
(3, 1, '开发管理', NULL, '1/3', '示例公司/开发管理', '1', 1, '0'),
(400, 3, '通用查询', NULL, '1/3/400', '示例公司/开发管理/通用查询', '1', 2, '0'),
(401, 400, '主题管理', 'theme/themeController.do', '1/3/400/401', '示例公司/开发管理/通用查询/主题管理', '1', 3, '0');
-- 非开发者人员zhangsan(密码123456)及其个人岗位2, 业务岗位3(授权缓存管理, 其中字段cacheGrid对该岗位隐藏)
MERGE INTO TAUSER (USERID, NAME, SEX, LOGINID, PASSWORD, PASSWORDFAULTNUM, ISLOCK, EFFECTIVE, DIRECTORGID, DESTORY, CREATEUSER, CREATETIME)
KEY (USERID) VALUES (2, '张三', '1', 'zhangsan', 'ZFBP//UdQE3WONpADvDWTQ==', 0, '0', '1', 1, '0', 1, CURRENT_TIMESTAMP);
MERGE INTO TAPOSITION (POSITIONID, ORGID, POSITIONNAME, POSITIONTYPE, CREATEUSER, CREATETIME, ORGIDPATH, ORGNAMEPATH, EFFECTIVE, ISADMIN, ISDEVELOPER) KEY (POSITIONID) VALUES
(2, 1, '张三', '2', 1, CURRENT_TIMESTAMP, '1', '组织机构', '1', '0', '0'),
(3, 1, '业务经办岗', '1', 1, CURRENT_TIMESTAMP, '1', '组织机构', '1', '0', '0');
MERGE INTO TAUSERPOSITION (USERID, POSITIONID, MAINPOSITION, CREATEUSER, CREATETIME) KEY (USERID, POSITIONID) VALUES
(2, 2, '1', 1, CURRENT_TIMESTAMP), (2, 3, '0', 1, CURRENT_TIMESTAMP);
-- 岗位授权: 岗位3缓存管理, analyst的岗位14(issue 14)登录日志分析
MERGE INTO TAPOSITIONAUTHRITY (POSITIONID, MENUID, USEPERMISSION) KEY (POSITIONID, MENUID) VALUES (3, 201, '1'), (14, 202, '1');
-- 岗位的字段权限: 菜单ISFILEDSCONTROL为1时, 登录人员岗位上AUTHORITY为2的字段(结果中的键)不返回
CREATE TABLE IF NOT EXISTS TAPOSITIONFIELDAUTHRITY (POSITIONID BIGINT NOT NULL, MENUID BIGINT NOT NULL,
    FIELDID VARCHAR(100) NOT NULL, AUTHORITY VARCHAR(1), PRIMARY KEY (POSITIONID, MENUID, FIELDID));
MERGE INTO TAPOSITIONFIELDAUTHRITY (POSITIONID, MENUID, FIELDID, AUTHORITY) KEY (POSITIONID, MENUID, FIELDID) VALUES (3, 201, 'cacheGrid', '2');

-- issue 15
-- 自定义查询的指标关系(XQRELA): 代码值为字段关系中保存的值(批量加字段默认11,12,41,42)
DELETE FROM AA10A1 WHERE AAA100 = 'XQRELA';
MERGE INTO AA10A1 (AAA100, AAA101, AAA102, AAA103, YAB003, AAE100, VER) KEY (AAA100, AAA102, YAB003) VALUES
('XQRELA', '指标关系', '11', '等于', '9999', '1', 1),
('XQRELA', '指标关系', '12', '不等于', '9999', '1', 1),
('XQRELA', '指标关系', '21', '大于', '9999', '1', 1),
('XQRELA', '指标关系', '22', '大于等于', '9999', '1', 1),
('XQRELA', '指标关系', '23', '小于', '9999', '1', 1),
('XQRELA', '指标关系', '24', '小于等于', '9999', '1', 1),
('XQRELA', '指标关系', '31', '包含', '9999', '1', 1),
('XQRELA', '指标关系', '41', '属于', '9999', '1', 1),
('XQRELA', '指标关系', '42', '不属于', '9999', '1', 1);
