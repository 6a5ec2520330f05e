-- bank interface: customers signed up for cash management at the bank (SignCustomerInfo, and the
-- financing SQL that reads their certificates), with the institution's customers and the users that sign in
-- from the bank portal (/sso.do signs in user <CifNo>_<UserId>)
create table if not exists sign_customer_info (cust_id varchar(32) not null, parent_cust_id varchar(32), cust_name varchar(255),
 cust_cert_type varchar(32), cust_cert_no varchar(64), contract_struts integer, signed_begin_date datetime, signed_end_date datetime,
 primary key (cust_id)) ENGINE=InnoDB;
-- customers 0001 (the institution cgnb_0001), 01 and 0101 (its units: the financing SQL matches cust_id with the unit code;
-- unit 01 holds the accounts of the bank's customer 0001); certificates as the bank stand-in has them
insert into sign_customer_info (cust_id, parent_cust_id, cust_name, cust_cert_type, cust_cert_no, contract_struts, signed_begin_date, signed_end_date) values
 ('0001', '', '示例集团有限公司', '109020002', '91510100MA61000001', 1, '2020-01-01', null),
 ('01', '0001', '示例集团有限公司', '109020002', '91510100MA61000001', 1, '2020-01-01', null),
 ('0101', '0001', '示例集团财务部', '109020002', '91510100MA61000101', 1, '2020-01-01', null);
insert into sys_user_info (userUUID, corpCode, userCode, userName, unitCode, userPassword, statusCode, attempts, lockFlag, startLockFlag, lockNum, holdFlag, showIndex, createTime, userSex) values
 (61, 'cgnb_0001', '0001_oper', '网银操作员', '01', '0192023a7bbd73250516f069df18b500', 1, 0, 0, 0, 5, 0, 61, now(), 1),
 (62, 'cgnb_0001', '0101_oper', '财务部网银操作员', '0101', '0192023a7bbd73250516f069df18b500', 1, 0, 0, 0, 5, 0, 62, now(), 1);
insert into sys_role_user (corpCode, roleCode, userCode) values ('cgnb_0001', '1', '0001_oper'), ('cgnb_0001', '1', '0101_oper');
insert into sys_user_unit (corpCode, userCode, unitCode) values ('cgnb_0001', '0001_oper', '01'), ('cgnb_0001', '0001_oper', '0101'),
 ('cgnb_0001', '0101_oper', '0101');
-- what the bank interface records of each balance query on the corp's bank task (BaseParser.updateTaskInfo)
alter table cms_task_info add column if not exists bankCode varchar(100), add column if not exists taskCode varchar(100),
 add column if not exists lastRunTime datetime, add column if not exists lastRunInfo varchar(500);
