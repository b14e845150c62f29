#!/usr/bin/env python3
"""Writes a plain placeholder PNG: one solid shape (rect or oval) in one colour on a transparent ground.

Usage: python3 scripts/placeholder_png.py OUT.png '#RRGGBB' [WIDTH HEIGHT] [rect|oval]
"""
import struct
import sys
import zlib


def png(path, colour, w=48, h=48, shape="rect"):
    r, g, b = (int(colour.lstrip("#")[i:i + 2], 16) for i in (0, 2, 4))
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            inside = shape != "oval" or ((x + 0.5 - w / 2) / (w / 2)) ** 2 + ((y + 0.5 - h / 2) / (h / 2)) ** 2 <= 1
            row += bytes([r, g, b, 255 if inside else 0])
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))


if __name__ == "__main__":
    a = sys.argv[1:]
    png(a[0], a[1], int(a[2]) if len(a) > 2 else 48, int(a[3]) if len(a) > 3 else 48, a[4] if len(a) > 4 else "rect")
