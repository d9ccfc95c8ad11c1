/*
 * Custom view that turns touch gestures into freehand strokes. Touches extend a Path, which is
 * appended with the current Paint to the parallel paths and paints lists. Lifting the finger moves
 * those lists into a new Layer, and onDraw paints every stored layer and then the uncommitted
 * strokes.
 */
package syvidor.io.syvidor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.drawables.model.Layer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

// A view that records and draws freehand strokes.
public class DrawerView extends View {
    public int color = Color.rgb(254, 123, 140);
    public List<Paint> paints = new LinkedList<>();
    public List<Layer> layers = new LinkedList<>();
    public List<Path> paths = new LinkedList<>();
    public Path currentPath;
    public int strokeWidth = 15;
    /**
     * Declared after strokeWidth, so field initialization has already set the width to 15 when
     * this paint is built; above it, the first paint would get width 0.
     */
    public Paint paint = createPaint(color);

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (app.core.drawables.model.Layer layer : layers) {
            // Index i pairs each path with the paint it was drawn with; layers draw in insertion
            // order, later ones over earlier ones.
            for (int i = 0; i < layer.paths.size(); i++) {
                canvas.drawPath(layer.paths.get(i), layer.paints.get(i));
            }
        }

        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    public Paint createPaint(int color){
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    /**
     * Only strokes added after this call get the new paint; recorded paints keep their old color.
     */
    public void setColor(int color){
        this.color = color;
        paint = createPaint(color);
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float eventX = motionEvent.getX();
        float eventY = motionEvent.getY();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(eventX, eventY);
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(eventX, eventY);
                paints.add(paint);
                paths.add(currentPath);
                break;
            case MotionEvent.ACTION_UP:
                // The Layer takes the current lists and fresh ones replace them, so later strokes
                // never alter a finished layer.
                layers.add(new app.core.drawables.model.Layer(paints,paths));
                paints = new LinkedList<>();
                paths = new LinkedList<>();
                break;
            // Other actions are not consumed and trigger no redraw.
            default:
                return false;
        }

        // Schedules a repaint.
        postInvalidate();
        return true;
    }
}
