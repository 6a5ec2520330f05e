-- ticket tables (entities of its module); views and reference rows of the part follow

create table cms_interest_detail (detailUUID varchar(255) not null, corpCode varchar(255), interestUser varchar(255), inviteUUID varchar(255), targetUUID varchar(255), ticketCode varchar(255), totalMoney double precision, primary key (detailUUID)) ENGINE=InnoDB;
create table cms_invite_detail (detailUUID varchar(255) not null, corpCode varchar(255), expireDate datetime, inviteUUID varchar(255), targetUUID varchar(255), ticketCode varchar(255), ticketDate datetime, ticketMoney double precision, primary key (detailUUID)) ENGINE=InnoDB;
create table cms_ticket_action (actionCode integer not null, actionName varchar(255), primary key (actionCode)) ENGINE=InnoDB;
create table cms_ticket_balance (balanceUUID varchar(255) not null, actionInfo varchar(255), billStatus integer, bondMoney double precision, corpCode varchar(255), endDate datetime, pledgeMoney double precision, remainMoney double precision, showIndex integer, startDate datetime, totalMoney double precision, usableMoney double precision, primary key (balanceUUID)) ENGINE=InnoDB;
create table cms_ticket_daybook (detailUUID varchar(255) not null, accountCode varchar(255), accountName varchar(255), actionDate datetime, actionFlag integer, actionInfo varchar(255), actionType integer, actionUser varchar(255), actualMoney double precision, arrivalDate datetime, assignFlag integer, backHand varchar(255), backStatus integer, bankCode varchar(255), bankName varchar(255), corpCode varchar(255), createDate datetime, debtsDate datetime, deputeDate datetime, discountDate datetime, discountFlag integer, discountMoney double precision, discountRate double precision, expireDate datetime, frontStaus integer, holidayDelay integer, interestType integer, interestUser varchar(255), inviteCode varchar(255), inviteUUID varchar(255), limitDate datetime, realMoney double precision, redeemDate datetime, redeemFlag integer, redeemMoney double precision, redeemRate double precision, ticketCode varchar(255), ticketDate datetime, ticketMoney double precision, ticketUUID varchar(255), totalMoney double precision, transactCode varchar(255), transferDay integer, transferType integer, unitCode varchar(255), userCode varchar(255), userName varchar(255), primary key (detailUUID)) ENGINE=InnoDB;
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
