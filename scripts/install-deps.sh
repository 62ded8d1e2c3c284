#!/usr/bin/env bash
# Debian packages the build needs (run as root; .ci/run and the README call this).
set -euo pipefail
pkgs="aapt android-framework-res unzip ffmpeg"
missing=$(for p in $pkgs; do dpkg -s "$p" >/dev/null 2>&1 || echo "$p"; done)
if [ -n "$missing" ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq $missing
fi
