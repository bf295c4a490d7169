#!/bin/bash
# The resource step of an Android build, for Maven: unpacks the AARs copied to target/aar, puts their classes
# into target/classes and links their res folders with the app's into R.java and target/app.apk with aapt.
set -e
cd target
rm -rf aars gen
mkdir aars gen
S=()
P=()
for a in aar/*.aar; do
    d=aars/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
    if [ -d "$d/res" ]; then
        # Debian's aapt takes ids only as <item type="id">.
        find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' {} +
        S+=(-S "$d/res")
        P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${S[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.apk --extra-packages "$(IFS=:; echo "${P[*]}")"
