#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes, runs aapt for R and the
# resource apk, and writes the file through which Robolectric finds the app's resources.
set -euo pipefail
base=$1
t=$base/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for aar in "$t"/aar/*.aar; do
  [ -e "$aar" ] || continue
  unzip -p "$aar" classes.jar > "$t/aar-classes.jar"
  unzip -qo "$t/aar-classes.jar" -d "$t/classes"
done
rm -f "$t/aar-classes.jar"
mkdir -p "$base/src/main/assets"
# The API encryption's key pairs, made on this machine (no key is kept in the sources).
java "$base/tools/GenKeys.java" "$base/src/main/assets" "$t/keys"
# RecyclerView reads its own attributes through android.support.v7.recyclerview.R: the AAR's values join the
# app's resources and aapt writes that R as well.
extra=()
for aar in "$t"/aar/recyclerview-v7-*.aar; do
  [ -e "$aar" ] || continue
  mkdir -p "$t/aar-res/recyclerview/values"
  unzip -p "$aar" res/values/values.xml > "$t/aar-res/recyclerview/values/values.xml"
  extra=(-S "$t/aar-res/recyclerview" --extra-packages android.support.v7.recyclerview)
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" "${extra[@]}"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.evsavel.starpoker
PROPS
