/*
 * Asks the user to rate the app, offering either to open its store page or to stop asking. Both
 * buttons set the EXTRA_RATE_ME_DONT_SHOW flag, play a fade-out and finish, so either choice
 * records the flag.
 */
package com.elbevex.osmenu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.elbevex.osmenu.animation.Transitions;
import com.elbevex.osmenu.prefs.Preferences;

public class AcRateMeWith5Stars
  extends Activity
  implements View.OnClickListener
{
  private Button rateButton;
  private Button dontShowButton;

  public void onClick(View view)
  {
    if (view == this.rateButton)
    {
      Transitions.fadeOutAndClose(this, this.rateButton);
      
      Preferences.setFlag(this, "EXTRA_RATE_ME_DONT_SHOW");
      
      // The store link is built from this app's package name; if starting the view intent throws,
      // a toast is shown instead.
      String mURI = "market://details?id=" + getPackageName();
      try
      {
        Uri mViewUrl = Uri.parse(mURI);
        startActivity(new Intent(Intent.ACTION_VIEW, mViewUrl));
      }
      catch (Exception ex)
      {
        Toast.makeText(this, getResources().getString(R.string.market_not_available), Toast.LENGTH_LONG).show();
      }
      finish();
    }
    else if (view == this.dontShowButton)
    {
      Transitions.fadeOutAndClose(this, this.dontShowButton);
      
      Preferences.setFlag(this, "EXTRA_RATE_ME_DONT_SHOW");
      finish();
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.rate_me_5_stars);

    this.dontShowButton = (Button) findViewById(R.id.b_vote_dont_show);
    this.rateButton = (Button) findViewById(R.id.b_vote_rate);
    this.dontShowButton.setOnClickListener(this);
    this.rateButton.setOnClickListener(this);

    Transitions.fadeIn(this, this.rateButton);
    Transitions.fadeIn(this, this.dontShowButton);
    // The result is OK whichever button closes the screen.
    setResult(RESULT_OK);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
      // A back key-down returns false before it reaches the superclass handler.
      switch (keyCode)
      {
      case KeyEvent.KEYCODE_BACK:
        return false;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
