#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes on the class path, compiles the app's
# resources with every AAR's res/ into R classes and target/app.ap_ (read by Robolectric), and
# makes the stand-in web's certificate.
set -euo pipefail
t=target
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes"
res=() packages=()
for aar in "$t"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir="$t/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  classes="$t/classes"; [ "$scope" = test ] && classes="$t/test-classes"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/app.ap_"
hosts=www.supersport.com,www.skysports.com,www.fifaindex.com,d.365dm.com,www.theguardian.com,livelinks.example
[ -f "$t/standin.jks" ] || keytool -genkeypair -storetype JKS -keystore "$t/standin.jks" -storepass standin \
  -keypass standin -alias standin -keyalg RSA -validity 36500 -dname CN=standin \
  -ext "SAN=$(echo "dns:$hosts" | sed 's/,/,dns:/g')" 2>/dev/null
