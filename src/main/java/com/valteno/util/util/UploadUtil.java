/*
 * Static helpers that load image files at reduced size, rescale bitmaps and store them as JPEG
 * files. Loading reads the bounds first, picks a sample size from getRatioSize or fixed targets,
 * decodes, and rotates by the EXIF orientation. The compress methods lower JPEG quality in steps
 * of 10, starting at 100, until an in-memory encoding fits a size limit. They then hand that
 * quality and the target path to the native compressBitmap through saveBitmap, which writes the
 * actual file. The in-memory bytes are only used to choose the quality.
 */
package com.valteno.util.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

public class UploadUtil {

	/**
	 * Quality used by the three-argument compressBitmap, which saves directly with no size loop.
	 */
	private static int DEFAULT_QUALITY = 95;
	/**
	 * Fixed divisor for each side in compressBitmapToFile, so a 2000x1500 bitmap becomes 1000x750.
	 */
	private static int ratio = 2;

	/**
	 * Decodes the file at reduced size with rotation applied, finds a quality that fits 150 KB,
	 * and has the native writer save it under a new name built from the current time in
	 * milliseconds, a random number from 0 to 89 and a "10.jpg" suffix.
	 */
	public static File compressBitmap(File file) {
		Date date = new Date();
		Random random = new Random();
		String filePath = Environment.getExternalStorageDirectory() + "/img/"
				+ date.getTime() + random.nextInt(90) + "10.jpg";
		Bitmap bitmap = getBitmapFromFile(file.getPath());
		// A missing or undecodable file gives the same empty file as a failed path.
		if (bitmap == null)
			return new File("");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		while (true) {
			bitmap.compress(format, quality,
					baos);
			// Integer division means up to 154,623 bytes (151 * 1024 - 1) still counts as 150 KB.
			if (baos.toByteArray().length / 1024 <= 150)
				break;
			baos.reset();
			quality -= 10;
			format = Bitmap.CompressFormat.JPEG;
		}
		// The bytes in baos are discarded; the file is written by native code at the chosen
		// quality.
		saveBitmap(bitmap, quality, filePath, true);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// The path built above is never empty, so the saved path is returned here.
		if (filePath.length() > 0)
			return new File(filePath);
		return new File("");
	}

	/**
	 * Implemented in native code; saveBitmap supplies the bitmap's own width and height and
	 * ignores the returned String.
	 */
	private native static String compressBitmap(Bitmap bitmap,
			int width, int height, int quality, byte[] filePathBytes, boolean recycle);

