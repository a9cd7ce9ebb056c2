// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode, not served): the scanner view. No camera preview or
// decoding runs here: the view shows a dark frame with a scan rectangle, and startCamera tells the delegate
// that the camera could not be opened.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows a black view with a white square outline 60% of its shorter side, and unlike BGAQRCode,
 * which opens the camera and decodes, startCamera here only reports a camera error to the
 * delegate.
 */
public class QRCodeView extends FrameLayout {
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean scanRectShown = true;
    private boolean cameraStarted;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        setWillNotDraw(false);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(Color.WHITE);
        rectPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (cameraStarted) {
            return;
        }
        cameraStarted = true;
        post(() -> {
            if (cameraStarted && delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        });
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    /**
     * Does nothing here, where the library starts decoding frames.
     */
    public void startSpot() {
    }

    public void stopSpot() {
    }

    public void showScanRect() {
        scanRectShown = true;
        invalidate();
    }

    public void hiddenScanRect() {
        scanRectShown = false;
        invalidate();
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scanRectShown) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - side) / 2;
            float top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, rectPaint);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        default void onCameraAmbientBrightnessChanged(boolean isDark) {
        }

        void onScanQRCodeOpenCameraError();
    }
}
