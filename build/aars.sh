#!/usr/bin/env bash
# Puts the AARs Maven copied into target/aar on the class path, and makes R and the resource table:
# each AAR is unpacked into its own folder, its classes.jar poured into target/classes, and Debian's
# aapt compiles src/main/res with stubs/res and every AAR's res into target/generated-sources/r and target/resources.ap_.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
aars=$top/target/aar classes=$top/target/classes
mkdir -p "$classes" "$top/target/generated-sources/r"
pkgs='' res=()
cd "$aars"
for a in *.aar; do
  d=${a%.aar}
  [ -d "$d" ] || { mkdir "$d"; (cd "$d" && jar xf "../$a"); }
  [ -f "$d/classes.jar" ] && (cd "$classes" && jar xf "$aars/$d/classes.jar")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$aars/$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # android.support.transition.R is in the first commit's sources
    [ "$p" = android.support.transition ] || pkgs="$pkgs:$p"
  fi
done
rm -rf "$classes/META-INF"
cd "$top"
[ -d stubs/res ] && res=(-S stubs/res "${res[@]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "${pkgs#:}"
