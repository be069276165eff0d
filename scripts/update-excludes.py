#!/usr/bin/env python3
"""Rewrites pom.xml's list of files not yet in the build: compiles src/main/java (but the old R)
and stubs/ with javac, drops every file that has an error, and again, until what is left compiles;
the files dropped are the list. Run scripts/whole-tree.sh first (it makes the class path)."""
import os, re, subprocess

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
cp = "target/classes:" + open(os.path.join(root, "target/classpath.txt")).read().strip()
gen, sources = [], {}
for base in ("src/main/java", "stubs", "target/generated-sources/r"):
    for dirpath, _, names in os.walk(os.path.join(root, base)):
        for n in names:
            path = os.path.relpath(os.path.join(dirpath, n), root)
            if not n.endswith(".java") or (base == "src/main/java" and re.match(r"R(\$\w+)?\.java$", n)):
                continue
            if base.startswith("target"):
                gen.append(path)
            else:
                sources[path] = os.path.relpath(path, base)
keep = set(sources)
while True:
    with open(os.path.join(root, "target/fixpoint-sources.txt"), "w") as f:
        f.write("\n".join(sorted(keep) + gen))
    r = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "100000", "-proc:none",
                        "-implicit:none", "-sourcepath", "", "-d", "target/fixpoint", "-cp", cp,
                        "@target/fixpoint-sources.txt"], cwd=root, capture_output=True, text=True)
    bad = {os.path.relpath(os.path.abspath(os.path.join(root, p)), root)
           for p in re.findall(r"^(\S+\.java):\d+: error", r.stderr, re.M)}
    if not bad:
        if r.returncode:
            raise SystemExit(r.stderr[-3000:])
        break
    keep -= bad
out = sorted(sources[p] for p in sources if p not in keep)

# the tests, against what is in the build
tests = set()
for dirpath, _, names in os.walk(os.path.join(root, "src/test/java")):
    tests |= {os.path.relpath(os.path.join(dirpath, n), root) for n in names if n.endswith(".java")}
keep_tests = set(tests)
while keep_tests:
    with open(os.path.join(root, "target/fixpoint-tests.txt"), "w") as f:
        f.write("\n".join(sorted(keep_tests)))
    r = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-implicit:none", "-sourcepath", "",
                        "-d", "target/fixpoint-test", "-cp", "target/fixpoint:" + cp, "@target/fixpoint-tests.txt"],
                       cwd=root, capture_output=True, text=True)
    bad = {os.path.relpath(os.path.abspath(os.path.join(root, p)), root)
           for p in re.findall(r"^(\S+\.java):\d+: error", r.stderr, re.M)}
    if not bad:
        break
    keep_tests -= bad
out_tests = sorted(os.path.relpath(p, "src/test/java") for p in tests - keep_tests)

pom = open(os.path.join(root, "pom.xml")).read()
for tag, files in (("", out), ("tests ", out_tests)):
    block = "".join("            <%s>%s</%s>\n" % (tag and "testExclude" or "exclude", p, tag and "testExclude" or "exclude") for p in files)
    pom = re.sub(r"(<!-- BEGIN %snot yet in the build[^\n]*\n).*?(            <!-- END)" % tag,
                 lambda m: m.group(1) + block + m.group(2), pom, flags=re.S)
open(os.path.join(root, "pom.xml"), "w").write(pom)
print(len(keep), "files in the build,", len(out), "kept out;", len(keep_tests), "tests in,", len(out_tests), "out")
