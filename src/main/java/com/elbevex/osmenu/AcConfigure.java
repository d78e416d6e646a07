package com.elbevex.osmenu;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elbevex.osmenu.database.GroupDao;
import com.elbevex.osmenu.model.ListItem;
import com.elbevex.osmenu.prefs.Preferences;

/**
 * Configuration screen that the widget host starts for a new widget of any kind. Saving stores the
 * widget's group under the widget id and draws the widget; until then the result is
 * RESULT_CANCELED, so the host drops the widget.
 */
public class AcConfigure extends Activity implements OnClickListener {
    private static final int REQUEST_EULA = 1;

    private int appWidgetId;
    private EditText nameField;
    private CheckBox paddingBox;
    private View saveButton;
    private View helpButton;
    private View aboutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.configure);
        setResult(RESULT_CANCELED);

        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        nameField = (EditText) findViewById(R.id.et_group_name);
        paddingBox = (CheckBox) findViewById(R.id.cb_group_padding);
        saveButton = findViewById(R.id.b_save);
        helpButton = findViewById(R.id.b_help);
        aboutButton = findViewById(R.id.b_about);
        saveButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);

        // The agreement comes first until it has been accepted once.
        if (!Preferences.getFlag(this, "EXTRA_EULA_SHOW")) {
            startActivityForResult(new Intent(this, AcEULA.class), REQUEST_EULA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Declining the agreement ends the configuration with RESULT_CANCELED: no widget.
        if (requestCode == REQUEST_EULA && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == helpButton) {
            startActivity(new Intent(this, AcHelp.class));
        } else if (view == aboutButton) {
            startActivity(new Intent(this, AcAbout.class));
        } else if (view == saveButton) {
            save();
        }
    }

    private void save() {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        String provider = manager.getAppWidgetInfo(appWidgetId).provider.getClassName();

        ListItem group = new ListItem();
        group.setId(appWidgetId);
        group.setName(nameField.getText().toString());
        group.setPaddingLeft(paddingBox.isChecked() ? 1 : 0);
        // The group's icon is the drawable that the widget shows; each kind draws its widget
        // through its own provider.
        if (provider.equals(WidgetBookmarks.class.getName())) {
            group.setIcon(R.drawable.bookmark_3);
            WidgetBookmarks.updateWidget(this, manager, group);
        } else if (provider.equals(WidgetContacts.class.getName())) {
            group.setIcon(R.drawable.icon_person);
            WidgetContacts.updateWidget(this, manager, group);
        } else {
            group.setIcon(R.drawable.icon_applications);
            WidgetApplications.updateWidget(this, manager, group);
        }
        new GroupDao(this).insert(group);
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));

        if (!Preferences.getFlag(this, "EXTRA_RATE_ME_DONT_SHOW")) {
            startActivity(new Intent(this, AcRateMeWith5Stars.class));
        } else if (!Preferences.getFlag(this, "KEY_NEWSPAPER")) {
            startActivity(new Intent(this, AcNewspaper.class));
        }
        finish();
    }
}
