package com.dallatec.ecg110.picture;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as an uncompressed 24-bit BMP file (rows bottom-up, each padded to 4 bytes).
 */
public class BmpWriter {
	private final Bitmap bitmap;

	public BmpWriter(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Returns false when the bitmap is missing or the file cannot be written. */
	public boolean save(String path) {
		if (bitmap == null || bitmap.isRecycled())
			return false;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int rowSize = (w * 3 + 3) & ~3;
		int imageSize = rowSize * h;
		byte[] data = new byte[54 + imageSize];
		putInt(data, 0, 0x4D42, 2);
		putInt(data, 2, data.length, 4);
		putInt(data, 10, 54, 4);
		putInt(data, 14, 40, 4);
		putInt(data, 18, w, 4);
		putInt(data, 22, h, 4);
		putInt(data, 26, 1, 2);
		putInt(data, 28, 24, 2);
		putInt(data, 34, imageSize, 4);
		int[] row = new int[w];
		for (int y = 0; y < h; y++) {
			bitmap.getPixels(row, 0, w, 0, y, w, 1);
			int pos = 54 + (h - 1 - y) * rowSize;
			for (int x = 0; x < w; x++) {
				data[pos++] = (byte) row[x];
				data[pos++] = (byte) (row[x] >> 8);
				data[pos++] = (byte) (row[x] >> 16);
			}
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}

	private static void putInt(byte[] data, int offset, int value, int length) {
		for (int i = 0; i < length; i++)
			data[offset + i] = (byte) (value >> (8 * i));
	}
}
