#!/bin/sh
set -e
command -v aapt2 >/dev/null || { apt-get update && apt-get install -y aapt; }
T=target
mvn -q dependency:copy-dependencies -DoutputDirectory=$T/lib
(cd $T && npm pack -q @capacitor/android@4.8.2 | xargs tar xzf)
C=$T/package/capacitor/src/main
P=com.getcapacitor.android
for a in $T/lib/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  mv $d/classes.jar $d.jar
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
set --
for r in $T/lib/*/res $C/res src/main/res; do
  aapt2 compile --dir $r -o $T/$#.zip
  set -- "$@" -R $T/$#.zip
done
aapt2 link -I $T/lib/android-all-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $C/assets \
  "$@" --auto-add-overlay --extra-packages $P --java $T/gen -o $T/app.ap_
rm $T/gen/com/bratano/app/R.java
J=$(echo $T/lib/*.jar | tr ' ' :)
javac -d $T/classes -cp $J $(find $T/gen $C/java src -name '*.java')
java -cp $T/classes:$J:src/test/resources org.junit.runner.JUnitCore com.bratano.app.MainActivityTest
