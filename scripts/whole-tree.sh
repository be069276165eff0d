#!/usr/bin/env bash
# Compiles the whole tree (src/main/java but the old R, and stubs/), ignoring pom.xml's list of
# files not yet in the build, and prints the errors grouped by file. Not part of .ci/run.
# Usage: scripts/whole-tree.sh [file-for-the-full-javac-output]
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
mvn -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null || exit 1
out=${1:-target/whole-tree.txt}
mkdir -p target/whole-tree
find src/main/java stubs target/generated-sources/r -name '*.java' \
  ! -path 'src/main/java/com/quavito/onepurse/R.java' ! -path 'src/main/java/com/quavito/onepurse/R$*.java' > target/whole-tree/sources.txt
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -proc:none -d target/whole-tree/classes \
  -cp "target/classes:$(cat target/classpath.txt)" @target/whole-tree/sources.txt > "$out" 2>&1
grep -E '^[^ ].*\.java:[0-9]+: error:' "$out" | sed -E 's/:[0-9]+: error:/\t/' | sed "s|^$root/||" \
  | sort | awk -F'\t' '{n[$1]++; if (!(($1 FS $2) in seen)) {seen[$1 FS $2]=1; m[$1]=m[$1] "\n    " $2}}
      END {for (f in n) printf "%s (%d errors)%s\n", f, n[f], m[f]}' | sort
echo "files with errors: $(grep -E '\.java:[0-9]+: error:' "$out" | cut -d: -f1 | sort -u | wc -l); errors: $(grep -cE '\.java:[0-9]+: error:' "$out")"
