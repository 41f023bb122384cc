/*
 * Builds its three text views in code, not from a layout; each fills the bar's height and is
 * placed by one RelativeLayout rule. Callers change the title text, show or hide the right button
 * with a View visibility constant, and get the left view to attach their own back handler, since
 * none is set here.
 */
package com.zendevan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A page's title bar: a back button on the left, the title in the middle and a button on the right.
 */
public class TitleBarView extends RelativeLayout {
    private final TextView btnLeft;
    private final TextView titleView;
    private final TextView btnRight;

    public TitleBarView(Context context) {
        // Passes no attributes to the two-argument constructor, so both ways of creating the bar
        // build the same three views.
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#1E88E5"));
        btnLeft = addText("Back", ALIGN_PARENT_LEFT);
        titleView = addText("", CENTER_IN_PARENT);
        // The right button starts with empty text and stays visible until setBtnRightVisibility
        // changes it.
        btnRight = addText("", ALIGN_PARENT_RIGHT);
    }

    private TextView addText(String text, int rule) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // Converts 12 dp of side padding to pixels and truncates: at density 2.0 it is 24 px, at
        // 1.5 it is 18 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        addView(view, lp);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBtnRightVisibility(int visibility) {
        btnRight.setVisibility(visibility);
    }

    public View getBtnLeft() {
        return btnLeft;
    }
}
