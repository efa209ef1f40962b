#!/usr/bin/env bash
# Builds, adds every source file with a compile error to build/excluded-sources.txt, repeats until the
# rest compiles; only first-commit files go on the list (an error in a new file stops it). Usage: build/prune.sh [max rounds]
set -u
cd "$(dirname "$0")/.." && mkdir -p target
list=build/excluded-sources.txt
first=$(git ls-tree -r --name-only "$(git rev-list --max-parents=0 HEAD | tail -1)" -- src/main/java)
for round in $(seq 1 "${1:-40}"); do
  rm -rf target/classes   # classes of files taken out in an earlier round must not stand in for them
  mvn -B -o compile > target/prune.log 2>&1 && { echo "round $round: compiles"; exit 0; }
  bad=$( { grep -oE '^\[ERROR\] file://[^:]+' target/prune.log | sed 's#^\[ERROR\] file://##';
           grep -oE '^\[ERROR\] /[^:]+\.java' target/prune.log | sed 's#^\[ERROR\] ##'; } |
         sed -E "s#^$PWD/target/filtered-src/#src/main/java/#" | grep '^src/main/java/' | sort -u |
         grep -Fxf <(echo "$first"))
  if [ -z "$bad" ]; then echo "round $round: failed without file errors"; grep ERROR target/prune.log | head; exit 1; fi
  echo "round $round: $(echo "$bad" | wc -l) files out"
  { cat "$list"; echo "$bad"; } | sort -u > "$list.new" && mv "$list.new" "$list"
done
