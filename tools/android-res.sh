#!/usr/bin/env bash
# Run by Maven (generate-sources). Usage: android-res.sh <basedir> <build-dir> <app-package>
# 1. unpack the AARs copied to target/aar/all: classes.jar (+ libs/*.jar) into target/classes (compile/runtime
#    AARs, also in target/aar/main) or target/test-classes (test-only, e.g. androidx.test:monitor);
# 2. aapt (Debian, API 29 framework-res): app + library res -> target/resources.ap_ and R.java for the app
#    package and every library package (--extra-packages);  3. Robolectric's test_config.properties.
set -euo pipefail
base=$1; out=$2; pkg=$3
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$fw" ] || {
  echo "need Debian's aapt and framework-res: apt-get install -y aapt android-framework-res" >&2; exit 1; }
ex=$out/aar-exploded; gen=$out/generated-sources/r
rm -rf "$ex" "$gen"; mkdir -p "$ex" "$gen" "$out/classes" "$out/test-classes/com/android/tools" "$out/tmp"
unpack() { if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
           else mkdir -p "$2" && (cd "$2" && "${JAVA_HOME:-/usr}/bin/jar" xf "$1"); fi; }
# aapt2-only syntax in newer AARs that aapt (v1) rejects:
#  <id name="x"/>                          -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  format= on android: attr in a styleable -> dropped   ('Attribute "android:x" has already been defined')
#  forward @id/x in layouts                -> @+id/x    ("No resource found that matches the given name")
aapt1_compat() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
}
mkdir -p "$ex/app" && cp -r "$base/src/main/res" "$ex/app/res" && aapt1_compat "$ex/app/res"  # copy, sources untouched
res_dirs=(); pkgs=()
for aar in "$out"/aar/all/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar"); d=$ex/${name%.aar}
  if [ -e "$out/aar/main/$name" ]; then scope=main dest=$out/classes; else scope=test dest=$out/test-classes; fi
  unpack "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unpack "$j" "$dest"; fi; done
  rm -f "$dest/META-INF/MANIFEST.MF"
  [ $scope = main ] || continue
  lp=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -s "$d/R.txt" ] && [ "$lp" != "$pkg" ]; then pkgs+=("$lp"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aapt1_compat "$d/res"; res_dirs+=(-S "$d/res"); fi
done
pkgs+=("$pkg.core")  # the code imports com.valdevik.jsxt.core.R for its base list layouts: one module, a second R
extra=$(IFS=:; echo "${pkgs[*]:-}")
# first -S wins; later ones are overlays (--auto-add-overlay adds what only they define)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$ex/app/res" "${res_dirs[@]}" ${extra:+--extra-packages "$extra"} \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) -J "$gen" -F "$out/resources.ap_"
# aapt's javadoc makes each R.java ~3 MB; without it kapt+javac run ~12 s faster
find "$gen" -name R.java -print0 | xargs -0 perl -0777 -pi -e 's#/\*.*?\*/##gs; s#^\s*\n##gm'
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
echo "android-res: ${#pkgs[@]} library R packages, $(( ${#res_dirs[@]} / 2 )) library res dirs -> $out/resources.ap_"
