#!/usr/bin/env bash
# Unpacks the AARs Maven copied, runs aapt (R.java + resources.ap_) and writes Robolectric's config.
# Run by Maven in generate-sources from the project root: build/prepare.sh <app package>
set -euo pipefail
PKG="$1"; T="$(pwd)/target"; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # aar -> dir; its jars into $2
  local aar="$1" out="$T/aar/$(basename "$1" .aar)"
  if [ ! -d "$out" ]; then
    mkdir -p "$out" && unzip -qo "$aar" -d "$out"
    if [ -d "$out/res" ]; then # aapt (v1) reads three aapt2 forms differently
      find "$out/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
        -e 's#<attr (format="[^"]*" )?name="android:([^"]*)"( format="[^"]*")?#<attr name="android:\2"#g' {} +
      find "$out/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -f "$2/.$(basename "$out").unpacked" ] && return 0
  for j in "$out/classes.jar" "$out"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  touch "$2/.$(basename "$out").unpacked"
}
for a in "$T"/aars/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/test-aars/*.aar; do [ -f "$T/aars/$(basename "$a")" ] || unpack "$a" "$T/test-classes"; done

# -S dirs and --extra-packages of the app's AARs, also kept in files for compile checks run outside Maven
RES=(); EXTRA=()
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
printf '%s\n' "${RES[@]}" > "$T/aar/res-args"
(IFS=:; echo "${EXTRA[*]}") > "$T/aar/extra-packages"

APP_RES=(); [ -d src/main/res ] && APP_RES=(-S src/main/res); [ -d src/main/assets ] && APP_RES+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${APP_RES[@]}" "${RES[@]}" \
  -I "$FW" --extra-packages "$(cat "$T/aar/extra-packages")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
