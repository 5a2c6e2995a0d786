#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AAR dependencies, puts their classes on the
# class path (target/classes for compile scope, target/test-classes for test-only AARs) and runs
# Debian's aapt once to make R for the app and every library package, and the resource package
# Robolectric loads (target/aapt/resources.ap_).
set -euo pipefail
base="$1"; target="$2"
framework=/usr/share/android-framework-res/framework-res.apk
work="$target/aars"
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aapt"

read_list() { tr ':' '\n' < "$1"; echo; }
compile_aars=$(read_list "$target/aar-compile.txt" | sed '/^$/d')
test_aars=$(read_list "$target/aar-test.txt" | sed '/^$/d')

res_args=(); packages=(); n=0
unpack() { # $1 aar, $2 classes destination
    n=$((n + 1))
    local dir="$work/$n-$(basename "$1" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
    rm -rf "$2/META-INF"
    if [ "$2" = "$target/classes" ]; then
        if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
        local pkg
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        if [ -n "$pkg" ]; then packages+=("$pkg"); fi
    fi
}
for aar in $compile_aars; do unpack "$aar" "$target/classes"; done
for aar in $test_aars; do
    if ! grep -qxF "$aar" <<< "$compile_aars"; then unpack "$aar" "$target/test-classes"; fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/aapt/resources.ap_"
