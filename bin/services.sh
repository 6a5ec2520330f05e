#!/bin/sh
# Starts what the program needs on this machine, each only when it is not already up:
#   MariaDB on 127.0.0.1:3307 with lower_case_table_names=1 (data in $FINANCE_DATA, default /var/tmp/finance-data)
#   Redis on 127.0.0.1:6380 with the password that conf/config.xml names
#   the stand-ins in stubs/ (bank core, SSO, UKEY)
# then (re)builds the database named by $1 (default: finance) from db/*.sql when it has no tables.
set -e
cd "$(dirname "$0")/.."
DATA=${FINANCE_DATA:-/var/tmp/finance-data}
DB=${1:-finance}
SQL="mariadb --protocol=socket -S $DATA/mysqld.sock -uroot"

if [ ! -S "$DATA/mysqld.sock" ] || ! $SQL -e 'select 1' >/dev/null 2>&1; then
	if [ ! -d "$DATA/db/mysql" ]; then
		mkdir -p "$DATA/db"
		mariadb-install-db --no-defaults --user=root --datadir="$DATA/db" --auth-root-authentication-method=socket >/dev/null
	fi
	(mariadbd --no-defaults --user=root --datadir="$DATA/db" --socket="$DATA/mysqld.sock" --port=3307 --bind-address=127.0.0.1 \
		--lower-case-table-names=1 --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
		--pid-file="$DATA/mysqld.pid" --log-error="$DATA/mysqld.err" >/dev/null 2>&1 &)
	for i in $(seq 60); do $SQL -e 'select 1' >/dev/null 2>&1 && break; sleep 1; done
fi
$SQL -e "create user if not exists 'finance'@'127.0.0.1' identified by 'finance'; grant all on *.* to 'finance'@'127.0.0.1'"
if [ "$($SQL -N -e "select count(*) from information_schema.tables where table_schema='$DB'")" = "0" ]; then
	$SQL -e "create database if not exists $DB default character set utf8mb4"
	for f in db/base.sql $(ls db/menu.sql 2>/dev/null) $(ls db/*.sql | grep -v "db/base.sql\|db/menu.sql"); do $SQL "$DB" < "$f"; done
fi

if ! redis-cli -p 6380 -a finance --no-auth-warning ping >/dev/null 2>&1; then
	redis-server --daemonize yes --bind 127.0.0.1 --port 6380 --requirepass finance --save "" --appendonly no \
		--dir /tmp --logfile "$DATA/redis.log"
fi

for s in stubs/*.py; do
	[ -f "$s" ] || continue
	pgrep -f "python3 $s" >/dev/null || (python3 "$s" >"$DATA/$(basename "$s" .py).log" 2>&1 &)
done
