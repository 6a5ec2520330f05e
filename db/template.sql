-- template tables (entities of its module); views and reference rows of the part follow

create table tpl_field_info (fieldUUID varchar(255) not null, colNum integer, corpCode varchar(255), fieldCode varchar(255), fieldName varchar(255), fieldType varchar(255), initValue varchar(1000), inputLength integer, maxLength integer, minLength integer, showIndex integer, showMemo varchar(255), tableCode varchar(255), targetSign varchar(255), vitalFlag integer, primary key (fieldUUID), key (corpCode, tableCode)) ENGINE=InnoDB;
create table tpl_order_info (orderUUID varchar(255) not null, billStatus integer, busiCode varchar(255), corpCode varchar(255), createDate datetime, orderCode varchar(255), tableCode varchar(255), userCode varchar(255), primary key (orderUUID), key (corpCode, orderCode)) ENGINE=InnoDB;
create table tpl_order_value (valueUUID varchar(255) not null, corpCode varchar(255), fieldCode varchar(255), fieldValue varchar(2000), orderCode varchar(255), showIndex integer, tableCode varchar(255), primary key (valueUUID), key (corpCode, orderCode)) ENGINE=InnoDB;
-- the form designer (TemplateService insert_table_info) inserts rows without a tableUUID: the key defaults to a fresh UUID
create table tpl_table_info (tableUUID varchar(255) not null default (uuid()), billStatus integer, busiCode varchar(255), corpCode varchar(255), rowSize varchar(255), showIndex integer, showMemo varchar(1000), tableCode varchar(255), tableName varchar(255), tableRows integer, tableType varchar(255), primary key (tableUUID), key (corpCode, tableCode)) ENGINE=InnoDB;

-- form types (designer: tpl_table_info.tableType) and field types (models: tpl_field_info.fieldType, the input a
-- field gets on the order form; /system/query/fieldType lists those with a showIndex)
create table tpl_table_type (typeCode varchar(100) not null, typeName varchar(100), showIndex integer, primary key (typeCode)) ENGINE=InnoDB;
insert into tpl_table_type (typeCode, typeName, showIndex) values ('1', '申请单', 1), ('2', '登记表', 2), ('3', '报告', 3);
create table tpl_field_type (typeCode varchar(100) not null, typeName varchar(100), showIndex integer, primary key (typeCode)) ENGINE=InnoDB;
insert into tpl_field_type (typeCode, typeName, showIndex) values ('text', '文本', 1), ('number', '数字', 2), ('date', '日期', 3), ('textarea', '多行文本', 4);

-- the businesses the template code starts approval flows under (TaskDao.startFlow, billType 110; TemplateFlowUtil):
-- 111 template models, 112 template orders; without a flow set up for them a bill is approved at once
insert into sys_busi_info (busiUUID, corpCode, busiCode, busiName, busiType, busiMemo, parentCode, paymentFlag, flowFlag, showFlag, statusCode, holdFlag, showIndex)
 select 1100 + (c.showIndex - 1) * 10 + x.n, c.corpCode, x.code, x.name, 1, '', '0', 0, 0, 1, 1, 1, 1100 + x.n from sys_corp_info c,
 (select 1 n, '111' code, '表单模板' name union all select 2, '112', '表单填报') x;
