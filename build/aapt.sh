#!/bin/bash
# Compiles the app's res/ with the res folders of the unpacked AARs (android-libs/target/aar) through
# Debian's aapt: R.java for the app's package and for every AAR package that has resources, the
# resource table resources.ap_, and the config through which Robolectric finds both.
# Usage: aapt.sh <app dir> <aar dir> <target dir>
set -e
app=$1; aars=$2; target=$3
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$target/robolectric/com/android/tools"
args=(); packages=()
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ] && { [ -s "$dir/R.txt" ] || [ -d "$dir/src" ]; }; then
    args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ -d "$app/assets" ] && args+=(-A "$app/assets")
extra=$(IFS=:; echo "${packages[*]}")
# ManageEmployeeActivity and ManageProductActivity read R.id.toolbar through the barcode library's R
# (its stand-in has no resources of its own), so that R class is made from the app's ids too.
extra="$extra:info.androidhive.barcode"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$app/AndroidManifest.xml" -S "$app/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$app/AndroidManifest.xml
android_custom_package=com.zenrolio.ethriftdmo
PROPS
