/*
 * Common base for the app's screens: onCreate builds the shared helpers (utility, database helper,
 * session settings) that subclasses use, and soundAndVibration gives click feedback based on the
 * stored settings.
 */
package com.garvitro.hardapps.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvitro.hardapps.AppController;
import com.garvitro.hardapps.database.DatabaseHelper;
import com.garvitro.hardapps.util.Constant;
import com.garvitro.hardapps.util.SessionManagerUtil;
import com.garvitro.hardapps.util.Utility;

public class BaseActivity extends AppCompatActivity implements Constant {

    AppController appController;
    public DatabaseHelper databaseHelper;
    public SessionManagerUtil sessionManagerUtil;
    public Utility utility;

    public String ADMOB_KEY = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

    /**
     * Subclasses must call super.onCreate before touching these fields, because the fields stay
     * null until it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appController = AppController.getInstance();
        utility = new Utility(this);
        databaseHelper = DatabaseHelper.getInstance(this);
        sessionManagerUtil = new SessionManagerUtil(this);
    }


    /**
     * Each feedback type is checked on its own, so sound, vibration, both or neither can occur.
     */
    public void soundAndVibration() {
        if (sessionManagerUtil.getSoundEnableDisable()){
            utility.backSoundonclick();
        }
        if (sessionManagerUtil.getVibration()){
            utility.vibrate(VIBRATION_DURATION);
        }

    }
}
