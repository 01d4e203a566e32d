#!/usr/bin/env bash
# Unpacks the AARs in target/dependency into target/classes, and makes R (for the app and the
# libraries that use their own R) and target/app.apk, which Robolectric loads, in one aapt run.
set -eu
mkdir -p target/aar target/classes target/generated-sources/r
overlays=()
for aar in target/dependency/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d target/classes
    done
    [ -d "$dir/res" ] && overlays+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/app.apk \
    -S src/main/res "${overlays[@]}" \
    --extra-packages androidx.core:androidx.fragment:androidx.recyclerview:androidx.constraintlayout.widget:com.bumptech.glide
