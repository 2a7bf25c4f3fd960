#!/bin/bash
# Unpacks every AAR (and apklib) copied to <target>/aar-files: an AAR's classes (classes.jar, libs/*.jar)
# into <target>/classes, its whole content into <target>/aar/<name> (res, R.txt, manifest for aapt). An
# apklib brings sources, compiled with the app; the old support library in its libs/ is left out.
set -e
target=$1
mkdir -p "$target/classes" "$target/aar"
for aar in "$target"/aar-files/*.aar "$target"/aar-files/*.apklib; do
  [ -f "$aar" ] || continue
  name=$(basename "${aar%.*}")
  dir="$target/aar/$name"
  [ "$dir" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ "${aar##*.}" = aar ] || continue
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
  done
done
