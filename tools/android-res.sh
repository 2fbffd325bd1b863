#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has
#   - copied every AAR (direct + transitive) to $OUT/aar-files/main (compile+runtime) and $OUT/aar-files/all (+test)
# $3 is the framework resources to link against: Debian's framework-res.apk (package android-framework-res)
# It:
#  1. unzips each AAR into $OUT/aars/<groupId>.<artifactId>-<version>/
#  2. puts each AAR's classes.jar (+ libs/*.jar) into $OUT/classes (main AARs) or $OUT/test-classes (test-only AARs)
#  3. runs aapt (v1) over app res + every main AAR's res -> R.java for the app and for every AAR package
#     (--extra-packages), plus the packaged resources apk that Robolectric loads (binary resources mode).
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK=${3:-${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}}
AARS=$OUT/aars
GEN=$OUT/generated-sources/r
APK=$OUT/android/resources.ap_
# R_ONLY=<dir>: R.java only, into <dir>, with the AARs as a build already unpacked them (tools/check-tree.py)
R_ONLY=${R_ONLY:-}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt" >&2; exit 1; }
[ -e "$FRAMEWORK" ] || { echo "framework resources $FRAMEWORK not found" >&2; exit 1; }
mkdir -p "$OUT/classes" "$OUT/test-classes" "$(dirname "$APK")"

res_args=(-S "$BASE/src/main/res")
pkgs=()
shopt -s nullglob
for f in "$OUT"/aar-files/all/*.aar; do
  name=$(basename "$f" .aar)
  d="$AARS/$name"
  if [ -f "$OUT/aar-files/main/$name.aar" ]; then dest=$OUT/classes; main=1; else dest=$OUT/test-classes; main=0; fi
  if [ -z "$R_ONLY" ]; then
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
    rm -f "$dest/META-INF/MANIFEST.MF"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  if [ $main = 1 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ "$pkg" == android.support.* || "$pkg" == android.arch.* ]]; then
    # old support library next to AndroidX: its res clash with AndroidX's ("already defined with incompatible
    # format"), so link AndroidX's copy only and just give the support package an R class of the same names.
    pkgs+=("$pkg")
  elif [ $main = 1 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not understand two AAPT2-era forms found in AndroidX values.xml:
    #   <id name="x"/>                         -> <item type="id" name="x"/>
    #   <attr format="..." name="android:x"/>  -> <attr name="android:x"/>  (no format on framework attrs)
    for v in $([ -z "$R_ONLY" ] && echo "$d"/res/values*/*.xml); do
      perl -0pi -e 's{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
                    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
                    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g' "$v"
    done
    # aapt v1 wants an id defined before an @id/ reference to it; aapt2 does not (material's layouts rely on that)
    for v in $([ -z "$R_ONLY" ] && echo "$d"/res/layout*/*.xml); do perl -pi -e 's{"\@id/}{"\@+id/}g' "$v"; done
    res_args+=(-S "$d/res")
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done

# the app's own modules read their resources through R classes of their own packages
pkgs+=(com.example.libimagefilter com.evtaza.jdkit_library com.example.fixedfloatwindow com.renvolix.videotrimmerlibrary)
# and so do some calls into libraries whose R the build does not make (SDKs with stand-ins, ButterKnife)
pkgs+=(com.umeng com.beizi.fusion com.beizi.ad com.lzy.widget butterknife)
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
assets=()
if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi

if [ -n "$R_ONLY" ]; then GEN=$R_ONLY; fi
rm -rf "$GEN" && mkdir -p "$GEN"
[ -n "$R_ONLY" ] || set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" "${extra[@]}" \
  $([ -n "$R_ONLY" ] || echo -F "$APK")
