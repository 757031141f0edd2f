#!/usr/bin/env bash
# Android build step, run by exec-maven-plugin in generate-sources, right after
# maven-dependency-plugin copied every AAR dependency (transitive and test scope too)
# to target/aars/<artifactId>-<version>.aar:
#  1. unzip each AAR to target/aars/<artifactId>-<version>/ and unpack its classes.jar and
#     libs/*.jar into target/classes, where kotlinc, javac and surefire all see them;
#  2. aapt: app res + every AAR's res -> target/generated-sources/r (R.java for the app and
#     for each AAR package) and target/resources.ap_ (resource APK, with src/main/assets);
#  3. write target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
out=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "android-res.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
  exit 1
fi

mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

res_args=()
pkgs=()
for file in "$out"/aars/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$out/classes" && jar xf "$jar"); fi
  done
  if [ -d "$aar/res" ]; then
    # AARs are built for aapt2; rewrite the two aapt2-only forms that aapt (v1) rejects:
    # <id name=".."/> and a format on a framework attr reference (<attr format=".." name="android:..">)
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    # an id that a layout names before the view that declares it: aapt (v1) wants @+id there
    find "$aar/res" -path '*/layout*/*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)")
  fi
done
rm -f "$out/classes/META-INF/MANIFEST.MF"

assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi

# -S order = precedence: the app's res first, then the libraries'
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"

# keys read by Robolectric 4.18.1 (org.robolectric.internal.DefaultManifestFactory)
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$package
PROPS
