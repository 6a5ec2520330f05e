-- account tables (entities of its module); views and reference rows of the part follow

create table bis_acc_bal (serial_id varchar(255) not null, avail_bal double precision, bank_acc varchar(255), bif_code varchar(255), cur_bal double precision, im_cust_no varchar(255), query_time datetime, return_code varchar(255), return_msg varchar(255), primary key (serial_id)) ENGINE=InnoDB;
create table bis_acc_dtl (serial_id varchar(255) not null, abs varchar(255), acc_name varchar(255), amt double precision, bal double precision, bank_acc varchar(255), bank_name varchar(255), busiCode varchar(255), cd_sign varchar(255), confirmTime datetime, cur varchar(255), detailDate varchar(255), detailFlag varchar(255), im_cust_no varchar(255), opp_acc_bank varchar(255), opp_acc_name varchar(255), opp_acc_no varchar(255), postscript varchar(255), rec_time datetime, subjectCode varchar(255), trans_time datetime, userCode varchar(255), uses varchar(255), voucher_no varchar(255), voucher_type varchar(255), primary key (serial_id)) ENGINE=InnoDB;
create table bis_acc_dtl_makeup (serial_uuid varchar(255) not null, cd_sign varchar(255), im_cust_no varchar(255), serial_id varchar(255), primary key (serial_uuid)) ENGINE=InnoDB;
create table bis_acc_dtl_releva (relevaUUID varchar(255) not null, budgetFlag integer, corpCode varchar(255), inviteUUID varchar(255), unitCode varchar(255), primary key (relevaUUID)) ENGINE=InnoDB;
create table bus_account_info (accountUUID integer not null, accountCode varchar(255), accountMemo varchar(255), accountName varchar(255), accountNature integer, accountRevenue integer, accountType integer, bankCode varchar(255), bankType varchar(255), canalCode varchar(255), cityCode varchar(255), corpCode varchar(255), createTime datetime, currencyCode varchar(255), depositCode varchar(255), depositName varchar(255), directBank integer, floatRatio double precision, holdFlag integer, interestRate double precision, limitTime datetime, paymentFlag integer, provinceCode varchar(255), showIndex integer, specialCode varchar(255), statusCode integer, unitCode varchar(255), primary key (accountUUID)) ENGINE=InnoDB;
create table bus_account_record (linkUUID integer not null, accountCode varchar(255), corpCode varchar(255), curBalFlag integer, curDtlFlag integer, hisBalFlag integer, hisDtlFlag integer, recordCode integer, tradeDate varchar(255), primary key (linkUUID)) ENGINE=InnoDB;

