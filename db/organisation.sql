-- System, reference data and organisation: the tables that only SQL names, and reference rows.
-- Loaded after base.sql (which holds the entity tables sys_area_info, sys_bank_type, sys_busi_info, ...).

-- deposit banks (联行号), global; bankProvince/bankCity are read by BankDao.getBankInfo
create table if not exists sys_deposit_info (depositCode varchar(100) not null, depositName varchar(200), bankType varchar(100), bankCode varchar(100),
 cityCode varchar(100), bankProvince varchar(100), bankCity varchar(100), statusCode integer, primary key (depositCode)) ENGINE=InnoDB;
-- yes/no choice used by the currency list (standardFlag)
create table init_select_info (typeCode integer not null, typeName varchar(100), showIndex integer, primary key (typeCode)) ENGINE=InnoDB;
-- unit types: platform defaults and each corp's own (UnitTypeDao inserts without a column list in this order)
create table init_unit_type (typeCode integer not null, typeName varchar(100), showIndex integer, primary key (typeCode)) ENGINE=InnoDB;
create table sys_unit_type (corpCode varchar(100) not null, typeCode integer not null, typeName varchar(100), showIndex integer, holdFlag integer,
 statusCode integer, primary key (corpCode, typeCode)) ENGINE=InnoDB;
-- business x unit, application x unit, application x business; BusiDao inserts (corpCode,busiCode,unitCode,statusCode) and its
-- unit tree reads the rows as shares of the business itself (shareCode = busiCode, shareType 0)
create table sys_busi_unit (corpCode varchar(100) not null, busiCode varchar(100) not null, unitCode varchar(100) not null, statusCode integer,
 shareCode varchar(100) as (busiCode) virtual, shareType integer default 0, primary key (corpCode, busiCode, unitCode)) ENGINE=InnoDB;
create table sys_unit_usage (corpCode varchar(100) not null, unitCode varchar(100) not null, usageCode varchar(100) not null,
 primary key (corpCode, unitCode, usageCode)) ENGINE=InnoDB;
create table sys_busi_usage (corpCode varchar(100) not null, busiCode varchar(100) not null, usageCode varchar(100) not null,
 primary key (corpCode, busiCode, usageCode)) ENGINE=InnoDB;
-- industries as the legacy corporation screen reads them (CorpDao: tradeUUID, tradeCode, tradeName); the industry combo's id is tradeCode
create view sys_trade_info as select tradeCode tradeUUID, tradeCode, tradeName, parentCode, statusCode from plat_trade_info;

-- reference rows
insert ignore into init_select_info (typeCode, typeName, showIndex) values (1, '是', 1), (0, '否', 2);
insert ignore into init_operate_type (typeCode, typeName, showIndex) values (1, '登录', 1), (2, '退出', 2), (10, '查看', 3), (11, '新增', 4),
 (12, '修改', 5), (13, '删除', 6), (14, '启用', 7), (15, '禁用', 8), (16, '审批', 9), (17, '支付', 10), (18, '重新支付', 11),
 (19, '撤销', 12), (20, '作废', 13), (21, '状态变更', 14), (22, '解锁', 15), (23, '入库', 16), (24, '导出', 17);
insert ignore into init_busi_type (typeCode, typeName, showIndex) values (1, '系统业务', 1), (2, '资金业务', 2), (3, '其他业务', 3);
insert ignore into init_unit_type (typeCode, typeName, showIndex) values (1, '集团总部', 1), (2, '分公司', 2), (3, '子公司', 3), (4, '部门', 4);
insert into sys_unit_type (corpCode, typeCode, typeName, showIndex, holdFlag, statusCode)
 select c.corpCode, t.typeCode, t.typeName, t.showIndex, 1, 1 from init_unit_type t, sys_corp_info c;
insert ignore into init_category_type (typeCode, typeName, parentCode, showIndex) values
 (1, '国有商业银行', 0, 1), (2, '股份制商业银行', 0, 2), (3, '城市商业银行', 0, 3), (4, '其他金融机构', 0, 4);
insert ignore into init_bank_type (typeCode, typeName, bankType, showIndex) values
 ('102', '中国工商银行', 1, 1), ('103', '中国农业银行', 1, 2), ('104', '中国银行', 1, 3), ('105', '中国建设银行', 1, 4),
 ('301', '交通银行', 2, 5), ('308', '招商银行', 2, 6), ('313', '天府银行', 3, 7), ('402', '农村信用社', 4, 8);
insert into sys_bank_type (typeUUID, corpCode, typeCode, typeName, bankType, typeMemo, statusCode, holdFlag, showIndex)
 select (c.showIndex - 1) * 20 + b.showIndex, c.corpCode, b.typeCode, b.typeName, b.bankType, '', 1, 1, b.showIndex
 from init_bank_type b, sys_corp_info c;
insert ignore into sys_canal_info (canalCode, canalName, typeCode, canalType, canalMemo, showIndex, holdFlag, statusCode) values
 ('9102', '天府银行', '313', 1, '天府银行银企直连', 1, 1, 1);

