#!/usr/bin/env bash
# program module, generate-sources: link app res + library res with Debian's aapt v1 against the API 29 framework
#  -> target/generated-sources/r/**/R.java, target/android/resources.ap_ , target/android/AndroidManifest.xml
set -euo pipefail
BASE=$1; LIBS=$2; TARGET=$3; APP_PKG=$4; OWN_PKGS=${5:-}   # OWN_PKGS: more R packages the code imports, colon separated
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
OUT=$TARGET/android; GEN=$TARGET/generated-sources/r
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT" "$GEN"
S_ARGS=(-S "$BASE/src/main/res")                    # first -S wins: app overrides libraries
for r in "$LIBS"/res/*/; do S_ARGS+=(-S "${r%/}"); done
EXTRA=$(grep -vx "$APP_PKG" "$LIBS/packages.txt" | paste -sd: -)
[ -n "$OWN_PKGS" ] && EXTRA="$EXTRA:$OWN_PKGS"
A_ARGS=(); [ -d "$BASE/src/main/assets" ] && A_ARGS=(-A "$BASE/src/main/assets")   # assets (e.g. web pages)
cp "$BASE/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"   # no manifest merger: app manifest only
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$OUT/AndroidManifest.xml" -I "$FRAMEWORK" "${S_ARGS[@]}" "${A_ARGS[@]}" \
  --custom-package "$APP_PKG" --extra-packages "$EXTRA" \
  -J "$GEN" -F "$OUT/resources.ap_"
# aapt v1 writes a full copy of R for every extra package (~2.5 MB each). Keep the full R only for the app
# package and make each library R$<type> an empty subclass of it: the JVM resolves static fields via the
# superclass, and javac/kotlinc resolve inherited static members, so library code and app code both work.
APP_R="$GEN/${APP_PKG//.//}/R.java"
# aapt v1 has no navigation type: nav graphs live in res/xml (root <navigation>), and R.navigation repeats their ids
NAV=$(grep -ls '<navigation' "$BASE"/src/main/res/xml/*.xml | xargs -r -n1 basename | sed 's/\.xml$//' || true)
if [ -n "$NAV" ]; then
  { echo "    public static final class navigation {"
    for n in $NAV; do awk '/ class xml \{/{f=1} f&&/^    \}/{f=0} f' "$APP_R" | grep -o "public static final int $n=0x[0-9a-f]*;" | sed 's/^/        /'; done
    echo "    }"; } > "$OUT/navigation.java"
  sed -i "/^public final class R {/r $OUT/navigation.java" "$APP_R"
fi
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/' "$APP_R"
types=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' "$APP_R")
for f in $(find "$GEN" -name R.java); do
  [ "$f" = "$APP_R" ] && continue
  pkg=$(sed -n 's/^package \(.*\);/\1/p' "$f")
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$f"
done
