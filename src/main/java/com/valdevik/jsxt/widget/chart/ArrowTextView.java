/*
 * Draws a text view on a filled speech-bubble background: a rounded rectangle with a
 * downward-pointing triangle centred under it. The sizes and fill color come from XML attributes
 * read once at construction. Setters can change them later and trigger a redraw. Any size still 0
 * at draw time gets a fixed pixel default, and each draw paints the background before TextView
 * paints the text.
 */
package com.valdevik.jsxt.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.valdevik.jsxt.R;

/**
 * @description :带箭头的textview
 */

public class ArrowTextView extends TextView {
    //圆角值 px
    private float radius;
    //箭头宽度px
    private float arrowWidth;
    //箭头高度px
    private float arrowHeight;
    //背景颜色
    private int color;

    /**
     * No attributes are read here, so all four fields start at 0 and each one falls back to its
     * onDraw default.
     */
    public ArrowTextView(Context context) {
        super(context);
    }

    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini(context, attrs);
    }

    public ArrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini(context, attrs);
    }

    /**
     * Dimensions left out stay 0 and are replaced in onDraw.
     */
    private void ini(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowTextView);
        radius = typedArray.getDimension(R.styleable.ArrowTextView_radius, 0);
        arrowWidth = typedArray.getDimension(R.styleable.ArrowTextView_arrowWidth, 0);
        arrowHeight = typedArray.getDimension(R.styleable.ArrowTextView_arrowHeight, 0);
        color = typedArray.getColor(R.styleable.ArrowTextView_bg, Color.RED);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // A color of 0, including one set through setBgColor(0), is treated as unset and drawn
        // red.
        paint.setColor(color == 0 ? Color.RED : color);
        paint.setAntiAlias(true);

        // COMPLEX_UNIT_PX returns the number unchanged, so the defaults are 5, 20 and 15 raw
        // pixels. They are written back to the fields, so a setter given 0 is also replaced on the
        // next draw.
        if (radius == 0) {
            radius= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,5, getResources().getDisplayMetrics());
        }
        if (arrowWidth == 0) {
            arrowWidth=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,20, getResources().getDisplayMetrics());;
        }
        if (arrowHeight == 0) {
            arrowHeight=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,15, getResources().getDisplayMetrics());;
        }

        int width = getWidth();
        int height = getHeight();

        // The bubble body stops arrowHeight above the bottom edge; a 200x60 view with arrowHeight
        // 15 gets a body from y 0 to 45, leaving 45..60 for the arrow.
        Float realHeight = height - arrowHeight;

        RectF rectF = new RectF(0, 0, getWidth(), realHeight);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        Path path = new Path();
        //使用path
        path.setFillType(Path.FillType.EVEN_ODD);

        // Integer division, so an odd width of 201 puts the tip at x 100.
        float pointX = width / 2;
        float pointY = realHeight + arrowHeight;

        path.moveTo(pointX, pointY);
        // The base sits one pixel above the body's bottom so the triangle overlaps the rectangle
        // with no gap; with the numbers above and arrowWidth 20 the base runs from (90,44) to
        // (110,44) and the tip is at (100,60).
        path.lineTo(pointX - arrowWidth / 2, realHeight - 1);
        path.lineTo(pointX + arrowWidth / 2, realHeight - 1);
        path.lineTo(pointX, pointY);
        path.close();

        canvas.drawPath(path, paint);

        // Called last so the text lands on top of the background.
        super.onDraw(canvas);
    }

    /**
     * 设置圆角半径 px
     *
     * @param radius 半径
     */
    public void setRadius(float radius) {
        this.radius = radius;

        invalidate();
    }

    /**
     * 设置箭头宽度
     *
     * @param arrowWidth
     */
    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;

        invalidate();
    }

    /**
     * 设置箭头高度
     *
     * @param arrowHeight
     */
    public void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;

        invalidate();
    }

    /**
     * 设置背景颜色
     * @param color
     */
    public void setBgColor(int color){
        this.color = color;

        invalidate();
    }
}
