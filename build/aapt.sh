#!/usr/bin/env bash
# Android resource step for a Maven build without the Android SDK (run by maven-antrun-plugin
# in generate-sources, after maven-dependency-plugin copied the AARs to target/aar/{main,test}).
# Needs: aapt, android-framework-res (framework-res.apk, API 29), unzip (else jar), perl.
#  1. unpacks each AAR; puts its classes.jar (+ libs/*.jar) into target/classes (test AARs:
#     target/test-classes) so kotlinc, javac, surefire and exec:java all see them;
#  2. runs Debian's aapt 1 over the app res + every AAR res/ against framework-res.apk (API 29),
#     writing R.java for the app package and target/aapt/resources.ap_ for Robolectric;
#  3. writes an R class for every AAR package whose nested classes extend the app's R
#     (JVM field resolution walks superclasses), instead of aapt --extra-packages which
#     would copy the full merged R into each of ~60 packages.
# usage: aapt.sh BASEDIR TARGETDIR APP_PACKAGE FRAMEWORK_RES_APK ["OTHER R PACKAGES"]
#  (the other packages are the app's own modules that read the same resources through their own R)
set -euo pipefail
BASE=$1; TARGET=$2; PKG=$3; FW=$4; OWN_PKGS=${5:-}
R_MODE=${R_MODE:-subclass}          # subclass | extra  (extra = aapt --extra-packages for all)
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # zip destdir [unzip -x patterns...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -qo "$zip" "$@" -d "$dest" || [ $? = 11 ]  # 11: nothing matched
  else (cd "$dest" && jar xf "$zip") && rm -f "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class"; fi
}

# aapt 1 rejects what aapt2 accepts: a framework attr re-declared with a format inside
# <declare-styleable> ("Attribute "android:translationZ" has already been defined"), and
# the <id name=".."/> tag of newer AARs ("Found tag id where item is expected"), and
# forward @id/ references in layouts ("No resource found that matches the given name"), and
# <dimen>30%</dimen> ("Fraction types not allowed"; <item type="dimen"> allows it), and
# <attr name="android:lStar"/> in core >= 1.7's ColorStateListItem (API 31, not in API 29's
# framework-res): made a local float attr "android_lStar", so R.styleable.ColorStateListItem_android_lStar
# still exists; it is never set, and core falls back to app:lStar.
sanitize() { # aarDir
  local f
  for f in "$1"/res/values*/*.xml; do
    [ -e "$f" ] || continue
    sed -i -E -e 's/<attr format="[^"]*" name="(android:[A-Za-z_]+)"/<attr name="\1"/g' \
              -e 's/<attr name="(android:[A-Za-z_]+)" format="[^"]*"/<attr name="\1"/g' \
              -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
              -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
              -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g' "$f"
  done
  # aapt2 resource macros (<macro name="m">value</macro>, used as @macro/m; material >= 1.8):
  # inline them, as aapt2 does at compile time
  if grep -rqs '<macro ' "$1/res"; then
    find "$1/res" -name '*.xml' -print0 | xargs -0 perl -0777 -e '
      my %m; my %t;
      for my $f (@ARGV) { open my $h, "<", $f or die; local $/; $t{$f} = <$h>;
        while ($t{$f} =~ m{<macro name="([^"]+)">(.*?)</macro>}sg) { $m{$1} = $2 } }
      for my $f (@ARGV) { my $s = $t{$f}; my $o = $s;
        $s =~ s{\s*<macro name="[^"]+">.*?</macro>}{}sg;
        for (1..5) { $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge }
        if ($s ne $o) { open my $h, ">", $f or die; print $h $s } }'
  fi
  # forward references "@id/x" to ids that aapt 1 has not seen yet: "@+id/x" means the same
  for f in "$1"/res/{layout,menu,xml,transition,animator,anim}*/*.xml; do
    if [ -e "$f" ]; then sed -i -e 's#"@id/#"@+id/#g' "$f"; fi
  done
  return 0
}

# ---- 1. unpack AARs -------------------------------------------------------------------------
explode() { # scope classesDir
  local scope=$1 classes=$2 f d
  mkdir -p "$classes"
  for f in "$TARGET"/aar/$scope/*.aar; do
    [ -e "$f" ] || continue
    d="$TARGET/aar/$scope-x/$(basename "$f" .aar)"
    if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
      rm -rf "$d"; unpack "$f" "$d"
      sanitize "$d"
      [ -f "$d/classes.jar" ] && unpack "$d/classes.jar" "$classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
      for j in "$d"/libs/*.jar; do if [ -e "$j" ]; then unpack "$j" "$classes" -x 'META-INF/MANIFEST.MF' 'module-info.class'; fi; done
      touch "$d/.done"
    fi
  done
}
explode main "$TARGET/classes"
explode test "$TARGET/test-classes"

# ---- 2. aapt --------------------------------------------------------------------------------
# resource priority: app first, then material, appcompat, the rest, androidx.core last
order() { ls -d "$TARGET"/aar/main-x/*/ 2>/dev/null | awk '
  /com.google.android.material/ {print 0, $0; next}
  /androidx.appcompat.appcompat-[0-9]/ {print 1, $0; next}
  /androidx.core.core-[0-9]/ {print 9, $0; next}
  {print 5, $0}' | sort | cut -d" " -f2-; }
RES_ARGS=(-S "$BASE/src/main/res"); PKGS=()
for d in $(order); do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
done
PKGS+=($OWN_PKGS)
PKGS=($(printf '%s\n' "${PKGS[@]}" | sort -u))
GEN="$TARGET/generated-sources/aapt"; OUT="$TARGET/aapt"
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=(); [ "$R_MODE" = extra ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
CMD=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29 \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" --output-text-symbols "$OUT" "${EXTRA[@]}" \
  -F "$OUT/resources.ap_")
printf '%q ' "${CMD[@]}" > "$OUT/aapt-command.txt"
if ! "${CMD[@]}" > "$OUT/aapt.log" 2>&1; then
  grep -v '^max res [0-9]*, skipping' "$OUT/aapt.log" >&2 || true
  echo "aapt failed; command in $OUT/aapt-command.txt" >&2; exit 1
fi
grep -v '^max res [0-9]*, skipping' "$OUT/aapt.log" || true

# ---- 3. library R classes -------------------------------------------------------------------
if [ "$R_MODE" = subclass ]; then
  APP_R="$GEN/${PKG//.//}/R.java"
  sed -i -E 's/public static final class ([a-z0-9_]+) \{/public static class \1 {/' "$APP_R"
  TYPES=$(grep -oE 'public static class [a-z0-9_]+ \{' "$APP_R" | awk '{print $4}')
  for p in "${PKGS[@]}"; do
    f="$GEN/${p//.//}/R.java"; mkdir -p "$(dirname "$f")"
    { echo "package $p;"; echo "/** generated by build/aapt.sh: fields are inherited from $PKG.R */"
      echo "public final class R {"; echo "  private R() {}"
      for t in $TYPES; do echo "  public static final class $t extends $PKG.R.$t { private $t() {} }"; done
      echo "}"; } > "$f"
  done
fi
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, ${#PKGS[@]} library R packages ($R_MODE), apk $(stat -c %s "$OUT/resources.ap_") bytes"
