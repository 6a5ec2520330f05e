-- ticket tables (entities of its module); views and reference rows of the part follow

create table cms_interest_detail (detailUUID varchar(255) not null, corpCode varchar(255), interestUser varchar(255), inviteUUID varchar(255), targetUUID varchar(255), ticketCode varchar(255), totalMoney double precision, primary key (detailUUID)) ENGINE=InnoDB;
create table cms_invite_detail (detailUUID varchar(255) not null, corpCode varchar(255), expireDate datetime, inviteUUID varchar(255), targetUUID varchar(255), ticketCode varchar(255), ticketDate datetime, ticketMoney double precision, primary key (detailUUID)) ENGINE=InnoDB;
create table cms_ticket_action (actionCode integer not null, actionName varchar(255), primary key (actionCode)) ENGINE=InnoDB;
create table cms_ticket_balance (balanceUUID varchar(255) not null, actionInfo varchar(255), billStatus integer, bondMoney double precision, corpCode varchar(255), endDate datetime, pledgeMoney double precision, remainMoney double precision, showIndex integer, startDate datetime, totalMoney double precision, usableMoney double precision, primary key (balanceUUID)) ENGINE=InnoDB;
create table cms_ticket_daybook (detailUUID varchar(255) not null, accountCode varchar(255), accountName varchar(255), actionDate datetime, actionFlag integer, actionInfo varchar(255), actionType integer, actionUser varchar(255), actualMoney double precision, arrivalDate datetime, assignFlag integer, backHand varchar(255), backStatus integer, bankCode varchar(255), bankName varchar(255), corpCode varchar(255), createDate datetime, debtsDate datetime, deputeDate datetime, discountDate datetime, discountFlag integer, discountMoney double precision, discountRate double precision, expireDate datetime, frontHand varchar(255), frontStaus integer, holidayDelay integer, interestType integer, interestUser varchar(255), inviteCode varchar(255), inviteUUID varchar(255), limitDate datetime, realMoney double precision, redeemDate datetime, redeemFlag integer, redeemMoney double precision, redeemRate double precision, ticketCode varchar(255), ticketDate datetime, ticketMoney double precision, ticketUUID varchar(255), totalMoney double precision, transactCode varchar(255), transferDay integer, transferType integer, unitCode varchar(255), userCode varchar(255), userName varchar(255), primary key (detailUUID)) ENGINE=InnoDB;
create table cms_ticket_info (ticketUUID varchar(255) not null, acceptorName varchar(255), actualFlag integer, applyAction integer, assignFlag integer, assureBondCode varchar(255), assureCollateralCode varchar(255), assureCreditCode varchar(255), assureGoods varchar(255), assureOtherCode varchar(255), assurePledgeCode varchar(255), assureUser varchar(255), assureWorth varchar(255), attachName varchar(255), attachUUID integer, auditFlag integer, awaitAction integer, backHand varchar(255), bondDate datetime, bondMoney double precision, bondRate double precision, bondScale double precision, chineseMoney varchar(255), contractCode varchar(255), corpCode varchar(255), counterFee double precision, debtsDate datetime, depositBank varchar(255), depositBankName varchar(255), depositFlag integer, discountDate datetime, discountFlag integer, discountMoney double precision, discountRate double precision, displayFlag integer, endDate datetime, endorsementNum integer, expenseDate datetime, expireDate datetime, frontHand varchar(255), guaranteeFlag integer, guaranteeWay integer, limitDate datetime, lockedFlag integer, payeeAccount varchar(255), payeeBankCode varchar(255), payeeBankName varchar(255), payeeName varchar(255), payerAccount varchar(255), payerBankCode varchar(255), payerBankName varchar(255), payerName varchar(255), pledgeBalanceFlag integer, pledgeFlag integer, pledgeScale double precision, poolFlag integer, protocolCode varchar(255), realMoney double precision, receiveDate datetime, redeemDate datetime, settleFlag integer, startDate datetime, stockFlag integer, storgeDate datetime, subjectCode varchar(255), ticketCode varchar(255), ticketDate datetime, ticketMemo varchar(255), ticketMoney double precision, ticketSign integer, ticketStatus integer, ticketType integer, totalMoney double precision, unitCode varchar(255), primary key (ticketUUID)) ENGINE=InnoDB;
create table cms_ticket_init (initUUID integer not null, initCode integer, initName varchar(255), initType integer, primary key (initUUID)) ENGINE=InnoDB;
create table cms_ticket_invite (inviteUUID varchar(255) not null, acceptorName varchar(255), accountCode varchar(255), accountName varchar(255), actionDate datetime, actionFlag integer, actionInfo varchar(255), actionType integer, actionUser varchar(255), actualMoney double precision, assignFlag integer, assureBondCode varchar(255), assureCollateralCode varchar(255), assureCreditCode varchar(255), assureGoods varchar(255), assureOtherCode varchar(255), assurePledgeCode varchar(255), assureUser varchar(255), assureWorth varchar(255), attachName varchar(255), attachUUID integer, backHand varchar(255), balanceUUID varchar(255), bankCode varchar(255), bankName varchar(255), bondDate datetime, bondMoney double precision, bondRate double precision, bondScale double precision, busiCode varchar(255), chineseMoney varchar(255), contractCode varchar(255), corpCode varchar(255), counterFee double precision, debtsDate datetime, discountDate datetime, discountFlag integer, discountMoney double precision, discountRate double precision, endDate datetime, endorsementNum integer, expireDate datetime, frontHand varchar(255), guaranteeFlag integer, guaranteeWay integer, holidayDelay integer, interestType integer, interestUser varchar(255), inviteCode varchar(255), inviteDate datetime, inviteStatus integer, limitDate datetime, payeeAccount varchar(255), payeeBankCode varchar(255), payeeBankName varchar(255), payeeName varchar(255), payerAccount varchar(255), payerBankCode varchar(255), payerBankName varchar(255), payerName varchar(255), pledgeBalanceFlag integer, pledgeFlag integer, pledgeMoney double precision, pledgeScale double precision, protocolCode varchar(255), realMoney double precision, receiveDate datetime, redeemDate datetime, redeemFlag integer, redeemMoney double precision, redeemRate double precision, startDate datetime, subjectCode varchar(255), ticketCode varchar(255), ticketCorpCode varchar(255), ticketDate datetime, ticketMemo varchar(255), ticketMoney double precision, ticketSign integer, ticketType integer, ticketUnitCode varchar(255), ticketUUID varchar(255), totalMoney double precision, transactCode varchar(255), transferDay integer, transferType integer, unitCode varchar(255), userCode varchar(255), userName varchar(255), primary key (inviteUUID)) ENGINE=InnoDB;
create table cms_ticket_status (statusCode integer not null, statusName varchar(255), primary key (statusCode)) ENGINE=InnoDB;
create table cms_ticket_type (typeCode integer not null, typeName varchar(255), primary key (typeCode)) ENGINE=InnoDB;
-- tables only SQL names
create table cms_balance_detail (detailUUID varchar(255) not null, corpCode varchar(255), ticketUUID varchar(255), balanceUUID varchar(255), ticketMoney double precision, primary key (detailUUID)) ENGINE=InnoDB;
create table if not exists sys_user_corp (platCode varchar(100) not null, userCode varchar(100) not null, corpCode varchar(100) not null, primary key (platCode, userCode, corpCode)) ENGINE=InnoDB;

