-- System, users, roles, approval flows, tasks, lookups: tables and views only SQL names,
-- and the reference rows of its jobs. Loaded after base.sql and menu.sql.

-- approval history: a closed flow is moved here by "insert into his_flow_xxx select <columns> from sys_flow_xxx"
-- (TaskDao, BudgetFlowUtil), so the columns stand in that order
create table his_flow_entity (linkUUID integer not null, corpCode varchar(255), busiCode varchar(255), busiName varchar(255), unitCode varchar(255), unitName varchar(255), flowCode varchar(255), flowName varchar(255), billType integer, billCode varchar(255), billMoney double precision, initStatus integer, passStatus integer, backStatus integer, userCode varchar(255), userName varchar(255), taskCode varchar(255), taskName varchar(255), flowStatus integer, createTime datetime, key (linkUUID), key (corpCode, billCode)) ENGINE=InnoDB;
create table his_flow_detail (linkUUID integer not null, corpCode varchar(255), busiCode varchar(255), busiName varchar(255), unitCode varchar(255), unitName varchar(255), flowCode varchar(255), flowName varchar(255), billType integer, billCode varchar(255), taskCode varchar(255), taskName varchar(255), userCode varchar(255), userName varchar(255), createTime datetime, auditTime datetime, auditStatus integer, auditOpinion varchar(1000), key (linkUUID), key (corpCode, billCode), key (corpCode, userCode)) ENGINE=InnoDB;

-- running and closed flows together: approved history, bill detail tracks, my applications, home counts
create or replace view v_flow_detail as
 select linkUUID, corpCode, busiCode, busiName, unitCode, unitName, flowCode, flowName, billType, billCode, taskCode, taskName,
  userCode, userName, createTime, auditTime, auditStatus, auditOpinion from sys_flow_detail
 union all
 select linkUUID, corpCode, busiCode, busiName, unitCode, unitName, flowCode, flowName, billType, billCode, taskCode, taskName,
  userCode, userName, createTime, auditTime, auditStatus, auditOpinion from his_flow_detail;
create or replace view v_flow_entity as
 select linkUUID, corpCode, busiCode, busiName, unitCode, unitName, flowCode, flowName, billType, billCode, billMoney,
  initStatus, passStatus, backStatus, userCode, userName, taskCode, taskName, flowStatus, createTime from sys_flow_entity
 union all
 select linkUUID, corpCode, busiCode, busiName, unitCode, unitName, flowCode, flowName, billType, billCode, billMoney,
  initStatus, passStatus, backStatus, userCode, userName, taskCode, taskName, flowStatus, createTime from his_flow_entity;

-- digital envelope of an approval signed with a UKEY (TaskDao.insertCertEncryp)
create table if not exists cms_cert_encryp (corpCode varchar(100), billUUID varchar(100), envelope text, key (corpCode, billUUID)) ENGINE=InnoDB;

-- a user's accounts and the institutions a platform user may act for
create table if not exists sys_user_account (corpCode varchar(100) not null, userCode varchar(100) not null, accountCode varchar(100) not null, authMark integer, primary key (corpCode, userCode, accountCode)) ENGINE=InnoDB;
create table if not exists sys_user_corp (platCode varchar(100) not null, userCode varchar(100) not null, corpCode varchar(100) not null, primary key (platCode, userCode, corpCode)) ENGINE=InnoDB;

-- generic Excel import; the code reads sys_upload_type by the upper-case keys UPLOADID/UPLOADNAME
create table if not exists sys_upload_type (UPLOADID integer not null, UPLOADNAME varchar(100), UPLOADFLAG varchar(100), DIRECTSAVE integer, primary key (UPLOADID)) ENGINE=InnoDB;
create table if not exists sys_upload_field (fieldId integer not null, uploadId integer, fieldName varchar(100), fieldCnName varchar(100), formatFlag integer, mandatory integer, showIndex integer, primary key (fieldId)) ENGINE=InnoDB;
create table sys_upload_data (dataId varchar(100) not null, corpCode varchar(100), userCode varchar(100), uploadId integer, dataValue text, rowNumber integer, importNum integer, errorMsg varchar(1000), insertSuccess integer, primary key (dataId), key (corpCode, userCode, uploadId)) ENGINE=InnoDB;
insert into sys_upload_type (UPLOADID, UPLOADNAME, UPLOADFLAG, DIRECTSAVE) values (1, '员工信息', 'worker', 0);
insert into sys_upload_field (fieldId, uploadId, fieldName, fieldCnName, formatFlag, mandatory, showIndex) values
 (1, 1, 'workerCode', '员工编号', 0, 1, 1),
 (2, 1, 'workerName', '员工姓名', 0, 1, 2),
 (3, 1, 'workerPhone', '联系电话', 0, 0, 3);

-- bill status lookups (/system/query/billStatus, budgetStatus, billStatusAuto)
create table if not exists init_bill_status (typeCode integer not null, typeName varchar(100), showIndex integer, primary key (typeCode)) ENGINE=InnoDB;
insert ignore into init_bill_status (typeCode, typeName, showIndex) values
 (0, '暂存', 1), (10, '等待审核', 2), (20, '审核打回', 3), (21, '退回修改', 4), (30, '已撤销', 5), (40, '已作废', 6),
 (50, '审核通过', 7), (55, '已发送', 8), (70, '等待结果', 9), (80, '支付成功', 10), (90, '支付失败', 11), (95, '部分成功', 12);
