#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that it copied to target/aars and
# target/test-aars, puts their classes on the class paths and compiles src/main/res with their res
# into R (target/generated-sources/r) and target/resources.ap_, which Robolectric reads.
set -e
cd target && mkdir -p aar classes test-classes generated-sources/r
res=() pkgs=()
for aar in aars/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -q "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
for aar in test-aars/*.aar; do
  unzip -p "$aar" classes.jar > test-classes.jar && unzip -qo test-classes.jar -d test-classes
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J generated-sources/r -F resources.ap_
