/*
 * Camera, surfaceReady and spotting are shared state touched on the main thread. The preview
 * starts only once both the camera and the surface exist, from whichever of startCamera or
 * surfaceCreated comes second. Frames are requested one at a time with one-shot preview callbacks,
 * and each is decoded on a new thread. The result is posted back to the main thread, where
 * spotting is checked again before it either asks for another frame or reports.
 */
package com.syrania.exbook.zxing.qrcode.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.zxing.Result;

/**
 * 扫码视图：相机预览铺满，上面画取景框和扫描线。startSpot 之后取一帧交给子类在后台识别，
 * 识别不出就再取下一帧；识别出后停止识别，通过 Delegate 回调结果，需要继续扫时再调 startSpot。
 * 打不开相机时回调相机错误。
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private final SurfaceView preview;
    private final ScanBoxView scanBox;
    private Camera camera;
    private Delegate delegate;
    /**
     * surfaceReady follows the surface callbacks. spotting is true from startSpot until a result
     * arrives or stopCamera runs.
     */
    private boolean surfaceReady, spotting;

    /**
     * 扫码结果回调。实现方用 onScanResult/onCameraError。
     */
    public interface Delegate {
        void onScanResult(Result result);

        void onCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBox = new ScanBoxView(context);
        addView(scanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 在后台线程识别一帧亮度数据，识别不出返回 null */
    protected abstract Result processData(byte[] data, int width, int height);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        // Only one camera is held, so repeated calls are no-ops.
        if (camera != null) return;
        try {
            // Camera.open() returns null when there is no back-facing camera and throws when the
            // camera cannot be opened. Both paths end in onCameraError below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (delegate != null) delegate.onCameraError();
            return;
        }
        // If the surface does not exist yet, this returns at once and surfaceCreated starts the
        // preview later.
        startPreview();
    }

    private boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) return;
        try {
            camera.setPreviewDisplay(preview.getHolder());
            // This rotates only what is shown. Preview-callback bytes stay landscape, which is why
            // onPreviewFrame rotates them.
            camera.setDisplayOrientation(isPortrait() ? 90 : 0);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only where the camera supports it.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            // Arms the first frame when startSpot was called before the preview could run.
            if (spotting) camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Releasing here leaves camera null, so a later startCamera can try again.
            stopCamera();
            if (delegate != null) delegate.onCameraError();
        }
    }

    public void stopCamera() {
        // Cleared first, so a decode still running drops its result at the spotting check in the
        // posted block.
        spotting = false;
        if (camera == null) return;
        camera.setOneShotPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /** 开始识别 */
    public void startSpot() {
        spotting = true;
        // When the camera or surface is not ready, startPreview arms the callback later.
        if (camera != null && surfaceReady) camera.setOneShotPreviewCallback(this);
    }

    public void showScanLine() {
        // Once set, onDraw keeps scheduling redraws, so the line keeps moving.
        scanBox.showLine = true;
        scanBox.invalidate();
    }

    public void onDestroy() {
        stopCamera();
        // Dropping the delegate keeps results posted after destruction from reaching it.
        delegate = null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (!spotting || data == null) return;
        // Frame dimensions are the landscape preview size, e.g. 1280x720. The Y plane is the first
        // width*height bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width, height = size.height;
        // Read here, on the callback thread, before the worker starts.
        final boolean portrait = isPortrait();
        // The next frame is requested only from the posted block, so this loop decodes one frame
        // at a time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 竖屏时预览帧是横的，先把亮度平面转 90 度
                final Result result = portrait ? processData(rotate(data, width, height), height, width)
                        : processData(data, width, height);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // stopCamera or an earlier result may have ended spotting while this frame
                        // was decoding; the stale result is dropped.
                        if (!spotting) return;
                        if (result == null) {
                            // The camera may have been released during decoding, hence the null
                            // check.
                            if (QRCodeView.this.camera != null) QRCodeView.this.camera.setOneShotPreviewCallback(QRCodeView.this);
                        } else {
                            // Cleared before the callback, so a delegate that calls startSpot
                            // inside onScanResult starts a fresh cycle.
                            spotting = false;
                            if (delegate != null) delegate.onScanResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static byte[] rotate(byte[] data, int width, int height) {
        // Rotates the luminance plane 90 degrees clockwise into an image height wide and width
        // tall, and chroma bytes are dropped. Example, width 4 and height 2: pixel (0,0) goes to
        // index 0*2+2-1-0 = 1, and pixel (0,1) goes to index 0, so the bottom row becomes the left
        // column.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        return rotated;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // The surface may appear after startCamera, so the preview is started here too.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stays open. The next surfaceCreated sets the new holder and restarts the
        // preview.
        if (camera != null) camera.stopPreview();
    }

    /** 取景框：框外半透明遮罩，四角绿色边角，可选上下移动的扫描线 */
    private static class ScanBoxView extends View {
        /**
         * Shared by the mask and the green parts, so the colour is set before each group.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean showLine;
        /**
         * Offset of the scan line from the box top, in pixels.
         */
        private float linePos;

        ScanBoxView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            // The box is 70% of the shorter side, centred horizontally, and placed above centre.
            // Example, 1080x1920: side 756, left 162, top 465.6, corner 75.6, stroke 12.6.
            float side = Math.min(w, h) * 0.7f, left = (w - side) / 2, top = (h - side) / 2.5f;
            float right = left + side, bottom = top + side, corner = side / 10, stroke = side / 60;
            // The four mask rectangles meet without overlapping, so no area gets double alpha.
            paint.setColor(0x88000000);
            canvas.drawRect(0, 0, w, top, paint);
            canvas.drawRect(0, bottom, w, h, paint);
            canvas.drawRect(0, top, left, bottom, paint);
            canvas.drawRect(right, top, w, bottom, paint);
            paint.setColor(0xFF25C66B);
            // Each corner is drawn as two bars, one horizontal and one vertical, each corner long
            // and stroke thick.
            canvas.drawRect(left, top, left + corner, top + stroke, paint);
            canvas.drawRect(left, top, left + stroke, top + corner, paint);
            canvas.drawRect(right - corner, top, right, top + stroke, paint);
            canvas.drawRect(right - stroke, top, right, top + corner, paint);
            canvas.drawRect(left, bottom - stroke, left + corner, bottom, paint);
            canvas.drawRect(left, bottom - corner, left + stroke, bottom, paint);
            canvas.drawRect(right - corner, bottom - stroke, right, bottom, paint);
            canvas.drawRect(right - stroke, bottom - corner, right, bottom, paint);
            if (showLine) {
                // The line moves side/90 per frame and wraps at side. For side 756 that is 8.4 px
                // per frame, about 1.5 s per sweep at 16 ms.
                linePos = (linePos + side / 90) % side;
                canvas.drawRect(left + corner, top + linePos, right - corner, top + linePos + stroke, paint);
                postInvalidateDelayed(16);
            }
        }
    }
}
