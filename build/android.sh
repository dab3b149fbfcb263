#!/bin/bash
# Build step run by Maven (initialize): unpacks the AARs onto the class path, jetifies the ones built
# against the old support library, and links the app's resources with aapt (R classes and the resource apk).
set -e
T=target; A=$T/aar
rm -rf $A $T/r; mkdir -p $A $T/classes/com/android/tools $T/r
for f in $T/aar-files/*.aar; do
    n=$(basename "$f" .aar)
    case $n in refresh-*) java -cp "$JETIFIER_CLASSPATH" build/Jetify.java "$f" $A/$n.aar; f=$A/$n.aar ;; esac
    unzip -qo "$f" -d $A/$n
    for j in $A/$n/classes.jar $A/$n/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF'
    done
done
rm -f $T/aar-files/*.aar
# aapt 10 cannot read a few forms of newer library resources
find $A -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]+") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
find $A -path '*/res/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
RES=(); PKGS=com.xiaojiang.dialog:com.yalantis.ucrop
for d in $A/*/; do
    if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
        RES+=(-S $d/res)
        PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/android/res "${RES[@]}" \
    --extra-packages $PKGS -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/resources.ap_
P=$(pwd)
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_merged_resources=$P/src/main/res
android_merged_assets=$P/src/main/assets
android_resource_apk=$P/$T/resources.ap_
android_custom_package=com.minezo.miaojue
PROPS
