#!/usr/bin/env python3
"""Writes a placeholder image: a small PNG of one solid shape (a filled rectangle, or a disc with
--round) in the colour given, on a transparent ground.
Usage: scripts/placeholder.py OUT.png RRGGBB [SIZE] [--round]"""
import struct, sys, zlib

args = [a for a in sys.argv[1:] if a != "--round"]
out, colour = args[0], args[1]
size = int(args[2]) if len(args) > 2 else 48
r, g, b = (int(colour[i:i + 2], 16) for i in (0, 2, 4))
rows = []
for y in range(size):
    row = bytearray([0])
    for x in range(size):
        inside = "--round" not in sys.argv or (x - size / 2 + .5) ** 2 + (y - size / 2 + .5) ** 2 <= (size / 2) ** 2
        row += bytes([r, g, b, 255 if inside else 0])
    rows.append(bytes(row))

def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

with open(out, "wb") as f:
    f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))
