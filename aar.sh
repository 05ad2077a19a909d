#!/usr/bin/env bash
# Build step (exec-maven-plugin): unpacks the .aar libraries that dependency:copy-dependencies put
# in target/aar (classes into target/classes) and target/aar-test (into target/test-classes), then
# makes R.java and the resource apk with aapt from the app's resources and the libraries' ones.
set -e
cd "$(dirname "$0")/target"
res=() pkgs=()
for a in aar/*.aar aar-test/*.aar; do
  d=${a%.aar}; out=classes; [[ $a == aar-test/* ]] && out=test-classes
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  if [ $out = classes ] && [ -n "$(find "$d/res" -type f 2>/dev/null)" ]; then
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
