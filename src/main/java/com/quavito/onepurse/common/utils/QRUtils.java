/*
 * Encodes text into a black-on-white QR bitmap with ZXing and can draw a logo over its centre. The
 * high error correction level chosen in getQRBitmap is what allows addLogo to cover part of the
 * code, so callers chain the two: encode first, then add the logo.
 */
package com.quavito.onepurse.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码
 */
public class QRUtils {

    /**
     * 把 content 编成边长 size 像素的二维码（黑码白底）；content 为空或编码失败时为 null。
     * 纠错等级为 H，中间盖上 logo 也能扫出来。
     */
    public static Bitmap getQRBitmap(String content, int size) {
        if (content == null || content.length() == 0 || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module instead of the writer's default, so more of the bitmap is
        // code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // Width and height are read back from the matrix instead of using size, because the
            // writer can return a larger matrix when size is too small for the content.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order, y times width plus x, matches the stride of width passed to
                    // setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            LogUtils.e("QR encode failed: " + e);
            return null;
        }
    }

    /**
     * 在二维码中央画上 logo（边长为二维码的 1/5，带白色圆角底）；任一为 null 时返回原二维码
     */
    public static Bitmap addLogo(Context context, Bitmap qr, Bitmap logo) {
        if (qr == null || logo == null) {
            return qr;
        }
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        // Example: a 500×500 code gives a 100 px logo, a 10 px pad, and a white square 120 px wide
        // with 10 px corners.
        int logoSize = Math.min(qrWidth, qrHeight) / 5;
        // A code narrower than 5 px gives logoSize 0, so the code is returned unchanged instead of
        // scaling the logo to nothing.
        if (logoSize <= 0 || logo.getWidth() <= 0 || logo.getHeight() <= 0) {
            return qr;
        }
        // The drawing goes into a new bitmap, so the passed code bitmap is left unmodified.
        Bitmap result = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(qr, 0, 0, null);
        float left = (qrWidth - logoSize) / 2f;
        float top = (qrHeight - logoSize) / 2f;
        float pad = logoSize / 10f;
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(left - pad, top - pad, left + logoSize + pad, top + logoSize + pad),
                pad, pad, bg);
        // The logo is scaled to a square whatever its shape, so a non-square logo is stretched.
        Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
        canvas.drawBitmap(scaled, left, top, null);
        return result;
    }
}
