#!/usr/bin/env python3
"""Compile-time view of the platform: android-all holds hidden (@SystemApi) methods that the
public SDK the app is written against does not have, and javac rejects app methods that share
their names, e.g. MyApplication.getUser() returning the app's User. This writes copies of the
named android-all classes with those methods made private into OUT, which the build puts first on
the compile class path and removes again before the tests run (Robolectric loads android-all as is).
Usage: hide-platform-methods.py ANDROID_ALL_JAR OUT class/Name.method ..."""
import struct, sys, zipfile, os

def hide(data, names):
    pos = 10
    count = struct.unpack('>H', data[8:10])[0]
    utf8 = {}
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            utf8[i] = data[pos + 3:pos + 3 + n].decode('utf-8', 'replace')
            pos += 3 + n
        elif tag in (7, 8, 16, 19, 20):
            pos += 3
        elif tag == 15:
            pos += 4
        elif tag in (3, 4, 9, 10, 11, 12, 17, 18):
            pos += 5
        elif tag in (5, 6):
            pos += 9
            i += 1
        else:
            raise ValueError('constant tag %d' % tag)
        i += 1
    pos += 6
    n_if = struct.unpack('>H', data[pos:pos + 2])[0]
    pos += 2 + 2 * n_if
    def skip_members(pos, patch):
        n = struct.unpack('>H', data[pos:pos + 2])[0]
        pos += 2
        for _ in range(n):
            flags, name = struct.unpack('>HH', data[pos:pos + 4])
            if patch and utf8.get(name) in names:
                # public -> private
                data[pos:pos + 2] = struct.pack('>H', (flags & ~0x0005) | 0x0002)
            n_attr = struct.unpack('>H', data[pos + 6:pos + 8])[0]
            pos += 8
            for _ in range(n_attr):
                pos += 6 + struct.unpack('>I', data[pos + 2:pos + 6])[0]
        return pos
    pos = skip_members(pos, False)
    skip_members(pos, True)

jar, out = sys.argv[1], sys.argv[2]
wanted = {}
for arg in sys.argv[3:]:
    cls, method = arg.rsplit('.', 1)
    wanted.setdefault(cls, set()).add(method)
with zipfile.ZipFile(jar) as z:
    for cls, names in wanted.items():
        data = bytearray(z.read(cls + '.class'))
        hide(data, names)
        path = os.path.join(out, cls + '.class')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'wb').write(data)
