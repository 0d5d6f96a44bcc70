#!/bin/sh
# Android build steps Maven has no plugin for: unpacks the AAR and apklib
# dependencies, links the resources with aapt2 (ids kept as the committed R.java
# gives them) and writes Robolectric's test_config.properties.
# Usage: sh build/android.sh <build directory>
set -e
T=$(cd "$1" && pwd)
B=$(pwd)
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/res"

# classes.jar of each AAR: main ones into classes, test ones into test-classes
for kind in main test; do
  dest=classes; [ $kind = test ] && dest=test-classes
  for aar in "$T"/aar/$kind/*.aar; do
    [ -f "$aar" ] || continue
    d="$T/aar/x/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$aar" classes.jar && [ -f classes.jar ] && cd "$T/$dest" && jar xf "$d/classes.jar" && rm -rf "$T/$dest/META-INF") || true
  done
done

# the pull-to-refresh apklib: its src/ is a source root, its res/ links with ours
rm -rf "$T/pulltorefresh"; mkdir -p "$T/pulltorefresh"
(cd "$T/pulltorefresh" && jar xf "$T/aar/pulltorefresh.apklib")

# stable ids from the committed R.java (styleable left out)
awk '/public static final class /{t=$5} t!="styleable" && /public static final int /{gsub(/;/,"",$7); print "com.altevel:" t "/" $5 " = " $7}' \
  src/main/java/com/altevel/R.java > "$T/stable-ids.txt"

rm -rf "$T/res/flat"; mkdir -p "$T/res/flat"
aapt2 compile --dir src/main/res -o "$T/res/flat/app.zip"
aapt2 compile --dir "$T/pulltorefresh/res" -o "$T/res/flat/ptr.zip"
rm -rf "$T/res/java"; mkdir -p "$T/res/java"
assets=; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt2 link --manifest src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  --stable-ids "$T/stable-ids.txt" --auto-add-overlay \
  $assets \
  --java "$T/res/java" --extra-packages com.handmark.pulltorefresh.library \
  -o "$T/resources.ap_" "$T/res/flat/ptr.zip" "$T/res/flat/app.zip"
# keep only the library's R; the app's R.java is committed
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r/com/handmark/pulltorefresh/library"
cp "$T/res/java/com/handmark/pulltorefresh/library/R.java" "$T/generated-sources/r/com/handmark/pulltorefresh/library/"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.altevel
EOP
