/*
 * Decodes one camera preview frame with ZXing for QRCodeView, which calls processData on a worker
 * thread. One reader is configured in the constructor and reset after every attempt.
 */
package com.syrania.exbook.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syrania.exbook.zxing.qrcode.core.QRCodeView;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * 用 ZXing 识别预览帧的扫码视图：二维码和书籍条形码（EAN/UPC/Code128/Code39）
 */
public class ZXingView extends QRCodeView {
    private final MultiFormatReader reader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);
    }

    @Override
    protected Result processData(byte[] data, int width, int height) {
        // Reads the whole frame with no crop or mirroring. Only the first width*height bytes, the
        // luminance plane, are used.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            // decodeWithState keeps the hints set in the constructor, whereas decode() would clear
            // them.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // Not-found, checksum and format failures all give null, which QRCodeView takes as a
            // cue to request another frame.
            return null;
        } finally {
            reader.reset();
        }
    }
}
