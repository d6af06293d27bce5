#!/usr/bin/env bash
# Starts the app under Robolectric, the app's host here, on the stand-in sites of stubs/:
#   bash start.sh [posts.json]      (default: stubs/posts.json)
# It prints what the launcher's screen shows and saves a picture of it as target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
posts=$(realpath "${1:-stubs/posts.json}")
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dposts="$posts"
