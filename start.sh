#!/usr/bin/env bash
# Start: builds the app, starts the stand-in servers on 127.0.0.1 (backend and chat, one process),
# points the app at them and launches it under Robolectric as Android would (the manifest's
# Application, then the launcher Activity), printing what the screen shows.
# Usage: ./start.sh [ACTIONS]   e.g. ./start.sh "click:login;wait:1000"
# Other inputs: START_COMPONENT (an Activity class), START_DATA (a deep link), START_EXTRAS (k=v,k=v),
# START_PERMISSIONS=denied (the permissions are not granted until the action "grant").
set -e
cd "$(dirname "$0")"
backend_port=${BACKEND_PORT:-18480}
chat_port=${CHAT_PORT:-18481}
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" chat.ChatServer "$chat_port" "$backend_port" &
servers=$!
trap 'kill $servers' EXIT
sleep 2
mvn -q -B surefire:test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapp.backend.url="http://127.0.0.1:$backend_port/" \
  -Dstart.component="${START_COMPONENT:-}" -Dstart.data="${START_DATA:-}" \
  -Dstart.extras="${START_EXTRAS:-}" -Dstart.permissions="${START_PERMISSIONS:-}" -Dstart.actions="${1:-}" | sed 's/\x1b\[[0-9;]*m//g' | grep '^\[s' || true
