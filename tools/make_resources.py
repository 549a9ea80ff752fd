#!/usr/bin/env python3
"""Writes src/main/resources: the image archive images.pak, whose images are plain one-colour
placeholders, and the sprite data files (*.dat). Run it from the project's root after changing a
size, colour or frame list here; the layouts are in unnamed.ImageArchive and unnamed.Animation."""
import os
import struct
import zlib

OUT = os.path.join('src', 'main', 'resources')

# name, width, height, colour; every sprite's frames are 40 px tall, so its feet stand on y
IMAGES = [
    ('hero', 64, 40, (60, 110, 230)),  # two 32 x 40 frames side by side
    ('heroSkill', 24, 16, (120, 230, 250)),
    ('zuqing', 28, 40, (70, 190, 80)),
    ('xiaren', 30, 40, (120, 120, 140)),
    ('zhongren', 30, 40, (90, 80, 150)),
    ('shangren', 30, 40, (60, 40, 110)),
    ('langren', 40, 40, (150, 100, 60)),
    ('guilang', 40, 40, (130, 40, 40)),
    ('dizhen', 44, 40, (140, 140, 60)),
    ('boss_jyj', 48, 40, (220, 60, 60)),
    ('boss_fbbz', 48, 40, (230, 130, 30)),
    ('boss_ys', 48, 40, (200, 50, 170)),
    ('boss_tc', 48, 40, (170, 30, 30)),
    ('effect', 16, 16, (250, 230, 60)),
]


def png(width, height, rgb):
    raw = b''.join(b'\x00' + bytes(rgb) * width for _ in range(height))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def write(name, data):
    with open(os.path.join(OUT, name), 'wb') as f:
        f.write(data)


def plain(*counts):
    """One action for each count, of that many frames: image frame 0 for 1 update each."""
    return [[(0, 1)] * n for n in counts]


def sprite(name, actions, columns=1):
    data = bytes([columns, 1, len(actions)])
    for frames in actions:
        data += bytes([len(frames)]) + b''.join(bytes([frame, updates]) for frame, updates in frames)
    write(name + '.dat', data)


blobs = [png(w, h, colour) for _, w, h, colour in IMAGES]
index = b''.join(struct.pack('>I', len(b)) + n.encode() + b'\r' for (n, _, _, _), b in zip(IMAGES, blobs))
write('images.pak', struct.pack('>III', 12 + len(index) + sum(map(len, blobs)), len(index), len(IMAGES))
      + index + b''.join(blobs))

# Actions are the states of each class; attack actions end with frames that do not strike.
hero = plain(1, 1, 2, 3, 2, 3, 1, 4, 11, 8, 6, 3, 5, 7, 1, 3, 3, 3, 2)
hero[0] = [(0, 4), (1, 4)]
hero[1] = [(0, 2), (1, 2)]
hero[2] = [(0, 1), (1, 1)]
for attack in (8, 9, 11, 12, 13):
    hero[attack] = [(i % 2, 2) for i in range(len(hero[attack]))]
sprite('hero', hero, 2)
sprite('heroSkill', plain(3, 2, 1))
for slime in ('qingzu', 'qiangzu', 'guizu'):
    sprite(slime, plain(1, 4, 9, 3, 3, 5, 6, 6, 6))
sprite('renzhe', plain(1, 4, 8, 3, 3, 5, 6, 6, 6, 19, 6, 11, 5, 4))
sprite('langren', plain(1, 4, 6, 3, 3, 5, 6, 6, 6, 5, 5))
dizhen = plain(1, 4, 2, 3, 3, 9, 19, 19, 5, 4)
dizhen[2] = [(0, 3), (0, 1)]  # the counter frame 0 lasts
sprite('dizhen', dizhen)
jyj = plain(1, 2, 4, 3, 5, 10, 3, 1, 3, 3, 8, 13, 3, 8, 3, 4)
jyj[8] = [(0, 1), (0, 3), (0, 1)]  # the counter frame 1 lasts
sprite('boss_jyj', jyj)
sprite('boss_fbbz', plain(1, 4, 1, 3, 3, 6, 6, 6, 6, 28, 6, 37, 10))
sprite('boss_ys', plain(1, 4, 4, 3, 3, 6, 10, 12, 11, 13, 10, 11))
sprite('boss_tc', plain(1, 4, 2, 4, 3, 8, 10, 18, 47))
sprite('effect', plain(28, 20, 14, 30, 30, 28))  # one action for each effect type
