#!/bin/bash
# Unpacks the AARs, puts their classes on the class path and builds R and the resource apk with
# Debian's aapt (the app's res plus every AAR's res); writes Robolectric's test_config.properties.
set -e
cd "$1"
mkdir -p classes generated-sources/r test-classes/com/android/tools
for f in aar-files/*.aar; do n=$(basename $f .aar); mkdir -p aar/$n; (cd aar/$n && jar xf ../../$f); if [ -f aar/$n/classes.jar ]; then (cd classes && jar xf ../aar/$n/classes.jar); fi; done
S=''; P=''
for d in aar/*/; do [ -d $d/res ] || continue; S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; done
aapt package -f -m --auto-add-overlay -M "$2/src/main/AndroidManifest.xml" -S "$2/src/main/res" $S -A "$2/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r --extra-packages ${P#:} -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=br.com.solsaza.rpc.android.nosso\n' "$PWD/resources.ap_" "$2/src/main/AndroidManifest.xml" "$2/src/main/assets" > test-classes/com/android/tools/test_config.properties
