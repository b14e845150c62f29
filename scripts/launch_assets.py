#!/usr/bin/env python3
"""Writes the loading screen's placeholder archives under src/main/assets: hero/lottie.zip and
pet/lottie.zip, each holding data.json, a minimal Lottie animation of one solid shape.

Usage: python3 scripts/launch_assets.py   (from the project root)
"""
import json
import os
import zipfile

A = "src/main/assets"


def lottie(name, colour):
    solid = {"ddd": 0, "ind": 1, "ty": 1, "nm": "solid", "sr": 1, "ao": 0, "ip": 0, "op": 30, "st": 0, "bm": 0,
             "sw": 100, "sh": 100, "sc": colour,
             "ks": {"o": {"a": 0, "k": 100}, "r": {"a": 0, "k": 0}, "p": {"a": 0, "k": [50, 50, 0]},
                    "a": {"a": 0, "k": [50, 50, 0]}, "s": {"a": 0, "k": [100, 100, 100]}}}
    return json.dumps({"v": "5.5.2", "fr": 30, "ip": 0, "op": 30, "w": 100, "h": 100, "nm": name, "ddd": 0,
                       "assets": [], "layers": [solid]})


for name, colour in (("hero", "#e53935"), ("pet", "#43a047")):
    os.makedirs(f"{A}/{name}", exist_ok=True)
    with zipfile.ZipFile(f"{A}/{name}/lottie.zip", "w", zipfile.ZIP_DEFLATED) as z:
        z.writestr(zipfile.ZipInfo("data.json", (2020, 1, 1, 0, 0, 0)), lottie(name, colour))
