#!/bin/sh
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin copied the AARs to target/aar/{main,test}/.
#  1. unzips each AAR; its classes.jar (and libs/*.jar) go into target/classes
#     (test-scope AARs: into target/test-classes), so javac and surefire see them;
#  2. runs Debian's aapt on src/main/res + every main AAR's res/, writing
#     target/generated-sources/r/**/R.java (manifest package, EXTRA packages and
#     each AAR's own package) and the resource APK target/app-res.apk (for Robolectric).
# Usage: sh android-res.sh BASEDIR BUILD_DIR EXTRA_PACKAGES   (colon-separated, may be empty)
set -eu
BASE=$1; T=$2; EXTRA=${3:-}
FW=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FW" ]; then
  echo "android-res.sh: installing Debian packages aapt android-framework-res" >&2
  SUDO=; if [ "$(id -u)" != 0 ]; then SUDO=sudo; fi
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi

X=$T/aar-exploded
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

RES=
for scope in main test; do
  if [ "$scope" = main ]; then OUT=$T/classes; else OUT=$T/test-classes; fi
  for aar in "$T"/aar/$scope/*.aar; do
    if [ ! -f "$aar" ]; then continue; fi
    d=$X/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$OUT"; fi
    done
    rm -f "$OUT/META-INF/MANIFEST.MF"
    if [ "$scope" != main ]; then continue; fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then EXTRA="$EXTRA${EXTRA:+:}$pkg"; fi
    if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  done
done

ASSETS=
if [ -d "$BASE/src/main/assets" ]; then ASSETS="-A $BASE/src/main/assets"; fi
# $RES and $ASSETS are left unquoted on purpose (word splitting); paths must not contain spaces.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" $RES $ASSETS \
  -I "$FW" \
  -J "$T/generated-sources/r" \
  --extra-packages "$EXTRA" \
  -F "$T/app-res.apk"
