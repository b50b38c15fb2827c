#!/usr/bin/env bash
# program module, initialize: links the parts of the tree that this module compiles into one source root.
# usage: select-sources.sh <repo-root> <out-dir> "<parts>" "<left-out>"
#  parts:    paths relative to the repo root (folders or files), whitespace separated
#  left-out: globs relative to the repo root, matched against each file (A.2.kt pieces are always left out)
set -euo pipefail
ROOT=$(cd "$1" && pwd); OUT=$2; PARTS=$3; LEFT_OUT=$4
rm -rf "$OUT"; mkdir -p "$OUT"
for part in $PARTS; do
  [ -e "$ROOT/$part" ] || { echo "part not found: $part" >&2; exit 1; }
  while IFS= read -r f; do
    rel=${f#"$ROOT"/}
    case "$(basename "$rel")" in *.[0-9].kt|*.[0-9].java|*.[0-9][0-9].kt) continue;; esac
    skip=0
    for pat in $LEFT_OUT; do
      # shellcheck disable=SC2053
      if [[ $rel == $pat ]]; then skip=1; break; fi
    done
    [ $skip = 1 ] && continue
    # source roots: the path below src/main/java (or stubs/<lib>/) keeps the package folders
    dest=${rel#src/main/java/}; dest=${dest#stubs/*/}
    mkdir -p "$OUT/$(dirname "$dest")"
    ln -sf "$f" "$OUT/$dest"
  done < <(find "$ROOT/$part" -type f \( -name '*.kt' -o -name '*.java' \))
done
echo "select-sources: $(find "$OUT" -type l | wc -l) files"
