/*
 * Loads a packed resource of images into memory and decodes one image by name on request. The file
 * holds three big-endian ints (total length, index length, entry count), then an index of records,
 * each a 4-byte size followed by a name and separated by byte 13, then all image bytes back to
 * back. The constructor turns the index into parallel key, offset and size arrays, where each
 * offset is the running sum of earlier sizes. getImage decodes the slice for a key with
 * Image.createImage.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class ImageArchive {
	private byte[] pixelData;
	private int totalLength;
	private int indexLength;
	private int entryCount;
	private byte[][] entryKeys;
	public int[] entryOffsets;
	private int[] entrySizes;

	public ImageArchive(String fileName) {
		try {
			DataInputStream is = new DataInputStream("o".getClass().getResourceAsStream(fileName));
			byte[] lengthData = new byte[4];
			is.readFully(lengthData);
			this.totalLength = readInt(lengthData);
			is.readFully(lengthData);
			this.indexLength = readInt(lengthData);
			is.readFully(lengthData);
			this.entryCount = readInt(lengthData);
			byte[] indexData = new byte[this.indexLength];
			is.readFully(indexData);
			this.entryKeys = new byte[this.entryCount][];
			this.entryOffsets = new int[this.entryCount];
			this.entrySizes = new int[this.entryCount];
			int entryIndex = 0;
			int totalEntryLength = 0;
			int lastOffset = 0;

			// 索引区每项：4字节长度 + 名称，以13分隔
			for (int i = 0; i < indexData.length; ++i) {
				if (indexData[i] == 13 || i == indexData.length - 1) {
					// A last name with no 13 after it ends at the index's final byte.
					int end = indexData[i] == 13 ? i : i + 1;
					// A segment needs more than its 4 size bytes to become an entry: 4 size bytes
					// plus "ab" give one size, an offset of totalEntryLength so far, and a key of
					// length 2.
					if (end - lastOffset - 4 > 0) {
						this.entrySizes[entryIndex] = (indexData[lastOffset] & 255) << 24;
						this.entrySizes[entryIndex] |= (indexData[lastOffset + 1] & 255) << 16;
						this.entrySizes[entryIndex] |= (indexData[lastOffset + 2] & 255) << 8;
						this.entrySizes[entryIndex] |= indexData[lastOffset + 3] & 255;
						this.entryOffsets[entryIndex] = totalEntryLength;
						totalEntryLength += this.entrySizes[entryIndex];
						int key_len = end - lastOffset - 4;
						this.entryKeys[entryIndex] = new byte[key_len];

						for (int j = 0; j < key_len; ++j) {
							this.entryKeys[entryIndex][j] = indexData[lastOffset + 4
									+ j];
						}

						lastOffset = i + 1;
						++entryIndex;
					}
				}
			}
			
			// The image bytes are whatever follows the 12 header bytes and the index: a total of
			// 1000 with an index of 88 leaves 900 bytes.
			this.pixelData = new byte[this.totalLength - this.indexLength - 12];
			is.readFully(this.pixelData);
			is.close();
			
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static int readInt(byte[] buffer) {
		// Big-endian: the bytes 00 00 01 02 give 258.
		int value = buffer[0] & 255;
		value <<= 8;
		value |= buffer[1] & 255;
		value <<= 8;
		value |= buffer[2] & 255;
		value <<= 8;
		value |= buffer[3] & 255;
		return value;
	}

	public final Image getImage(String key) {
		Image image = null;
		int index;
		// Returns null for an unknown key or when decoding fails.
		if ((index = findEntry(key)) == -1) {
			return null;
		} else {
			try {
				image = Image.createImage(this.pixelData, this.entryOffsets[index], this.entrySizes[index]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return image;
	}

	private int findEntry(String key) {
		if (key == null) {
			return -1;
		} else {
			byte[] temp = key.getBytes();

			for (int i = 0; i < this.entryOffsets.length; ++i) {
				if (matchesEntry(i, temp))
					return i;
			}
			return -1;
		}
	}

	// 比较时跳过键的第一个字节
	private boolean matchesEntry(int index, byte[] key) {
		// The lookup key must be one byte longer than the stored name, and its first byte is never
		// compared, so a stored "hero" matches any five-byte key ending in "hero".
		if (this.entryKeys[index].length != key.length - 1) {
			return false;
		} else {
			for (int i = 1; i < key.length; ++i) {
				if (this.entryKeys[index][i - 1] != key[i]) {
					return false;
				}
			}
			return true;
		}
	}
}
