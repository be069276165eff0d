#!/usr/bin/env python3
"""Rewrites pom.xml's list of files not yet in the build: every file of src/main/java (but the old
R) that is not named in the file given (one path a line, as src/main/java/...)."""
import os, re, sys
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ok = {l.strip() for l in open(sys.argv[1]) if l.strip()}
out = []
for dirpath, _, names in os.walk(os.path.join(root, "src/main/java")):
    for n in names:
        rel = os.path.relpath(os.path.join(dirpath, n), root)
        if n.endswith(".java") and rel not in ok and not re.match(r"R(\$\w+)?\.java$", n):
            out.append(rel[len("src/main/java/"):])
pom = open(os.path.join(root, "pom.xml")).read()
block = "".join("            <exclude>%s</exclude>\n" % p for p in sorted(out))
pom = re.sub(r"(<!-- BEGIN not yet in the build[^\n]*\n).*?(            <!-- END)", lambda m: m.group(1) + block + m.group(2), pom, flags=re.S)
open(os.path.join(root, "pom.xml"), "w").write(pom)
print(len(out), "files kept out")
