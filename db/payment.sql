-- transfer payments, multi-budget payments, reimbursements (and the salary bills their services share)
-- tables and views only SQL names, reference rows; loaded after base.sql and the module files before it

-- budget lines of a multi-budget payment (DefrayalDao.insertPaymentBudget)
create table bus_payment_budget (corpCode varchar(100), billUUID varchar(100), subjectCode varchar(100), tradeMoney double precision, key (corpCode, billUUID)) ENGINE=InnoDB;
-- signed envelopes of bills and audits (PaymentDao/DefrayalDao/TaskDao insertCertEncryp)
create table if not exists cms_cert_encryp (corpCode varchar(100), billUUID varchar(100), envelope text, key (corpCode, billUUID)) ENGINE=InnoDB;
-- detail log of a bill track row, stored encoded (PaymentDao.queryBillTrackDtl)
create table if not exists sys_bill_track_dtl (trackUUID varchar(100) not null, corpCode varchar(100), logInfo text, primary key (trackUUID)) ENGINE=InnoDB;
-- bill status names (joined as typeName by several modules)
create table if not exists init_bill_status (typeCode integer not null, typeName varchar(100), showIndex integer, primary key (typeCode)) ENGINE=InnoDB;
insert ignore into init_bill_status (typeCode, typeName, showIndex) values
 (0, '暂存', 1), (10, '等待审核', 2), (11, '等待确认', 3), (20, '审核打回', 4), (22, '已退回', 5), (30, '已撤销', 6),
 (40, '已作废', 7), (50, '审核通过', 8), (60, '已发送银行', 9), (70, '等待结果', 10), (80, '结果未知', 11),
 (90, '支付失败', 12), (95, '重新支付', 13), (100, '支付成功', 14);

