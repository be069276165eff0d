#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that src/main/res defines and whose name
stands in one of the old build's R$*.java files keeps the id given there.
Run it after adding resources: python3 scripts/public-xml.py"""
import glob, os, re

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(root, "src/main/res")
old = {}
for path in glob.glob(os.path.join(root, "src/main/java/com/quavito/onepurse/R$*.java")):
    kind = path.rsplit("$", 1)[1][:-5]
    for name, value in re.findall(r"int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", open(path).read()):
        old[(kind, name)] = int(value, 0)

defined = set()
for folder in glob.glob(os.path.join(res, "*")):
    kind = os.path.basename(folder).split("-")[0]
    for path in glob.glob(os.path.join(folder, "*")):
        name = os.path.basename(path)
        if kind == "values":
            if name == "public.xml":
                continue
            text = open(path, encoding="utf-8").read()
            for tag, item in re.findall(r'<(string|color|dimen|integer|array|string-array|integer-array|item)\s+[^>]*?name="([^"]+)"', text):
                kind2 = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
                if tag == "item":
                    m = re.search(r'<item\s+[^>]*name="%s"[^>]*type="(\w+)"' % re.escape(item), text)
                    if not m:
                        continue
                    kind2 = m.group(1)
                defined.add((kind2, item))
        else:
            defined.add((kind, name.split(".")[0]))

lines = ['<?xml version="1.0" encoding="utf-8"?>',
         "<!-- Made by scripts/public-xml.py: ids pinned to the old build's R. -->", "<resources>"]
for kind, name in sorted(defined & set(old), key=lambda k: old[k]):
    lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, old[(kind, name)]))
lines.append("</resources>")
open(os.path.join(res, "values/public.xml"), "w").write("\n".join(lines) + "\n")
