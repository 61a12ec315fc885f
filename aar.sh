# Run by the build: puts each AAR's classes in target/classes and links its resources with the
# module's by Debian's aapt into target/resources.apk (read by Robolectric) and R.java (target/r).
set -e
cd "$(dirname "$0")/target"
res=() pkgs=()
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' $1; }
for a in aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes; done
  if [ -d $d/res ]; then
    sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' $d/res/values*/*.xml 2>/dev/null || true
    res+=(-S $d/res)
  fi
  [ -s $d/R.txt ] && pkgs+=($(pkg $d/AndroidManifest.xml))
done
mkdir -p r
# Fills in ${applicationId} as an app's manifest merger does; here the app is the module itself.
sed "s/\${applicationId}/$(pkg ../src/main/AndroidManifest.xml)/" ../src/main/AndroidManifest.xml > AndroidManifest.xml
aapt package -f -m --auto-add-overlay --extra-packages $(IFS=:; echo "${pkgs[*]}") \
  -M AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.apk
