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
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.evsavel.starpoker
PROPS
