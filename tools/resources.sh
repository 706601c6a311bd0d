#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes), compiles their
# resources and src/main/res with aapt2, links them into target/resources.ap_ with R in
# target/generated-sources/r, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
aapt2=/usr/lib/android-sdk/build-tools/debian/aapt2
framework=/usr/share/android-framework-res/framework-res.apk
work="$target/aar-unpacked"
flats="$target/flats"
rm -rf "$work" "$flats" "$target/generated-sources/r"
mkdir -p "$work" "$flats" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

packages=()
links=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$work/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        "$aapt2" compile --dir "$dir/res" -o "$flats/$name.zip"
        links+=(-R "$flats/$name.zip")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages+=("$pkg")
    fi
done

"$aapt2" compile --dir "$base/src/main/res" -o "$flats/main.zip"
links+=(-R "$flats/main.zip")

extra=$(IFS=:; echo "${packages[*]}")
"$aapt2" link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay -A "$base/src/main/assets" \
    --stable-ids "$base/src/main/stable-ids.txt" "${links[@]}" \
    --java "$target/generated-sources/r" --extra-packages "$extra" -o "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=cn.sylarel.xinangou.lib.base
PROPS
