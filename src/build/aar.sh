#!/bin/sh
# Turns the AARs that maven-dependency-plugin copied into target/aar/{main,test} into what javac,
# aapt and Robolectric need: (a) each AAR's classes.jar (and libs/*.jar) unpacked into
# target/classes (test AARs into target/test-classes); (b) one aapt run over the app's res and
# assets and every AAR's res/ and assets/: R.java for the app and each library package with
# resources (target/generated-sources/r) and the resource APK Robolectric loads (target/resources.ap_).
# Usage: sh src/build/aar.sh <basedir> <project.build.directory> <framework-res.apk>
set -eu
BASE=$1
T=$2
FRAMEWORK=$3

explode() { # $1 = dir with *.aar, $2 = where the classes go
  for aar in "$T/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar/$1-x/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
explode main "$T/classes"
explode test "$T/test-classes"

RES="-S $BASE/src/main/res"         # first -S wins: the app overrides libraries
ASSETS=""
[ -d "$BASE/src/main/assets" ] && ASSETS="-A $BASE/src/main/assets"
PKGS=""
for d in "$T"/aar/main-x/*; do
  if [ -n "$(find "$d/res" -type f 2>/dev/null | head -n 1)" ]; then
    RES="$RES -S $d/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    PKGS="$PKGS:$pkg"
  fi
  if [ -n "$(find "$d/assets" -type f 2>/dev/null | head -n 1)" ]; then
    ASSETS="$ASSETS -A $d/assets"
  fi
done

mkdir -p "$T/generated-sources/r"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  $RES $ASSETS \
  --extra-packages "${PKGS#:}" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