-- states of a bank instruction (bis_exc.VOUCHER_STAT, PaymentFlowUtil's constants), named by DictateDao.queryBisExcInfo
create table init_trade_status (typeCode integer not null, typeName varchar(100), showIndex integer, primary key (typeCode)) ENGINE=InnoDB;
insert into init_trade_status (typeCode, typeName, showIndex) values (0, '成功', 1), (1, '未知', 2), (2, '失败', 3), (3, '待发送', 4),
 (4, '发送队列', 5), (5, '发送前置', 6), (6, '已发送银行', 7), (7, '处理错误', 8), (8, '银行错误', 9), (9, '异常', 10);

-- flags of the payment forms (PaymentInfo: privateFlag 0 private 1 corporate, cityFlag 0 same city 1 other, bankFlag 0 same bank 1 other)
insert ignore into init_private_flag (typeCode, typeName, showIndex) values (0, '对私', 1), (1, '对公', 2);
insert ignore into init_urgent_flag (typeCode, typeName, showIndex) values (0, '普通', 1), (1, '加急', 2);
insert ignore into init_city_flag (typeCode, typeName, showIndex) values (0, '同城', 1), (1, '异地', 2);
insert ignore into init_bank_flag (typeCode, typeName, showIndex) values (0, '同行', 1), (1, '跨行', 2);
insert ignore into init_balance_flag (typeCode, typeName, showIndex) values (0, '否', 1), (1, '是', 2);

-- payment bills with their names (lists of payments, multi-budget payments and collections)
create view v_payment_info as
select a.*, u.unitUUID, u.unitName, b.busiUUID, b.busiName, c.currencyUUID,
 s.typeName statusName, f.typeName urgentFlagName, g.typeName balanceFlagName
from bus_payment_info a
left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode
left join sys_busi_info b on a.corpCode=b.corpCode and a.busiCode=b.busiCode
left join sys_currency_info c on a.corpCode=c.corpCode and a.currencyCode=c.currencyCode
left join init_bill_status s on a.billStatus=s.typeCode
left join init_urgent_flag f on a.urgentFlag=f.typeCode
left join init_balance_flag g on a.balanceFlag=g.typeCode;

-- one payment bill with everything its pages show
create view v_payment_detail as
select a.*, ac.accountUUID payerAccountUUID, ac.bankType bankTypeUUID,
 p.typeName privateFlagName, cf.typeName cityFlagName, bf.typeName bankFlagName,
 t.attachName, t.attachFile, e.RETURN_MSG bankReturnInfo, j.subjectName
from v_payment_info a
left join bus_account_info ac on a.corpCode=ac.corpCode and a.payerAccount=ac.accountCode
left join init_private_flag p on a.privateFlag=p.typeCode
left join init_city_flag cf on a.cityFlag=cf.typeCode
left join init_bank_flag bf on a.bankFlag=bf.typeCode
left join sys_attach_info t on a.linkUUID=t.linkUUID
left join bis_exc e on a.serialID=e.SERIAL_ID
left join bgt_budget_subject j on a.corpCode=j.corpCode and a.subjectCode=j.subjectCode;

-- reimbursement (billType 3) and salary (billType 2) bills with their names; the two tables have the same columns
create view v_pay_batch as
select 3 billType, a.* from bus_summary_info a
union all
select 2 billType, a.* from bus_salary_info a;

create view v_pay_batch_info as
select a.*, a.accountName payerName, a.tradeUsage usageInfo, u.unitUUID, u.unitName, b.busiUUID, b.busiName,
 c.currencyUUID, c.chineseName currencyName, s.typeName statusName, g.typeName balanceFlagName
from v_pay_batch a
left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode
left join sys_busi_info b on a.corpCode=b.corpCode and a.busiCode=b.busiCode
left join sys_currency_info c on a.corpCode=c.corpCode and a.currencyFlag=c.depositCode
left join init_bill_status s on a.billStatus=s.typeCode
left join init_balance_flag g on a.balanceFlag=g.typeCode;

create view v_pay_batch_detail as
select a.*, ac.accountUUID, t.attachName, t.attachFile, e.RETURN_MSG bankReturnInfo
from v_pay_batch_info a
left join bus_account_info ac on a.corpCode=ac.corpCode and a.accountCode=ac.accountCode
left join sys_attach_info t on a.linkUUID=t.linkUUID
left join bis_exc e on a.serialID=e.SERIAL_ID;

-- the bills of the batch page and the multi-budget payment lists (isNew=1): payment bills (billType 1), and salary (2) and
-- reimbursement (3) bills with their payer account under the payment names
create view v_batch_info as
select 1 billType, billUUID, corpCode, billCode, billStatus, statusName, busiCode, busiUUID, busiName, isNew, userCode, createTime, wishTime,
 unitCode, unitUUID, unitName, payerAccount, payerName, receiveAccount, receiveName, tradeMoney, currencyUUID, currencyName,
 urgentFlagName, balanceFlagName, tradeUsage, postScript
from v_payment_info
union all
select billType, billUUID, corpCode, billCode, billStatus, statusName, busiCode, busiUUID, busiName, isNew, userCode, createTime, wishTime,
 unitCode, unitUUID, unitName, accountCode, accountName, null, null, tradeMoney, currencyUUID, currencyName,
 null, balanceFlagName, tradeUsage, postScript
from v_pay_batch_info;

create view v_summary_info as select * from v_pay_batch_info where billType=3;
create view v_summary_detail as select * from v_pay_batch_detail where billType=3;
create view v_salary_info as select * from v_pay_batch_info where billType=2;
create view v_salary_detail as select * from v_pay_batch_detail where billType=2;

-- employee accounts for reimbursement and salary rows
create view v_worker_account as
select a.accountUUID, a.corpCode, w.unitCode, u.unitUUID, u.unitName, w.workerCode, w.workerName,
 a.accountCode, a.accountName, a.accountBank depositCode, d.depositName, a.accountUsage, a.bankType, a.currencyCode,
 0 bankFlag, 0 cityFlag, a.statusCode, w.showIndex
from bus_worker_account a
join bus_worker_info w on a.corpCode=w.corpCode and a.workerCode=w.workerCode
left join sys_unit_info u on w.corpCode=u.corpCode and w.unitCode=u.unitCode
left join sys_deposit_info d on a.accountBank=d.depositCode
where w.statusCode=1;

-- payees of a unit: customer accounts (custModule 1, corporate) and employee accounts (custModule 0, private)
create view v_unit_customer as
select c.corpCode, u.unitUUID, c.unitCode, c.custName customerName, a.accountCode, a.accountName,
 a.accountBank depositCode, d.depositName, a.bankType, a.currencyCode, 1 custModule, c.showIndex
from bus_customer_account a
join bus_customer_info c on a.corpCode=c.corpCode and a.custCode=c.custCode
left join sys_unit_info u on c.corpCode=u.corpCode and c.unitCode=u.unitCode
left join sys_deposit_info d on a.accountBank=d.depositCode
where a.statusCode=1 and c.statusCode=1
union all
select corpCode, unitUUID, unitCode, workerName, accountCode, accountName, depositCode, depositName, bankType, currencyCode, 0, showIndex
from v_worker_account where statusCode=1;

-- settings the payment services read: budget control of payments/salaries/reimbursements, repeat-payment window (days)
insert ignore into init_define_info (defineCode, defineType, defineName, defineValue, defineMemo, holdFlag, orgFlag, platFlag, showIndex) values
 ('payment_control', 2, '转账支付挂接预算', 'N', 'Y：转账支付须挂接预算', 1, 1, 0, 20),
 ('salary_control', 2, '工资发放挂接预算', 'N', 'Y：工资发放须挂接预算', 1, 1, 0, 21),
 ('summary_control', 2, '员工报销挂接预算', 'N', 'Y：员工报销须挂接预算', 1, 1, 0, 22),
 ('payment_repeat_validity', 2, '重复付款提醒天数', '2', '相同付款在此天数内提醒', 1, 1, 0, 23);
insert ignore into sys_define_info select c.corpCode, i.defineCode, i.defineType, i.defineName, i.defineValue, i.defineMemo, 1, i.holdFlag, i.showIndex
 from init_define_info i, sys_corp_info c where i.defineCode in ('payment_control', 'salary_control', 'summary_control', 'payment_repeat_validity');

-- business types of the bills (billType 1 payment, 2 salary, 3 reimbursement; 8 re-payment of a failed bill) and the
-- approval flow every unit starts for them: one step, approved by the corp's administrator
insert into sys_busi_info (busiUUID, corpCode, busiCode, busiName, busiType, busiMemo, parentCode, paymentFlag, flowFlag, showFlag, statusCode, holdFlag, showIndex)
 select 800 + (c.showIndex - 1) * 10 + x.n, c.corpCode, x.code, x.name, 1, '', '0', x.pay, 1, x.shown, 1, 1, 200 + x.n from sys_corp_info c,
 (select 1 n, '1' code, '转账支付' name, 1 pay, 1 shown union all select 2, '2', '工资发放', 1, 1
  union all select 3, '3', '员工报销', 1, 1 union all select 4, '8', '支付异常处理', 0, 0) x;
insert into sys_flow_info (flowUUID, corpCode, flowCode, flowName, flowMemo, statusCode, holdFlag, showIndex, userCode, createTime)
 select 800 + c.showIndex, c.corpCode, 'PAY01', '付款审批', '转账支付、工资、报销单据的审批', 1, 0, 1, 'admin', now() from sys_corp_info c;
insert into sys_task_info (taskUUID, corpCode, flowCode, taskCode, taskName, taskMemo, taskSign, showIndex)
 select 800 + c.showIndex, c.corpCode, 'PAY01', 'PAY0101', '财务审核', '', 1, 1 from sys_corp_info c;
insert into sys_task_user (linkUUID, corpCode, flowCode, taskCode, userCode, roleCode)
 select 800 + c.showIndex, c.corpCode, 'PAY01', 'PAY0101', 'admin', '' from sys_corp_info c;
insert into sys_flow_unit (linkUUID, corpCode, busiCode, unitCode, flowCode, statusCode, createTime)
 select 800 + u.unitUUID * 10 + x.n, u.corpCode, x.code, u.unitCode, 'PAY01', 1, now() from sys_unit_info u join sys_corp_info c on u.corpCode = c.corpCode,
 (select 1 n, '1' code union all select 2, '2' union all select 3, '3' union all select 4, '8') x;
