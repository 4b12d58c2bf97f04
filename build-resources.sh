#!/bin/sh
# Build step (run by Maven in generate-sources): unpacks each AAR that copy-dependencies put in
# target/aar, puts its classes on the class path, then makes R.java for the app, its two libraries
# (com.simple.lib, org.brinerex.lib) and every AAR that has resources, with Debian's aapt.
set -e
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=""; pkgs="com.simple.lib:org.brinerex.lib"
for f in $t/aar/*.aar; do
  d=${f%.aar}; n=$(basename $d)
  mkdir -p $d && unzip -qo $f -d $d
  out=$t/classes; [ $n = androidx.test.monitor ] && out=$t/test-classes
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
  case $n in *.exoplayer-*|androidx.test.monitor) continue;; esac
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
  if [ -s $d/R.txt ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages $pkgs
# The project keeps its own Manifest class (com.r747223875.nfu.Manifest); aapt's copy would clash.
rm -f $t/generated-sources/r/com/r747223875/nfu/Manifest.java
