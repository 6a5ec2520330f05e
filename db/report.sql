-- report tables (entities of its module); views and reference rows of the part follow

create table sys_summary_report (reportUUID integer not null, accountUUID integer, auditOpinion varchar(255), billCode varchar(255), billStatus integer, billType varchar(255), busiCode varchar(255), corpCode varchar(255), createTime datetime, isSubmit integer, reportCode varchar(255), tradeMoney double precision, unitCode varchar(255), usageRemark varchar(255), workerUUID integer, primary key (reportUUID)) ENGINE=InnoDB;
create table sys_summary_report_info (infoUUID integer not null, imgUrl varchar(255), occurrenTime datetime, remark varchar(255), reportUUID integer, tradeMoney double precision, primary key (infoUUID)) ENGINE=InnoDB;
