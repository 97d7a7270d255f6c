#!/usr/bin/env bash
# Does what the Android Gradle plugin would: unpacks the AAR dependencies into the class folders and
# links the app's resources with theirs through Debian's aapt, writing R.java and target/resources.ap_.
set -eu
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-x" "$T"/generated-sources/*r && mkdir -p "$T/aar-x" "$T/generated-sources/lib-r" "$T/classes" \
  "$T/test-classes/com/android/tools"
unpack() { # $1: folder of AARs, $2: class folder
  for aar in "$1"/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack "$T/test-aar" "$T/test-classes"
rm -rf "$T/aar-x" && mkdir "$T/aar-x"
unpack "$T/aar" "$T/classes"
res=() pkgs=()
for d in "$T"/aar-x/*; do
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e ':a;s/<attr format="[^"]*" name="android:/<attr name="android:/;ta' {} +
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  for nav in "$d"/res/navigation*; do if [ -d "$nav" ]; then mv "$nav" "$d/res/xml${nav##*/navigation}"; fi; done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -0 mp3 -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/lib-r" \
  --extra-packages "$extra" -F "$T/resources.ap_"
# Kotlin reads only the app's R; javac compiles the libraries' R from lib-r.
mkdir -p "$T/generated-sources/r/com/draravik"
mv "$T/generated-sources/lib-r/com/draravik/beiba" "$T/generated-sources/r/com/draravik/"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.draravik.beiba\n' \
  "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