-- views
create view v_ticket_info as
 select t.*, t.ticketStatus statusCode, u.unitUUID, u.unitName, c.corpName, ty.typeName ticketTypeName, st.statusName,
  aw.actionName awaitActionName, ap.actionName applyActionName, ia.initName assignFlagName,
  case t.depositFlag when 1 then '委托保管' else '本地保管' end depositFlagName
 from cms_ticket_info t
 left join sys_unit_info u on u.corpCode = t.corpCode and u.unitCode = t.unitCode
 left join sys_corp_info c on c.corpCode = t.corpCode
 left join cms_ticket_type ty on ty.typeCode = t.ticketType
 left join cms_ticket_status st on st.statusCode = t.ticketStatus
 left join cms_ticket_action aw on aw.actionCode = t.awaitAction
 left join cms_ticket_action ap on ap.actionCode = t.applyAction
 left join cms_ticket_init ia on ia.initType = 2 and ia.initCode = t.assignFlag;
create view v_ticket_detail_info as
 select v.*, s.subjectName, g.initName guaranteeWayName
 from v_ticket_info v
 left join bgt_budget_subject s on s.corpCode = v.corpCode and s.subjectCode = v.subjectCode
 left join cms_ticket_init g on g.initType = 14 and g.initCode = v.guaranteeWay;
