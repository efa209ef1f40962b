#!/usr/bin/env bash
# Builds, adds every source file with a compile error to build/excluded-sources.txt, repeats until the
# rest compiles; only first-commit files go on the list (an error in a new file stops it). Usage: build/prune.sh [max rounds]
set -u
cd "$(dirname "$0")/.." && mkdir -p target
list=build/excluded-sources.txt
first=$(git ls-tree -r --name-only "$(git rev-list --max-parents=0 HEAD | tail -1)" -- src/main/java)
# Dagger's errors name kapt's Java stub of a Kotlin file (target/kaptStubs/compile/<package>/<Class>.java):
# the Kotlin file of that package that declares the class
kapt_sources() {
  grep -oE '/kaptStubs/compile/[^:]+\.java' target/prune.log | sed -E 's#^/kaptStubs/compile/##; s#\.java$##' | sort -u |
  while read -r k; do
    grep -rlE "^package $(dirname "$k" | tr / .)\s*$" src/main/java --include=*.kt |
      xargs -r grep -lE "(class|interface|object) $(basename "$k")\b"
  done
}
for round in $(seq 1 "${1:-40}"); do
  rm -rf target/classes   # classes of files taken out in an earlier round must not stand in for them
  mvn -B -o compile > target/prune.log 2>&1 && { echo "round $round: compiles"; exit 0; }
  bad=$( { { grep -oE '^\[ERROR\] file://[^:]+' target/prune.log | sed 's#^\[ERROR\] file://##';
             grep -oE '^\[ERROR\] /[^:]+\.java' target/prune.log | sed 's#^\[ERROR\] ##'; } |
           sed -E "s#^$PWD/target/filtered-src/#src/main/java/#" | grep '^src/main/java/'; kapt_sources; } | sort -u |
         grep -Fxf <(echo "$first"))
  if [ -z "$bad" ]; then echo "round $round: failed without file errors"; grep ERROR target/prune.log | head; exit 1; fi
  echo "round $round: $(echo "$bad" | wc -l) files out"
  { cat "$list"; echo "$bad"; } | sort -u > "$list.new" && mv "$list.new" "$list"
done
