#!/usr/bin/env python3
"""Writes the placeholder art of src/main/res/drawable: one solid disc per PNG (standard library only)."""
import os, struct, zlib

OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'res', 'drawable')
NUMS = [0, 1, 2, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14] + list(range(16, 31))  # those the code names
GREY, GREEN, RED, BLUE = (0x9E, 0x9E, 0x9E), (0x43, 0xA0, 0x47), (0xC6, 0x28, 0x28), (0x37, 0x47, 0x4F)
ACTIVE, INACTIVE = (0x00, 0x79, 0x6B), (0xBD, 0xBD, 0xBD)
KINDS = ['ic_live_tv_black_24dp', 'ic_ac_black_24dp', 'ic_router_black_24dp', 'ic_fan_24dp',
         'ic_watch_black_24dp', 'ic_buld_24dp', 'ic_remove_red_eye_black_24dp', 'ic_music_player_24dp']


def png(name, rgb, size=48):
    r = size / 2.0
    rows = b''
    for y in range(size):
        rows += b'\0'
        for x in range(size):
            inside = (x + 0.5 - r) ** 2 + (y + 0.5 - r) ** 2 <= r * r
            rows += bytes(rgb) + (b'\xff' if inside else b'\0')

    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data))
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))
    with open(os.path.join(OUT, name + '.png'), 'wb') as f:
        f.write(data)


os.makedirs(OUT, exist_ok=True)
for n in NUMS:
    png('d%d' % n, GREY)    # switch off
    png('ad%d' % n, GREEN)  # switch on
png('ic_power_off', RED)    # switch state not known yet
for k in KINDS:
    png(k, BLUE)
png('ic_home_active', ACTIVE, 24)
png('ic_add_active', ACTIVE, 24)
png('ic_home_deactive', INACTIVE, 24)
png('ic_add_deactive', INACTIVE, 24)
