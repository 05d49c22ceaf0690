#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources), after dependency:build-classpath has
# listed the resolved AARs in target/aar-main.txt (compile scope) and target/aar-test.txt (test only).
# Needs: apt-get install -y aapt android-framework-res unzip
#  1. unpacks each AAR into target/aar/<name>/ and its classes.jar (+ libs/*.jar) into
#     target/classes (test-only AARs: target/test-classes), because Maven puts no AAR on a class path;
#  2. builds src/main/res + every AAR's res (+ src/main/assets) into target/app.ap_ with Debian's
#     aapt v1, writing R.java for the app package and for every AAR package to target/generated-sources/r;
#  3. writes com/android/tools/test_config.properties, which makes Robolectric load that apk.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FW" ] ||
  { echo "android-res.sh: run 'apt-get install -y aapt android-framework-res unzip' first" >&2; exit 1; }

# Up to date? (the apk is newer than every input, and the unpacked classes are still there)
if [ -f $T/app.ap_ ] && [ -f $T/classes/.aar-classes ] && [ -f $T/test-classes/com/android/tools/test_config.properties ] &&
   [ -z "$(find pom.xml "$(basename "$0")" src/main/AndroidManifest.xml src/main/res src/main/assets $T/aar-main.txt $T/aar-test.txt \
           -newer $T/app.ap_ 2>/dev/null | head -1)" ]; then
  exit 0
fi

# the project's own packages whose R the code imports: one id means one resource in all of them
APP_PACKAGES=us.renbenix.icecream:us.renbenix.lite.adv:us.renbenix.pgshare.commons:naruto.hlf.version_update:us.renbenix.camera.common

pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

unpacked=()
unpack() { # $1 = file listing AARs as path:path:..., $2 = where their classes go
  mkdir -p "$2"; [ -f "$1" ] || return 0
  for aar in $(tr ':' ' ' < "$1"); do
    d=$T/aar/$(basename "$aar" .aar)
    mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then  # (unzip warns on stderr when a jar has no META-INF)
        unzip -qo "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || { echo "cannot unzip $j" >&2; exit 1; }
      fi
    done
    unpacked+=("$d")
  done
}
rm -rf $T/aar
unpack $T/aar-main.txt $T/classes
main=("${unpacked[@]}")
unpack $T/aar-test.txt $T/test-classes
touch $T/classes/.aar-classes

# AAR res are written for aapt2; three rewrites make aapt v1 accept them:
#  <id name=..> -> <item type="id" ..>; no format= on android: attrs; forward @id/ refs in layouts -> @+id/
find $T/aar -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
  -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
find $T/aar -path '*/res/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

res=(-S src/main/res); pkgs=""      # app res first: first -S wins; then AARs in pom order
for d in "${main[@]}"; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=":$(pkg "$d/AndroidManifest.xml")"
done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FW" -F $T/app.ap_.tmp -J $T/generated-sources/r --extra-packages "${pkgs#:}:$APP_PACKAGES"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$(pkg src/main/AndroidManifest.xml)
EOF
mv $T/app.ap_.tmp $T/app.ap_
