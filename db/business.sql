-- business tables (entities of its module); views and reference rows of the part follow

create table bis_exc (SERIAL_ID varchar(255) not null, ABS_INFO varchar(255), AREA_SIGN integer, BIF_CODE varchar(255), BILL_CODE varchar(255), CORP_CODE varchar(255), CUR_CODE varchar(255), DIF_BANK integer, PAYEE_ACC_NO varchar(255), PAYEE_BANK varchar(255), PAYEE_BANKNO varchar(255), PAYEE_CITY varchar(255), PAYEE_NAME varchar(255), PAYEE_PROV varchar(255), PAYER_ACC_NAME varchar(255), PAYER_ACC_NO varchar(255), PAYER_BANK_NAME varchar(255), PAYER_CITY varchar(255), PAYER_PROV varchar(255), POLICY_CODE varchar(255), POST_SCRIPT varchar(255), PRIVATE_FLAG integer, QUERY_TIME datetime, REQ_DATE datetime, RETURN_MSG varchar(255), RETURN_TIME datetime, TRADE_AMT double precision, TRANS_TIME datetime, URGENCY_FLAG integer, USE_FOR varchar(255), VERIFY_STR varchar(255), VOUCHER_STAT integer, VOUCHER_TYPE integer, primary key (SERIAL_ID)) ENGINE=InnoDB;
create table bis_exc_dtl (DETAIL_ID varchar(255) not null, AREA_SIGN integer, BILL_CODE varchar(255), CORP_CODE varchar(255), DIF_BANK integer, PAYEE_ACC_NO varchar(255), PAYEE_BANK varchar(255), PAYEE_BANKNO varchar(255), PAYEE_CITY varchar(255), PAYEE_NAME varchar(255), PAYEE_PROV varchar(255), RETURN_MSG varchar(255), RETURN_TIME datetime, SERIAL_ID varchar(255), TRADE_AMT double precision, TRANS_TIME datetime, USE_FOR varchar(255), VOUCHER_STAT integer, VOUCHER_TYPE integer, primary key (DETAIL_ID)) ENGINE=InnoDB;
create table bus_batch_temp (batchId integer not null, bankName varchar(255), busiName varchar(255), checkExist integer, checkFlow integer, detailUUID varchar(255), message varchar(255), messageFlag integer, payAccount varchar(255), showMoney varchar(255), tradeMoney double precision, unitName varchar(255), wishTime datetime, primary key (batchId)) ENGINE=InnoDB;
create table bus_customer_account (accountUUID integer not null, accountBank varchar(255), accountCity varchar(255), accountCode varchar(255), accountName varchar(255), accountProvince varchar(255), bankType varchar(255), corpCode varchar(255), createTime datetime, currencyCode varchar(255), custCode varchar(255), holdFlag integer, showIndex integer, statusCode integer, unitCode varchar(255), primary key (accountUUID)) ENGINE=InnoDB;
create table bus_customer_info (custUUID integer not null, corpCode varchar(255), createTime datetime, custAddress varchar(255), custCode varchar(255), custEmail varchar(255), custMemo varchar(255), custMobile varchar(255), custName varchar(255), custNo varchar(255), custPerson varchar(255), custPhone varchar(255), holdFlag integer, showIndex integer, statusCode integer, unitCode varchar(255), primary key (custUUID)) ENGINE=InnoDB;
create table bus_dictate_detail (linkUUID integer not null, bankReturnCode varchar(255), bankReturnInfo varchar(255), bankReturnTime datetime, billCode varchar(255), billStatus integer, billType integer, corpCode varchar(255), createTime datetime, returnCode varchar(255), returnInfo varchar(255), returnTime datetime, primary key (linkUUID)) ENGINE=InnoDB;
create table bus_dictate_info (linkUUID integer not null, bankReturnCode varchar(255), bankReturnInfo varchar(255), bankReturnTime datetime, billCode varchar(255), billStatus integer, billType integer, corpCode varchar(255), createTime datetime, paymentCount integer, returnCode varchar(255), returnInfo varchar(255), returnTime datetime, primary key (linkUUID)) ENGINE=InnoDB;
create table bus_payment_info (billUUID varchar(255) not null, absInfo varchar(255), allocateUUID varchar(255), approvalFlag integer, balanceFlag integer, bankFlag integer, billCode varchar(255), billStatus integer, busiCode varchar(255), canalCode varchar(255), cityFlag integer, corpCode varchar(255), createTime datetime, currencyCode varchar(255), currencyFlag varchar(255), currencyName varchar(255), depositCode varchar(255), erpFlag integer, isNew integer, isReceive varchar(255), linkUUID integer, payerAccount varchar(255), payerBank varchar(255), payerBankType varchar(255), payerCity varchar(255), payerCityName varchar(255), payerName varchar(255), payerProvince varchar(255), payerProvinceName varchar(255), postScript varchar(255), privateFlag integer, receiveAccount varchar(255), receiveBank varchar(255), receiveBankType varchar(255), receiveCity varchar(255), receiveCityName varchar(255), receiveName varchar(255), receiveProvince varchar(255), receiveProvinceName varchar(255), retReason varchar(255), serialID varchar(255), showMoney varchar(255), storageFlag integer, subjectCode varchar(255), tradeMemo varchar(255), tradeMoney double precision, tradeUsage varchar(255), unitCode varchar(255), urgentFlag integer, userCode varchar(255), wishTime datetime, primary key (billUUID)) ENGINE=InnoDB;
create table bus_product_click (clickUUID integer not null, clickCount integer, corpCode varchar(255), userCode varchar(255), primary key (clickUUID)) ENGINE=InnoDB;
create table bus_salary_detail (detailUUID varchar(255) not null, accountCode varchar(255), accountName varchar(255), bankFlag integer, billCode varchar(255), billStatus integer, cityFlag integer, cityName varchar(255), corpCode varchar(255), depositCode varchar(255), depositName varchar(255), provinceName varchar(255), showMoney varchar(255), subjectCode varchar(255), tradeMemo varchar(255), tradeMoney double precision, tradeUsage varchar(255), unitName varchar(255), workerCode varchar(255), workerName varchar(255), primary key (detailUUID)) ENGINE=InnoDB;
create table bus_salary_info (billUUID varchar(255) not null, absInfo varchar(255), accountCode varchar(255), accountName varchar(255), agntcn varchar(255), approvalFlag integer, erpFlag integer, balanceFlag integer, bankCode varchar(255), bankName varchar(255), billCode varchar(255), billStatus integer, busiCode varchar(255), canalCode varchar(255), cityCode varchar(255), cityName varchar(255), corpCode varchar(255), createTime datetime, currencyFlag varchar(255), isNew integer, linkUUID integer, postScript varchar(255), provinceCode varchar(255), provinceName varchar(255), reFlag integer, retReason varchar(255), salaryDate datetime, serialID varchar(255), showMoney varchar(255), storageFlag integer, subjectCode varchar(255), tradeMemo varchar(255), tradeMoney double precision, tradeUsage varchar(255), unitCode varchar(255), userCode varchar(255), wishTime datetime, workerNumber integer, primary key (billUUID)) ENGINE=InnoDB;
create table bus_summary_detail (detailUUID varchar(255) not null, accountCode varchar(255), accountName varchar(255), bankFlag integer, billCode varchar(255), billStatus integer, cityFlag integer, cityName varchar(255), corpCode varchar(255), depositCode varchar(255), depositName varchar(255), provinceName varchar(255), showMoney varchar(255), subjectCode varchar(255), tradeMemo varchar(255), tradeMoney double precision, tradeUsage varchar(255), unitName varchar(255), workerCode varchar(255), workerName varchar(255), primary key (detailUUID)) ENGINE=InnoDB;
create table bus_summary_info (billUUID varchar(255) not null, absInfo varchar(255), accountCode varchar(255), accountName varchar(255), agntcn varchar(255), approvalFlag integer, erpFlag integer, balanceFlag integer, bankCode varchar(255), bankName varchar(255), billCode varchar(255), billStatus integer, busiCode varchar(255), canalCode varchar(255), cityCode varchar(255), cityName varchar(255), corpCode varchar(255), createTime datetime, currencyFlag varchar(255), isNew integer, linkUUID integer, postScript varchar(255), provinceCode varchar(255), provinceName varchar(255), reFlag integer, retReason varchar(255), salaryDate datetime, serialID varchar(255), showMoney varchar(255), storageFlag integer, subjectCode varchar(255), tradeMemo varchar(255), tradeMoney double precision, tradeUsage varchar(255), unitCode varchar(255), userCode varchar(255), wishTime datetime, workerNumber integer, primary key (billUUID)) ENGINE=InnoDB;
create table bus_unit_cust (linkUUID integer not null, busiCode varchar(255), corpCode varchar(255), custCode varchar(255), unitCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bus_worker_account (accountUUID integer not null, accountBank varchar(255), accountCity varchar(255), accountCode varchar(255), accountMemo varchar(255), accountName varchar(255), accountProvince varchar(255), accountUsage integer, bankType varchar(255), corpCode varchar(255), createTime datetime, currencyCode varchar(255), holdFlag integer, showIndex integer, statusCode integer, unitCode varchar(255), workerCode varchar(255), primary key (accountUUID)) ENGINE=InnoDB;
create table bus_worker_info (workerUUID integer not null, corpCode varchar(255), createTime datetime, holdFlag integer, showIndex integer, statusCode integer, unitCode varchar(255), workerAddress varchar(255), workerBranch varchar(255), workerCard varchar(255), workerCode varchar(255), workerEmail varchar(255), workerJob varchar(255), workerMemo varchar(255), workerMobile varchar(255), workerName varchar(255), workerPhone varchar(255), workerSex integer, primary key (workerUUID)) ENGINE=InnoDB;

-- customers, employees, collections, batch entry

-- the deposit banks the account views name (defined as in organisation.sql, which loads after this file)
create table if not exists sys_deposit_info (depositCode varchar(100) not null, depositName varchar(200), bankType varchar(100), bankCode varchar(100),
 cityCode varchar(100), bankProvince varchar(100), bankCity varchar(100), statusCode integer, primary key (depositCode)) ENGINE=InnoDB;

-- customers and their accounts with the names the pages show (CustomerDao)
create view v_customer_info as
select a.*, u.unitUUID, u.unitName, s.statusName
from bus_customer_info a
left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode
left join init_status_info s on a.statusCode=s.statusCode;

create view v_customer_detail as
select a.*, c.custUUID, c.custNo, c.custName, u.unitUUID, u.unitName, a.accountBank depositCode, d.depositName,
 y.currencyUUID, y.chineseName currencyName, s.statusName
from bus_customer_account a
left join bus_customer_info c on a.corpCode=c.corpCode and a.unitCode=c.unitCode and a.custCode=c.custCode
left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode
left join sys_deposit_info d on a.accountBank=d.depositCode
left join sys_currency_info y on a.corpCode=y.corpCode and a.currencyCode=y.currencyCode
left join init_status_info s on a.statusCode=s.statusCode;

-- employees and their accounts with the names the pages show (WorkerDao)
create view v_worker_info as
select a.*, u.unitUUID, u.unitName, s.statusName
from bus_worker_info a
left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode
left join init_status_info s on a.statusCode=s.statusCode;

create view v_worker_detail as
select a.*, w.workerUUID, w.workerName, u.unitUUID, u.unitName, a.accountBank depositCode, d.depositName,
 y.currencyUUID, y.chineseName currencyName, g.typeName accountUsageName, s.statusName
from bus_worker_account a
left join bus_worker_info w on a.corpCode=w.corpCode and a.unitCode=w.unitCode and a.workerCode=w.workerCode
left join sys_unit_info u on a.corpCode=u.corpCode and a.unitCode=u.unitCode
left join sys_deposit_info d on a.accountBank=d.depositCode
left join sys_currency_info y on a.corpCode=y.corpCode and a.currencyCode=y.currencyCode
left join init_account_usage g on a.accountUsage=g.typeCode
left join init_status_info s on a.statusCode=s.statusCode;

-- payers that authorised a unit (receiveCustId = unitCode) to collect from them, with their limits (ReceiveDao);
-- the rows come from the bank's signing of active collection
create table if not exists sign_auto_receipt (receiveCustId varchar(100) not null, receiveAccount varchar(100) not null,
 receiveName varchar(200), receiveBank varchar(200), receiveDepositCode varchar(100), payerAccount varchar(100) not null,
 payerName varchar(200), payerBank varchar(200), payerDepositCode varchar(100), singleLimit double precision, dayLimit double precision,
 primary key (receiveAccount, payerAccount)) ENGINE=InnoDB;

-- account kinds of employee accounts (0 and 1 are the codes WorkerService gives 其他号 and 工资号)
insert ignore into init_account_usage (typeCode, typeName, showIndex) values (0, '其他号', 1), (1, '工资号', 2);
-- bill kinds of the batch entry page (BatchPaymentDao.queryBusiType)
insert ignore into init_busi_flag (typeCode, typeName, showIndex) values (1, '转账支付', 1), (2, '员工工资', 2), (3, '员工报销', 3);

-- Excel import through the common import page: customers (uploadFlag customer) and the employee fields
-- WorkerService.uploadExcelInfo reads besides the three of the employee import type (the tables as users.sql defines them)
create table if not exists sys_upload_type (UPLOADID integer not null, UPLOADNAME varchar(100), UPLOADFLAG varchar(100), DIRECTSAVE integer, primary key (UPLOADID)) ENGINE=InnoDB;
create table if not exists sys_upload_field (fieldId integer not null, uploadId integer, fieldName varchar(100), fieldCnName varchar(100), formatFlag integer, mandatory integer, showIndex integer, primary key (fieldId)) ENGINE=InnoDB;
insert ignore into sys_upload_type (UPLOADID, UPLOADNAME, UPLOADFLAG, DIRECTSAVE) values (2, '客商信息', 'customer', 0);
insert ignore into sys_upload_field (fieldId, uploadId, fieldName, fieldCnName, formatFlag, mandatory, showIndex) values
 (201, 2, 'custNo', '客商编号', 0, 1, 1), (202, 2, 'custName', '客商姓名', 0, 1, 2), (203, 2, 'accountCode', '客商账号', 0, 1, 3),
 (204, 2, 'accountName', '客商账户名', 0, 1, 4), (205, 2, 'depositName', '开户行', 0, 1, 5), (206, 2, 'currencyName', '币别', 0, 1, 6),
 (207, 2, 'unitName', '合作单位', 0, 1, 7), (208, 2, 'custPerson', '联系人员', 0, 0, 8), (209, 2, 'custPhone', '办公电话', 0, 0, 9),
 (210, 2, 'custMobile', '移动电话', 0, 0, 10), (211, 2, 'custEmail', '电子邮箱', 0, 0, 11), (212, 2, 'custAddress', '联系地址', 0, 0, 12),
 (213, 2, 'custMemo', '备注信息', 0, 0, 13),
 (104, 1, 'unitName', '隶属单位', 0, 1, 4), (105, 1, 'workerBranch', '所在部门', 0, 0, 5), (106, 1, 'accountCode', '员工账号', 0, 1, 6),
 (107, 1, 'accountName', '员工账户名', 0, 1, 7), (108, 1, 'depositName', '开户行', 0, 1, 8), (109, 1, 'currencyName', '币别', 0, 1, 9),
 (110, 1, 'accountUsageName', '账号类型(工资号/其他号)', 0, 1, 10), (111, 1, 'workerJob', '职务', 0, 0, 11), (112, 1, 'workerCard', '身份证', 0, 0, 12),
 (113, 1, 'workerMobile', '移动电话', 0, 0, 13), (114, 1, 'workerEmail', '电子邮箱', 0, 0, 14), (115, 1, 'workerAddress', '联系地址', 0, 0, 15),
 (116, 1, 'workerMemo', '备注信息', 0, 0, 16);