create view ticketinfoview as select * from v_ticket_info;
create view v_check_ticket_exist as
 select ticketUUID, ticketCode, corpCode, ticketStatus from cms_ticket_info where ticketStatus <> 5;
create view v_ticket_invite_info as
 select i.*, u.unitUUID, u.unitName, c.corpName, ty.typeName ticketTypeName, ac.actionName actionTypeName, b.busiName,
  case i.inviteStatus when 10 then '审批中' when 20 then '审批退回' when 30 then '已撤销' when 40 then '已作废' when 50 then '审批通过' end inviteStatusName
 from cms_ticket_invite i
 left join sys_unit_info u on u.corpCode = i.corpCode and u.unitCode = i.ticketUnitCode
 left join sys_corp_info c on c.corpCode = i.corpCode
 left join cms_ticket_type ty on ty.typeCode = i.ticketType
 left join cms_ticket_action ac on ac.actionCode = i.actionType
 left join sys_busi_info b on b.corpCode = i.corpCode and b.busiCode = i.busiCode;
create view ticketinviteview as select * from v_ticket_invite_info;
create view ticketinviteregisterview as select * from v_ticket_invite_info;
create view v_ticket_daybook as
 select d.*, ac.actionName, ia.initName actionFlagName
 from cms_ticket_daybook d
 left join cms_ticket_action ac on ac.actionCode = d.actionType
 left join cms_ticket_init ia on ia.initType = 15 and ia.initCode = d.actionFlag;

-- reference rows
insert into cms_ticket_type (typeCode, typeName) values (1, '银行承兑汇票'), (2, '商业承兑汇票');
insert into cms_ticket_status (statusCode, statusName) values (1, '新增'), (2, '在途'), (3, '在库'), (4, '到期'), (5, '撤销'),
 (10, '未入库'), (11, '未出库'), (20, '保管'), (21, '本地保管'), (22, '委托保管'), (23, '委托保管托收中'), (24, '委托保管托收解除'),
 (30, '委托'), (31, '委托成功'), (32, '委托兑现'), (40, '背书'), (41, '背书成功'), (50, '贴现'), (51, '贴现成功'), (52, '贴现完成'), (53, '回购'),
 (60, '质押'), (61, '质押成功'), (62, '质押兑现'), (70, '置换'), (71, '置换成功');
insert into cms_ticket_action (actionCode, actionName) values (1, '新增票据'), (2, '持有票据'), (3, '到期还票'), (4, '票据补录'), (5, '撤消票据'),
 (20, '保管申请'), (21, '本地托收'), (22, '收回出库'), (23, '提出出库'), (24, '确认入库'), (30, '委托申请'), (31, '委托到账'), (32, '委托兑现'),
 (40, '转让申请'), (41, '转让到账'), (50, '贴现申请'), (51, '贴现到账'), (52, '贴现到期'), (53, '贴现回购'), (54, '回购到账'),
 (60, '质押申请'), (61, '质押生效'), (62, '质押到期'), (63, '质押解除'), (70, '置换申请'), (71, '置换成功'),
 (80, '票据入池申请'), (81, '票据入池确认'), (82, '票据出池申请'), (83, '票据出池确认');