-- provinces (parentCode 0) and cities
insert ignore into init_area_info (areaCode, areaName, parentCode, provCode, provName, cityCode, cityName, showIndex) values
 ('510000', '四川省', '0', '510000', '四川省', null, null, 1),
 ('510100', '成都市', '510000', '510000', '四川省', '510100', '成都市', 2),
 ('510700', '绵阳市', '510000', '510000', '四川省', '510700', '绵阳市', 3),
 ('511300', '南充市', '510000', '510000', '四川省', '511300', '南充市', 4),
 ('110000', '北京市', '0', '110000', '北京市', null, null, 5),
 ('110100', '北京市辖区', '110000', '110000', '北京市', '110100', '北京市辖区', 6),
 ('440000', '广东省', '0', '440000', '广东省', null, null, 7),
 ('440100', '广州市', '440000', '440000', '广东省', '440100', '广州市', 8),
 ('440300', '深圳市', '440000', '440000', '广东省', '440300', '深圳市', 9);
insert into sys_area_info (areaUUID, corpCode, areaCode, areaName, parentCode, areaMemo, showIndex, holdFlag, statusCode)
 select (c.showIndex - 1) * 20 + a.showIndex, c.corpCode, a.areaCode, a.areaName, a.parentCode, '', a.showIndex, 1, 1
 from init_area_info a, sys_corp_info c;

insert into sys_deposit_info (depositCode, depositName, bankType, bankCode, cityCode, bankProvince, bankCity, statusCode) values
 ('102651000018', '中国工商银行成都分行', '102', '102', '510100', '510000', '510100', 1),
 ('105651000019', '中国建设银行成都市分行', '105', '105', '510100', '510000', '510100', 1),
 ('313673000018', '天府银行南充分行', '313', '313', '511300', '510000', '511300', 1),
 ('308584000013', '招商银行深圳分行', '308', '308', '440300', '440000', '440300', 1);

insert ignore into init_currency_deposit (currencyCode, depositCode) values ('CNY', '01'), ('USD', '14'), ('HKD', '13');
insert into sys_currency_info (currencyUUID, corpCode, currencyCode, chineseName, englishName, depositCode, currencyMemo, standardFlag, statusCode, holdFlag, showIndex)
 select (c.showIndex - 1) * 10 + x.n, c.corpCode, x.code, x.cname, x.ename, x.dep, '', x.std, 1, 1, x.n from sys_corp_info c,
 (select 1 n, 'CNY' code, '人民币' cname, 'Renminbi' ename, '01' dep, 1 std union all select 2, 'USD', '美元', 'US Dollar', '14', 0
  union all select 3, 'HKD', '港币', 'Hong Kong Dollar', '13', 0) x;

-- business types the organisation screens use: 141 unit registration (approval flow), 100 system administration
insert into sys_busi_info (busiUUID, corpCode, busiCode, busiName, busiType, busiMemo, parentCode, paymentFlag, flowFlag, showFlag, statusCode, holdFlag, showIndex)
 select (c.showIndex - 1) * 10 + x.n, c.corpCode, x.code, x.name, 1, '', x.parent, 0, x.flow, 1, 1, 1, x.n * 100 from sys_corp_info c,
 (select 1 n, '100' code, '系统管理' name, '0' parent, 0 flow union all select 2, '141', '单位注册', '100', 1) x;

-- setup guide steps of each corp (SystemLeadAction); leadSign 0 = not done
insert into sys_lead_info (leadUUID, corpCode, menuCode, leadTitle, leadContent, leadSign, dataSource, isMain, isInit, isSelf)
 select (c.showIndex - 1) * 10 + x.n, c.corpCode, x.menu, x.title, x.content, '0', x.src, 1, 0, 1 from sys_corp_info c,
 (select 1 n, 'system_unit_index' menu, '维护单位' title, '建立本机构的单位结构' content, 'sys_unit_info' src
  union all select 2, 'system_user_index', '维护用户', '为各单位建立操作用户', 'sys_user_info'
  union all select 3, 'system_license_index', '注册系统', '上传并提交注册文件', 'plat_corp_info') x;

insert into sys_generator (gen_name, gen_value) values ('sys_area_info', 100), ('sys_bank_type', 100), ('sys_busi_info', 100),
 ('sys_currency_info', 100), ('sys_lead_info', 100), ('sys_usage_info', 100), ('sys_attach_info', 100), ('sys_bank_info', 100)
 on duplicate key update gen_value = greatest(gen_value, values(gen_value));

-- the single company's own menu rows (the menu screen lists and switches sys_menu_info of the corp)
insert into sys_menu_info (corpCode, menuCode, showIndex, statusCode)
 select 'manager', menuCode, showIndex, 1 from plat_menu_info where holdFlag=1 and statusCode=1 and adapFlag<>2;
-- and its admin role's grants of them, as the bank platform and institution get theirs (the setup guide checks them)
insert ignore into sys_role_menu (corpCode, roleCode, menuCode) select corpCode, '1', menuCode from sys_menu_info where corpCode='manager';
