#!/usr/bin/env bash
# Makes R.java and target/resources.apk with Debian's aapt (v1) from the app's res/ and assets/, stubs/res
# and each AAR's res, after the edits aapt v1 needs on AAR resources written for aapt2; unpacks the AARs'
# classes into target/classes; points Robolectric at the manifest and the resources APK.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/gen $T/lstar $T/resources.apk && mkdir -p $T/aar-x $T/gen/r $T/lstar/res/values $T/classes $T/test-classes/com/android/tools
pkgs=(com.crystal.crystalrangeseekbar)
res=(-S src/main/res -S stubs/res)
for a in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes
    done
    [ -s "$d/R.txt" ] && [ -d "$d/res" ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    rm -rf "$d"/res/*-v[3-9][0-9]
    find "$d/res" -path '*values*' -name '*.xml' -exec perl -pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g;
        s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g' {} +
    ids=$( (grep -rhoE '@\+id/[A-Za-z0-9_]+' "$d/res" || true) | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#')
    mkdir -p "$d/res/values" && echo "<resources>$ids</resources>" > "$d/res/values/zz_ids.xml"
    res+=(-S "$d/res")
done
# android:lStar (API 31) is missing from Debian's API 29 framework: a tiny extra "android" package holds it
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $T/lstar/res/values/attrs.xml
aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -F $T/lstar/lstar.apk
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -I $T/lstar/lstar.apk -J $T/gen/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --min-sdk-version 21 --target-sdk-version 35 -F $T/resources.apk 2>&1 \
    | grep -v 'entryCount' || true
[ -f $T/resources.apk ]
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.zendalia.SikhCoupleWeddingPhotoEditor
PROPS