insert into cms_ticket_init (initUUID, initType, initCode, initName) values
 (1, 2, 0, '可转让'), (2, 2, 1, '不可转让'),
 (3, 3, 0, '自管'), (4, 3, 1, '托管'),
 (5, 5, 1, '买断式贴现'), (6, 5, 2, '回购式贴现'),
 (7, 6, 1, '卖方付息'), (8, 6, 2, '协议付息'), (9, 6, 3, '买方付息'),
 (10, 13, 0, '无担保'), (11, 13, 1, '有担保'),
 (12, 14, 1, '保证'), (13, 14, 2, '抵押'), (14, 14, 3, '质押'), (15, 14, 4, '信用/免担保'), (16, 14, 5, '其他'),
 (17, 15, 0, '未办理'), (18, 15, 1, '办理成功'), (19, 15, 2, '办理失败'),
 (20, 16, 1, '同城划款'), (21, 16, 2, '异地划款'),
 (22, 17, 0, '未赎回'), (23, 17, 1, '已赎回');
-- the bill businesses of the institution and of the bank platform (no approval flow set: approved on submit);
-- ids 60-87 stay below the generator's 100 and clear of the organisation part's
insert into sys_busi_info (busiUUID, corpCode, busiCode, busiName, busiType, parentCode, flowFlag, holdFlag, paymentFlag, showFlag, statusCode, showIndex, busiMemo) values
 (60, 'cgnb_0001', '13', '开票申请', 3, '', 0, 1, 0, 1, 1, 13, ''), (61, 'cgnb_0001', '14', '票据作废', 3, '', 0, 1, 0, 1, 1, 14, ''),
 (62, 'cgnb_0001', '15', '到期解付', 3, '', 0, 1, 0, 1, 1, 15, ''), (63, 'cgnb_0001', '16', '票据补录', 3, '', 0, 1, 0, 1, 1, 16, ''),
 (64, 'cgnb_0001', '17', '开票办理', 3, '', 0, 1, 0, 1, 1, 17, ''), (65, 'cgnb_0001', '20', '票据入库', 3, '', 0, 1, 0, 1, 1, 20, ''),
 (66, 'cgnb_0001', '21', '托管申请', 3, '', 0, 1, 0, 1, 1, 21, ''), (67, 'cgnb_0001', '22', '取票申请', 3, '', 0, 1, 0, 1, 1, 22, ''),
 (68, 'cgnb_0001', '30', '托收申请', 3, '', 0, 1, 0, 1, 1, 30, ''), (69, 'cgnb_0001', '31', '托收办理', 3, '', 0, 1, 0, 1, 1, 31, ''),
 (70, 'cgnb_0001', '40', '背书申请', 3, '', 0, 1, 0, 1, 1, 40, ''), (71, 'cgnb_0001', '41', '背书办理', 3, '', 0, 1, 0, 1, 1, 41, ''),
 (72, 'cgnb_0001', '50', '贴现申请', 3, '', 0, 1, 0, 1, 1, 50, ''), (73, 'cgnb_0001', '51', '贴现办理', 3, '', 0, 1, 0, 1, 1, 51, ''),
 (74, 'cgnb_0001', '53', '贴现回购', 3, '', 0, 1, 0, 1, 1, 53, ''), (75, 'cgnb_0001', '54', '回购办理', 3, '', 0, 1, 0, 1, 1, 54, ''),
 (76, 'cgnb_0001', '60', '质押申请', 3, '', 0, 1, 0, 1, 1, 60, ''), (77, 'cgnb_0001', '61', '质押办理', 3, '', 0, 1, 0, 1, 1, 61, ''),
 (78, 'cgnb_0001', '63', '质押解除', 3, '', 0, 1, 0, 1, 1, 63, ''), (79, 'cgnb_0001', '70', '置换申请', 3, '', 0, 1, 0, 1, 1, 70, ''),
 (80, 'cgnb_0001', '71', '置换办理', 3, '', 0, 1, 0, 1, 1, 71, ''), (81, 'cgnb_0001', '80', '票据入池申请', 3, '', 0, 1, 0, 1, 1, 80, ''),
 (82, 'cgnb_0001', '82', '票据出池申请', 3, '', 0, 1, 0, 1, 1, 82, ''), (83, 'cgnb', '23', '提票确认', 3, '', 0, 1, 0, 1, 1, 23, ''),
 (84, 'cgnb', '24', '托管确认', 3, '', 0, 1, 0, 1, 1, 24, ''), (85, 'cgnb', '81', '票据入池确认', 3, '', 0, 1, 0, 1, 1, 81, ''),
 (86, 'cgnb', '83', '票据出池确认', 3, '', 0, 1, 0, 1, 1, 83, ''), (87, 'cgnb', '99', '质押额度', 3, '', 0, 1, 0, 1, 1, 99, '');
