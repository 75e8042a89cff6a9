#!/usr/bin/env bash
# Builds R (the app's and each AAR's package) and the resource package that Robolectric loads,
# then writes Robolectric's test_config.properties.
set -e
root=$1
target=$2
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
res=()
pkgs=()
while read -r pkg dir; do
    res+=(-S "$dir")
    pkgs+=("$pkg")
done < "$root/android-libs/target/aar/packages.txt"
aapt package -f -m --auto-add-overlay -J "$gen" \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cfg="$target/generated-test-resources/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.talnedex
PROPS
