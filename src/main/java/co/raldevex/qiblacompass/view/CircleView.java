/*
 * Draws one anti-aliased filled circle. Its paint is built at construction and recoloured in place
 * by setColor.
 */
package co.raldevex.qiblacompass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

// A filled circle at a given centre and radius (moved here from DictionaryActivity, where it was a private class)
public class CircleView extends View {
    private Paint drawPaint;
    private Canvas canvas;
    /**
     * The defaults draw an opaque red circle of radius 15 centred at (25, 25) in view pixels.
     */
    private int color = 0xffff0000;
    private float xCordinate = 25.0f;
    private float yCordinate = 25.0f;
    private float radius = 15.0f;

    public CircleView(Context context) {
        super(context);
        createPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // A stroke width of 5 with FILL_AND_STROKE widens the drawn circle by half the stroke, so
        // the visible radius is about radius + 2.5.
        canvas.drawCircle(xCordinate, yCordinate, radius, drawPaint);
    }

    public void setColor(int newColor) {
        color = newColor;
        if (drawPaint != null)
            drawPaint.setColor(color);
        else
            createPaint();

        invalidate();
    }

    /**
     * Unlike setColor, this does not call invalidate, so new measurements show only at the next
     * redraw.
     */
    public void setMeasurements(float x, float y, float r) {
        xCordinate = x;
        yCordinate = y;
        radius = r;
    }

    private void createPaint() {
        drawPaint = new Paint();
        drawPaint.setColor(color);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(5);
        drawPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
    }
}
