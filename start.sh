#!/bin/sh
# The start: builds, then launches the app under Robolectric and plays the Dart side from standard input.
set -eu
cd "$(dirname "$0")"
mvn -q -B -ntp -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="$HOME/.m2/repository" \
  -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.rentenia.playnearby.Start
