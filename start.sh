#!/usr/bin/env bash
# Builds the game, starts the stand-in ad and store server (stubs/AdServer.java) and opens the
# game in MicroEmulator on a 320x240 screen.
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=provided
java stubs/AdServer.java 8765 &
server=$!
trap 'kill $server' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/8765) 2>/dev/null; do sleep 0.2; done
java -cp "$(cat target/classpath.txt):target/game.jar" org.microemu.app.Main --logCallLocation false --quit \
    --resizableDevice 320 240 com.synqua.j2me.midlet.MainMidlet --propertiesjad target/game.jad
