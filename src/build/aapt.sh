#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the
# compile-scope AARs to target/aar/ and the test-scope ones to target/aar-test/.
# Prerequisite: apt-get install aapt android-framework-res   (the aapt package ships aapt2 too)
set -eu
B=$(pwd); T=$B/target
FW=/usr/share/android-framework-res/framework-res.apk
# 1. Unzip each AAR once; its classes.jar (+ libs/*.jar) are unzipped into target/classes
#    (or target/test-classes), which are always on Maven's compile/test classpaths.
#    Compile-scope AARs' res/ is compiled once to <aar>.flat.zip.
for pair in aar:classes aar-test:test-classes; do
  src=$T/${pair%%:*}; out=$T/${pair#*:}; mkdir -p "$out"
  for aar in "$src"/*.aar; do
    [ -f "$aar" ] || continue
    x=${aar%.aar}
    [ -f "$x/.done" ] && continue
    rm -rf "$x" "$x.flat.zip"; unzip -qo "$aar" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$out" && unzip -qo "$j"); fi
    done
    if [ "${pair%%:*}" = aar ] && [ -n "$(find "$x/res" -type f 2>/dev/null | head -1)" ]; then
      aapt2 compile --dir "$x/res" -o "$x.flat.zip"
    fi
    touch "$x/.done"
  done
done
# 2. Link: libraries first, the app last, all as overlays (-R: a later one overrides an earlier one,
#    so the app's resource wins over a library's of the same name; --auto-add-overlay lets each add
#    new ones). R.java for the app and every library package; res/values/public.xml pins ids.
#    Assets go into the same APK, where Robolectric's binary-resources mode reads them.
APK=$T/resources.ap_
if [ ! -f "$APK" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml pom.xml "$T/aar" $( [ -d src/main/assets ] && echo src/main/assets) -newer "$APK" | head -1)" ]; then
  rm -f "$T/app.flat.zip"; aapt2 compile --dir src/main/res -o "$T/app.flat.zip"
  set --
  PKGS=
  for z in "$T"/aar/*.flat.zip; do
    [ -f "$z" ] || continue
    set -- "$@" -R "$z"
    PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${z%.flat.zip}/AndroidManifest.xml" | head -1)
  done
  # AAR assets (e.g. MaterialDrawer's icon font, which iconics loads from assets/fonts/), then the app's
  for a in "$T"/aar/*/assets src/main/assets; do
    if [ -d "$a" ]; then set -- "$@" -A "$a"; fi
  done
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  aapt2 link -o "$APK" -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "$@" -R "$T/app.flat.zip" --java "$T/generated-sources/r" --extra-packages "${PKGS#:}"
fi
# 3. Robolectric's build-system API (binary resources mode) reads this from the test classpath.
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lornerex.assistivetouchpro\n' \
  "$B/src/main/AndroidManifest.xml" "$APK" > "$T/test-classes/com/android/tools/test_config.properties"
