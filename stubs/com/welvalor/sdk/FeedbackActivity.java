/* Stand-in for the feedback SDK (served by no registry; its screens and server are not rebuilt): only the members the app calls. */
package com.welvalor.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A plain feedback page: the configured hint above a text field holding the text it was handed. */
public class FeedbackActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(TextUtils.isEmpty(title) ? "Feedback" : title);
        String hint = FeedbackConfigApplier.APPLIER().contentHint;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView hintView = new TextView(this);
        hintView.setText(hint);
        EditText content = new EditText(this);
        content.setHint(hint);
        content.setText(getIntent().getStringExtra(EXTRA_CONTENT));
        layout.addView(hintView);
        layout.addView(content);
        setContentView(layout);
    }
}
