#!/usr/bin/env bash
# Makes what the Android build tools would: R for the app and for every library package (Debian's
# aapt, against the framework's resources), the resource package Robolectric reads, BuildConfig,
# and Robolectric's test_config.properties.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out="${1:-$top/app/target}"
libs="$top/android-libs/target"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=(-S "$top/src/main/res")
rm -rf "$out/assets" && mkdir -p "$out/assets"
for d in "$libs"/aar/*/assets; do cp -r "$d"/. "$out/assets/"; done
for d in "$libs"/aar/*/res; do res_args+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" \
  --extra-packages "$(grep . "$libs/aar-packages.txt" | sort -u | paste -sd:)" \
  -A "$out/assets" -J "$out/generated-sources/r" -F "$out/resources.ap_"
mkdir -p "$out/generated-sources/r/com/mibemex/mobile"
cat > "$out/generated-sources/r/com/mibemex/mobile/BuildConfig.java" <<JAVA
package com.mibemex.mobile;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.mibemex.mobile";
  public static final String FLAVOR = "${FLAVOR:-google}";
  public static final boolean DEBUG = true;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
JAVA
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.mibemex.mobile
PROPS
