-- allocate tables (entities of its module); views and reference rows of the part follow

create table bis_acc_gather_policy (linkUUID varchar(255) not null, bankAcc varchar(255), bifCode varchar(255), corpCode varchar(255), parentAcc varchar(255), policyCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bis_gather_init (initType integer not null, initCode integer not null, initName varchar(255), primary key (initType, initCode)) ENGINE=InnoDB;
create table bis_gather_policy (linkUUID varchar(255) not null, billStatus integer, corpCode varchar(255), createDate varchar(255), defDate varchar(255), differScale double precision, endTime varchar(255), frqMode integer, gatherAmt double precision, gatherMode varchar(255), gatherType integer, launchTime varchar(255), minAmt double precision, nextTime varchar(255), policyCode varchar(255), policyMemo varchar(255), policyName varchar(255), policyStatus integer, serialDay integer, urgencyFlag integer, primary key (linkUUID)) ENGINE=InnoDB;
create table bus_allocate_detail (linkUUID varchar(255) not null, allocateCode varchar(255), bankAcc varchar(255), corpCode varchar(255), orderUUID varchar(255), parentAcc varchar(255), policyCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bus_allocate_order (orderUUID varchar(255) not null, absInfo varchar(255), allocateCode varchar(255), allocateTime datetime, allocateType integer, allocateUnit varchar(255), approvalFlag integer, attachName varchar(255), balanceFlag integer, bankFlag integer, billCode varchar(255), billStatus integer, billType integer, busiCode varchar(255), canalCode varchar(255), cityFlag integer, collectAccount varchar(255), collectBank varchar(255), collectCity varchar(255), collectCityName varchar(255), collectName varchar(255), collectProvince varchar(255), collectProvinceName varchar(255), corpCode varchar(255), currencyCode varchar(255), currencyFlag varchar(255), currencyName varchar(255), depositCode varchar(255), erpFlag integer, linkUUID integer, operateUser varchar(255), policyCode varchar(255), postScript varchar(255), relationAccount varchar(255), relationBank varchar(255), relationCity varchar(255), relationCityName varchar(255), relationName varchar(255), relationProvince varchar(255), relationProvinceName varchar(255), retReason varchar(255), serialID varchar(255), showMoney varchar(255), tradeMemo varchar(255), tradeMoney double precision, tradeUsage varchar(255), urgentFlag integer, wishTime datetime, primary key (orderUUID)) ENGINE=InnoDB;
create table bus_allocate_history (linkUUID varchar(255) not null, allocateCode varchar(255), allocateTime datetime, corpCode varchar(255), policyCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bus_collect_relation (relationUUID varchar(255) not null, collectAccount varchar(255), corpCode varchar(255), relationAccount varchar(255), primary key (relationUUID)) ENGINE=InnoDB;
create table cms_task_info (taskUUID varchar(255) not null, corpCode varchar(255), taskCode varchar(255), primary key (taskUUID)) ENGINE=InnoDB;

-- options of the gather policies (PolicyAction.gatherInit): 0 调拨类型 (gatherType), 1 执行频率 (frqMode), 2 偏好 (gatherMode)
insert into bis_gather_init (initType, initCode, initName) values
 (0, 0, '定时归集'), (0, 2, '定时下拨'),
 (1, 2, '按分钟'), (1, 3, '按小时'), (1, 4, '按天'), (1, 8, '按周'), (1, 16, '按月'),
 (2, 8, '周偏好'), (2, 16, '月偏好');

-- bill status names (joined as typeName by several modules)
create table if not exists init_bill_status (typeCode integer not null, typeName varchar(100), showIndex integer, primary key (typeCode)) ENGINE=InnoDB;
insert ignore into init_bill_status (typeCode, typeName, showIndex) values
 (0, '暂存', 1), (10, '等待审核', 2), (11, '等待确认', 3), (20, '审核打回', 4), (22, '已退回', 5), (30, '已撤销', 6),
 (40, '已作废', 7), (50, '审核通过', 8), (60, '已发送银行', 9), (70, '等待结果', 10), (80, '结果未知', 11),
 (90, '支付失败', 12), (95, '重新支付', 13), (100, '支付成功', 14);

-- urgency, same-city and same-bank names of the bills and policies (detail pages, PolicyService.getUrgentFlagList)
insert ignore into init_urgent_flag (typeCode, typeName, showIndex) values (0, '不加急', 1), (1, '加急', 2);
insert ignore into init_city_flag (typeCode, typeName, showIndex) values (0, '同城', 1), (1, '异地', 2);
insert ignore into init_bank_flag (typeCode, typeName, showIndex) values (0, '同行', 1), (1, '跨行', 2);

-- collection/allocation bills with their unit, business and status names (CollectDao lists and exports)
create view queryCollectInfoMapView as
select a.*, u.unitUUID, u.unitName, b.busiUUID, b.busiName, s.typeName billStatusName
from bus_allocate_order a
left join sys_unit_info u on a.corpCode=u.corpCode and a.allocateUnit=u.unitCode
left join sys_busi_info b on a.corpCode=b.corpCode and a.busiCode=b.busiCode
left join init_bill_status s on a.billStatus=s.typeCode;

-- one bill with everything its pages show (CollectDao.getAllocateOrderMap)
create view allocateorderdetail as
select a.*, ac.accountUUID collectAccountUUID, uf.typeName urgentFlagName, cf.typeName cityFlagName, bf.typeName bankFlagName,
 t.attachFile
from queryCollectInfoMapView a
left join bus_account_info ac on a.corpCode=ac.corpCode and a.collectAccount=ac.accountCode
left join init_urgent_flag uf on a.urgentFlag=uf.typeCode
left join init_city_flag cf on a.cityFlag=cf.typeCode
left join init_bank_flag bf on a.bankFlag=bf.typeCode
left join sys_attach_info t on a.linkUUID=t.linkUUID;

-- collect relations with both accounts and their units (RelationDao, PolicyDao.queryCollectRelation)
create view collectRelationView as
select r.relationUUID, r.corpCode,
 ca.accountUUID collectAccountUUID, r.collectAccount, ca.accountName collectAccountName, ca.depositName collectBank,
 ca.statusCode collectStatusCode, ca.directBank collectDirectBank, ca.unitCode collectUnit, cu.unitUUID collectUnitUUID, cu.unitName collectUnitName,
 ra.accountUUID relationAccountUUID, r.relationAccount, ra.accountName relationAccountName, ra.depositName relationBank,
 ra.statusCode relationStatusCode, ra.directBank relationDirectBank, ra.unitCode relationUnit, ru.unitUUID relationUnitUUID, ru.unitName relationUnitName
from bus_collect_relation r
join bus_account_info ca on r.corpCode=ca.corpCode and r.collectAccount=ca.accountCode
join bus_account_info ra on r.corpCode=ra.corpCode and r.relationAccount=ra.accountCode
left join sys_unit_info cu on ca.corpCode=cu.corpCode and ca.unitCode=cu.unitCode
left join sys_unit_info ru on ra.corpCode=ru.corpCode and ra.unitCode=ru.unitCode;

-- accounts of the policies (PolicyDao.queryPolicyInfoMap filters)
create view accPolicyInfo as select * from bis_acc_gather_policy;

-- accounts of the policies as collect relations, for the policy trees (PolicyDao.queryPolicyAccMap)
create view accpolicydetailview as
select p.linkUUID, p.corpCode, p.policyCode, p.bifCode, c.canalName bifName,
 pa.accountUUID collectAccountUUID, p.parentAcc collectAccount, pa.accountName collectAccountName, pu.unitUUID collectUnitUUID, pu.unitName collectUnitName,
 ba.accountUUID relationAccountUUID, p.bankAcc relationAccount, ba.accountName relationAccountName, bu.unitUUID relationUnitUUID, bu.unitName relationUnitName
from bis_acc_gather_policy p
left join bus_account_info pa on p.corpCode=pa.corpCode and p.parentAcc=pa.accountCode
left join bus_account_info ba on p.corpCode=ba.corpCode and p.bankAcc=ba.accountCode
left join sys_unit_info pu on pa.corpCode=pu.corpCode and pa.unitCode=pu.unitCode
left join sys_unit_info bu on ba.corpCode=bu.corpCode and ba.unitCode=bu.unitCode
left join sys_canal_info c on p.bifCode=c.canalCode;

-- one policy with its names (PolicyDao.getPolicyInfoMap)
create view gatherPolicyDetailView as
select a.*, t.initName gatherTypeName, f.initName frqModeName, m.initName gatherModeName, st.statusName policyStatusName,
 uf.typeName urgencyFlagName, s.typeName billStatusName
from bis_gather_policy a
left join bis_gather_init t on t.initType=0 and a.gatherType=t.initCode
left join bis_gather_init f on f.initType=1 and a.frqMode=f.initCode
left join bis_gather_init m on m.initType=2 and a.gatherMode=m.initCode
left join init_status_info st on a.policyStatus=st.statusCode
left join init_urgent_flag uf on a.urgencyFlag=uf.typeCode
left join init_bill_status s on a.billStatus=s.typeCode;

-- accounts a user may use, with bank, area and currency (SystemDao collect account queries)
create view if not exists v_accInfo_AreaInfo as
select a.corpCode, a.accountUUID, a.accountCode, a.accountName, a.depositName, a.depositCode, a.canalCode, a.bankType,
 a.provinceCode provCode, p.areaName provName, a.cityCode, c.areaName cityName,
 a.currencyCode, cu.chineseName currencyName, cu.depositCode currencyFlag, u.unitName, sua.userCode
from bus_account_info a
join sys_user_account sua on a.corpCode=sua.corpCode and a.accountCode=sua.accountCode
left join sys_area_info p on a.corpCode=p.corpCode and a.provinceCode=p.areaCode
left join sys_area_info c on a.corpCode=c.corpCode and a.cityCode=c.areaCode
left join sys_currency_info cu on a.corpCode=cu.corpCode and a.currencyCode=cu.currencyCode
left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode;

-- accounts with their unit id (SystemDao.queryCollectAccountMap)
create view if not exists accandunitinfoview as
select a.*, u.unitUUID, u.unitName from bus_account_info a
left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode;
