#!/usr/bin/env bash
# Run by the build (generate-sources) in target/: puts the AARs' classes on the class paths, has
# aapt write R and the resources apk that Robolectric loads, and writes the hosts file and the
# certificate that point the code's fixed hosts at the stations server stand-in on this machine.
# Arguments: the project's folder, framework-res.apk, the folder for R.
set -e
basedir=$1 framework=$2 gen=$3
mkdir -p aar classes test-classes/com/android/tools "$gen"
packages=ru.jalvebex:ru.jalvebex.core
res=
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  rm -rf "$d"
  unzip -qo "$a" -d "$d"
  case $d in
    */monitor-*|*/espresso-*) unzip -qo "$d/classes.jar" -d test-classes; continue ;;
  esac
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res="$res -S $d/res"
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M "$basedir/src/main/AndroidManifest.xml" -S "$basedir/src/main/res" $res \
  -I "$framework" --extra-packages "$packages" -J "$gen" -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=biz.tortevio\n' \
  "$PWD/resources.ap_" "$basedir/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties

echo '127.0.0.1 localhost newradio.example st.stream-info.example stream.example station.example radio.example' > hosts
if [ ! -f stations.jks ]; then
  keytool -genkeypair -keystore stations.jks -storepass stations -keypass stations -alias stations \
    -keyalg RSA -validity 3650 -dname CN=stream.example \
    -ext SAN=dns:newradio.example,dns:st.stream-info.example,dns:stream.example,dns:station.example,dns:radio.example
fi
