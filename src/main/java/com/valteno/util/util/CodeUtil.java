/*
 * Renders text as Android bitmaps through ZXing: QR codes and CODE_128 barcodes, each encoded with
 * a UTF-8 character-set hint. Each public method encodes the content into a BitMatrix, then turns
 * its bits into ARGB_8888 pixels in a row-major int array (index y*width+x) and builds the bitmap
 * from that array. getBarcode goes through the private BitMatrixToBitmap and createBitmap helpers.
 * The two QR methods run their own pixel loops: createQRCode1 crops the white margin around the
 * code, and generateBitmap makes dark modules transparent. Encoding failures print a stack trace
 * and return null.
 */
package com.valteno.util.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valteno.activity.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 生成二维码工具类
 */
public class CodeUtil {
    /**
     * Charset name passed as the CHARACTER_SET hint by every encoder here, so non-ASCII content is
     * encoded as UTF-8 bytes.
     */
    private static final String CODE = "utf-8";
    private static final int PADDING_SIZE_MIN = 0;

    /**
     * Maps each matrix cell to exactly one pixel, so the bitmap has the same size as the matrix:
     * set bits become opaque black and clear bits opaque white.
     */
    private static Bitmap BitMatrixToBitmap(BitMatrix bitMatrix) {
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Start of row y in the flat array; e.g. width 200 and y 3 give offset 600.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = (bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        return createBitmap(w, h, pixels);
    }

    private static Bitmap createBitmap(int w, int h, int[] pixels) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Stride w matches the width because the array rows are packed with no gap between them.
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
        return bmp;
    }

    /*************************************************************
     *<pre>
     * 产生二维码
     *</pre>
     *
     * @param content    转化为二维码的文本
     * @param codeSize   二维码的大小
     *************************************************************/
    public static Bitmap createQRCode1(String content, int codeSize) {
        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, CODE);
            BitMatrix matr = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, codeSize, codeSize, hst);
            int[] pixels_target = new int[codeSize * codeSize];
            // hasCut flips on the first dark pixel of the row-major scan, so minx and miny hold
            // the top-left corner of the symbol, which gives the width of the left and top
            // margins.
            boolean hasCut = false;
            int minx = 0;
            int miny = 0;
            for (int y = 0; y < codeSize; y++) {
                for (int x = 0; x < codeSize; x++) {
                    if (matr.get(x, y)) {
                        pixels_target[y * codeSize + x] = 0xff000000;
                        if (!hasCut) {
                            miny = y;
                            minx = x;
                            hasCut = true;
                        }
                    } else {
                        pixels_target[y * codeSize + x] = 0xffffffff;
                    }
                }
            }
            Bitmap source = Bitmap.createBitmap(codeSize, codeSize,
                    Bitmap.Config.ARGB_8888);
            source.setPixels(pixels_target, 0, codeSize, 0, 0, codeSize, codeSize);
            // Skipped when minx is 0, either because there is no left margin or because no dark
            // pixel was found and minx kept its initial value.
            if (minx > 0) {
                try {
                    if (minx >= 0 && miny >= 0) {
                        // Assumes equal margins on opposite sides, so twice the left margin is
                        // removed from the width; e.g. codeSize 300 and minx 20 give a 260-pixel
                        // crop starting at x 20.
                        int reSize = codeSize - (minx << 1);
                        source = Bitmap.createBitmap(source, minx, miny,
                                reSize, codeSize - (miny << 1));
                    }
                } catch (Exception e) {
                    // If createBitmap rejects the crop rectangle, the launcher icon is returned
                    // instead of a code; this relies on ValueUtil.myApplication being set.
                    source = BitmapFactory.decodeResource(ValueUtil.myApplication.getResources(), R.drawable.ic_launcher_108);
                }

            }
            return source;
        } catch (WriterException e) {
            e.printStackTrace();
            // Callers must handle null when the content cannot be encoded as a QR code.
            return null;
        }
    }

    /*************************************************************
     *<pre>
     * 生成CODE_128条形码, 宽度至少200, 高度至少50
     *</pre>
     *************************************************************/
    public static Bitmap getBarcode(String content, Integer conectSize, Integer contectHigh) {
        // Null or too-small sizes are raised to the minimums; e.g. a width of 150 becomes 200, and
        // a null height becomes 50.
        if (conectSize == null || conectSize < 200) {
            conectSize = 200;
        }
        if (contectHigh == null || contectHigh < 50) {
            contectHigh = 50;
        }
        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, CODE);
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matr = writer.encode(content, BarcodeFormat.CODE_128, conectSize, contectHigh, hst);
            return BitMatrixToBitmap(matr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Instance method, unlike the others, so it needs a CodeUtil object. The result is a white
     * bitmap in which the dark modules are fully transparent (pixel value 0).
     */
    public Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hst = new HashMap<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, CODE);
        try {
            BitMatrix matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            int[] pixels = new int[width * height];
            // Pre-filling with white means only the cleared pixels differ from the background.
            Arrays.fill(pixels, 0xffffffff);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0;

                        //向四周扩展5个像素设为透明
                        for (int i = 5; i > 0; i--) {
                            if (x + i < width) {
                                pixels[y * width + x + i] = 0;
                            }
                            if (y + i < height) {
                                pixels[(y + i) * width + x] = 0;
                            }
                        }
                        // Same widening to the left and upward, so each transparent area extends
                        // up to 5 pixels past the dark module along its row and column.
                        for (int i = 5; i > 0; i--) {

                            if (x - i >= 0) {
                                pixels[y * width + x - i] = 0;
                            }
                            if (y - i >= 0) {
                                pixels[(y - i) * width + x] = 0;
                            }
                        }
                    }
                }
            }
            // The stride equals the width because the array is packed row by row.
            return Bitmap.createBitmap(pixels, 0, width, width, height,
                    Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

}
