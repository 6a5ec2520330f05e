-- allocate tables (entities of its module); views and reference rows of the part follow

create table bis_acc_gather_policy (linkUUID varchar(255) not null, bankAcc varchar(255), bifCode varchar(255), corpCode varchar(255), parentAcc varchar(255), policyCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bis_gather_init (initCode integer not null, initName varchar(255), primary key (initCode)) ENGINE=InnoDB;
create table bis_gather_policy (linkUUID varchar(255) not null, billStatus integer, corpCode varchar(255), createDate varchar(255), defDate varchar(255), differScale double precision, endTime varchar(255), frqMode integer, gatherAmt double precision, gatherMode varchar(255), gatherType integer, launchTime varchar(255), minAmt double precision, nextTime varchar(255), policyCode varchar(255), policyMemo varchar(255), policyName varchar(255), policyStatus integer, serialDay integer, urgencyFlag integer, primary key (linkUUID)) ENGINE=InnoDB;
create table bus_allocate_detail (linkUUID varchar(255) not null, allocateCode varchar(255), bankAcc varchar(255), corpCode varchar(255), orderUUID varchar(255), parentAcc varchar(255), policyCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bus_allocate_history (linkUUID varchar(255) not null, allocateCode varchar(255), allocateTime datetime, corpCode varchar(255), policyCode varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
create table bus_collect_relation (relationUUID varchar(255) not null, collectAccount varchar(255), corpCode varchar(255), relationAccount varchar(255), primary key (relationUUID)) ENGINE=InnoDB;
create table cms_task_info (taskUUID varchar(255) not null, corpCode varchar(255), primary key (taskUUID)) ENGINE=InnoDB;