create table if not exists init_bill_status_auto (typeCode integer not null, typeName varchar(100), showIndex integer, primary key (typeCode)) ENGINE=InnoDB;
insert ignore into init_bill_status_auto (typeCode, typeName, showIndex) values (0, '未执行', 1), (1, '执行成功', 2), (2, '执行失败', 3);

-- account fields of a bank channel (/system/query/accountField)
create table if not exists cms_canal_account (canalCode varchar(100) not null, fieldCode varchar(100) not null, fieldName varchar(100), primary key (canalCode, fieldCode)) ENGINE=InnoDB;

-- dual-admin audit switch of roles/users is sys_define_info double_audit
insert into init_define_info (defineCode, defineType, defineName, defineValue, defineMemo, holdFlag, orgFlag, platFlag, showIndex)
 select 'double_audit', 1, '双管理员审核', 'N', 'Y：用户和角色权限的修改需另一管理员审核', 0, 1, 1, 20 from dual
 where not exists (select 1 from init_define_info where defineCode='double_audit');
insert into sys_define_info (corpCode, defineCode, defineType, defineName, defineValue, defineMemo, statusCode, holdFlag, showIndex)
 select c.corpCode, 'double_audit', 1, '双管理员审核', 'N', 'Y：用户和角色权限的修改需另一管理员审核', 1, 0, 20
 from (select 'manager' corpCode union select 'cgnb_0001' union select 'cgnb' union select 'platform') c
 where not exists (select 1 from sys_define_info d where d.corpCode=c.corpCode and d.defineCode='double_audit');

-- the bank platform cgnb approves the unit registrations (busi 141) of its institutions: activeFlow looks the flow up under
-- the platform's corp code, so the platform needs the business types to set the flow up
insert into sys_busi_info (busiUUID, corpCode, busiCode, busiName, busiType, busiMemo, parentCode, paymentFlag, flowFlag, showFlag, statusCode, holdFlag, showIndex)
 select x.id, 'cgnb', x.code, x.name, 1, '', x.parent, 0, x.flow, 1, 1, 1, x.idx from
 (select 91 id, '100' code, '系统管理' name, '0' parent, 0 flow, 100 idx union all select 92, '141', '单位注册', '100', 1, 200) x
 where not exists (select 1 from sys_busi_info b where b.corpCode='cgnb' and b.busiCode=x.code);
-- sex code 0: users saved without a sex (UserService stores 0) still join init_sex_info in the role/user lists
insert ignore into init_sex_info (sexCode, sexName, showIndex) values (0, '未设置', 0);

-- accounts with their area and currency names as a user may use them (SystemDao: collect and relation account details)
create or replace view v_accInfo_AreaInfo as
 select a.accountUUID, a.corpCode, ua.userCode, a.accountCode, a.accountName, a.unitCode, u.unitName, a.bankType,
  a.depositCode, a.depositName, a.canalCode, a1.areaCode provCode, a1.areaName provName, a2.areaCode cityCode, a2.areaName cityName,
  c.currencyCode, c.chineseName currencyName, c.depositCode currencyFlag
 from bus_account_info a
 join sys_user_account ua on ua.corpCode = a.corpCode and ua.accountCode = a.accountCode
 left join sys_unit_info u on u.corpCode = a.corpCode and u.unitCode = a.unitCode
 left join sys_area_info a1 on a1.corpCode = a.corpCode and a1.areaCode = a.provinceCode
 left join sys_area_info a2 on a2.corpCode = a.corpCode and a2.areaCode = a.cityCode
 left join sys_currency_info c on c.corpCode = a.corpCode and c.currencyCode = a.currencyCode
 where a.statusCode = 1;

-- budget subject import through this page (uploadFlag budgetSubject; the field names are the keys
-- BudgetSubjectAction.importbudgetSubjectInfo reads); here because the upload tables are made in this file
insert into sys_upload_type (UPLOADID, UPLOADNAME, UPLOADFLAG, DIRECTSAVE) values (12, '预算科目', 'budgetSubject', 0);
insert into sys_upload_field (fieldId, uploadId, fieldName, fieldCnName, formatFlag, mandatory, showIndex) values
 (1201, 12, 'subjectCode', '科目代码', 0, 1, 1),
 (1202, 12, 'subjectName', '科目名称', 0, 1, 2),
 (1203, 12, 'parentCode', '上级科目', 0, 0, 3),
 (1204, 12, 'subjectType', '科目类型(收入/支出)', 0, 1, 4),
 (1205, 12, 'controlFlag', '预算控制(是/否)', 0, 1, 5),
 (1206, 12, 'subjectRelation', '科目关系', 0, 0, 6),
 (1207, 12, 'showMemo', '备注', 0, 0, 7),
 (1208, 12, 'statusCode', '状态(启用/禁用)', 0, 1, 8);
