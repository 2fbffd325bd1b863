#!/usr/bin/env bash
# Links the app's sources into one folder for the compilers: every file of src/main/java and stubs/java
# less those that build-excluded.txt names (one path a line, from the project's root; # starts a comment).
# That list is the one place where files are left out of the build (see README.md).
set -euo pipefail
BASE=$1
OUT=$2
rm -rf "$OUT" && mkdir -p "$OUT"
cd "$BASE"
dirs=(src/main/java); [ -d stubs/java ] && dirs+=(stubs/java)
{ find "${dirs[@]}" -type f \( -name '*.java' -o -name '*.kt' \)
  sed -e 's/#.*//' -e 's/^/-/' build-excluded.txt; } |
python3 -c '
import os, sys
out = sys.argv[1]
lines = sys.stdin.read().split()
excluded = {l[1:] for l in lines if l.startswith("-")}
for path in lines:
    if path.startswith("-") or path in excluded:
        continue
    rel = path.split("/java/", 1)[1]
    dest = os.path.join(out, rel)
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    os.symlink(os.path.abspath(path), dest)
' "$OUT"
