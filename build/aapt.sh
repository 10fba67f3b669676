#!/usr/bin/env bash
# Makes the Android parts that Maven lacks: puts each AAR's classes.jar into target/classes
# (test-only AARs into target/test-classes), merges the app's and the AARs' res with Debian's aapt
# into R.java (the app's package and each library's) and a resource apk, and writes Robolectric's
# test_config.properties pointing at them.
set -euo pipefail
target=${1:-target}
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install android-framework-res" >&2; exit 1; }
command -v aapt >/dev/null || { echo "missing aapt: apt-get install aapt" >&2; exit 1; }

res_args=(-S "$root/src/main/res")
packages=()
unpack() { # $1 aar folder, $2 classes destination
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar-parts/$name"
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" && rm -rf "$2/META-INF"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -I "$framework" --extra-packages "$extra" -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.ixrinia.android.apps.oppomkt
PROPS
