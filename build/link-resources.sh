#!/usr/bin/env bash
# Unzips the AARs that Maven copied into BUILD_DIR/aars, puts their classes on the class path and
# links their resources with the app's by Debian's aapt: R for the app and for each library package,
# and the resource APK that Robolectric loads (named in test_config.properties). aapt's output goes
# to BUILD_DIR/aapt.log, since `mvn -q` hides it.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
x=$out/aar-x
rm -rf "$x" "$out/generated-sources/r"
mkdir -p "$x" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
pkgs=()
for aar in "$out"/aars/*/*.aar; do
    d=$x/$(basename "$aar" .aar)
    unzip -qq -o "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || [ $? -eq 11 ]
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    done
    if [ -d "$d/res" ]; then
        # aapt v1 knows neither <id name=.../> nor a format on an android: attr in a styleable.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' {} +
        res+=(-S "$d/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ] && [[ " ${pkgs[*]:-} " != *" $pkg "* ]]; then pkgs+=("$pkg"); fi
done
if ! aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
        -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
        --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
        -J "$out/generated-sources/r" -F "$out/resources.ap_" > "$out/aapt.log" 2>&1; then
    cat "$out/aapt.log" >&2
    echo "aapt failed: see $out/aapt.log" >&2
    exit 1
fi
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.norterex.nepali.keyboard
PROPS
