#!/usr/bin/env bash
# Makes R for the app and for every library package, and the resource package Robolectric reads,
# with Debian's aapt (v1) from the unpacked AARs in target/aar.
set -e
cd "$(dirname "$0")/.."
aar=target/aar
for f in target/aar-files/*.aar; do
  d=$aar/$(basename "$f" .aar); [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
done
# aapt v1 reads no AAPT2 short form <id name=".."/>: write it as <item type="id" .../>
for f in $aar/*/res/values/values.xml; do sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$f"; done
args=(); pkgs=()
for d in $aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
mkdir -p target/generated-sources/r
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
# every library's classes go onto the class path
for j in $aar/*/classes.jar $aar/*/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
exit 0
