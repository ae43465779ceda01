/*
 * Stacks a grey text view above a blue, right-aligned toggle. setText first shows the full text;
 * after layout it cuts the text to three lines and shows 展开, but only if the text ran longer.
 * Tapping the toggle switches between all lines and three lines and changes its label between 收起
 * and 展开. expanded is the state that setText and the toggle share.
 */
package com.telvivo.jinxin.park.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text shown collapsed to a few lines, with a 展开/收起 toggle when it is longer than that.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;

    private final TextView content;
    private final TextView toggle;
    /**
     * True while all lines are shown; setText sets it back to false.
     */
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setTextColor(0xFF666666);
        content.setTextSize(14);
        addView(content);
        toggle = new TextView(context);
        toggle.setTextColor(0xFF1E88E5);
        toggle.setTextSize(14);
        toggle.setGravity(Gravity.END);
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(v -> {
            expanded = !expanded;
            content.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            toggle.setText(expanded ? "收起" : "展开");
        });
        addView(toggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        expanded = false;
        // The limit is removed before the text is set, so the posted check counts every line
        // rather than a three-line cap left from before.
        content.setMaxLines(Integer.MAX_VALUE);
        content.setText(text);
        toggle.setVisibility(GONE);
        // The full line count is known only after layout.
        content.post(() -> {
            // Example: five lines are cut to three and 展开 appears; text of three lines or fewer
            // leaves the toggle hidden.
            if (content.getLineCount() > COLLAPSED_LINES) {
                content.setMaxLines(COLLAPSED_LINES);
                toggle.setText("展开");
                toggle.setVisibility(VISIBLE);
            }
        });
    }
}
