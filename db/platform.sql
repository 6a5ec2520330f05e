-- platform tables (entities of its module); views and reference rows follow

create table cms_canal_config (linkUUID varchar(255) not null, canalUUID varchar(255), corpCode varchar(255), defineValue varchar(255), primary key (linkUUID)) ENGINE=InnoDB;

-- Platform, bank platforms, institutions, platform users, bank channels: tables and views that only
-- SQL names, columns that only SQL names, and reference rows. Loaded after base.sql, organisation.sql, budget.sql.

-- plat_corp_info columns only SQL names: bank type (detail), QR image (resetQrCode), logo host (SystemLeadService),
-- licence code (getLicenseInfo)
alter table plat_corp_info add column if not exists typeCode varchar(100), add column if not exists qrImg longblob,
 add column if not exists hostUrl varchar(255), add column if not exists imgSign varchar(255),
 add column if not exists limitCode varchar(255);

-- areas by code as the platform bank detail names its province and city (PlatformCorpDao.getPlatBankInfo)
create or replace view sys_area_init as select areaCode sortCode, areaName, parentCode from init_area_info;

-- institution certificates with their status and type names
create or replace view v_corp_cert as
select a.*, s.statusName, t.typeName certTypeName
from sys_corp_cert a
left join init_status_info s on s.statusCode=a.statusCode
left join init_cert_type t on t.typeCode=a.certType;

-- access institutions with the names their lists and detail show: partner unit (a unit of the platform), industry,
-- status, approval (bill) status, platform, paper type, attachment, province and city
create or replace view v_corp_info as
select a.*, u.unitUUID, u.unitName, t.tradeName, s.statusName, b.typeName auditName, p.corpName platName,
 pt.typeName paperTypeName, h.attachName, h.attachFile, pa.areaName provName, ca.areaName cityName
from sys_corp_info a
left join sys_unit_info u on u.corpCode=a.platCode and u.unitCode=a.unitCode
left join plat_trade_info t on t.platCode=a.platCode and t.tradeCode=a.tradeCode
left join init_status_info s on s.statusCode=a.statusCode
left join init_bill_status b on b.typeCode=a.billStatus
left join plat_corp_info p on p.corpCode=a.platCode
left join init_paper_type pt on pt.typeCode=a.paperType
left join sys_attach_info h on h.linkUUID=a.linkUUID
left join init_area_info pa on pa.areaCode=a.provCode
left join init_area_info ca on ca.areaCode=a.cityCode;

-- reference data a new platform bank (platFlag) or institution (orgFlag) gets copied (PlatformCorpDao.init*)
create table if not exists init_currency_info (currencyCode varchar(100) not null, englishName varchar(100), chineseName varchar(100),
 depositCode varchar(100), standardFlag integer, showIndex integer, primary key (currencyCode)) ENGINE=InnoDB;
create table if not exists init_busi_info (busiCode varchar(100) not null, busiName varchar(100), busiType integer, parentCode varchar(100),
 paymentFlag integer, flowFlag integer, showFlag integer, showIndex integer, primary key (busiCode)) ENGINE=InnoDB;
create table if not exists init_lead_info (leadUUID integer not null, leadTitle varchar(255), leadContent varchar(1000), leadSign varchar(255),
 dataSource varchar(255), menuCode varchar(255), isMain integer, isInit integer, isSelf integer, orgFlag integer, primary key (leadUUID)) ENGINE=InnoDB;
create table if not exists init_budget_subject (subjectCode varchar(100) not null, subjectName varchar(100), parentCode varchar(100),
 subjectType integer, inputFlag integer, controlFlag integer, detailFlag integer, parentFlag integer, subjectRelation varchar(255),
 showMemo varchar(255), statusCode integer, showIndex integer, primary key (subjectCode)) ENGINE=InnoDB;
create table if not exists init_budget_cycle (cycleType integer not null, childFlag integer, childType integer, natureFlag integer,
 cycleMemo varchar(255), statusCode integer, primary key (cycleType)) ENGINE=InnoDB;
-- unit types: initType 0 for institutions, 1 for platform banks
alter table init_unit_type add column if not exists initType integer not null default 0;

insert ignore into init_unit_type (typeCode, typeName, showIndex, initType) values (11, '总行', 11, 1), (12, '分行', 12, 1), (13, '支行', 13, 1);
insert ignore into init_currency_info (currencyCode, englishName, chineseName, depositCode, standardFlag, showIndex) values
 ('CNY', 'Renminbi', '人民币', '01', 1, 1), ('USD', 'US Dollar', '美元', '14', 0, 2), ('HKD', 'Hong Kong Dollar', '港币', '13', 0, 3);