	// 添加一个压缩图片方法
	public static void compressBitmap(Bitmap bitmap, String imagePath) {
		// Scales by getRatioSize, then loops toward 150 KB. The scaled copy is what gets saved and
		// recycled; the bitmap passed in is only drawn from.
		int be = 1;
		// 获取缩小比例
		be = getRatioSize(bitmap.getWidth(), bitmap.getHeight());
		// 创建一个bitmap
		Bitmap newBit = Bitmap.createBitmap(bitmap.getWidth() / be,
				bitmap.getHeight() / be, Bitmap.Config.ARGB_8888);
		// 创建一个画布，以newBit为画布
		Canvas canvas = new Canvas(newBit);
		// 在画布上绘制一个和要缩小图片宽、高一样的矩形
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth() / be,
				bitmap.getHeight() / be), null);

		// 创建一个字节数组输出流,流的大小为size
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		// 设置位图压缩比例100
		newBit.compress(format, quality, baos);
		// 循环判断如果压缩后图片是否大于*kb,大于继续压缩
		while (baos.toByteArray().length / 1024 > 150) {
			// 重置baos即清空baos
			baos.reset();
			// 每次都减少10
			quality -= 10;
			// 把压缩后的数据存放到baos中
			newBit.compress(format, quality, baos);
		}

		saveBitmap(newBit, quality, imagePath, true);
		if (!newBit.isRecycled()) {
			newBit.recycle();
		}
		return;
	}

	public static void compressBitmap(Bitmap bitmap, String imagePath,
			boolean recyle) {
		saveBitmap(bitmap, DEFAULT_QUALITY, imagePath, recyle);
	}

	/**
	 * 图片缩放
	 * 
	 * @param bitmap
	 * @return 保存路径
	 */
	public static String compressBitmap1(Bitmap bitmap, String saveFilePath) {
		// Same steps as the two-argument compressBitmap, but with a 100 KB limit, and it returns
		// the path it was given.
		int be = 1;
		// 获取缩小比例
		be = getRatioSize(bitmap.getWidth(), bitmap.getHeight());
		// 创建一个bitmap
		Bitmap newBit = Bitmap.createBitmap(bitmap.getWidth() / be,
				bitmap.getHeight() / be, Bitmap.Config.ARGB_8888);
		// 创建一个画布，以newBit为画布
		Canvas canvas = new Canvas(newBit);
		// 在画布上绘制一个和要缩小图片宽、高一样的矩形
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth() / be,
				bitmap.getHeight() / be), null);

		int quality = 100;
		// 创建一个字节数组输出流,流的大小为size
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 设置位图压缩比例100
		newBit.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// 循环判断如果压缩后图片是否大于*kb,大于继续压缩
		while (baos.toByteArray().length / 1024 > 100) {
			// 重置baos即清空baos
			baos.reset();
			// 每次都减少10
			quality -= 10;
			// 把压缩后的数据存放到baos中
			newBit.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}

		saveBitmap(newBit, quality, saveFilePath, true);
		if (newBit != null && !newBit.isRecycled()) {
			newBit.recycle();
		}
		return saveFilePath;

	}

	/**
	 * Unlike the other methods, this halves each side with ratio, encodes once at quality 100 in
	 * Java and writes the bytes itself. It returns saveFile on success and null if opening or
	 * writing the file throws.
	 */
	public static File compressBitmapToFile(Bitmap bitmap, File saveFile) {

		// 创建一个bitmap
		Bitmap newBit = Bitmap.createBitmap(bitmap.getWidth() / ratio,
				bitmap.getHeight() / ratio, Bitmap.Config.ARGB_8888);
		// 创建一个画布，以newBit为画布
		Canvas canvas = new Canvas(newBit);
		// 在画布上绘制一个和要缩小图片宽、高一样的矩形
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth()
				/ ratio, bitmap.getHeight() / ratio), null);

		// 创建一个字节数组输出流,流的大小为size
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 设置位图压缩比例100
		newBit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		FileOutputStream fos = null;
		try {

			fos = new FileOutputStream(saveFile);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			return saveFile;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;

	}

	public static Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
		// decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;

		// 计算缩放比
		int be = 1;// be=1表示不缩放
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// Targets 480x800, for example 1920x1080 gives 1920 / 480 = 4. The inequalities are
		// strict, so a square image is never scaled here.
		if (newOpts.outWidth > newOpts.outHeight && newOpts.outWidth > ww) {
			// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (newOpts.outWidth < newOpts.outHeight && newOpts.outHeight > hh) {
			// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Guards the case where decoding the bounds failed and left non-positive sizes.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 开始压缩图片，注意此时已经把options.inJustDecodeBounds 设回false了

		newOpts.inPurgeable = true;// 同时设置才会有效
		newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

	/**
	 * Returns null if the file cannot be opened or decoded. When EXIF asks for rotation, it
	 * returns a new rotated bitmap instead of the decoded one.
	 */
	public static Bitmap getBitmapFromFile(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Bounds-only pass, so the sample size is known before any pixels are decoded.
		int dest = getRatioSize(options.outWidth, options.outHeight);
		options.inSampleSize = dest;
		options.inJustDecodeBounds = false;

		options.inDither = false;
		options.inPurgeable = true;// 同时设置才会有效
		options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
		options.inTempStorage = new byte[32 * 1024];

		File file = new File(filePath);
		FileInputStream fs = null;
		if (file != null) {
			try {
				fs = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		Bitmap bmp = null;
		if (fs != null) {
			try {
				bmp = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
						options);
				int degree = readPictureDegree(filePath);
				if (degree != 0) {
					Matrix m1 = new Matrix();
					m1.postRotate(degree);
					Bitmap bitmap2 = Bitmap.createBitmap(bmp, 0, 0,
							bmp.getWidth(), bmp.getHeight(), m1, true);
					return bitmap2;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return bmp;
	}

	/**
	 * Caps the long side near 960 for landscape or 1280 for portrait by integer division:
	 * 4000x3000 gives 4 and 3000x4000 gives 3. Square or small images, and unreadable sizes, give
	 * 1.
	 */
	public static int getRatioSize(int width, int height) {
		int k = 1;
		if ((width > height) && (width > 960)) {
			k = width / 960;
		} else if ((width < height) && (height > 1280)) {
			k = height / 1280;
		}
		if (k <= 0) {
			k = 1;
		}
		return k;
	}

	/**
	 * Maps only the plain 90, 180 and 270 degree EXIF rotations; mirrored or missing orientations,
	 * and a file ExifInterface cannot read, give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * The path is turned into bytes with the platform default charset before crossing into native
	 * code.
	 */
	private static void saveBitmap(Bitmap bitmap, int quality,
			String filePath, boolean recycle) {
		compressBitmap(bitmap, bitmap.getWidth(),
				bitmap.getHeight(), quality, filePath.getBytes(),
				recycle);
	}
}
