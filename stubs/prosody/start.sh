#!/bin/bash
# Starts Debian's prosody on 127.0.0.1:5222 for the app's chat, with its data in a fresh folder.
# A prosody that the package started with its own configuration is stopped first, by the pid it wrote.
DIR=${PROSODY_DIR:-/tmp/fengxin-prosody}
if [ -f "$DIR/prosody.pid" ] && kill -0 "$(cat "$DIR/prosody.pid")" 2>/dev/null; then exit 0; fi
PKG_PID=/run/prosody/prosody.pid
if [ -f "$PKG_PID" ] && kill "$(cat "$PKG_PID")" 2>/dev/null; then sleep 0.5; fi
rm -rf "$DIR"; mkdir -p "$DIR/data"
sed "s|DIR|$DIR|g" "$(dirname "$0")/prosody.cfg.lua" > "$DIR/prosody.cfg.lua"
nohup prosody --config "$DIR/prosody.cfg.lua" > "$DIR/console.log" 2>&1 &
for i in $(seq 1 50); do
	if (echo > /dev/tcp/127.0.0.1/5222) 2>/dev/null; then exit 0; fi
	sleep 0.2
done
echo "prosody did not start:" >&2; cat "$DIR/console.log" "$DIR/prosody.err" >&2; exit 1
