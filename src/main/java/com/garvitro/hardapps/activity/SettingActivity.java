/*
 * Lets the user turn the click sound and vibration on or off, and reach the rate, share and
 * more-apps actions, with a banner ad at the bottom. Each switch mirrors a stored flag. Toggling
 * flips a cached boolean and saves it through sessionManagerUtil, then reads the stored value back
 * to set both the switch and the cache. The OK button and the toolbar home button both close the
 * screen.
 */
package com.garvitro.hardapps.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.garvitro.hardapps.R;

public class SettingActivity extends BaseActivity {
    /**
     * Cached copy of the stored sound flag; populateSoundContents resets it from storage after
     * every change.
     */
    private boolean isSoundOn;
    private boolean isVibrationOn;
    private SwitchCompat mSoundCheckBox;
    private SwitchCompat mVibrationCheckBox;
    private Button btnOk;
    private Toolbar toolbar;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is set to unspecified only on versions before Android O; from O onward,
        // no orientation request is made here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        setContentView(R.layout.activity_setting);
        // Registers this instance as appController's current activity before the views are set up.
        appController.currentActivity = this;
        initViews();
        loadAds();
    }

    private void loadAds() {
        MobileAds.initialize(this, ADMOB_KEY);
        mAdView = findViewById(R.id.adView);
        AdRequest req = new AdRequest.Builder().build();
        mAdView.loadAd(req);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_heading));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mSoundCheckBox = findViewById(R.id.sound_checkbox);
        mVibrationCheckBox = findViewById(R.id.vibration_checkbox);
        btnOk = findViewById(R.id.btnOk);
        // The switches are filled from storage before any click can toggle them, so the cached
        // flags start out matching the saved values.
        populateSoundContents();
        populateVibrationContents();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Saves the inverse of the cached flag, then reads it back through populateSoundContents, so
     * the switch and the cache both end up equal to what was stored.
     */
    private void switchSoundCheckbox() {
        isSoundOn = !isSoundOn;
        sessionManagerUtil.setSoundEnableDisable(isSoundOn);
        populateSoundContents();
    }

    private void switchVibrationCheckbox() {
        isVibrationOn = !isVibrationOn;
        sessionManagerUtil.setVibration(isVibrationOn);
        populateVibrationContents();
    }

    protected void populateSoundContents() {
        if (sessionManagerUtil.getSoundEnableDisable()) {
            mSoundCheckBox.setChecked(true);
        } else {
            mSoundCheckBox.setChecked(false);
        }
        isSoundOn = sessionManagerUtil.getSoundEnableDisable();
    }

    protected void populateVibrationContents() {
        if (sessionManagerUtil.getVibration()) {
            mVibrationCheckBox.setChecked(true);
        } else {
            mVibrationCheckBox.setChecked(false);
        }
        isVibrationOn = sessionManagerUtil.getVibration();
    }

    /**
     * Dispatches clicks by view id. Each switch and its surrounding row toggle the same setting,
     * and the OK id goes through onBackPressed rather than finish. Unknown ids are ignored.
     */
    public void viewClickHandler(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                onBackPressed();
                break;
            case R.id.more_app:
                utility.moreApps();
                break;
            case R.id.rate_layout:
                utility.rateTheApp();
                break;
            case R.id.share_layout:
                utility.shareTheApp();
                break;
            case R.id.sound_checkbox:
                switchSoundCheckbox();
                break;
            case R.id.sound_layout:
                switchSoundCheckbox();
                break;
            case R.id.vibration_checkbox:
                switchVibrationCheckbox();
                break;
            case R.id.vibration_layout:
                switchVibrationCheckbox();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Drops the switch references before the superclass teardown runs.
        mVibrationCheckBox = null;
        mSoundCheckBox = null;
        super.onDestroy();
    }
}
