#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aars: their classes (classes.jar and libs/*.jar,
# with META-INF/*.kotlin_module) into target/classes, their res/ and manifest into target/aar/<name>/,
# rewritten where Debian's aapt (v1) cannot read newer forms. target/aar-packages.txt lists each
# library's package for the app's R classes.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar classes && mkdir -p aar classes
: > aar-packages.txt
for f in aars/*.aar; do
  name=$(basename "$f" .aar)
  unzip -q -o "$f" -d "aar/$name"
  chmod -R u+rwX "aar/$name"
  for jar in "aar/$name/classes.jar" aar/"$name"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d classes; fi
  done
  if [ -d "aar/$name/res" ]; then
    find "aar/$name/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -1 >> aar-packages.txt
  fi
done
chmod -R u+rwX classes
rm -f classes/META-INF/*.SF classes/META-INF/*.RSA classes/META-INF/*.DSA classes/module-info.class
