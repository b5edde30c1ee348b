#!/usr/bin/env bash
# Puts every AAR's classes on the class path (target/classes) and makes R with Debian's aapt,
# for com.cyvotro, com.cyvotro.common and each AAR's own package.
# Arguments: project dir, build dir, framework-res.apk.
set -euo pipefail
base=$1 target=$2 framework=$3
classes=$target/classes
mkdir -p "$classes" "$target/generated-sources/r"
packages=com.cyvotro.common
resources=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
    packages=$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -d "$dir/res" ]; then
        # Debian's aapt (API 29) reads neither <id name=".."/>, android:lStar, nor AppCompat parents.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
            -e 's#<id name="\([^"]*\)"[^>]*/>#<item name="\1" type="id"/>#g' \
            -e '/<attr name="android:lStar"\/>/d' \
            -e 's# parent="Theme\.AppCompat[^"]*"##g' {} +
        resources+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resources[@]}" \
    -I "$framework" --extra-packages "$packages" -F "$target/app.ap_"
