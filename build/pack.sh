#!/usr/bin/env bash
# Packs the manifest and src/main/res under R.java's ids into target/app.ap_ with Debian's aapt,
# and puts the classes of androidx.test:monitor's AAR where the tests find them.
# Usage: pack.sh <android-all jar> <androidx.test:monitor aar>
set -eu
mkdir -p target/ids/values target/monitor
awk 'BEGIN { print "<resources>" } / class / { type = $5 }
  / int / { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, $6 }
  END { print "</resources>" }' src/main/java/app/emergent/rentalroutescd73ea0a/R.java > target/ids/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S target/ids --auto-add-overlay -I "$1" -F target/app.ap_
cd target/monitor && jar xf "$2" classes.jar
