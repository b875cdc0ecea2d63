#!/usr/bin/env bash
# Starts the app under Robolectric and makes the given UBridge calls in order, e.g.
#   ./start.sh GetChannel GetUDID 'wait|1000' 'ShowIncentivizedAdForTag|main'
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" \
    com.jalbenor.start.Start "$@"
