#!/usr/bin/env bash
# Makes R and target/resources.ap_ with Debian's aapt: the app's resources linked with those of the
# AARs and the apklib that Maven copied into target/aars; the AARs' classes go into target/classes.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r
res=()
pkgs=()
for f in target/aars/*.aar target/aars/*.apklib; do
    d="${f%.*}"
    [ -d "$d" ] || unzip -qo "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then
        unzip -qqo "$d/classes.jar" -x "META-INF/*" -d target/classes || [ $? -eq 11 ]
    fi
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
