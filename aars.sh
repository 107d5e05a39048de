#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path, res into aapt)
# and builds R and the binary resources (target/app.ap_) with Debian's aapt.
# Usage: aars.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
T=target
GEN=$T/generated-sources/aapt
mkdir -p $T/classes $T/test-classes $GEN
res=(-S src/main/res)
packages=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in $T/aars/$kind/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    [ $kind = test ] && continue
    # The androidx AARs that the ads SDK brings repeat support-library attributes in other
    # formats, which aapt refuses; the SDK needs only their classes.
    case $dir in *androidx.*) ;; *)
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res") ;;
    esac
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -J $GEN -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I "$1" --extra-packages "$extra" -F $T/app.ap_
