package com.jalmebex.PicFolder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

/**
 * The licence agreement. Accepting starts the gallery; declining closes the app. The check box is
 * the usage-data option, on by default.
 */
public class EULAActivity extends Activity {

    boolean optionChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eula_activity);
        CheckBox option = (CheckBox) findViewById(R.id.eula_option);
        option.setChecked(optionChecked);
        option.setOnCheckedChangeListener(new EulaCheckListener(this));
        findViewById(R.id.eula_accept).setOnClickListener(new EulaAcceptListener(this));
        findViewById(R.id.eula_decline).setOnClickListener(new EulaDeclineListener(this));
    }
}
