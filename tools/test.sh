#!/usr/bin/env bash
# Builds the app and runs its tests: installs the Debian tools the build calls when missing
# (aapt, android-framework-res, unzip), then runs Maven. Not quiet: CI reads Surefire's summary.
set -euo pipefail
cd "$(dirname "$0")/.."
need=()
command -v aapt >/dev/null 2>&1 || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends "${need[@]}"
fi
exec mvn -B test "$@"