insert ignore into sys_user_corp (platCode, userCode, corpCode) values ('cgnb', 'admin', 'cgnb_0001');
-- the bill jobs log their whole form in the operation trace: the generated 255 is too short
alter table sys_trace_info modify operateInfo varchar(4000);
-- whether bills are charged to the budget (read by issue and endorse)
insert ignore into init_define_info (defineCode, defineType, defineName, defineValue, defineMemo, holdFlag, orgFlag, platFlag, showIndex) values
 ('ticket_control', 2, '票据预算控制', 'N', 'Y：开票、背书挂接预算科目', 1, 1, 0, 8);
insert ignore into sys_define_info (corpCode, defineCode, defineType, defineName, defineValue, defineMemo, statusCode, holdFlag, showIndex)
 select c.corpCode, d.defineCode, d.defineType, d.defineName, d.defineValue, d.defineMemo, 1, d.holdFlag, d.showIndex
 from init_define_info d, sys_corp_info c where d.defineCode = 'ticket_control';
-- the bill screens menu.sql does not list, granted as menu.sql grants the seeded bank platform and institution
insert into plat_menu_info (menuCode, menuName, parentCode, menuLink, showIndex, holdFlag, adapFlag, orgFlag, platFlag, statusCode) values
 ('ticket_receive_storage', '票据入库', 'ticket', 'ticket/receive/storage.do', 1120, 1, 0, 1, 0, 1),
 ('ticket_receive_apply', '收票申请跟踪', 'ticket', 'ticket/receive/apply.do', 1121, 1, 0, 1, 0, 1),
 ('ticket_receive_manage', '收票申请管理', 'ticket', 'ticket/receive/manage.do', 1122, 1, 0, 1, 0, 1),
 ('ticket_receive_modify', '应收票据修正', 'ticket', 'ticket/receive/modifyIndex.do', 1123, 1, 0, 1, 0, 1),
 ('ticket_receive_deposit', '票据托管', 'ticket', 'ticket/receive/deposit.do', 1124, 1, 0, 1, 0, 1),
 ('ticket_receive_receive', '票据取回', 'ticket', 'ticket/receive/receive.do', 1125, 1, 0, 1, 0, 1),
 ('ticket_deliver_manage', '出票管理', 'ticket', 'ticket/deliver/manage.do', 1126, 1, 0, 1, 0, 1),
 ('ticket_deliver_makeup', '应付票据补录', 'ticket', 'ticket/deliver/makeup.do', 1127, 1, 0, 1, 0, 1),
 ('ticket_deliver_payoff', '到期解付', 'ticket', 'ticket/deliver/payoff.do', 1128, 1, 0, 1, 0, 1),
 ('ticket_deliver_revoke', '票据作废', 'ticket', 'ticket/deliver/revoke.do', 1129, 1, 0, 1, 0, 1),
 ('ticket_deliver_query', '应付票据查询', 'ticket', 'ticket/deliver/query.do', 1130, 1, 0, 1, 0, 1),
 ('ticket_depute_manage', '托收办理', 'ticket', 'ticket/depute/manage.do', 1131, 1, 0, 1, 0, 1),
 ('ticket_depute_arrive', '托收到账', 'ticket', 'ticket/depute/arrive.do', 1132, 1, 0, 1, 0, 1),
 ('ticket_discount_manage', '贴现办理', 'ticket', 'ticket/discount/manage.do', 1133, 1, 0, 1, 0, 1),
 ('ticket_discount_arrive', '贴现到期', 'ticket', 'ticket/discount/arrive.do', 1134, 1, 0, 1, 0, 1),
 ('ticket_discount_buyback', '贴现回购', 'ticket', 'ticket/discount/buyback.do', 1135, 1, 0, 1, 0, 1),
 ('ticket_discount_transact', '回购办理', 'ticket', 'ticket/discount/transact.do', 1136, 1, 0, 1, 0, 1),
 ('ticket_endorse_manage', '背书办理', 'ticket', 'ticket/endorse/manage.do', 1137, 1, 0, 1, 0, 1),
 ('ticket_pledge_manage', '质押办理', 'ticket', 'ticket/pledge/manage.do', 1138, 1, 0, 1, 0, 1),
 ('ticket_pledge_arrive', '质押到期', 'ticket', 'ticket/pledge/arrive.do', 1139, 1, 0, 1, 0, 1),
 ('ticket_pledge_relieve', '质押解除', 'ticket', 'ticket/pledge/relieve.do', 1140, 1, 0, 1, 0, 1),
 ('ticket_pledge_displace', '质押置换', 'ticket', 'ticket/pledge/displace.do', 1141, 1, 0, 1, 0, 1),
 ('ticket_pledge_transact', '置换办理', 'ticket', 'ticket/pledge/transact.do', 1142, 1, 0, 1, 0, 1),
 ('ticket_pool_applyout', '票据出池', 'ticket', 'ticket/pool/applyOut.do', 1143, 1, 0, 1, 0, 1),
 ('ticket_receive_handle', '托管入库确认', 'ticket', 'ticket/receive/handle.do', 1150, 0, 0, 0, 1, 1),
 ('ticket_receive_extract', '取票出库确认', 'ticket', 'ticket/receive/extract.do', 1151, 0, 0, 0, 1, 1),
 ('ticket_receive_bankquery', '托管票据查询', 'ticket', 'ticket/receive/bankQuery.do', 1152, 0, 0, 0, 1, 1),
 ('ticket_pool_confirmout', '出池确认', 'ticket', 'ticket/pool/confirmOut.do', 1153, 0, 0, 0, 1, 1),
 ('ticket_pool_balancemanage', '质押额度管理', 'ticket', 'ticket/pool/balanceManage.do', 1154, 0, 0, 0, 1, 1),
 ('ticket_pool_pledgequery', '质押额度查询', 'ticket', 'ticket/pool/pledgeQuery.do', 1155, 0, 0, 0, 1, 1);
insert into sys_menu_info select 'cgnb', menuCode, showIndex, 1 from plat_menu_info where platFlag=1 and statusCode=1 and menuCode like 'ticket\_%' and showIndex >= 1120;
insert into sys_role_menu select 'cgnb', '1', menuCode from plat_menu_info where platFlag=1 and statusCode=1 and menuCode like 'ticket\_%' and showIndex >= 1120;
insert into sys_menu_info select 'cgnb_0001', menuCode, showIndex, 1 from plat_menu_info where holdFlag=1 and orgFlag=1 and statusCode=1 and menuCode like 'ticket\_%' and showIndex >= 1120;
insert into sys_role_menu select 'cgnb_0001', '1', menuCode from plat_menu_info where holdFlag=1 and orgFlag=1 and statusCode=1 and menuCode like 'ticket\_%' and showIndex >= 1120;
