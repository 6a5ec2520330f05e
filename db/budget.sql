-- budget tables (entities of its module); views and reference rows of the part follow

create table bgt_budget_allocate (billUUID varchar(255) not null, absInfo varchar(255), bankFlag integer, billCode varchar(255), billStatus integer, budgetUUID varchar(255), busiCode varchar(255), canalCode varchar(255), cityFlag integer, corpCode varchar(255), createDate datetime, currencyCode varchar(255), currencyFlag varchar(255), currencyName varchar(255), depositCode varchar(255), payerAccount varchar(255), payerBank varchar(255), payerBankType varchar(255), payerCity varchar(255), payerCityName varchar(255), payerName varchar(255), payerProvince varchar(255), payerProvinceName varchar(255), postScript varchar(255), privateFlag integer, receiveAccount varchar(255), receiveBank varchar(255), receiveBankType varchar(255), receiveCity varchar(255), receiveCityName varchar(255), receiveName varchar(255), receiveProvince varchar(255), receiveProvinceName varchar(255), serialID varchar(255), showMoney varchar(255), tradeMoney double precision, tradeUsage varchar(255), unitCode varchar(255), urgentFlag integer, userCode varchar(255), wishTime datetime, primary key (billUUID)) ENGINE=InnoDB;
create table bgt_budget_collect (collectUUID varchar(255) not null, billCode varchar(255), budgetMoney double precision, budgetStatus integer, busiCode varchar(255), collectMemo varchar(255), collectUnit varchar(255), confirmMoney double precision, corpCode varchar(255), createDate datetime, cycleCode varchar(255), cycleType integer, endDate datetime, startDate datetime, unitCode varchar(255), userCode varchar(255), primary key (collectUUID)) ENGINE=InnoDB;
create table bgt_budget_count (budgetUUID varchar(255) not null, additionMoney double precision, assignMoney double precision, budgetMoney double precision, confirmMoney double precision, corpCode varchar(255), cycleCode varchar(255), cycleType integer, endDate datetime, startDate datetime, subjectCode varchar(255), subjectName varchar(255), transitMoney double precision, unitCode varchar(255), primary key (budgetUUID)) ENGINE=InnoDB;
create table bgt_budget_cycle (cycleUUID varchar(255) not null, childFlag integer, childType integer, corpCode varchar(255), cycleMemo varchar(255), cycleType integer, endDate datetime, maxWeek integer, natureFlag integer, showIndex integer, startDate datetime, statusCode integer, primary key (cycleUUID)) ENGINE=InnoDB;
create table bgt_budget_define (defineUUID varchar(255) not null, configCode varchar(255), configValue varchar(255), corpCode varchar(255), primary key (defineUUID)) ENGINE=InnoDB;
create table bgt_budget_deliver (linkUUID varchar(255) not null, billCode varchar(255), billSign integer, billType integer, corpCode varchar(255), createDate datetime, deliverMemo varchar(255), executeDate datetime, executeMoney double precision, inviteUUID varchar(255), payerAccount varchar(255), payerBank varchar(255), payerName varchar(255), receiveAccount varchar(255), receiveBank varchar(255), receiveName varchar(255), statusCode integer, subjectCode varchar(255), subjectName varchar(255), unitCode varchar(255), userCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bgt_budget_detail (detailUUID varchar(255) not null, billCode varchar(255), budgetMoney double precision, budgetUUID varchar(255), childType integer, confirmMoney double precision, controlFlag integer, corpCode varchar(255), cycleCode varchar(255), cycleType integer, detailFlag integer, detailMoney1 double precision, detailMoney10 double precision, detailMoney11 double precision, detailMoney12 double precision, detailMoney2 double precision, detailMoney3 double precision, detailMoney4 double precision, detailMoney5 double precision, detailMoney6 double precision, detailMoney7 double precision, detailMoney8 double precision, detailMoney9 double precision, inputFlag integer, parentCode varchar(255), parentFlag integer, reportType integer, showIndex integer, subjectCode varchar(255), subjectName varchar(255), subjectRelation varchar(255), subjectType integer, unitCode varchar(255), primary key (detailUUID)) ENGINE=InnoDB;
create table bgt_budget_execute (linkUUID varchar(255) not null, billCode varchar(255), billSign integer, billType integer, corpCode varchar(255), createDate datetime, customerName varchar(255), executeDate datetime, executeMoney double precision, statusCode integer, subjectCode varchar(255), subjectName varchar(255), unitCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bgt_budget_report (budgetUUID varchar(255) not null, allocateFlag integer, allocateStatus integer, allocateUUID varchar(255), billCode varchar(255), budgetMoney double precision, budgetStatus integer, busiCode varchar(255), childType integer, collectFlag integer, collectMemo varchar(255), collectStatus integer, confirmMoney double precision, corpCode varchar(255), createDate datetime, cycleCode varchar(255), cycleType integer, detailMoney1 double precision, detailMoney10 double precision, detailMoney11 double precision, detailMoney12 double precision, detailMoney2 double precision, detailMoney3 double precision, detailMoney4 double precision, detailMoney5 double precision, detailMoney6 double precision, detailMoney7 double precision, detailMoney8 double precision, detailMoney9 double precision, endDate datetime, reportType integer, startDate datetime, unitCode varchar(255), userCode varchar(255), primary key (budgetUUID)) ENGINE=InnoDB;
create table bgt_budget_subject (subjectUUID varchar(255) not null, controlFlag integer, corpCode varchar(255), detailFlag integer, inputFlag integer, parentCode varchar(255), parentFlag integer, showIndex integer, showMemo varchar(255), statusCode integer, subjectCode varchar(255), subjectName varchar(255), subjectRelation varchar(255), subjectType integer, primary key (subjectUUID)) ENGINE=InnoDB;
create table bgt_budget_transit (linkUUID varchar(255) not null, billCode varchar(255), billType integer, corpCode varchar(255), createDate datetime, deliverMemo varchar(255), executeDate datetime, executeMoney double precision, inviteUUID varchar(255), payerAccount varchar(255), payerBank varchar(255), payerName varchar(255), receiveAccount varchar(255), receiveBank varchar(255), receiveName varchar(255), subjectCode varchar(255), unitCode varchar(255), userCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bgt_collect_detail (detailUUID varchar(255) not null, billCode varchar(255), budgetMoney double precision, budgetUUID varchar(255), collectDetailUnit varchar(255), collectStatus integer, collectUUID varchar(255), confirmMoney double precision, corpCode varchar(255), primary key (detailUUID)) ENGINE=InnoDB;
create table bgt_collect_subject (linkUUID varchar(255) not null, billCode varchar(255), budgetMoney double precision, collectUUID varchar(255), collectUnit varchar(255), corpCode varchar(255), subjectCode varchar(255), subjectName varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bgt_cycle_detail (detailUUID varchar(255) not null, corpCode varchar(255), cycleType integer, cycleUUID varchar(255), endDate integer, endMonth integer, monthFlag integer, monthIndex integer, nextFlag integer, prevFlag integer, showIndex integer, startDate integer, startMonth integer, weekEndDate datetime, weekEndID varchar(255), weekIndex integer, weekStartDate datetime, weekStartID varchar(255), primary key (detailUUID)) ENGINE=InnoDB;
create table bgt_subject_detail (detailUUID varchar(255) not null, budgetMoney double precision, budgetUUID varchar(255), confirmMoney double precision, corpCode varchar(255), customerName varchar(255), cycleCode varchar(255), cycleType integer, reportType integer, subjectCode varchar(255), subjectUUID varchar(255), unitCode varchar(255), primary key (detailUUID)) ENGINE=InnoDB;
create table bgt_unit_budget (linkUUID varchar(255) not null, accountCode varchar(255), collectFlag integer, controlFlag integer, corpCode varchar(255), statusCode integer, unitCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bgt_unit_subject (linkUUID varchar(255) not null, corpCode varchar(255), subjectCode varchar(255), unitCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table init_cycle_type (typeCode integer not null, showIndex integer, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;

-- cycle types (BudgetUtil: 1 year, 2 half year, 3 quarter, 4 month, 5 ten days, 6 week, 7 day)
insert into init_cycle_type (typeCode, typeName, showIndex) values
 (1, '年度', 1), (2, '半年度', 2), (3, '季度', 3), (4, '月度', 4), (5, '旬', 5), (6, '周', 6), (7, '日', 7);

-- report types (bgt_budget_report.reportType: 0 report, 1 addition, 2 collect)
create table init_report_type (reportType integer not null, reportName varchar(100), showIndex integer, primary key (reportType)) ENGINE=InnoDB;
insert into init_report_type (reportType, reportName, showIndex) values (0, '预算上报', 1), (1, '预算追加', 2), (2, '预算汇总', 3);

-- bill status names (shared with other modules; only the codes budget bills take; 21 is a collect repulse)
create table if not exists init_bill_status (typeCode integer not null, typeName varchar(100), showIndex integer, primary key (typeCode)) ENGINE=InnoDB;
insert ignore into init_bill_status (typeCode, typeName, showIndex) values
 (0, '暂存', 1), (10, '等待审核', 2), (20, '审核打回', 3), (21, '汇总打回', 4), (30, '已撤销', 5), (40, '已作废', 6), (50, '审核通过', 7);

-- budget parameters: groups (init_config_type) and items (init_budget_config); a company's own value is in bgt_budget_define
create table init_config_type (typeCode integer not null, typeName varchar(100), showIndex integer, primary key (typeCode)) ENGINE=InnoDB;
create table init_budget_config (configCode varchar(100) not null, configName varchar(100), configType integer, configValue varchar(100), enumValue varchar(255), configMemo varchar(255), showIndex integer, primary key (configCode)) ENGINE=InnoDB;
insert into init_config_type (typeCode, typeName, showIndex) values (1, '预算编制', 1), (2, '预算控制', 2);
insert into init_budget_config (configCode, configName, configType, configValue, enumValue, configMemo, showIndex) values
 ('report_child', '同时填报子周期预算', 1, '1', '1:是;0:否', '上报时按子周期分列填报', 2),
 ('report_import', '允许导入预算', 1, '1', '1:是;0:否', '上报、追加可按模版导入', 3),
 ('control_mode', '预算控制方式', 2, '1', '1:刚性控制;2:柔性控制;0:不控制', '超出预算时的处理', 5);
-- one row a group (configCode empty) and one row a company and item; corpValue is the company's own value
create view v_budget_config as
select null corpCode, t.typeCode configType, '' configCode, t.typeName configName, 0 parentCode,
 null configValue, null corpValue, null enumValue, null configMemo, t.showIndex
from init_config_type t
union all
select c.corpCode, i.configType, i.configCode, i.configName, i.configType parentCode,
 i.configValue, d.configValue corpValue, i.enumValue, i.configMemo, i.showIndex
from init_budget_config i
cross join sys_corp_info c
left join bgt_budget_define d on d.corpCode=c.corpCode and d.configCode=i.configCode;

-- budget bills (reports and additions) with their unit, cycle, status and report type names
create view v_budget_info as
select a.*, u.unitUUID, u.unitName, u.parentCode, t.typeName cycleTypeName, c.childFlag,
 s.typeName statusName, r.reportName reportTypeName
from bgt_budget_report a
left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode
left join init_cycle_type t on a.cycleType=t.typeCode
left join bgt_budget_cycle c on a.corpCode=c.corpCode and a.cycleType=c.cycleType
left join init_bill_status s on a.budgetStatus=s.typeCode
left join init_report_type r on a.reportType=r.reportType;

-- the subjects each unit budgets on
create view v_budget_subject as
select b.subjectUUID, b.subjectCode, b.subjectName, b.parentCode, b.subjectType, b.controlFlag, b.statusCode, b.showIndex,
 a.corpCode, a.unitCode, u.unitUUID, u.unitName
from bgt_unit_subject a
join bgt_budget_subject b on a.corpCode=b.corpCode and a.subjectCode=b.subjectCode
left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode;

-- budget reports to allocate: the unit's budget account receives, the company's allocate_account pays
create view v_budget_report as
select a.budgetUUID, a.corpCode, a.unitCode, u.unitName, a.billCode, a.reportType, a.cycleType, t.typeName cycleTypeName,
 a.cycleCode, a.startDate, a.endDate, a.createDate, a.budgetMoney, a.budgetStatus, s.typeName statusName,
 a.collectFlag, a.collectStatus, a.allocateFlag, nullif(a.allocateUUID, '') allocateUUID, a.allocateStatus,
 b.accountCode, ai.accountName, d.defineValue allocateAccountCode, ao.accountName allocateAccountName
from bgt_budget_report a
left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode
left join init_cycle_type t on a.cycleType=t.typeCode
left join init_bill_status s on a.budgetStatus=s.typeCode
left join bgt_unit_budget b on a.corpCode=b.corpCode and a.unitCode=b.unitCode
left join bus_account_info ai on b.corpCode=ai.corpCode and b.accountCode=ai.accountCode
left join sys_define_info d on a.corpCode=d.corpCode and d.defineCode='allocate_account'
left join bus_account_info ao on d.corpCode=ao.corpCode and d.defineValue=ao.accountCode;

-- budget system parameters (copied to new companies from init_define_info; the seeded ones get them here)
insert into init_define_info (defineCode, defineType, defineName, defineValue, defineMemo, holdFlag, orgFlag, platFlag, showIndex) values
 ('budget_cycle_control', 2, '预算周期控制', 'N', 'Y：下级周期上报不得超过上级周期可分配额度', 1, 1, 0, 20),
 ('allocate_account', 2, '预算下拨主账户', null, '预算下拨时的付款账号', 1, 1, 0, 21);
insert into sys_define_info select c.corpCode, i.defineCode, i.defineType, i.defineName, i.defineValue, i.defineMemo, 1, i.holdFlag, i.showIndex
from init_define_info i join sys_corp_info c on c.corpCode in ('manager', 'cgnb_0001')
where i.defineCode in ('budget_cycle_control', 'allocate_account');


-- the businesses budget bills start flows under (TaskDao.startFlow busiCode; BudgetFlowUtil.auditFlow dispatches on
-- 91 report, 92 addition, 93 collect, 95 allocate), so that a flow can be set for them; no flow is required
insert into sys_busi_info (busiUUID, corpCode, busiCode, busiName, busiType, busiMemo, parentCode, paymentFlag, flowFlag, showFlag, statusCode, holdFlag, showIndex)
 select 1000 + (c.showIndex - 1) * 10 + x.n, c.corpCode, x.code, x.name, 3, '', x.parent, 0, 0, 1, 1, 1, 900 + x.n from sys_corp_info c,
 (select 1 n, '90' code, '预算管理' name, '0' parent union all select 2, '91', '预算上报', '90' union all select 3, '92', '预算追加', '90'
  union all select 4, '93', '预算汇总', '90' union all select 5, '95', '预算下拨', '90') x;
