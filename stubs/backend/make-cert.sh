#!/bin/sh
# Certificate of the stand-in for the app's backend (a test replacement, not the real service).
# Usage: sh make-cert.sh <keystore path>
# Makes a self-signed PKCS12 key store (password changeit, alias backend) if the file is missing.
# The same file is the server's key store and the tests' trust store.
set -e
ks="$1"
if [ -z "$ks" ]; then
  echo "usage: sh make-cert.sh <keystore path>" >&2
  exit 2
fi
if [ -f "$ks" ]; then
  exit 0
fi
keytool=keytool
if [ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ]; then
  keytool="$JAVA_HOME/bin/keytool"
fi
mkdir -p "$(dirname "$ks")"
san="dns:shop.example,dns:api.example,dns:api.vegshop.example,dns:loyalty-api.example,dns:orders.example"
san="$san,dns:backend.example,dns:restaurant.example,dns:push.example,dns:localhost,ip:127.0.0.1"
"$keytool" -genkeypair -noprompt \
  -keystore "$ks" -storetype PKCS12 -storepass changeit -keypass changeit \
  -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=shop.example" -ext "SAN=$san"
