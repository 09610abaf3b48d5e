#!/usr/bin/env bash
# Builds the plugin and starts a PowerNukkit server with it, in server/.
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.includeScope=provided -Dmdep.outputFile=target/cp.txt
mkdir -p server/plugins
cp target/mail-1.0.jar server/plugins/
cd server
exec java --add-opens java.base/java.lang=ALL-UNNAMED -cp "$(cat ../target/cp.txt)" cn.nukkit.Nukkit
