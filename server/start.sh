#!/usr/bin/env bash
# Starts PostgreSQL and the Parse Server that both apps read (settings in config.json),
# and returns once the server answers. Running it again leaves a running server as it is.
set -e
cd "$(dirname "$0")"
pg_ctlcluster 15 main start 2>/dev/null || pg_ctlcluster 15 main status >/dev/null
runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -v name=parse <<'SQL'
SELECT format('CREATE ROLE %I LOGIN PASSWORD %L', :'name', :'name')
WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = :'name') \gexec
SELECT format('CREATE DATABASE %I OWNER %I', :'name', :'name')
WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = :'name') \gexec
SQL
health=http://localhost:1337/parse/health
if ! curl -sf $health >/dev/null; then
  npm ci --no-audit --no-fund
  nohup npx parse-server config.json >parse-server.log 2>&1 &
fi
for i in $(seq 120); do
  curl -sf $health && echo && exit 0
  sleep 1
done
echo "parse-server did not start; see server/parse-server.log" >&2
exit 1
