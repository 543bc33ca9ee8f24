#!/usr/bin/env bash
# Starts the program under Robolectric with the stand-in school server (stubs/), prints the
# screens that open and the login screen's texts, and saves target/login.png.
set -euo pipefail
cd "$(dirname "$0")/.."
exec bash tools/test.sh -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
