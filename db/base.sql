-- Base schema: the system, platform and common tables (entities of com.finance.system/platform/common),
-- the tables sign-in, the main page and home read, and the rows a first start needs.
-- MariaDB with lower_case_table_names=1; loaded first, then menu.sql, then the parts' files.

create table TB_GENERATOR (ID varchar(50) not null, GEN_LENGTH bigint, GEN_NAME varchar(50), GEN_PREX varchar(20), GEN_TYPE varchar(20), GEN_VALUE bigint, INIT_GEN_VAL bigint, LAST_UPDATE_DATE date, primary key (ID)) ENGINE=InnoDB;
create table cms_audit_cert (certUUID varchar(255) not null, billCode varchar(255), corpCode varchar(255), flowCode varchar(255), taskCode varchar(255), primary key (certUUID)) ENGINE=InnoDB;
create table cms_synchron_info (serialID varchar(255) not null, corpCode varchar(255), linkUUID varchar(255), sendFlag integer, syncFlag integer, syncType integer, primary key (serialID)) ENGINE=InnoDB;
create table init_account_nature (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_account_revenue (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_account_type (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_account_usage (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_balance_flag (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_bank_flag (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_bank_type (typeCode varchar(255) not null, bankType integer, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_busi_flag (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_busi_type (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_category_type (typeCode integer not null, parentCode integer, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_cert_type (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_city_flag (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_confirm_status (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_currency_deposit (currencyCode varchar(255) not null, depositCode varchar(255), primary key (currencyCode)) ENGINE=InnoDB;
create table init_define_type (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_detail_type (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_hold_info (holdCode integer not null, holdName varchar(255), showIndex integer, primary key (holdCode)) ENGINE=InnoDB;
create table init_operate_type (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_overdraw_flag (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_paper_type (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_plat_operate_type (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_plat_unit_type (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_private_flag (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_sex_info (sexCode integer not null, sexName varchar(255), showIndex integer, primary key (sexCode)) ENGINE=InnoDB;
create table init_status_info (statusCode integer not null, showIndex integer, statusName varchar(255), primary key (statusCode)) ENGINE=InnoDB;
create table init_urgent_flag (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table init_user_type (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
create table plat_corp_info (corpCode varchar(255) not null, cityCode varchar(255), corpAddress varchar(255), corpContact varchar(255), corpMemo varchar(255), corpName varchar(255), corpPhone varchar(255), createTime datetime, endTime datetime, orgNum integer, orgUser integer, platDesc varchar(255), platFlag integer, provCode varchar(255), rightDesc varchar(255), showIndex integer, startTime datetime, statusCode integer, limitInfo text, primary key (corpCode)) ENGINE=InnoDB;
create table plat_trade_info (tradeCode varchar(255) not null, holdFlag integer, parentCode varchar(255), platCode varchar(255), showIndex integer, statusCode integer, tradeFlag varchar(255), tradeMemo varchar(500), tradeName varchar(255), primary key (tradeCode)) ENGINE=InnoDB;
create table sys_area_info (areaUUID integer not null, corpCode varchar(255), areaCode varchar(255), areaName varchar(255), parentCode varchar(255), areaMemo varchar(500), showIndex integer, holdFlag integer, statusCode integer, primary key (areaUUID)) ENGINE=InnoDB;
create table sys_attach_info (linkUUID integer not null, attachFile varchar(255), attachName varchar(255), attachType varchar(255), corpCode varchar(255), hostUrl varchar(255), isShare integer, unitCode varchar(255), uploadTime datetime, userCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table sys_bank_info (bankUUID integer not null, bankAddress varchar(255), bankCity varchar(255), bankCode varchar(255), bankContact varchar(255), bankMemo varchar(255), bankName varchar(255), bankPhone varchar(255), bankProvince varchar(255), bankType varchar(255), bankTypeName varchar(255), cityName varchar(255), corpCode varchar(255), depositCode varchar(255), depositName varchar(255), financeCode varchar(255), holdFlag integer, provName varchar(255), showIndex integer, statusCode integer, primary key (bankUUID)) ENGINE=InnoDB;
-- sys_bank_type and sys_lead_info: in the column order of PlatformCorpDao's inserts without a column list
create table sys_bank_type (typeUUID integer not null, corpCode varchar(255), bankType integer, typeCode varchar(255), typeName varchar(255), typeMemo varchar(500), showIndex integer, holdFlag integer, statusCode integer, primary key (typeUUID)) ENGINE=InnoDB;
create table sys_bill_track (trackUUID varchar(255) not null, billCode varchar(255), corpCode varchar(255), operateInfo varchar(255), operateTime datetime, operateType varchar(255), queryCount integer not null, serialID varchar(255), primary key (trackUUID)) ENGINE=InnoDB;
create table sys_busi_info (busiUUID integer not null, busiCode varchar(255), busiMemo varchar(500), busiName varchar(255), busiType integer, corpCode varchar(255), flowFlag integer, holdFlag integer, parentCode varchar(255), paymentFlag integer, showFlag integer, showIndex integer, statusCode integer, primary key (busiUUID)) ENGINE=InnoDB;
create table sys_canal_info (canalCode varchar(255) not null, batchBalFlag integer, canalMemo varchar(255), canalName varchar(255), canalType integer, hisBalFlag integer, holdFlag integer, logOnFlag integer, parallelFlag integer, showIndex integer, statusCode integer, typeCode varchar(255), primary key (canalCode)) ENGINE=InnoDB;
create table init_area_info (areaCode varchar(255) not null, areaName varchar(255), parentCode varchar(255), provCode varchar(255), provName varchar(255), cityCode varchar(255), cityName varchar(255), showIndex integer, primary key (areaCode)) ENGINE=InnoDB;
create table sys_corp_cert (certCode varchar(255) not null, certMemo varchar(255), certType integer, corpCode varchar(255), holdFlag integer, showIndex integer, statusCode integer, userCard varchar(255), userCode varchar(255), userEmail varchar(255), userName varchar(255), userPhone varchar(255), userType integer, primary key (certCode)) ENGINE=InnoDB;
create table sys_corp_info (corpCode varchar(255) not null, corpUUID integer not null auto_increment unique, corpProvince varchar(255), corpCity varchar(255), corpEcho varchar(255), billStatus integer, certBeginDate datetime, certEndDate datetime, certName varchar(255), cityCode varchar(255), corpAddress varchar(255), corpBank varchar(255), corpContact varchar(255), corpMemo varchar(500), corpName varchar(255), corpNum varchar(255), corpPhone varchar(255), createTime datetime, endTime datetime, holdFlag integer, limitTime datetime, linkUUID integer, orgUser integer, paperCode varchar(255), paperType integer, platCode varchar(255), provCode varchar(255), showIndex integer, startTime datetime, statusCode integer, tradeCode varchar(255), unitCode varchar(255), upgradeDelay integer, primary key (corpCode)) ENGINE=InnoDB;
create table sys_currency_info (currencyUUID integer not null, chineseName varchar(255), corpCode varchar(255), currencyCode varchar(255), currencyMemo varchar(500), depositCode varchar(255), englishName varchar(255), holdFlag integer, showIndex integer, standardFlag integer, statusCode integer, primary key (currencyUUID)) ENGINE=InnoDB;
create table sys_flow_detail (linkUUID integer not null, corpCode varchar(255), busiCode varchar(255), busiName varchar(255), unitCode varchar(255), unitName varchar(255), flowCode varchar(255), flowName varchar(255), billType integer, billCode varchar(255), taskCode varchar(255), taskName varchar(255), userCode varchar(255), userName varchar(255), createTime datetime, auditTime datetime, auditStatus integer, auditOpinion varchar(1000), primary key (linkUUID), key (corpCode, billCode), key (corpCode, userCode, auditStatus)) ENGINE=InnoDB;
create table sys_flow_entity (linkUUID integer not null, corpCode varchar(255), busiCode varchar(255), busiName varchar(255), unitCode varchar(255), unitName varchar(255), flowCode varchar(255), flowName varchar(255), billType integer, billCode varchar(255), billMoney double precision, initStatus integer, passStatus integer, backStatus integer, userCode varchar(255), userName varchar(255), taskCode varchar(255), taskName varchar(255), flowStatus integer, createTime datetime, primary key (linkUUID), key (corpCode, billCode)) ENGINE=InnoDB;
create table sys_flow_field (fieldUUID varchar(255) not null, corpCode varchar(255), fieldCode varchar(255), fieldType varchar(255), fieldValue varchar(255), recordUUID varchar(255), primary key (fieldUUID)) ENGINE=InnoDB;
create table sys_flow_info (flowUUID integer not null, corpCode varchar(255), createTime datetime, flowCode varchar(255), flowMemo varchar(255), flowName varchar(255), holdFlag integer, showIndex integer, statusCode integer, userCode varchar(255), primary key (flowUUID)) ENGINE=InnoDB;
create table sys_flow_record (recordUUID varchar(255) not null, auditStatus integer, auditTime datetime, billCode varchar(255), billMoney double precision, billType integer, busiCode varchar(255), corpCode varchar(255), operateCode varchar(255), operateTime datetime, operateType varchar(255), unitCode varchar(255), userCode varchar(255), userName varchar(255), primary key (recordUUID)) ENGINE=InnoDB;
create table sys_flow_unit (linkUUID integer not null, busiCode varchar(255), corpCode varchar(255), createTime datetime, flowCode varchar(255), limitTime datetime, statusCode integer, unitCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table sys_generator (gen_name varchar(255) not null, gen_value integer, primary key (gen_name)) ENGINE=InnoDB;
create table sys_grid_info (linkCode varchar(255) not null, corpCode varchar(255), userCode varchar(255), frozenColumns varchar(255), unFrozenColumns varchar(255), initFrozenColumns varchar(255), initColumns varchar(255), primary key (linkCode)) ENGINE=InnoDB;
create table sys_lead_info (leadUUID integer not null, leadTitle varchar(255), leadContent varchar(1000), leadSign varchar(255), dataSource varchar(255), corpCode varchar(255), menuCode varchar(255), isMain integer, isInit integer, isSelf integer, primary key (leadUUID)) ENGINE=InnoDB;
-- CorpDao's corporation copy names menu columns and define typeCode that the positional inserts leave out: invisible
create table sys_menu_info (corpCode varchar(255) not null, menuCode varchar(255) not null, showIndex integer, statusCode integer,
 menuName varchar(255) invisible, parentCode varchar(255) invisible, menuLink varchar(255) invisible, menuMemo varchar(255) invisible, holdFlag integer invisible default 1, primary key (corpCode, menuCode)) ENGINE=InnoDB;
create table sys_notice_info (noticeUUID integer not null, corpCode varchar(255), createTime datetime, noticeContent text, noticeTitle varchar(255), unitCode varchar(255), userCode varchar(255), primary key (noticeUUID)) ENGINE=InnoDB;
create table sys_role_info (roleUUID integer not null auto_increment, adminFlag integer, corpCode varchar(255), holdFlag integer, lockNum integer, modifyFlag integer, parentCode varchar(255), roleCode varchar(255), roleMemo varchar(255), roleName varchar(255), showIndex integer, startLockFlag integer, statusCode integer, primary key (roleUUID)) ENGINE=InnoDB;
create table sys_server_cert (corpCode varchar(255) not null, certInfo varchar(255), certType varchar(255), uploadDate datetime, primary key (corpCode)) ENGINE=InnoDB;
create table sys_share_unit (linkUUID integer not null auto_increment, corpCode varchar(255), shareCode varchar(255), shareType integer, unitCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table sys_task_info (taskUUID integer not null, corpCode varchar(255), flowCode varchar(255), showIndex integer, taskCode varchar(255), taskMemo varchar(255), taskName varchar(255), taskSign integer, primary key (taskUUID)) ENGINE=InnoDB;
create table sys_task_user (linkUUID integer not null, corpCode varchar(255), flowCode varchar(255), maxMoney double precision, minMoney double precision, roleCode varchar(255), taskCode varchar(255), userCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table sys_trace_info (traceUUID varchar(255) not null, corpCode varchar(255), menuCode varchar(255), operateInfo varchar(1500), operateTime datetime, operateType integer, userCode varchar(255), primary key (traceUUID)) ENGINE=InnoDB;
create table sys_unit_info (unitUUID integer not null auto_increment, billStatus integer, corpCode varchar(255), holdFlag integer, organCode varchar(255), parentCode varchar(255), showIndex integer, statusCode integer, unitAddress varchar(255), unitCity varchar(255), unitCode varchar(255), unitContact varchar(255), unitFax varchar(255), unitMemo varchar(500), unitName varchar(255), unitPhone varchar(255), unitProvince varchar(255), unitType integer, primary key (unitUUID)) ENGINE=InnoDB;
create table sys_usage_info (usageUUID integer not null, usageCode varchar(255), corpCode varchar(255), holdFlag integer, showIndex integer, statusCode integer, usageName varchar(255), primary key (usageUUID)) ENGINE=InnoDB;
create table sys_user_cycle (detailUUID varchar(255) not null, corpCode varchar(255), cycleType integer, menuCode varchar(255), unitCode varchar(255), userCode varchar(255), primary key (detailUUID)) ENGINE=InnoDB;
create table sys_user_info (userUUID integer not null auto_increment, attempts integer default 0, certBeginDate datetime, certEndDate datetime, certFlag integer, certInfo text, certMsg varchar(255), certName varchar(255), certserial varchar(255), corpCode varchar(255), createTime datetime, holdFlag integer, limitTime datetime, lockFlag integer default 0, lockNum integer, sendEmailDate datetime, sendEmailNum integer, sessionID varchar(255), showIndex integer, startLockFlag integer default 0, statusCode integer, unitCode varchar(255), usbkeyNo varchar(255), userAddress varchar(255), userCode varchar(255), userEmail varchar(255), userIdCard varchar(255), userJob varchar(255), userMemo varchar(255), userMobile varchar(255), userName varchar(255), userPassword varchar(255), userPhone varchar(255), userSex integer, workerCode varchar(255), primary key (userUUID)) ENGINE=InnoDB;
create table tooltipInfo (tooltipKey varchar(255) not null, tooltipValue varchar(255), primary key (tooltipKey)) ENGINE=InnoDB;

create table plat_menu_info (menuCode varchar(100) not null, menuName varchar(100), parentCode varchar(100), menuLink varchar(255), authLink varchar(1000), menuMemo varchar(255), showIndex integer, iconSmall varchar(100), iconLarge varchar(100), statusCode integer, holdFlag integer, adapFlag integer, orgFlag integer, platFlag integer, primary key (menuCode)) ENGINE=InnoDB;
create table sys_role_menu (corpCode varchar(100) not null, roleCode varchar(100) not null, menuCode varchar(100) not null, primary key (corpCode, roleCode, menuCode)) ENGINE=InnoDB;
create table sys_role_user (corpCode varchar(100) not null, roleCode varchar(100) not null, userCode varchar(100) not null, primary key (corpCode, roleCode, userCode)) ENGINE=InnoDB;
create table sys_user_menu (corpCode varchar(100) not null, userCode varchar(100) not null, menuCode varchar(100) not null, primary key (corpCode, userCode, menuCode)) ENGINE=InnoDB;
create table sys_user_unit (corpCode varchar(100) not null, userCode varchar(100) not null, unitCode varchar(100) not null, primary key (corpCode, userCode, unitCode)) ENGINE=InnoDB;
create table sys_define_info (corpCode varchar(100) not null, defineCode varchar(100) not null, defineType integer, defineName varchar(100), defineValue varchar(255), defineMemo varchar(255), statusCode integer, holdFlag integer, showIndex integer, typeCode integer invisible, primary key (corpCode, defineCode)) ENGINE=InnoDB;
create trigger sys_define_type before insert on sys_define_info for each row set new.defineType = ifnull(new.defineType, new.typeCode), new.typeCode = new.defineType;
create table init_define_info (defineCode varchar(100) not null, defineType integer, defineName varchar(100), defineValue varchar(255), defineMemo varchar(255), holdFlag integer, orgFlag integer, platFlag integer, showIndex integer, primary key (defineCode)) ENGINE=InnoDB;
create table sys_notice_user (noticeUUID integer not null, corpCode varchar(100) not null, userCode varchar(100) not null, readFlag integer, readTime datetime, primary key (noticeUUID, corpCode, userCode)) ENGINE=InnoDB;
create table sys_bank_canal (corpCode varchar(100) not null, bankType varchar(100) not null default '', canalCode varchar(100) not null, statusCode integer default 1, primary key (corpCode, bankType, canalCode)) ENGINE=InnoDB;
create view v_flow_detail as select * from sys_flow_detail;
create view v_flow_entity as select * from sys_flow_entity;

-- reference rows
insert into init_status_info (statusCode, statusName, showIndex) values (1, '启用', 1), (0, '停用', 2), (-1, '注销', 3);
insert into init_hold_info (holdCode, holdName, showIndex) values (0, '否', 1), (1, '是', 2);
insert into init_sex_info (sexCode, sexName, showIndex) values (1, '男', 1), (2, '女', 2);
insert into init_define_type (typeCode, typeName, showIndex) values (1, '系统参数', 1), (2, '业务参数', 2);
insert into init_define_info (defineCode, defineType, defineName, defineValue, defineMemo, holdFlag, orgFlag, platFlag, showIndex) values
 ('page_size', 1, '每页条数', '20', '列表每页显示条数', 1, 1, 1, 1),
 ('default_password', 1, '初始密码', '888888', '新建用户的初始密码', 1, 1, 1, 8),
 ('ukey_cert', 1, 'UKEY签名', '0', '1：审批时校验UKEY签名', 1, 1, 0, 2),
 ('warn_deliver', 2, '应付票据提醒天数', '7', '到期前天数', 1, 1, 0, 3),
 ('warn_receive', 2, '应收票据提醒天数', '7', '到期前天数', 1, 1, 0, 4),
 ('warn_depute', 2, '票据托收提醒天数', '7', '到期前天数', 1, 1, 0, 5),
 ('warn_discount', 2, '票据赎回提醒天数', '7', '到期前天数', 1, 1, 0, 6),
 ('warn_pledge', 2, '票据质押提醒天数', '7', '到期前天数', 1, 1, 0, 7);

-- the operating platform and one bank platform
insert into plat_corp_info (corpCode, corpName, platDesc, rightDesc, statusCode, showIndex, orgNum, orgUser, platFlag) values
 ('platform', '现金管理运营平台', '运营平台', '现金管理平台', 1, 1, 100, 100, 0),
 ('cgnb', '天府银行现金管理平台', '托管银行', '天府银行', 1, 2, 100, 1000, 1);
-- the single company (runMode 1) and one institution of the bank platform
insert into sys_corp_info (corpCode, corpName, platCode, corpNum, statusCode, billStatus, holdFlag, showIndex, orgUser, unitCode, createTime) values
 ('manager', '示例企业', 'manager', 'manager', 1, 50, 1, 1, 100, '01', now()),
 ('cgnb_0001', '示例集团有限公司', 'cgnb', '0001', 1, 50, 0, 2, 100, '01', now());
insert into sys_unit_info (unitUUID, corpCode, unitCode, unitName, parentCode, unitType, statusCode, holdFlag, showIndex, billStatus) values
 (1, 'platform', '01', '运营平台', '0', 1, 1, 1, 1, 50),
 (2, 'cgnb', '01', '天府银行', '0', 1, 1, 1, 1, 50),
 (3, 'manager', '01', '示例企业', '0', 1, 1, 1, 1, 50),
 (4, 'cgnb_0001', '01', '示例集团有限公司', '0', 1, 1, 1, 1, 50),
 (5, 'cgnb_0001', '0101', '示例集团财务部', '01', 1, 1, 0, 2, 50);
-- administrators; password admin123
insert into sys_user_info (userUUID, corpCode, userCode, userName, unitCode, userPassword, statusCode, attempts, lockFlag, startLockFlag, lockNum, holdFlag, showIndex, createTime, userSex) values
 (1, 'platform', 'admin', '平台管理员', '01', '0192023a7bbd73250516f069df18b500', 1, 0, 0, 0, 5, 1, 1, now(), 1),
 (2, 'cgnb', 'admin', '银行管理员', '01', '0192023a7bbd73250516f069df18b500', 1, 0, 0, 0, 5, 1, 1, now(), 1),
 (3, 'manager', 'admin', '企业管理员', '01', '0192023a7bbd73250516f069df18b500', 1, 0, 0, 0, 5, 1, 1, now(), 1),
 (4, 'cgnb_0001', 'admin', '机构管理员', '01', '0192023a7bbd73250516f069df18b500', 1, 0, 0, 0, 5, 1, 1, now(), 1);
insert into sys_role_info (roleUUID, corpCode, roleCode, roleName, parentCode, statusCode, adminFlag, modifyFlag, startLockFlag, lockNum, holdFlag, showIndex) values
 (1, 'platform', '1', '系统管理员', '', 1, 1, 0, 0, 5, 1, 1),
 (2, 'cgnb', '1', '系统管理员', '', 1, 1, 0, 0, 5, 1, 1),
 (3, 'manager', '1', '系统管理员', '', 1, 1, 0, 0, 5, 1, 1),
 (4, 'cgnb_0001', '1', '系统管理员', '', 1, 1, 0, 0, 5, 1, 1);
insert into sys_role_user (corpCode, roleCode, userCode) values ('platform', '1', 'admin'), ('cgnb', '1', 'admin'), ('manager', '1', 'admin'), ('cgnb_0001', '1', 'admin');
insert into sys_user_unit (corpCode, userCode, unitCode) values ('manager', 'admin', '01'), ('cgnb_0001', 'admin', '01'), ('cgnb_0001', 'admin', '0101');
insert into sys_define_info select 'manager', defineCode, defineType, defineName, defineValue, defineMemo, 1, holdFlag, showIndex from init_define_info where orgFlag=1;
insert into sys_define_info select 'cgnb_0001', defineCode, defineType, defineName, defineValue, defineMemo, 1, holdFlag, showIndex from init_define_info where orgFlag=1;
insert into sys_define_info select 'platform', defineCode, defineType, defineName, defineValue, defineMemo, 1, holdFlag, showIndex from init_define_info where platFlag=1;
insert into sys_define_info select 'cgnb', defineCode, defineType, defineName, defineValue, defineMemo, 1, holdFlag, showIndex from init_define_info where platFlag=1;
