/*
 * setData stores a list of labels and a list of values and asks for a redraw. onDraw pairs the two
 * lists up to the length of the shorter one and maps each pair to a point. It joins the points
 * with curves, then draws a dot at each point, the value above it and, for some points, the label
 * below. Both paints are reused from one draw to the next, so onDraw sets their style and alpha
 * again before each use.
 */
package com.telvivo.jinxin.park.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A smooth line chart: one point per x label, the value above each point, scaled from 0 to the
 * largest value.
 */
public class CurveView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Kept as passed to setData, not copied; values are parsed again on every draw.
     */
    private List<String> xLabels = new ArrayList<>();
    private List<String> values = new ArrayList<>();

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density scales the stroke and the text so they keep the same physical size; at density 2
        // the line is 4 px wide and the text 20 px high.
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(0xFF1E88E5);
        textPaint.setTextSize(10 * density);
        textPaint.setColor(0xFF999999);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Labels and numeric values, pairwise; the chart redraws each time. */
    public void setData(List<String> xLabels, List<String> values) {
        this.xLabels = xLabels == null ? new ArrayList<>() : xLabels;
        this.values = values == null ? new ArrayList<>() : values;
        invalidate();
    }

    /**
     * Blank, null or non-numeric values count as 0, so they cannot stop the draw.
     */
    private static float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any extra entries in the longer list are ignored.
        int n = Math.min(xLabels.size(), values.size());
        float text = textPaint.getTextSize();
        // The plot area is inset by one text height at each side and two at the top and bottom,
        // which leaves room for values above the points and labels below the baseline.
        float left = getPaddingLeft() + text, right = getWidth() - getPaddingRight() - text;
        float top = getPaddingTop() + 2 * text, bottom = getHeight() - getPaddingBottom() - 2 * text;
        // The last draw left the paint in FILL style, so stroke is set again here; the baseline is
        // drawn faint at alpha 60, then full opacity is restored for the curve.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAlpha(60);
        canvas.drawLine(left, bottom, right, bottom, linePaint);
        linePaint.setAlpha(255);
        // With no data, only the baseline is drawn.
        if (n == 0) {
            return;
        }
        // max starts at 0, so when every value is 0 or unparsable all points sit on the baseline
        // and nothing is divided by zero.
        float max = 0;
        for (int i = 0; i < n; i++) {
            max = Math.max(max, parse(values.get(i)));
        }
        // Points are spread evenly from left to right; a single point has no step and is drawn at
        // the centre.
        float step = n > 1 ? (right - left) / (n - 1) : 0;
        float[] xs = new float[n], ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = n > 1 ? left + i * step : (left + right) / 2;
            // Example: values 3 and 6 give max 6, so 6 sits at the top and 3 halfway between top
            // and bottom.
            ys[i] = max > 0 ? bottom - parse(values.get(i)) / max * (bottom - top) : bottom;
        }
        // Cubic segments with control points halfway between neighbours keep the curve smooth.
        path.reset();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            float mid = (xs[i - 1] + xs[i]) / 2;
            path.cubicTo(mid, ys[i - 1], mid, ys[i], xs[i], ys[i]);
        }
        canvas.drawPath(path, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        // Crowded charts (a month of days) label every few points only.
        int every = n > 1 ? Math.max(1, (int) Math.ceil(1.5f * textPaint.measureText("00") / step)) : 1;
        for (int i = 0; i < n; i++) {
            // The dot radius is 1.5 times the stroke width, drawn in FILL style.
            canvas.drawCircle(xs[i], ys[i], linePaint.getStrokeWidth() * 1.5f, linePaint);
            // A value is written only if it is narrower than the gap between points; a lone point
            // always gets its value.
            if (n == 1 || step > textPaint.measureText(values.get(i))) {
                canvas.drawText(values.get(i), xs[i], ys[i] - text / 2, textPaint);
            }
            if (i % every == 0) {
                canvas.drawText(xLabels.get(i), xs[i], bottom + 1.5f * text, textPaint);
            }
        }
    }
}
