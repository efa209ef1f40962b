#!/usr/bin/env bash
# Usage: android-prep.sh <basedir> <targetdir> <aapt -I file>
# 1. unzips each AAR copied by maven-dependency-plugin into target/aars/<name>/
# 2. puts classes.jar (+ libs/*.jar) of main AARs into target/classes, of test-only AARs into target/test-classes
# 3. aapt: R.java for the app + resources.ap_ for Robolectric; lib-r.pl: a small R.java per AAR package (from its R.txt)
# 4. writes com/android/tools/test_config.properties onto the test class path
set -euo pipefail
base=$1; target=$2; framework=$3
manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools"

explode() { # $1=aar file, $2=classes dir; re-done when the aar is newer or the stamp in $2 is gone
  local name d stamp; name=$(basename "$1" .aar); d=$target/aars/$name; stamp=$2/.aar-stamps/$name
  if [ ! -d "$d" ] || [ "$1" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
    [ -d "$d/res" ] && perl "$base/build/sanitize-res.pl" "$d/res"
    rm -f "$stamp"
  fi
  if [ ! -f "$stamp" ]; then
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    rm -f "$2/module-info.class" "$2/META-INF/MANIFEST.MF"
    mkdir -p "$2/.aar-stamps"; touch "$stamp"
  fi
}
for f in "$target"/aar-files/main/*.aar; do explode "$f" "$target/classes"; done
for f in "$target"/aar-files/test/*.aar; do
  [ -f "$target/aar-files/main/$(basename "$f")" ] || explode "$f" "$target/test-classes"
done

res_args=(-S "$base/src/main/res"); libs=()
app_pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
for f in "$target"/aar-files/main/*.aar; do
  d=$target/aars/$(basename "$f" .aar)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] && [ -f "$d/R.txt" ] && libs+=("$p=$d/R.txt")
done
asset_args=(); [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors --no-crunch \
  -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_"
perl "$base/build/lib-r.pl" "$gen/${app_pkg//.//}/R.java" "$gen" "${libs[@]}"
# the app's own other R packages (build/r-packages.txt): the same ids as the app's R
while read -r p; do
  [ -n "$p" ] && [ ! -f "$gen/${p//.//}/R.java" ] || continue
  mkdir -p "$gen/${p//.//}"
  sed "s/^package $app_pkg;/package $p;/" "$gen/${app_pkg//.//}/R.java" > "$gen/${p//.//}/R.java"
done < "$base/build/r-packages.txt"
perl "$base/build/own-r.pl" "$gen" < "$base/build/r-packages.txt"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$manifest
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
P
echo "android-prep: $(ls "$target"/aar-files/main/*.aar | wc -l) main AARs, $(find "$gen" -name R.java | wc -l) R.java files"
