/*
 * Shows the about screen from the about layout, asking for a window without a title bar before the
 * content view is set.
 */
package com.elbevex.osmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class AcAbout extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);

    }

}
