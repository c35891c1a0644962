#!/bin/sh
# aapt.sh MANIFEST APP_RES FRAMEWORK_RES_APK R_JAVA_DIR OUT_APK AAR_DIR
# Compiles the app's res/ plus the res/ of every unpacked AAR (AAR_DIR/*/) into one resource APK,
# and writes R.java for the app package and, via --extra-packages, for every AAR's package.
set -e
manifest=$1; res=$2; framework=$3; gen=$4; apk=$5; aars=$6
set -- -S "$res"
assets=$(dirname "$manifest")/assets
if [ -d "$assets" ]; then set -- "$@" -A "$assets"; fi
pkgs=""
for m in "$aars"/*/AndroidManifest.xml; do
  [ -f "$m" ] || continue
  d=$(dirname "$m")
  if [ -d "$d/res" ]; then set -- "$@" -S "$d/res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n 1)
  pkgs="$pkgs${pkgs:+:}$pkg"
done
if [ -n "$pkgs" ]; then set -- "$@" --extra-packages "$pkgs"; fi
mkdir -p "$gen" "$(dirname "$apk")"
exec aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" -J "$gen" -F "$apk" "$@"
