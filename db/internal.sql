-- internal tables (entities of its module); views and reference rows of the part follow

create table bus_account_associated (linkUUID varchar(255) not null, accountCode varchar(255), bankAccount varchar(255), corpCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bus_internal_balance (linkUUID varchar(255) not null, accountCode varchar(255), balanceCode integer, corpCode varchar(255), interestMoney double precision, interestRate double precision, tradeMoney double precision, tradeTime datetime, primary key (linkUUID)) ENGINE=InnoDB;
create table bus_internal_info (accountUUID integer not null, accountCode varchar(255), accountMemo varchar(255), accountName varchar(255), accountRevenue integer, corpCode varchar(255), createTime datetime, currencyCode varchar(255), holdFlag integer, interestRate double precision, limitTime datetime, overdrawFlag integer, overdrawMoney double precision, overdrawRate double precision, showIndex integer, statusCode integer, unitCode varchar(255), primary key (accountUUID)) ENGINE=InnoDB;
create table bus_internal_rate (linkUUID varchar(255) not null, accountCode varchar(255), corpCode varchar(255), executeTime datetime, newInterestRate double precision, newOverdrawRate double precision, primary key (linkUUID)) ENGINE=InnoDB;

-- transactions booked on the internal accounts (only SQL names it: countInternalDetail, v_internal_detail);
-- tradeFlag is the direction of init_detail_type (0 income, 1 expense)
create table bus_internal_detail (detailUUID varchar(64) not null, corpCode varchar(255), accountCode varchar(255), tradeTime datetime,
 tradeFlag integer, tradeMoney double precision, remainMoney double precision, otherAccount varchar(255), otherName varchar(255),
 tradeSummary varchar(500), primary key (detailUUID)) ENGINE=InnoDB;

-- internal accounts with their unit, currency, revenue type, overdraft and status names
create view v_internal_info as
select a.accountUUID, a.accountCode, a.accountName, a.corpCode, a.unitCode, u.unitUUID, u.unitName, a.currencyCode, c.currencyUUID,
	c.chineseName, a.accountRevenue, r.typeName accountRevenueName, a.interestRate, a.overdrawFlag, o.typeName overdrawFlagName,
	a.overdrawMoney, a.overdrawRate, a.accountMemo, a.holdFlag, a.statusCode, s.statusName, a.limitTime, a.createTime, a.showIndex
from bus_internal_info a
left join sys_unit_info u on u.corpCode=a.corpCode and u.unitCode=a.unitCode
left join sys_currency_info c on c.corpCode=a.corpCode and c.currencyCode=a.currencyCode
left join init_account_revenue r on r.typeCode=a.accountRevenue
left join init_overdraw_flag o on o.typeCode=a.overdrawFlag
left join init_status_info s on s.statusCode=a.statusCode;

-- daily balances of the internal accounts, with the account's unit and its linked bank accounts
create view v_internal_balance as
select b.linkUUID, b.corpCode, a.unitCode, u.unitName, b.accountCode, a.accountName, c.chineseName,
	(select group_concat(x.bankAccount order by x.bankAccount) from bus_account_associated x
	 where x.corpCode=b.corpCode and x.accountCode=b.accountCode) bankAccount,
	b.balanceCode, b.tradeMoney, b.tradeTime, b.interestRate, b.interestMoney
from bus_internal_balance b
join bus_internal_info a on a.corpCode=b.corpCode and a.accountCode=b.accountCode
left join sys_unit_info u on u.corpCode=a.corpCode and u.unitCode=a.unitCode
left join sys_currency_info c on c.corpCode=a.corpCode and c.currencyCode=a.currencyCode;

-- transactions of the internal accounts, with the account's unit, its linked bank accounts and the direction's name
create view v_internal_detail as
select d.detailUUID, d.corpCode, a.unitCode, u.unitName, d.accountCode, a.accountName, c.chineseName,
	(select group_concat(x.bankAccount order by x.bankAccount) from bus_account_associated x
	 where x.corpCode=d.corpCode and x.accountCode=d.accountCode) bankAccount,
	d.tradeTime, d.tradeFlag, t.typeName tradeFlagName, d.tradeMoney, d.remainMoney, d.otherAccount, d.otherName, d.tradeSummary
from bus_internal_detail d
join bus_internal_info a on a.corpCode=d.corpCode and a.accountCode=d.accountCode
left join sys_unit_info u on u.corpCode=a.corpCode and u.unitCode=a.unitCode
left join sys_currency_info c on c.corpCode=a.corpCode and c.currencyCode=a.currencyCode
left join init_detail_type t on t.typeCode=d.tradeFlag;

-- reference rows
insert ignore into init_overdraw_flag (typeCode, typeName, showIndex) values (0, '不允许透支', 1), (1, '允许透支', 2);
insert ignore into sys_generator (gen_name, gen_value) values ('bus_internal_info', 100);