-- business types (codes as ConstantUtil names them); busiType: 1 system, 2 funds, 3 other. PlatformCorpDao.initCorpBusi and
-- initPlatBusi copy showFlag into sys_busi_info.flowFlag and flowFlag into showFlag: 100 (no approval flow) has showFlag 0 here
insert ignore into init_busi_info (busiCode, busiName, busiType, parentCode, paymentFlag, flowFlag, showFlag, showIndex) values
 ('1', '付款', 2, '0', 1, 1, 1, 1), ('2', '工资', 2, '0', 1, 1, 1, 2), ('3', '汇总', 2, '0', 1, 1, 1, 3),
 ('4', '调拨', 2, '0', 0, 1, 1, 4), ('5', '归集', 2, '0', 0, 1, 1, 5), ('6', '下拨', 2, '0', 0, 1, 1, 6),
 ('7', '头寸', 2, '0', 0, 1, 1, 7), ('8', '异常个例', 2, '0', 1, 1, 1, 8),
 ('10', '票据', 3, '0', 0, 1, 1, 10), ('11', '贴现确认', 3, '10', 0, 1, 1, 11), ('12', '票据池', 3, '0', 0, 1, 1, 12),
 ('13', '领用申请', 3, '10', 0, 1, 1, 13), ('20', '票据录入', 3, '10', 0, 1, 1, 20), ('21', '票据入库', 3, '10', 0, 1, 1, 21),
 ('22', '回佣', 3, '10', 0, 1, 1, 22), ('23', '入账', 3, '10', 0, 1, 1, 23), ('24', '纸票小额入账确认', 3, '10', 0, 1, 1, 24),
 ('30', '托入', 3, '10', 0, 1, 1, 30), ('40', '托出', 3, '10', 0, 1, 1, 40), ('50', '贴现', 3, '10', 0, 1, 1, 50),
 ('60', '质押', 3, '10', 0, 1, 1, 60), ('80', '转入申请', 3, '12', 0, 1, 1, 80), ('81', '转入确认', 3, '12', 0, 1, 1, 81),
 ('82', '转出申请', 3, '12', 0, 1, 1, 82), ('83', '转出确认', 3, '12', 0, 1, 1, 83),
 ('90', '预算', 2, '0', 0, 1, 1, 90), ('91', '预算录入', 2, '90', 0, 1, 1, 91), ('92', '额外费用', 2, '90', 0, 1, 1, 92),
 ('93', '预算汇总', 2, '90', 0, 1, 1, 93), ('95', '预算分配', 2, '90', 0, 1, 1, 95),
 ('100', '系统管理', 1, '0', 0, 1, 0, 100), ('110', '模板', 1, '0', 0, 1, 1, 110), ('111', '模板创建', 1, '110', 0, 1, 1, 111),
 ('112', '模板单据', 1, '110', 0, 1, 1, 112), ('115', '归集策略', 2, '0', 0, 1, 1, 115), ('141', '单位注册', 1, '100', 0, 1, 1, 141);
-- setup guide steps; orgFlag 1: institutions, 0: platform banks
insert ignore into init_lead_info (leadUUID, leadTitle, leadContent, leadSign, dataSource, menuCode, isMain, isInit, isSelf, orgFlag) values
 (1, '维护单位', '建立本机构的单位结构', '0', 'sys_unit_info', 'system_unit_index', 1, 0, 1, 1),
 (2, '维护用户', '为各单位建立操作用户', '0', 'sys_user_info', 'system_user_index', 1, 0, 1, 1),
 (3, '注册系统', '上传并提交注册文件', '0', 'plat_corp_info', 'system_license_index', 1, 0, 1, 1),
 (11, '维护用户', '为本行建立平台用户', '0', 'sys_user_info', 'platform_user_index', 1, 0, 1, 0),
 (12, '接入机构', '登记接入本行平台的机构', '0', 'sys_corp_info', 'platform_corp_index', 1, 0, 0, 0);
-- budget subjects (subjectType 0 income, 1 expense) and budget cycles (cycleType as init_cycle_type)
insert ignore into init_budget_subject (subjectCode, subjectName, parentCode, subjectType, inputFlag, controlFlag, detailFlag, parentFlag,
 subjectRelation, showMemo, statusCode, showIndex) values
 ('01', '经营收入', '0', 0, 0, 0, 0, 1, '', '', 1, 1), ('0101', '销售收入', '01', 0, 1, 1, 1, 0, '', '', 1, 2),
 ('02', '经营支出', '0', 1, 0, 0, 0, 1, '', '', 1, 3), ('0201', '采购支出', '02', 1, 1, 1, 1, 0, '', '', 1, 4),
 ('0202', '管理费用', '02', 1, 1, 1, 1, 0, '', '', 1, 5);
insert ignore into init_budget_cycle (cycleType, childFlag, childType, natureFlag, cycleMemo, statusCode) values
 (1, 1, 4, 1, '年度预算，按月分解', 1), (3, 1, 4, 1, '季度预算，按月分解', 1), (4, 0, null, 1, '月度预算', 1);
