#!/bin/bash
# Starts stand-in radios (stubs/radio: stand-ins for networked radios, devices, not rebuilds) on loopback:
# "Kitchen" and "Living room" by default, or one radio a name given as an argument. Each has a fixed UDN
# made from its name, PIN 1234, a free HTTP port and the default data file. Builds first when the radio's
# classes are missing. Prints each radio's port; Ctrl-C stops them (each sends ssdp:byebye).
#   stubs/radio/start-radios.sh ["Name" ...]
set -e
cd "$(dirname "$0")/../.."
[ -f target/classes/radio/StandInRadio.class ] || mvn -q -B compile
# The renderer needs the UPnP libraries: the radios run on the project's class path.
[ -f target/radio.classpath ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/radio.classpath
if [ $# -eq 0 ]; then set -- "Kitchen" "Living room"; fi
logs=$(mktemp -d)
pids=()
trap 'kill "${pids[@]}" 2>/dev/null; wait; rm -rf "$logs"; exit 0' INT TERM
for i in $(seq 1 $#); do
    name="${!i}"
    udn=$(printf %s "$name" | md5sum | sed -E 's/^(.{8})(.{4})(.{4})(.{4})(.{12}).*/\1-\2-\3-\4-\5/')
    java -cp "target/classes:$(cat target/radio.classpath)" radio.StandInRadio --name "$name" --udn "$udn" --pin 1234 --port 0 \
        --data stubs/radio/radio.data --interface lo > "$logs/$i" &
    pids+=($!)
    until grep -qs '^READY' "$logs/$i"; do
        kill -0 "${pids[-1]}" 2>/dev/null || { echo "radio \"$name\" did not start" >&2; kill "${pids[@]}"; exit 1; }
        sleep 0.1
    done
    echo "$name: http://127.0.0.1:$(sed -n 's/^READY //p' "$logs/$i")/ uuid:$udn PIN 1234"
done
echo "Ctrl-C stops the radios."
wait
