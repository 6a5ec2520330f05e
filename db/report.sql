-- report tables (entities of its module); views and reference rows of the part follow

create table sys_summary_report (reportUUID integer not null, accountUUID integer, auditOpinion varchar(255), billCode varchar(255), billStatus integer, billType varchar(255), busiCode varchar(255), corpCode varchar(255), createTime datetime, isSubmit integer, reportCode varchar(255), tradeMoney double precision, unitCode varchar(255), usageRemark varchar(255), workerUUID integer, primary key (reportUUID)) ENGINE=InnoDB;
create table sys_summary_report_info (infoUUID integer not null, imgUrl varchar(255), occurrenTime datetime, remark varchar(255), reportUUID integer, tradeMoney double precision, primary key (infoUUID)) ENGINE=InnoDB;

-- settled transactions (bis_acc_dtl) of every account, for the settlement reports (FinanceSettleDao: cash flow,
-- scale, trend, platform flow): usableMoney = amount, tradeFlag 0 receipt / 1 payment (cd_sign), queryTime = trade time,
-- tradeTime its day and tradeMonth the last day of its month (yyyy-MM-dd, the charts' category)
create view v_finance_settle as
select d.serial_id detailCode, a.corpCode, c.corpName, c.platCode, a.unitCode, u.unitName, a.accountCode, a.accountName,
	a.currencyCode, cast(d.cd_sign as signed) tradeFlag, d.amt usableMoney, d.trans_time queryTime,
	date_format(d.trans_time, '%Y-%m-%d') tradeTime, date_format(last_day(d.trans_time), '%Y-%m-%d') tradeMonth
from bis_acc_dtl d
join bus_account_info a on a.corpCode=d.im_cust_no and a.accountCode=d.bank_acc
left join sys_corp_info c on c.corpCode=a.corpCode
left join sys_unit_info u on u.corpCode=a.corpCode and u.unitCode=a.unitCode;

-- daily balances (bis_acc_bal, the last query of each account and day) for the finance trend report (FinanceTrendDao)
create view v_finance_trent as
select b.serial_id balanceCode, a.corpCode, a.unitCode, u.unitName, a.accountCode, a.accountName, a.currencyCode,
	b.avail_bal usableMoney, b.query_time queryTime, date_format(b.query_time, '%Y-%m-%d') tradeTime
from bis_acc_bal b
join bus_account_info a on a.corpCode=b.im_cust_no and a.accountCode=b.bank_acc
left join sys_unit_info u on u.corpCode=a.corpCode and u.unitCode=a.unitCode
where b.query_time = (select max(c.query_time) from bis_acc_bal c where c.im_cust_no=b.im_cust_no and c.bank_acc=b.bank_acc
	and date(c.query_time)=date(b.query_time));

-- the bank accounts linked to each inner account, with their names (ReportDao, internal pricing report)
create view account_associated_view as
select c.linkUUID, c.corpCode, c.accountCode, c.bankAccount, d.accountName bankAccountName
from bus_account_associated c
left join bus_account_info d on c.bankAccount=d.accountCode and c.corpCode=d.corpCode;

-- the platform and the bank report over currencies too (platform fund flow: the currency is required)
insert ignore into sys_currency_info (currencyUUID, corpCode, currencyCode, chineseName, englishName, depositCode, currencyMemo, standardFlag, statusCode, holdFlag, showIndex)
 select 900 + (c.showIndex - 1) * 10 + x.n, c.corpCode, x.code, x.cname, x.ename, x.dep, '', x.std, 1, 1, x.n from plat_corp_info c,
 (select 1 n, 'CNY' code, '人民币' cname, 'Renminbi' ename, '01' dep, 1 std union all select 2, 'USD', '美元', 'US Dollar', '14', 0
  union all select 3, 'HKD', '港币', 'Hong Kong Dollar', '13', 0) x;
-- the units whose institutions the platform and bank administrators oversee (sys_corp_info.unitCode)
insert ignore into sys_user_unit (corpCode, userCode, unitCode) values ('platform', 'admin', '01'), ('cgnb', 'admin', '01');
