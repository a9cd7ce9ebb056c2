// Stand-in for ShowHidePasswordEditText (com.scottyab, not served): a password field with an eye at its end
// that shows or hides the password when tapped.
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ShowHidePasswordEditText extends AppCompatEditText {
    private final EyeDrawable eye;
    private boolean visible;

    public ShowHidePasswordEditText(Context context) {
        this(context, null);
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This eye is drawn in code in the text colour and is 24 dp wide, and this stub reads none
        // of the library's XML attributes for the show and hide icons or their tint.
        eye = new EyeDrawable((int) (24 * getResources().getDisplayMetrics().density), getCurrentTextColor());
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, eye, null);
        applyVisibility();
    }

    private void applyVisibility() {
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT
                | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        eye.setCrossed(!visible);
        if (selection >= 0 && getText() != null && selection <= getText().length()) {
            setSelection(selection);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int edge = eye.getIntrinsicWidth() + getPaddingEnd();
            boolean onEye = rtl ? event.getX() <= edge : event.getX() >= getWidth() - edge;
            if (onEye) {
                visible = !visible;
                applyVisibility();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** An eye (an outline with a pupil), crossed out while the password is hidden. */
    private static class EyeDrawable extends Drawable {
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean crossed;

        EyeDrawable(int size, int color) {
            this.size = size;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size / 12f);
        }

        void setCrossed(boolean crossed) {
            this.crossed = crossed;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            float r = size / 2f - paint.getStrokeWidth();
            canvas.drawOval(cx - r, cy - r / 2, cx + r, cy + r / 2, paint);
            canvas.drawCircle(cx, cy, r / 4, paint);
            if (crossed) {
                canvas.drawLine(cx - r, cy + r * 0.7f, cx + r, cy - r * 0.7f, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
