-- platform tables (entities of its module); views and reference rows of the part follow

create table cms_canal_config (linkUUID varchar(255) not null, canalUUID varchar(255), corpCode varchar(255), defineValue varchar(255), primary key (linkUUID)) ENGINE=InnoDB;
