package com.obdera.chinaacc.pad.faq.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩处理
 */
public class BitmapUtil2 {

    /**
     * 图片文件类型判断（jpg、png、gif）
     * 
     * @return
     */
    public static boolean isImageFile(String file) {
        // The suffix check is case-sensitive, so ".JPG" and ".jpeg" return false. A null name
        // throws.
        if (file.endsWith(".jpg")||file.endsWith(".png")||file.endsWith(".gif") ) { return true; }
        return false;
    }

    public static Bitmap decodeSampledBitmap(String pathName) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 先只读取图片尺寸
        options.inJustDecodeBounds = true;
        Bitmap bit = null;
        BitmapFactory.decodeFile(pathName, options);
        // -1 disables the dpi bound, leaving only the 384000-pixel cap. For example, 1600x1200 is
        // 1,920,000 pixels; sqrt(5) ≈ 2.24 rounds up to 3, then to 4, which decodes at 400x300.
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
        int initialSize = computeRawSampleSize(options, minDpi, maxPixels);
        int roundedSize;
        // At 8 or below, the size rounds up to a power of two: 3 becomes 4 and 5 becomes 8. Above
        // 8, it rounds up to a multiple of 8: 9 becomes 16 and 17 becomes 24.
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
        // The smallest factor for which w*h/factor² stays within maxPixels.
        int lowerBound = (maxPixels2 == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxPixels2));
        int upperBound = (minDpi2 == -1) ? 128 : (int) Math.min(Math.floor(w / minDpi2), Math.floor(h / minDpi2));
        // When the bounds conflict, the pixel cap takes priority over the dpi bound.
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
