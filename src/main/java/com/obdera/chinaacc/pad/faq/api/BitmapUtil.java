/*
 * Reads, saves, rotates and rounds question images. decodeUri and decodeSampledBitmap first read
 * only the image size, then decode with a sample size that shrinks it, decodeUri capping the
 * longest side and decodeSampledBitmap the pixel count. The EXIF angle from readPictureDegree is
 * the angle rotateBitmap turns by.
 */
package com.obdera.chinaacc.pad.faq.api;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 提问图片的读取、保存、旋转和圆角处理
 */
public class BitmapUtil {
	/** 读取图片时最长边的上限 */
	private static final int MAX_SIDE = 1280;

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * Draws an opaque rounded rectangle on a transparent bitmap, then the source with SRC_IN, so
	 * only pixels inside it survive and the corners stay transparent; null gives null.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 按采样率读取 uri 指向的图片 */
	public static Bitmap decodeUri(ContentResolver resolver, Uri uri) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = resolver.openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		close(in);
		// Doubles the sample until both sides fit the cap, with integer division: a 4000x3000
		// image goes 1 (4000), 2 (2000), 4 (1000 and 750), so it is decoded at 1000x750.
		int sample = 1;
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		// The bounds pass consumed the first stream, so the decode below opens a fresh one.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		in = resolver.openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		close(in);
		return bitmap;
	}

	/** 把图片以 jpg 写到 getImageFile(name) */
	public static void saveBitmap(String name, Bitmap bitmap, Context context) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			// Replaces any file of that name in the app's files directory; a write failure is
			// printed, not thrown.
			out = new FileOutputStream(getImageFile(name, context));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	public static File getImageFile(String name, Context context) {
		return new File(context.getFilesDir(), name);
	}

	/** 读取图片 EXIF 中的旋转角度 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to an angle; any other orientation, a missing tag
			// or an unreadable file gives 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Null or 0 degrees returns the same bitmap; otherwise a new filtered one, its sides swapped
	 * for 90 or 270.
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


    /**
     * 图片文件类型判断（jpg、png、gif）
     * 
     * @return
     */
    public static boolean isImageFile(String file) {
        if (file.endsWith(".jpg")||file.endsWith(".png")||file.endsWith(".gif") ) { return true; }
        return false;
    }

    public static Bitmap decodeSampledBitmap(String pathName) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 先只读取图片尺寸
        options.inJustDecodeBounds = true;
        Bitmap bit = null;
        BitmapFactory.decodeFile(pathName, options);
        // Targets about 384000 pixels with no dpi bound; an OutOfMemoryError below leaves the
        // result null.
        options.inSampleSize = calculateInSampleSize(options, -1, 384000);
        options.inJustDecodeBounds = false;
        try {
            bit = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError e) {
        }
        return bit;
    }

    /**
     * 计算采样率，8以内取2的幂，否则取8的倍数
     * 
     * @param options
     * @param minDpi
     * @param maxPixels
     * @return
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int minDpi, int maxPixels) {
        // Rounds the raw sample up to a power of two up to 8, else to a multiple of 8: for
        // 4000x3000 and 384000 pixels the raw value 6 becomes 8; for 8000x6000 the raw 12 becomes
        // 16.
        int initialSize = computeRawSampleSize(options, minDpi, maxPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int computeRawSampleSize(BitmapFactory.Options options, int minDpi2, int maxPixels2) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Smallest sample keeping the pixel count within maxPixels2: 4000x3000 over 384000 is
        // 31.25, its root about 5.59, so 6; with minDpi2 at -1 the upper bound is 128 and
        // lowerBound is returned.
        int lowerBound = (maxPixels2 == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxPixels2));
        int upperBound = (minDpi2 == -1) ? 128 : (int) Math.min(Math.floor(w / minDpi2), Math.floor(h / minDpi2));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((maxPixels2 == -1) && (minDpi2 == -1)) {
            return 1;
        } else if (minDpi2 == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
