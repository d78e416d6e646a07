/*
 * Collects a name and an email for a mailing-list sign-up and posts them as a URL-encoded form.
 * onClick branches on the pressed button: cancel, and a send that passes validation, both set the
 * KEY_NEWSPAPER flag in Preferences and finish. A blank name or a malformed email only shows a
 * toast and keeps the form open. The post runs on a background thread that reports back through
 * runOnUiThread, and the activity finishes without waiting for it. onCreate sizes the two buttons
 * to share the screen width.
 */
package com.elbevex.osmenu;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elbevex.osmenu.prefs.Preferences;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AcNewspaper
  extends Activity
  implements View.OnClickListener
{
  private Button sendButton;
  private Button cancelButton;
  private EditText nameField;
  private EditText emailField;
  /**
   * Recompiled and rematched on each send press, so these fields carry nothing from one press to
   * the next.
   */
  private Pattern emailPattern;
  private Matcher emailMatcher;
  public  void onClick(View view)
  {
    // Maps the send button to case 1 and every other view to case 0, where only the cancel button
    // acts.
    switch (view == sendButton ? 1 : 0)
    {
    case 0: if (view == cancelButton)
    {
    	Preferences.setFlag(this, "KEY_NEWSPAPER");
    	finish();
    }
    return;
    case 1:
    	// 1 when the trimmed name has any character, 0 when it is empty or only whitespace.
    	int nameGiven = nameField.getText().toString().trim().equals("") ? 0 : 1;

        String emailText = emailField.getText().toString();

        this.emailPattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");

        this.emailMatcher = emailPattern.matcher(emailText);

        boolean checkEmail = this.emailMatcher.matches();


        // The name is checked before the email, so each press shows at most one warning toast.
        if (nameGiven == 0)
        {
          Toast.makeText(this, getString(R.string.newspaper_message_name), Toast.LENGTH_LONG).show();
        }
        else if (!checkEmail)
        {
          Toast.makeText(this, getString(R.string.newspaper_message_email), Toast.LENGTH_LONG).show();
        }
        else if (checkEmail)
        {
        	// Form fields, encoded as name=value pairs in this order.
        	ArrayList nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("username", "YOUR_USERNAME"));
            nameValuePairs.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));
            nameValuePairs.add(new BasicNameValuePair("client_name",nameField.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("client_email", emailField.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("app_name", "34"));
            nameValuePairs.add(new BasicNameValuePair("app_price", "1"));
            
            
            // The post runs on its own thread, as the network may not be used on the UI thread;
            // its toast is shown on the UI thread.
            new Thread(new Runnable() {
              public void run() {
                String reply;
        	try 
			{
				  HttpClient httpclient = new DefaultHttpClient();
				  // The sign-up address is read from the settings; the one given here is its default.
				  HttpPost httppost = new HttpPost(getSharedPreferences("settings_mac_os_x_menu", MODE_PRIVATE)
				          .getString("KEY_NEWSPAPER_ADDRESS", "https://newsletter.example/signup.php"));
				  httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			      // Blocks this thread until the reply arrives; the body is closed unread,
			      // so success only means no exception was thrown.
			      HttpResponse response = httpclient.execute(httppost);
			      HttpEntity entity = response.getEntity();
			      InputStream is = entity.getContent();
			      is.close();
				  reply = getString(R.string.newspaper_message);
					
			} 
			catch (Exception e)  
			{ 	
				// The exception text is appended so the toast shows what failed.
				reply = getString(R.string.newspaper_message_error) + e.toString();
			} 
                final String text = reply;
                runOnUiThread(new Runnable() {
                  public void run() {
                    Toast.makeText(AcNewspaper.this, text, Toast.LENGTH_LONG).show();
                  }
                });
              }
            }).start();
			
			// Set once the post has started, whatever its outcome, so a failed post still marks the
			// sign-up as done.
			Preferences.setFlag(this, "KEY_NEWSPAPER");
			finish();
        }
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.newspapper);

    this.sendButton = (Button) findViewById(R.id.b_send);
    this.cancelButton = (Button) findViewById(R.id.b_cancel);
    this.nameField = (EditText) findViewById(R.id.et_name);
    this.emailField = (EditText) findViewById(R.id.et_email);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    // Each button gets half the screen width less 7 pixels, for example 233 px on a 480 px wide
    // display.
    this.sendButton.setLayoutParams(new LinearLayout.LayoutParams(displayMetrics.widthPixels / 2 - 7, LinearLayout.LayoutParams.WRAP_CONTENT));
    this.cancelButton.setLayoutParams(new LinearLayout.LayoutParams(displayMetrics.widthPixels / 2 - 7, LinearLayout.LayoutParams.WRAP_CONTENT));

    // Both buttons share this activity's onClick, which tells them apart by identity.
    this.sendButton.setOnClickListener(this);
    this.cancelButton.setOnClickListener(this);
  }
}
