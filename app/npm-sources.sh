#!/usr/bin/env bash
# Unpacks the Android sources of react-native-wechat-lib from npm, as React Native's autolinking
# would compile them.
set -e
target=$1
out="$target/generated-sources/npm"
[ -d "$out/com/theweflex" ] && exit 0
mkdir -p "$target/npm" "$out"
cd "$target/npm"
npm pack --silent react-native-wechat-lib@1.1.27 > /dev/null
tar xzf react-native-wechat-lib-1.1.27.tgz
cp -r package/android/src/main/java/. "$out/"
