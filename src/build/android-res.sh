#!/usr/bin/env bash
# Android bits Maven cannot do by itself. Called by exec-maven-plugin (generate-sources) as
#   android-res.sh <project.basedir> <aar.dir>
# Inputs (written just before by maven-dependency-plugin:build-classpath):
#   <aar.dir>/main.list  ':'-separated AAR files of compile scope
#   <aar.dir>/all.list   ':'-separated AAR files of test scope (superset)
# Outputs (all under <aar.dir>):
#   classes-main/   classes.jar (+ libs/*.jar) of every compile-scope AAR, merged   -> kotlinc main + test, surefire
#   classes-test/   same for test-only AARs (androidx.test monitor/core/runner, ui-test, espresso...)
#   r-classes/      compiled R classes: own package + every AAR package (ids match resources.ap_)
#   resources.ap_   binary resources APK (aapt) for Robolectric's binary resource mode
#   test-config/com/android/tools/test_config.properties  -> what Robolectric reads (Build System API)
# Skips all work when inputs are unchanged (incremental builds).
set -euo pipefail
BASE=$1
OUT=$2
MANIFEST=${ANDROID_TEST_MANIFEST:-$BASE/src/test/AndroidManifest.xml}
MAIN_RES=$BASE/src/main/res
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "android-res: '$AAPT' not found (apt-get install aapt)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res: unzip not found (apt-get install unzip)" >&2; exit 1; }

# Framework resources for aapt -I: Debian's framework-res.apk (package android-framework-res, API 29).
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
[ -f "$FRAMEWORK" ] || { echo "android-res: $FRAMEWORK not found (apt-get install android-framework-res)" >&2; exit 1; }

sig=$( { cat "$OUT/main.list" "$OUT/all.list"; ls -l "$FRAMEWORK"; cat "$MANIFEST" "$0";
         [ -d "$MAIN_RES" ] && find "$MAIN_RES" -type f -exec sha1sum {} + | sort; true; } | sha1sum | cut -d' ' -f1)
if [ -f "$OUT/.stamp" ] && [ "$(cat "$OUT/.stamp")" = "$sig" ]; then
  echo "android-res: up to date"; exit 0
fi

rm -rf "$OUT/x" "$OUT/classes-main" "$OUT/classes-test" "$OUT/r-classes" "$OUT/r-src" "$OUT/test-config" "$OUT/resources.ap_"
mkdir -p "$OUT/x" "$OUT/classes-main" "$OUT/classes-test" "$OUT/r-classes" "$OUT/r-src" "$OUT/test-config/com/android/tools"

declare -A IS_MAIN=()
for a in $(tr ':' '\n' < "$OUT/main.list"); do IS_MAIN[$a]=1; done

RES_ARGS=()
PKGS=()
i=0
for aar in $(tr ':' '\n' < "$OUT/all.list"); do
  i=$((i+1))
  d=$OUT/x/$(printf %02d $i)-$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qq -o "$aar" -d "$d"
  if [ -n "${IS_MAIN[$aar]:-}" ]; then cls=$OUT/classes-main; else cls=$OUT/classes-test; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # keep META-INF/*.kotlin_module (kotlinc needs them to see top-level functions);
    # META-INF/services/* may exist in several jars: concatenate instead of overwriting
    for e in $(unzip -Z1 "$j" | grep '^META-INF/services/.' || true); do
      mkdir -p "$OUT/x/services/$cls"; { unzip -p "$j" "$e"; echo; } >> "$OUT/x/services/$cls/$(basename "$e")"
    done
    unzip -qq -o "$j" -d "$cls"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) does not know aapt2's <id name="x"/> shorthand
    # and API 29's framework lacks android:lStar, which androidx.core's ColorStateListItem names
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
      -e '/<attr name="android:lStar"[^>]*\/>/d' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done

for cls in "$OUT/classes-main" "$OUT/classes-test"; do
  if [ -d "$OUT/x/services/$cls" ]; then mkdir -p "$cls/META-INF/services"; cp "$OUT/x/services/$cls"/* "$cls/META-INF/services/"; fi
  rm -f "$cls/META-INF/MANIFEST.MF"
done

own_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v -x -F "$own_pkg" | sort -u | paste -sd: -)
OWN_RES=()
[ -d "$MAIN_RES" ] && OWN_RES=(-S "$MAIN_RES")

# One aapt call => R ids and the APK agree. --non-constant-id: R fields are not inlined into compiled code.
"$AAPT" package -f -m --auto-add-overlay --non-constant-id \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${OWN_RES[@]}" "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$OUT/r-src" -F "$OUT/resources.ap_"

javac -nowarn -encoding UTF-8 -d "$OUT/r-classes" $(find "$OUT/r-src" -name '*.java')

cat > "$OUT/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$own_pkg
EOF

echo "$sig" > "$OUT/.stamp"
echo "android-res: ${#PKGS[@]} AARs, $(echo "$EXTRA" | tr ':' '\n' | wc -l) R packages, resources.ap_ $(du -k "$OUT/resources.ap_" | cut -f1) KiB"
