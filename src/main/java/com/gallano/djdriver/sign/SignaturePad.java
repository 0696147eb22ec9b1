/*
 * Touch points go into a sliding window of four. Once it is full, addPoint builds a cubic curve
 * between the middle two points, using control points from controlPoints. drawCurve stamps dots
 * along that curve into an off-screen bitmap, with a width that moves from the previous curve's
 * width to one derived from the filtered speed. onDraw only copies that bitmap, so strokes persist
 * until clear drops it. bounds and empty record what has been drawn, so callers can check the
 * signature's size and export it.
 */
package com.gallano.djdriver.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// Signature pad: draws the finger's stroke as Bezier curves whose width follows the drawing speed.
public class SignaturePad extends View {

    // Weight of the newest speed against the previous one, so the width changes smoothly.
    private static final float VELOCITY_FILTER_WEIGHT = 0.9f;

    // The last points of the current stroke. A curve is drawn once four are known.
    private final List<TimedPoint> points = new ArrayList<TimedPoint>();
    private final Paint paint = new Paint();
    // Area covered by the signature, used by checkCanIt.
    private final RectF bounds = new RectF();
    /**
     * Stroke width range in pixels, 2 and 5 dp scaled by density: 4 and 10 px at density 2.
     */
    private final float minWidth;
    private final float maxWidth;
    private float lastVelocity;
    private float lastWidth;
    /**
     * Set once the current stroke has produced at least one curve; reset on every ACTION_DOWN.
     */
    private boolean curveDrawn;
    private boolean empty = true;
    private Bitmap signatureBitmap;
    private Canvas signatureCanvas;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        minWidth = 2f * density;
        maxWidth = 5f * density;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        TimedPoint point = new TimedPoint(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                points.clear();
                curveDrawn = false;
                lastVelocity = 0;
                // A new stroke starts at the middle width, for example (4 + 10) / 2 = 7 px at
                // density 2.
                lastWidth = (minWidth + maxWidth) / 2;
                addPoint(point);
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(point);
                break;
            case MotionEvent.ACTION_UP:
                addPoint(point);
                // A tap or a very short stroke gives no curve: draw its points as they are.
                if (!curveDrawn) {
                    drawPoints();
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (signatureBitmap != null) {
            canvas.drawBitmap(signatureBitmap, 0, 0, null);
        }
    }

    /** 清除签名 */
    public void clear() {
        points.clear();
        bounds.setEmpty();
        signatureBitmap = null;
        signatureCanvas = null;
        empty = true;
        invalidate();
    }

    /** 是否还没有签名 */
    public boolean checkEmpty() {
        return empty;
    }

    /** 签名是否清晰：签名所占区域的宽和高都不小于签名板的十分之一（未签名时不作判断） */
    public boolean checkCanIt() {
        if (empty) {
            return true;
        }
        // Example: on a 600 x 300 pad the signature must span at least 60 px across and 30 px
        // down.
        return bounds.width() >= getWidth() / 10f && bounds.height() >= getHeight() / 10f;
    }

    /** 白色背景上的签名图片 */
    public Bitmap getSignatureBitmap() {
        // Math.max(..., 1) keeps createBitmap from getting a zero size before layout, and the
        // stroke bitmap is drawn over an opaque white fill so its transparent parts come out
        // white.
        Bitmap result = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        if (signatureBitmap != null) {
            canvas.drawBitmap(signatureBitmap, 0, 0, null);
        }
        return result;
    }

    private void addPoint(TimedPoint point) {
        points.add(point);
        if (empty) {
            // The first point after clear replaces the rectangle, because growing the emptied
            // 0,0,0,0 rectangle with union would keep the origin inside it.
            bounds.set(point.x, point.y, point.x, point.y);
        } else {
            bounds.union(point.x, point.y);
        }
        empty = false;
        if (points.size() > 3) {
            // The curve runs from the second to the third point; its control points come from
            // their neighbours.
            Segment c1 = controlPoints(points.get(0), points.get(1), points.get(2));
            Segment c2 = controlPoints(points.get(1), points.get(2), points.get(3));
            BezierCurve curve = new BezierCurve(points.get(1), c1.end, c2.start, points.get(2));
            // The new speed between the curve's start and end counts 90% and the previous filtered
            // value 10%, so a single jumpy sample only partly changes the width.
            float velocity = VELOCITY_FILTER_WEIGHT * curve.endPoint.speedTo(curve.startPoint)
                    + (1 - VELOCITY_FILTER_WEIGHT) * lastVelocity;
            // Faster strokes are thinner. At density 2 (max 10 px, min 4 px), a velocity of 0
            // gives 10 px and 1 gives 10 / 2 = 5 px, while 3 gives 2.5, which is clamped to 4 px.
            float width = Math.max(maxWidth / (velocity + 1), minWidth);
            drawCurve(curve, lastWidth, width);
            lastVelocity = velocity;
            lastWidth = width;
            curveDrawn = true;
            points.remove(0);
        }
    }

    // The two control points around s2 (start = before s2, end = after s2), tangent to s1-s3.
    private Segment controlPoints(TimedPoint s1, TimedPoint s2, TimedPoint s3) {
        float m1x = (s1.x + s2.x) / 2, m1y = (s1.y + s2.y) / 2;
        float m2x = (s2.x + s3.x) / 2, m2y = (s2.y + s3.y) / 2;
        float l1 = s1.distanceTo(s2);
        float l2 = s2.distanceTo(s3);
        // k places the blend point between the two midpoints in proportion to the two segment
        // lengths; when both lengths are zero, as with repeated points, it falls back to the
        // middle.
        float k = (l1 + l2) == 0 ? 0.5f : l1 / (l1 + l2);
        float cmx = m1x + (m2x - m1x) * k;
        float cmy = m1y + (m2y - m1y) * k;
        // Both midpoints are shifted by s2 minus the blend point, so the control segment passes
        // through s2 and neighbouring curves join without a kink.
        float tx = s2.x - cmx;
        float ty = s2.y - cmy;
        return new Segment(new TimedPoint(m1x + tx, m1y + ty), new TimedPoint(m2x + tx, m2y + ty));
    }

    private void drawCurve(BezierCurve curve, float startWidth, float endWidth) {
        Canvas canvas = canvas();
        if (canvas == null) {
            return;
        }
        // About one dot per pixel of curve length, and never fewer than one step, keeps long
        // curves unbroken. t runs from 0 to 1 inclusive, and the width is interpolated linearly
        // between the two ends.
        int steps = Math.max((int) Math.ceil(curve.curveLength()), 1);
        for (int i = 0; i <= steps; i++) {
            float t = (float) i / steps;
            float x = (float) curve.bezierPoint(t, curve.startPoint.x, curve.control1.x,
                    curve.control2.x, curve.endPoint.x);
            float y = (float) curve.bezierPoint(t, curve.startPoint.y, curve.control1.y,
                    curve.control2.y, curve.endPoint.y);
            paint.setStrokeWidth(startWidth + t * (endWidth - startWidth));
            canvas.drawPoint(x, y, paint);
        }
    }

    private void drawPoints() {
        Canvas canvas = canvas();
        if (canvas == null) {
            return;
        }
        // Points that never formed a curve are drawn at the width last used, which for a short
        // stroke is the starting middle width.
        paint.setStrokeWidth(lastWidth);
        TimedPoint prev = null;
        for (TimedPoint p : points) {
            if (prev == null) {
                canvas.drawPoint(p.x, p.y, paint);
            } else {
                canvas.drawLine(prev.x, prev.y, p.x, p.y, paint);
            }
            prev = p;
        }
    }

    // The stroke is kept in a bitmap of the view's size; none exists before the view is laid out.
    private Canvas canvas() {
        // Before layout the width or height is 0 and this returns null. Callers then skip drawing,
        // so touches made before layout update only bounds and empty.
        if (signatureCanvas == null && getWidth() > 0 && getHeight() > 0) {
            signatureBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            signatureCanvas = new Canvas(signatureBitmap);
        }
        return signatureCanvas;
    }
}
