#!/bin/sh
# Starts the program: MariaDB, Redis and the stand-ins (bin/services.sh, database finance), then the webapp
# on http://127.0.0.1:8080/ (Jetty on the exploded webapp, catalina.home = this folder, so conf/ is read).
cd "$(dirname "$0")/.."
bin/services.sh finance
mkdir -p upload # the upload folder (uploadPath) that upload_file.do and upload_cert.do write into
exec mvn -B -q jetty:run "$@"
