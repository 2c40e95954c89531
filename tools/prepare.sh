#!/usr/bin/env bash
# Run by Maven in the initialize phase (pom.xml, exec-maven-plugin):
# 1. unpacks each AAR dependency (copied to target/aars): its classes onto the class path (target/classes),
#    its res/ for aapt;
# 2. runs aapt over the app's and the AARs' resources: target/resources.ap_ and one R per package;
# 3. copies the sources that compile, src/main/java less the files listed in tools/excluded.txt;
# 4. writes Robolectric's test_config.properties, which names the resources and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/aar-res $t/generated-sources/r $t/test-classes/com/android/tools

packages=com.lanrerix.common
res=()
for aar in $t/aars/*.aar; do
  dir=$t/aar-res/$(basename "$aar" .aar)
  if [ ! -f "$dir/AndroidManifest.xml" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $t/classes; fi
    for jar in "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $t/classes; fi
    done
    # aapt refuses a format on a framework attribute that a styleable redeclares
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    fi
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages="$packages:$package"
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done

# SmartRefreshLayout is published against the old support library: its classes get the androidx names
if [ -d $t/classes/com/scwang ]; then java tools/Jetify.java $t/classes/com/scwang; fi

rm -rf $t/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $framework -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$packages"

rm -rf $t/src-build
cp -r src/main/java $t/src-build
{ grep -v '^\s*\(#\|$\)' tools/excluded.txt || true; } | while read -r file; do rm -f "$t/src-build/$file"; done

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$top/$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.lanrerix.student
EOF
