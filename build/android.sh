#!/bin/bash
# Run by the pom's antrun step in target/: unpacks the AARs (test ones, androidx.*, into
# test-classes) and the apklib, then has Debian's aapt build R and the resource package
# (resources.ap_, assets included) that Robolectric reads. $1 is the project folder.
set -e
rm -rf aar apklib
mkdir -p aar apklib classes test-classes generated-sources/r
res=""
pkgs=""
for f in deps/*.aar; do
  d=aar/$(basename "$f" .aar)
  mkdir -p "$d"
  (cd "$d" && jar xf "../../$f")
  out=classes
  case $f in
    deps/androidx.*) out=test-classes ;;
    *) if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
       # A library whose R.txt lists resources reads them through an R class of its own.
       if [ -s "$d/R.txt" ]; then
         pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
       fi ;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd $out && jar xf "../$j"); fi
  done
done
(cd apklib && jar xf ../deps/com.viewpagerindicator.library.apklib)
aapt package -f -m --auto-add-overlay -M "$1/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$1/src/main/res" $res -S apklib/res \
  -A "$1/src/main/assets" -J generated-sources/r -F resources.ap_ \
  --extra-packages "com.viewpagerindicator$pkgs"
