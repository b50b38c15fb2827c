#!/usr/bin/env bash
# The start: runs a program (module build/<module>) under Robolectric against the stand-in backend, driven by
# actions from standard input or from a file (see start.Start in the module's tests).
# usage: build/tools/start.sh <module> [actions-file] [-Dstart.link=... -Dstart.accounts=...]
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/../.." && pwd); MODULE=$1; shift
ACTIONS=()
if [ $# -gt 0 ] && [ -f "$1" ]; then ACTIONS=("-Dstart.actions=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")"); shift; fi
cd "$ROOT"
# test-compile also writes target/start.classpath (the program module's maven-dependency-plugin execution);
# MAVEN_OPTS reaches mvn, e.g. -Dmaven.repo.local=<the repository the build used>
mvn -B -q -o test-compile -pl "build/android-libs,build/$MODULE" </dev/null >&2
cd "build/$MODULE"
exec java -Xmx3g -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.text=ALL-UNNAMED --add-opens java.base/java.io=ALL-UNNAMED --add-opens java.base/java.lang=ALL-UNNAMED "${ACTIONS[@]}" "$@" \
  -cp "target/test-classes:target/classes:$(cat target/start.classpath)" org.junit.runner.JUnitCore start.Start