-- tables only the SQL names: user and unit rights on accounts, and the bank's register of signed accounts
create table sys_user_account (corpCode varchar(100) not null, accountCode varchar(100) not null, userCode varchar(100) not null, authMark integer, key (corpCode, accountCode), key (corpCode, userCode)) ENGINE=InnoDB;
create table sys_unit_account (corpCode varchar(100) not null, unitCode varchar(100) not null, accountCode varchar(100) not null, key (corpCode, accountCode)) ENGINE=InnoDB;
-- (the register's columns in upper case, as the bank names them: AccountInfoService reads a select * row by STATUS)
create table sign_bankacc_info (BANK_ACC varchar(100) not null, ACC_NAME varchar(255), MAIN_CUSTID varchar(100), CUST_ID varchar(100), BELONG_NET varchar(100), GRANT_ID integer, STATUS varchar(10), primary key (BANK_ACC)) ENGINE=InnoDB;

-- accounts with their unit, currency, bank type, revenue type and status names
create view v_account_info as
select a.accountUUID, a.accountCode, a.accountName, a.corpCode, a.unitCode, u.unitUUID, u.unitName,
	a.currencyCode, c.currencyUUID, c.chineseName, a.bankType, t.typeUUID, t.typeName bankTypeName, a.canalCode,
	a.depositCode, a.depositName, a.accountRevenue, r.typeName accountRevenueName, a.directBank, a.paymentFlag,
	a.statusCode, s.statusName, a.showIndex
from bus_account_info a
left join sys_unit_info u on u.corpCode=a.corpCode and u.unitCode=a.unitCode
left join sys_currency_info c on c.corpCode=a.corpCode and c.currencyCode=a.currencyCode
left join sys_bank_type t on t.corpCode=a.corpCode and t.typeCode=a.bankType
left join init_account_revenue r on r.typeCode=a.accountRevenue
left join init_status_info s on s.statusCode=a.statusCode;

-- stored balances (bank replies and manual entries) with their account
create view v_account_balance as
select b.serial_id balanceCode, a.corpCode, a.unitCode, u.unitName, a.accountUUID, a.accountCode, a.accountName,
	a.depositName bankName, a.bankType, t.typeName, a.directBank, a.canalCode, c.currencyUUID, c.currencyCode,
	c.chineseName currencyName, b.query_time queryTime, b.cur_bal remainMoney, b.avail_bal usableMoney
from bis_acc_bal b
join bus_account_info a on a.corpCode=b.im_cust_no and a.accountCode=b.bank_acc
left join sys_unit_info u on u.corpCode=a.corpCode and u.unitCode=a.unitCode
left join sys_currency_info c on c.corpCode=a.corpCode and c.currencyCode=a.currencyCode
left join sys_bank_type t on t.corpCode=a.corpCode and t.typeCode=a.bankType;
create view v_account_balance_info as select * from v_account_balance;

-- stored transactions (bank replies, manual entries, imports) with their account, currency, sign and business type
create view v_account_detail as
select d.serial_id detailCode, d.im_cust_no corpCode, a.unitCode, u.unitUUID, u.unitName, a.accountUUID,
	d.bank_acc accountCode, d.acc_name accountName, d.bank_name bankName, a.bankType, t.typeUUID, a.directBank,
	a.canalCode, a.statusCode, c.currencyUUID, c.currencyCode, c.chineseName currencyName,
	d.opp_acc_no otherAccount, d.opp_acc_name otherName, d.opp_acc_bank otherDeposit,
	d.cd_sign tradeSign, y.typeName tradeName, d.amt tradeMoney, d.bal remainMoney, d.trans_time tradeTime,
	d.rec_time receiveTime, d.abs tradeSummary, d.postscript postScript, d.voucher_no voucherNo,
	ifnull(d.busiCode,'') busiCode, b.busiUUID, b.busiName, d.userCode, d.confirmTime, d.subjectCode
from bis_acc_dtl d
join bus_account_info a on a.corpCode=d.im_cust_no and a.accountCode=d.bank_acc
left join sys_unit_info u on u.corpCode=a.corpCode and u.unitCode=a.unitCode
left join sys_currency_info c on c.corpCode=a.corpCode and c.currencyCode=a.currencyCode
left join sys_bank_type t on t.corpCode=a.corpCode and t.typeCode=a.bankType
left join init_detail_type y on y.typeCode=d.cd_sign
left join sys_busi_info b on b.corpCode=d.im_cust_no and b.busiCode=d.busiCode;
create view v_account_detail_income as select * from v_account_detail where tradeSign='0';
create view v_account_detail_expend as select * from v_account_detail where tradeSign='1';

-- reference rows
insert into init_account_nature (typeCode, typeName, showIndex) values (1, '基本存款账户', 1), (2, '一般存款账户', 2), (3, '专用存款账户', 3), (4, '临时存款账户', 4);
insert into init_account_revenue (typeCode, typeName, showIndex) values (1, '收支户', 1), (2, '收入户', 2), (3, '支出户', 3);
insert into init_account_type (typeCode, typeName, showIndex) values (1, '活期账户', 1), (2, '定期账户', 2), (3, '通知存款账户', 3);
insert into init_detail_type (typeCode, typeName, showIndex) values (0, '收入', 1), (1, '支出', 2);
insert into sys_generator (gen_name, gen_value) values ('bus_account_info', 100);
-- the accounts of customers 0001 and 0101 that the bank stand-in keeps (stubs/bank.json), authorised for cash management
-- at their branches (main_custid: the institution's number; cust_id: the unit that opened the account); bank channel
-- 9102 accounts can be registered only when listed here
insert into sign_bankacc_info (bank_acc, acc_name, main_custid, cust_id, belong_net, grant_id, status) values
 ('6228000100010001', '示例集团有限公司', '0001', '01', '0001', 1, '1'),
 ('6228000100010002', '示例集团有限公司', '0001', '01', '0001', 1, '1'),
 ('6228000101010001', '示例集团财务部', '0001', '0101', '0002', 1, '1');
-- whether transactions of the account history take budget subjects (Y) (AccountBudgetService.updateAccountInfo)
insert into init_define_info (defineCode, defineType, defineName, defineValue, defineMemo, holdFlag, orgFlag, platFlag, showIndex) values
 ('account_history_control', 2, '账户历史数据是否控制预算', 'Y', 'Y：银行交易明细挂接预算科目', 1, 1, 0, 20);
insert into sys_define_info select c.corpCode, d.defineCode, d.defineType, d.defineName, d.defineValue, d.defineMemo, 1, d.holdFlag, d.showIndex
 from init_define_info d, (select distinct corpCode from sys_define_info where corpCode in ('manager', 'cgnb_0001')) c where d.defineCode='account_history_control';
