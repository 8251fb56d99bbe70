#!/usr/bin/env bash
# Run by Maven (generate-sources) after it copied the androidx AARs to target/aars. Unpacks their
# classes into target/classes, where the Kotlin compile and the tests find them; links the app's
# resources and the AARs' with Debian's aapt into target/resources.ap_, the APK that Robolectric
# loads; pins every app and material3 resource to the id that the committed R classes give it and
# checks that aapt kept those ids; compiles the libraries' R classes; and tells Robolectric where
# the manifest and the APK are.
set -euo pipefail
export LC_ALL=C
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/res $T/r-gen
mkdir -p $T/classes $T/aar $T/r-gen
cp -r src/main/res $T/res

# "type/name id" for each field of an R class, committed (static int) or generated (static final int).
ids() {
  sed -n -e 's/.*static final class \([a-z]*\) .*/C \1/p' \
      -e 's/.*static \(final \)\{0,1\}int \([A-Za-z0-9_]*\) *= *\(0x[0-9a-fA-F]*\);.*/\2 \3/p' "$1" |
    awk '$1 == "C" { t = $2; next } { print t "/" $1, $2 }' | sort
}

# The app's own resources (values entries and files), as "type/name" with R's underscores.
{
  sed -n 's/.*<\(string\|style\|color\) name="\([^"]*\)".*/\1\/\2/p' src/main/res/values*/*.xml | tr . _
  for f in src/main/res/*/*; do
    d=$(basename "$(dirname "$f")"); [[ $d == values* ]] || echo "${d%%-*}/$(basename "${f%%.*}")"
  done
} | sort -u > $T/app-resources.txt

{
  ids src/main/java/com/example/R.java | join - $T/app-resources.txt
  ids src/main/java/androidx/compose/material3/R.java
} | sort > $T/pinned-ids.txt
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '{ split($1, p, "/"); n = p[2]; if (p[1] == "style") gsub("_", ".", n)
         print "    <public type=\"" p[1] "\" name=\"" n "\" id=\"" $2 "\" />" }' $T/pinned-ids.txt
  echo '</resources>'
} > $T/res/values/public.xml

res_args=(-S $T/res)
packages=()
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
  done
  if [ -d "$d/res" ]; then
    # aapt1 reads neither <id name=..> nor android:lStar (the framework here is API 29).
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
    res_args+=(-S "$d/res")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ "$package" != androidx.compose.material3 ]; then packages+=("$package"); fi
done

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -I $FRAMEWORK \
  -F $T/resources.ap_ -m -J $T/r-gen --extra-packages "$(IFS=:; echo "${packages[*]}")"

ids $T/r-gen/com/example/R.java > $T/linked-ids.txt
if [ "$(join $T/pinned-ids.txt $T/linked-ids.txt | awk '$2 == $3' | wc -l)" != "$(wc -l < $T/pinned-ids.txt)" ]; then
  echo "aapt moved resource ids away from the committed R classes:" >&2
  join -a 1 $T/pinned-ids.txt $T/linked-ids.txt | awk '$2 != $3' >&2
  exit 1
fi
# The committed R classes are the sources of com.example's and material3's ids.
rm $T/r-gen/com/example/R.java
find $T/r-gen -name R.java -print0 | xargs -0 -r javac -nowarn --release 17 -d $T/classes

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.example
PROPS
