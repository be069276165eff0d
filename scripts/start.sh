#!/usr/bin/env bash
# The start: runs the app from its launcher activity (WelcomeActivity) under Robolectric against
# the stand-in of the platform's server (stubs/stubserver), and prints the texts of each screen it
# reaches: the splash, the guide, the main screen and each of its tabs. Each screen's screenshot
# goes to target/start/<n>-<screen>.png where Robolectric's native graphics run on this machine.
# (src/test/java/com/quavito/onepurse/StartApp.java does it; `mvn test` leaves it out.)
#
#   bash scripts/start.sh [PORT]    PORT: a fixed port for the server (default: a free one)
set -uo pipefail
cd "$(dirname "$0")/.."

port="${1:-0}"
case "$port" in
    ''|*[!0-9]*) echo "usage: $0 [PORT]" >&2; exit 2 ;;
esac

# the screens' texts are Chinese: print them as UTF-8
if ! locale 2>/dev/null | grep -qi 'utf-\?8'; then
    export LC_ALL=C.UTF-8
fi

start() {
    mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.port="$port" "$@"
}

mkdir -p target/start
start 2>&1 | tee target/start/start.log
rc=${PIPESTATUS[0]}
if [ "$rc" -ne 0 ] && grep -q 'native runtime' target/start/start.log; then
    echo "== Robolectric's native graphics did not start here: once more without screenshots"
    start -Drobolectric.graphicsMode=LEGACY 2>&1 | tee target/start/start.log
    rc=${PIPESTATUS[0]}
fi
exit "$rc"
