/*
 * Serves as the home screen: it sets up a toolbar with a navigation drawer, sends clicks on the
 * drawer's text links and on the start and reward images to one click handler, and loads a banner
 * ad. Each time the screen comes to the foreground, onResume decides whether the reward image is
 * shown. When utility.isTimeAutomatic() is false, it hides the image and blocks the screen behind
 * a dialog that cannot be cancelled. It also hides the image when the stored "count" equals 1.
 * Clicks play the click sound and vibrate only when the stored settings allow. They then open the
 * level, instruction, settings, privacy or roulette screen, or hand off to utility for rating,
 * sharing and more apps.
 */
package com.garvitro.hardapps.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.util.onTaskComplete;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public Context context;
    public RewardedVideoAd rewardedVideoAd;
    private DrawerLayout mDrawerLayout;
    private AdView mAdView;
    private Toolbar toolbar;
    private TextView textHowToPlay, textRateTheApp, textShareTheApp, textMoreApps, textPrivacyPolicy;
    private ImageView imgStart, imgReward;
    private Animation shakeAnim;
    private ActionBarDrawerToggle mActionBarDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initControl();
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     * The toolbar must be set as the support action bar before getSupportActionBar() is used for
     * the title, or that call returns null.
     */
    private void initControl() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mDrawerLayout = findViewById(R.id.mDrawerLayout);
        // The toggle ties the toolbar's home icon to opening and closing the drawer; both of its
        // description strings are app_name.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
        // syncState is posted so it runs after the drawer has been laid out, letting the toggle
        // icon match the drawer's actual open or closed state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mActionBarDrawerToggle.syncState();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.app_name));
        context = getApplicationContext();
        textHowToPlay = findViewById(R.id.textHowToPlay);
        textRateTheApp = findViewById(R.id.textRateTheApp);
        textShareTheApp = findViewById(R.id.textShareTheApp);
        textMoreApps = findViewById(R.id.textMoreApps);
        textPrivacyPolicy = findViewById(R.id.textPrivacyPolicy);
        textHowToPlay.setOnClickListener(this);
        textRateTheApp.setOnClickListener(this);
        textShareTheApp.setOnClickListener(this);
        textMoreApps.setOnClickListener(this);
        textPrivacyPolicy.setOnClickListener(this);
        imgStart = findViewById(R.id.imgStart);
        imgReward = findViewById(R.id.imgReward);
        imgStart.setOnClickListener(this);
        imgReward.setOnClickListener(this);
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        // The shake animation repeats with no limit, restarting from the beginning on each cycle.
        shakeAnim.setRepeatCount(Animation.INFINITE);
        shakeAnim.setRepeatMode(Animation.RESTART);

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());
        MobileAds.initialize(this, ADMOB_KEY);
        loadAds();

    }

    /**
     * Builds a default AdRequest and loads it into the banner view from the layout; the view must
     * exist in activity_main.
     */
    private void loadAds() {
        MobileAds.initialize(this, ADMOB_KEY);
        mAdView = findViewById(R.id.adView);
        AdRequest req = new AdRequest.Builder().build();
        mAdView.loadAd(req);
    }


    /**
     * Runs on first show and on every return, including the return from the date settings screen,
     * so the time check and the reward visibility are worked out again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // While automatic time is off, the reward image stays hidden and the dialog's single
        // button opens the system date settings. Because the dialog cannot be cancelled, that
        // button is its only way out.
        if (!utility.isTimeAutomatic()) {
            imgReward.setVisibility(View.INVISIBLE);
            showOkDialog("Please enable system auto time and date to use the app", "Set System Date", new onTaskComplete() {
                @Override
                public void onComplete(String string) {
                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                }
            });
        } else if (sessionManagerUtil.getIntDetail("count") == 1) {
            // The stored count is compared with exactly 1: a count of 1 hides the reward image,
            // and any other value shows it.
            imgReward.setVisibility(View.INVISIBLE);
        } else {
            imgReward.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a dialog titled with the app name that back and outside touches cannot dismiss. Its
     * one button passes "yes" to taskComplete and then dismisses the dialog. The isDestroyed check
     * skips showing it once the activity is gone, since a dialog cannot attach to a destroyed
     * window.
     */
    private void showOkDialog(final String message, String buttonName, final onTaskComplete taskComplete) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                taskComplete.onComplete("yes");
                dialog.dismiss();
            }
        });
        if (!isDestroyed()) {
            builder.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Stores setLan(false) before opening the level screen; the how-to-play path stores true
     * instead, so the flag records which of the two was last chosen.
     */
    private void startGame() {
        sessionManagerUtil.setLan(false);
        if (sessionManagerUtil.getSoundEnableDisable()) {
            utility.backSoundonclick();
        }
        if (sessionManagerUtil.getVibration()) {
            utility.vibrate(VIBRATION_DURATION);
        }
        startActivity(new Intent(this, LevelActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The settings menu item gives the same sound and vibration feedback as the other buttons
        // before it opens SettingActivity; any other item falls through to the superclass.
        if (item.getItemId() == R.id.imgSetting) {
            if (sessionManagerUtil.getSoundEnableDisable()) {
                utility.backSoundonclick();
            }
            if (sessionManagerUtil.getVibration()) {
                utility.vibrate(VIBRATION_DURATION);
            }
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {
        // Any click closes an open drawer first, so a link tapped inside the drawer does not leave
        // it open behind the next screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        }
        if (view == textHowToPlay) {
            sessionManagerUtil.setLan(true);
            if (sessionManagerUtil.getSoundEnableDisable()) {
                utility.backSoundonclick();
            }
            if (sessionManagerUtil.getVibration()) {
                utility.vibrate(VIBRATION_DURATION);
            }
            startActivity(new Intent(this, InstructionActivity.class));
        } else if (view == textRateTheApp) {
            utility.rateTheApp();
        } else if (view == textShareTheApp) {
            utility.shareTheApp();
        } else if (view == textMoreApps) {
            utility.moreApps();
        } else if (view == textPrivacyPolicy) {
            // The privacy screen opens only from utility's callback, which runs after its
            // connectivity check.
            utility.checkInternetConnectivity(new onTaskComplete() {
                @Override
                public void onComplete(String string) {
                    startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
                }
            });
        } else if (view == imgStart) {
            startGame();
        } else if (view == imgReward) {
            startActivity(new Intent(this, RouletteWheelActivity.class));
        }
    }

}
