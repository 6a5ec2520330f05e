-- WeChat: official accounts, their followers (bound to users or not) and the sent-notice log.
-- Times are written by the code as 'yyyy-MM-dd HH:mm:ss' text.
create table t_wx_public_account (weixinpk varchar(64) not null, appid varchar(64) not null, appsecret varchar(128), access_token varchar(512), token_refresh_time varchar(19), primary key (weixinpk), unique key (appid)) ENGINE=InnoDB;
create table t_wx_customer (weixinpk varchar(64) not null, openid varchar(64) not null, account varchar(100) default '', plat_corpcode varchar(100) default '', bindtime varchar(19), unbindtime varchar(19), nickname varchar(255), sex integer, city varchar(100), province varchar(100), country varchar(100), language varchar(32), headimgurl varchar(512), subscribe integer, subscribetime varchar(19), primary key (weixinpk, openid)) ENGINE=InnoDB;
-- written by "insert into t_wx_send_flow values(id, time, weixinpk, openid, billcode, corpcode, usercode)"
create table t_wx_send_flow (id varchar(255) not null, sendtime varchar(19), weixinpk varchar(64), openid varchar(64), billcode varchar(100), corpcode varchar(100), usercode varchar(100), primary key (id)) ENGINE=InnoDB;

-- the official account that stubs/weixin.py knows (WEIXIN_APPS)
insert into t_wx_public_account (weixinpk, appid, appsecret) values ('gh_3c5e7a9b1d2f', 'wx7f2a9c41b3d5e608', '5c1e9a2f7b4d8e3a6f0c2b9d4e7a1f35');
