#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes onto the class paths), then runs Debian's aapt once:
# R for the app and every library package, and the resource apk that Robolectric reads.
set -euo pipefail
target="$1"
cd "$(dirname "$0")/.."
rm -rf "$target/aar/exploded"
mkdir -p "$target/aar/exploded" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=(); paquetes=()
for conjunto in main test; do
  for aar in "$target/aar/$conjunto"/*.aar; do
    dir="$target/aar/exploded/$conjunto/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    destino="$target/classes"; [ "$conjunto" = test ] && destino="$target/test-classes"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$destino" > /dev/null
    if [ "$conjunto" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        paquetes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done
extra=$(IFS=:; echo "${paquetes[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/recursos.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/recursos.apk
android_custom_package=com.talvibex.tuspuebloscom
PROPS
