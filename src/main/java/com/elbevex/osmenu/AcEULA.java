/*
 * Shows the licence screen and reports the choice to the activity that started it through the
 * result code. Accepting returns RESULT_OK and sets the EXTRA_EULA_SHOW flag in Preferences;
 * declining returns RESULT_CANCELED and sets no flag. Both buttons then close the screen.
 */
package com.elbevex.osmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.elbevex.osmenu.prefs.Preferences;

public class AcEULA extends Activity implements OnClickListener {
    private Button acceptButton;
    private Button declineButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.eula);

        acceptButton = (Button) findViewById(R.id.b_eula_accept);
        declineButton = (Button) findViewById(R.id.b_eula_decline);

        acceptButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the user has to accept or decline
    }

    @Override
    public void onClick(View view) {
        if (view == acceptButton) {
            setResult(RESULT_OK);
            // Only acceptance stores the flag, so a declined licence leaves the preference as it
            // was.
            Preferences.setFlag(this, "EXTRA_EULA_SHOW");
            finish();
        } else if (view == declineButton) {
            // The caller sees the cancel result and can act on the refusal itself.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
