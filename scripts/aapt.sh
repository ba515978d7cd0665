#!/usr/bin/env bash
# Links the app's and the AARs' resources with Debian's aapt (generate-sources phase).
# Unpacks every AAR that Maven resolved: its classes go to target/classes (test-only AARs
# to target/test-classes), its res/ is patched for aapt 1 and linked beside src/main/res.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aars" "$t/generated-sources/r" "$t/aapt"
mkdir -p "$t/aars" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/aapt"
res_args=()
packages=()

unpack() { # aar, classes dir
  local aar="$1" dir="$t/aars/$(basename "$1" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
  done
  echo "$dir"
}

main=$(tr ':' ' ' < "$t/aars-main.txt")
for aar in $main; do
  dir=$(unpack "$aar" "$t/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1: <id name="x"/> is not accepted in values files
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # aapt 1: android: attrs re-declared with a format in declare-styleable
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
    # aapt 1: forward references to ids in layouts
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in $(tr ':' '\n' < "$t/aars-test.txt"); do
  case " $main " in *" $aar "*) ;; *) unpack "$aar" "$t/test-classes" >/dev/null ;; esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/aapt/resources.ap_"
