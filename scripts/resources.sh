#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aar, compiles the app's
# and the AARs' resources with Debian's aapt into R classes and target/res/resources.ap_.
set -euo pipefail
base=$1; target=$2
aar=$target/aar; x=$target/aar-x
rm -rf "$x" "$target/generated-sources/r"
mkdir -p "$x" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/res"

resdirs=(); pkgs=()
unpack() { # $1 = aar, $2 = class folder
  local name; name=$(basename "$1" .aar); local d=$x/$name
  mkdir -p "$d"; (cd "$d" && unzip -qo "$1")
  [ -f "$d/classes.jar" ] && (cd "$2" && unzip -qo "$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  # Kotlin finds a library's top-level functions (lifecycleScope, ...) through its .kotlin_module
  [ -f "$d/classes.jar" ] && (cd "$2" && unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' 2>/dev/null || true)
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && unzip -qo "$j" -x 'META-INF/*'); done
  if [ "$2" = "$target/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 reads neither <id name/> in values nor format= on android: attrs, nor @id/ before its +id
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    resdirs+=(-S "$d/res")
  fi
  if [ "$2" = "$target/classes" ] && [ -f "$d/AndroidManifest.xml" ]; then
    local p; p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
}
for f in "$aar"/main/*.aar; do [ -f "$f" ] && unpack "$f" "$target/classes"; done
for f in "$aar"/test/*.aar; do [ -f "$f" ] && [ ! -f "$aar/main/$(basename "$f")" ] && unpack "$f" "$target/test-classes"; done

# R packages the app's code reads besides the manifest's own
own=com.galmeto.live:com.galmeto.base:com.quararen.moment:com.galmeto.module.chat:com.galmeto.moudule.user:com.example.module_fakechat:com.example.smart.smartpack:com.lorbevik.tv.app:com.example.module_fangroup
extra=$own; for p in "${pkgs[@]}"; do extra=$extra:$p; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resdirs[@]}" $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/res/resources.ap_"