-- paper types of institutions, certificate types of institution certificates
insert ignore into init_paper_type (typeCode, typeName, showIndex) values (1, '统一社会信用代码证', 1), (2, '营业执照', 2), (3, '组织机构代码证', 3);
insert ignore into init_cert_type (typeCode, typeName, showIndex) values (1, '操作证书', 1), (2, '审核证书', 2);
-- institution parameters the institution form sets (PlatformCorpService.updateSysDefineInfo)
insert ignore into init_define_info (defineCode, defineType, defineName, defineValue, defineMemo, holdFlag, orgFlag, platFlag, showIndex) values
 ('collect_bank_type', 1, '归集主账户银行类别', null, '系统归集主账户未锁定银行类别', 1, 1, 0, 30),
 ('enable_cert', 1, '启用证书', '0', '1：用户登录须用证书', 1, 1, 0, 31),
 ('audit_enable_cert', 1, '审核启用证书', '0', '1：审核须用证书', 1, 1, 0, 32);
insert ignore into sys_define_info (corpCode, defineCode, defineType, defineName, defineValue, defineMemo, statusCode, holdFlag, showIndex)
 select c.corpCode, d.defineCode, d.defineType, d.defineName, d.defineValue, d.defineMemo, 1, d.holdFlag, d.showIndex
 from init_define_info d, sys_corp_info c where d.defineCode in ('collect_bank_type', 'enable_cert', 'audit_enable_cert');
-- the unit types of the seeded platform banks (their root units are of type 1; a new platform bank gets initType 1)
insert ignore into sys_unit_type (corpCode, typeCode, typeName, showIndex, holdFlag, statusCode)
 select p.corpCode, t.typeCode, t.typeName, t.showIndex, 1, 1 from init_unit_type t, plat_corp_info p;
-- the administrators of the operating platform and of the bank platform manage their root unit (institution list)
insert ignore into sys_user_unit (corpCode, userCode, unitCode) values ('platform', 'admin', '01'), ('cgnb', 'admin', '01');

-- bank channel parameters: the parameters each channel takes, and each corp's values
create table if not exists cms_canal_define (canalUUID varchar(100) not null, canalCode varchar(100), defineCode varchar(100),
 defineName varchar(100), defineMemo varchar(255), showIndex integer, primary key (canalUUID)) ENGINE=InnoDB;
create or replace view cms_bank_config as
select c.linkUUID, c.corpCode, c.canalUUID, c.defineValue, d.canalCode, s.canalName, d.defineCode, d.defineName, d.defineMemo, d.showIndex
from cms_canal_config c
join cms_canal_define d on d.canalUUID=c.canalUUID
left join sys_canal_info s on s.canalCode=d.canalCode;
insert ignore into cms_canal_define (canalUUID, canalCode, defineCode, defineName, defineMemo, showIndex) values
 ('9102_ip', '9102', 'ip', '前置机地址', '银企直连前置机IP', 1),
 ('9102_port', '9102', 'port', '前置机端口', '银企直连前置机端口', 2),
 ('9102_org', '9102', 'org', '机构号', '银行分配的机构号', 3),
 ('9102_timeout', '9102', 'timeout', '超时秒数', '等待银行应答的秒数', 4);
insert ignore into cms_canal_config (linkUUID, canalUUID, corpCode, defineValue) values
 ('cgnb_9102_ip', '9102_ip', 'cgnb', '127.0.0.1'), ('cgnb_9102_port', '9102_port', 'cgnb', '17001'),
 ('cgnb_9102_org', '9102_org', 'cgnb', '0001'), ('cgnb_9102_timeout', '9102_timeout', 'cgnb', '60');

-- bank listener tasks: the task name and state of each corp's tasks (the bank interface records their last run)
alter table cms_task_info add column if not exists taskName varchar(255), add column if not exists taskStatus integer;
insert ignore into cms_task_info (taskUUID, corpCode, bankCode, taskCode, taskName, taskStatus) values
 ('cgnb_9102_QueryCurBal', 'cgnb', '9102', 'QueryCurBal', '当前余额查询', 1),
 ('cgnb_9102_QueryHisDtl', 'cgnb', '9102', 'QueryHisDtl', '历史明细查询', 1),
 ('cgnb_sync', 'cgnb', null, 'SynchronInfo', '数据同步', 1);
-- the accounts the bank front-end watches for a corp (the history query's account, BisServiceDao)
create table if not exists cms_account_info (corpCode varchar(100) not null, accountCode varchar(100) not null, accountName varchar(255),
 canalCode varchar(100), bankName varchar(255), provName varchar(100), cityName varchar(100), currencyFlag varchar(10),
 primary key (corpCode, accountCode)) ENGINE=InnoDB;
insert ignore into cms_account_info (corpCode, accountCode, accountName, canalCode, bankName, provName, cityName, currencyFlag) values
 ('cgnb', '6228000100010001', '示例集团有限公司', '9102', '天府银行成都分行营业部', '四川省', '成都市', '01'),
 ('cgnb', '6228000101010001', '示例集团财务部', '9102', '天府银行高新支行', '四川省', '成都市', '01');

-- the public key of an institution's server certificate (CertUtil.loadCertInfo: its bytes as a comma list) is longer than 255
alter table sys_server_cert modify certInfo text;
