#!/usr/bin/env bash
# Unpacks each AAR's classes into the class output and links the app's resources, every AAR's
# resources, the manifest and the assets with Debian's aapt: R for the app and each AAR package,
# and a resources package (.ap_) for Robolectric.
# Usage: link-resources.sh AAR_DIR R_DIR CLASSES_DIR AP_FILE
set -euo pipefail
aars=$1 gen=$2 classes=$3 apk=$4
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$gen" "$classes"
res_args=() packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$extra" -F "$apk"
