#!/usr/bin/env bash
# Builds the game, starts the stand-in ad and store server (stubs/AdServer.java) and opens the
# game in MicroEmulator on a 320x240 screen. On a machine with no sound card the stand-in sound
# device (stubs/audio) goes on the class path, so the MIDI players have a line to play into.
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=provided
classpath="$(cat target/classpath.txt):target/game.jar"
if ! ls /dev/snd/pcm* >/dev/null 2>&1; then
    mkdir -p target/stubs-audio
    javac -d target/stubs-audio stubs/audio/NullAudio.java
    cp -r stubs/audio/META-INF target/stubs-audio/
    classpath="$classpath:target/stubs-audio"
fi
java stubs/AdServer.java 8765 &
server=$!
trap 'kill $server' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/8765) 2>/dev/null; do sleep 0.2; done
java -cp "$classpath" org.microemu.app.Main --logCallLocation false --quit \
    --resizableDevice 320 240 com.synqua.j2me.midlet.MainMidlet --propertiesjad target/game.jad
