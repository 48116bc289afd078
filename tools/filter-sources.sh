#!/usr/bin/env bash
# Run by Maven (initialize). Usage: filter-sources.sh <src> <dest> "<excluded paths, one a line, relative to src>"
# Copies the app's sources into <dest>, less the files that the pom's build.exclude list leaves out of the build.
set -euo pipefail
src=$1; dest=$2; list=${3:-}
rm -rf "$dest"; mkdir -p "$dest"; cp -r "$src"/. "$dest"/
n=0
while read -r f; do
  [ -n "$f" ] || continue
  [ -e "$dest/$f" ] || { echo "filter-sources: no such file: $f" >&2; exit 1; }
  rm -f "$dest/$f"; n=$((n+1))
done <<< "$list"
echo "filter-sources: $n files left out of the build"
