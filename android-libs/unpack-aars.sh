#!/usr/bin/env bash
# Unpacks each AAR in $1/aars: its classes (and libs/*.jar) into $1/classes, its res into
# $1/aar/<name>/res, and writes $1/aar/packages.txt with the package of each AAR that has resources.
set -e
target=$1
list="$target/aar/packages.txt"
[ -f "$list" ] && [ -z "$(find "$target/aars" -newer "$list")" ] && exit 0
mkdir -p "$target/classes" "$target/aar"
: > "$list.tmp"
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$target/classes" 2>/dev/null
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # Debian's aapt and framework-res (API 29): no android:lStar (androidx.core 1.7+ declares
        # it), no <id> tag, and no format on a framework attr that a styleable names.
        find "$dir/res" -name '*.xml' -print0 | xargs -0 sed -i -e '/android:lStar/d' \
            -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'  -e 's#"@id/#"@+id/#g'
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        echo "$pkg $dir/res" >> "$list.tmp"
    fi
done
mv "$list.tmp" "$list"
