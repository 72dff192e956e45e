package com.garvitro.hardapps.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.garvitro.hardapps.R;

/**
 * Helpers every screen shares: progress and message dialogs, sounds, vibration and the store
 * links. Dialogs need an activity context.
 */
public class Utility {

    private static final String DEVELOPER_NAME = "Garvitro";

    private Context context;
    private AlertDialog progressDialog;
    private SoundPool soundPool;
    /**
     * Raw resource id to SoundPool sample id; a resource is loaded on its first use.
     */
    private SparseIntArray soundIds = new SparseIntArray();

    public Utility(Context context) {
        this.context = context;
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(context)
                    .setView(new ProgressBar(context))
                    .setCancelable(false)
                    .create();
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Calls back with "yes" when a network is connected. Otherwise a dialog offers Retry, which
     * checks again.
     */
    public void checkInternetConnectivity(final onTaskComplete taskComplete) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            taskComplete.onComplete("yes");
        } else {
            showDialog("No internet connection", "Retry", new onTaskComplete() {
                @Override
                public void onComplete(String result) {
                    checkInternetConnectivity(taskComplete);
                }
            });
        }
    }

    public void backSoundonclick() {
        playSound(R.raw.click);
    }

    public void setrightAnssound() {
        playSound(R.raw.right_answer);
    }

    /**
     * The first request for a sound only loads it and the sound plays when loading completes;
     * later requests play the loaded sample at once.
     */
    private void playSound(int resId) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(2).build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    if (status == 0) {
                        pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                    }
                }
            });
        }
        int soundId = soundIds.get(resId);
        if (soundId == 0) {
            soundIds.put(resId, soundPool.load(context, resId, 1));
        } else {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void vibrate(long duration) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    /**
     * True when the system date and time are set automatically from the network.
     */
    public boolean isTimeAutomatic() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    public void rateTheApp() {
        openStore("market://details?id=" + context.getPackageName(),
                Constant.PLAYSTORE_URL + context.getPackageName());
    }

    public void moreApps() {
        openStore("market://search?q=pub:" + DEVELOPER_NAME,
                "http://play.google.com/store/apps/developer?id=" + DEVELOPER_NAME);
    }

    /**
     * Opens the store app, or the store's web page when no store app is installed.
     */
    private void openStore(String marketUrl, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    public void shareTheApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, Constant.PLAYSTORE_URL + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void showOkDialog(String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public void showRetryDialog(String message, String buttonName, onTaskComplete taskComplete) {
        showDialog(message, buttonName, taskComplete);
    }

    public void showConfirmationDialog(String message, String buttonName, onTaskComplete taskComplete) {
        showDialog(message, buttonName, taskComplete);
    }

    /**
     * Not cancelable, so the only way out is the button. The callback receives "yes" before the
     * dialog is dismissed.
     */
    private void showDialog(String message, String buttonName, final onTaskComplete taskComplete) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        taskComplete.onComplete("yes");
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
