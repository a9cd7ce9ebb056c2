/*
 * Gives a RelativeLayout rounded corners by cutting everything it draws, its background included,
 * to a rounded rectangle the size of the view. The roundRadius attribute or setRadius sets the
 * radius, and roundEnabled can turn rounding off. onSizeChanged keeps bounds equal to the size,
 * and buildRoundPath refills one shared Path from bounds and cornerRadius on each draw. Below
 * Android P the content is drawn into a layer and masked with DST_IN; on P and above the canvas
 * clip does the cutting.
 */
package com.renvarex.wukong.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.renvarex.wukong.R;

public class RoundRelativeLayout extends RelativeLayout {
    public RectF bounds;
    public Path clipPath;
    public Paint paint;
    /**
     * Defaults to true; when false both draw and dispatchDraw go straight to the superclass.
     */
    public boolean roundingEnabled;
    public float cornerRadius;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
        cornerRadius = typedArray.getDimension(R.styleable.RoundRelativeLayout_roundRadius, 0.0F);
        roundingEnabled = typedArray.getBoolean(R.styleable.RoundRelativeLayout_roundEnabled, true);
        typedArray.recycle();
        clipPath = new Path();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the mask's curved edges.
        paint = new Paint(1);
        bounds = new RectF();
        // DST_IN keeps only the layer pixels covered by the painted path; the rest become
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public final void dispatchDrawLayer(Canvas canvas) {
        // The layer covers just bounds, and restore composites the masked content back.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.drawPath(buildRoundPath(), paint);
        canvas.restore();
    }

    public final void dispatchDrawClip(Canvas canvas) {
        canvas.save();
        canvas.clipPath(buildRoundPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public final void drawLayer(Canvas canvas) {
        // This path also rounds the layout's own background.
        if (roundingEnabled) {
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.drawPath(buildRoundPath(), paint);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    public final void drawClip(Canvas canvas) {
        if (roundingEnabled) {
            canvas.save();
            canvas.clipPath(buildRoundPath());
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Android P and later clip to the path; earlier versions mask a layer. Children are
        // drawn unclipped when roundingEnabled is false.
        if (!roundingEnabled) {
            super.dispatchDraw(canvas);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dispatchDrawClip(canvas);
        } else {
            dispatchDrawLayer(canvas);
        }
    }

    /**
     * super.draw runs inside drawClip or drawLayer, and because it calls the overridden
     * dispatchDraw, children are rounded again inside the outer clip or layer.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            drawClip(canvas);
        } else {
            drawLayer(canvas);
        }
    }

    public final Path buildRoundPath() {
        // Reset first so old rectangles do not pile up. Example: bounds 300 by 150 with radius 20
        // rounds each corner by 20 px.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        return clipPath;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tracks the current size so the path and layer always cover the whole view.
        bounds.set(0.0F, 0.0F, w, h);
    }

    /**
     * 给控件设置圆角
     *
     * @param cornerRadius
     */
    public void setRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        // The new radius takes effect when the path is rebuilt on the next draw.
        postInvalidate();
    }
}
