/*
 * Activity that calls finish() inside onCreate, so launching it sets no content and ends at once.
 */
package com.calsario;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class BlankActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
