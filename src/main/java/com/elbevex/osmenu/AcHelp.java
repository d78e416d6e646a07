/*
 * Shows the help screen, fading in the info text and icon on creation, and closes when the header
 * is tapped.
 */
package com.elbevex.osmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevex.osmenu.animation.Transitions;

public class AcHelp extends Activity implements OnClickListener {
    private TextView headerView;
    private TextView infoView;
    private ImageView iconView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help);

        headerView = (TextView) findViewById(R.id.tv_help_header);
        infoView = (TextView) findViewById(R.id.tv_help_info);
        iconView = (ImageView) findViewById(R.id.iv_help_icon);

        headerView.setOnClickListener(this);

        // Both views fade in when the screen opens; the header has no animation at this point.
        Transitions.fadeIn(this, infoView);
        Transitions.fadeIn(this, iconView);
    }

    @Override
    public void onClick(View view) {
        if (view == headerView) {
            // The fade is started and finish() is called right after, so closing does not wait for
            // the animation to end.
            Transitions.fadeIn(this, headerView);
            finish();
        }

    }
}
