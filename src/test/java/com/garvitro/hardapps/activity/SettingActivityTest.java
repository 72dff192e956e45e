/*
 * Robolectric tests of the settings screen and of the click feedback that its flags control. Both
 * a switch and its row toggle the stored sound and vibration flags. The main screen's start button
 * then vibrates and plays the click sound only while those flags are on. The click sound is
 * checked through Utility's private sound pool, which is read by reflection.
 */
package com.garvitro.hardapps.activity;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import androidx.appcompat.widget.SwitchCompat;

import com.garvitro.hardapps.QuizTestBase;
import com.garvitro.hardapps.R;
import com.garvitro.hardapps.util.SessionManagerUtil;
import com.garvitro.hardapps.util.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends QuizTestBase {

    private SettingActivity openSettings(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.imgSetting);
        return next(SettingActivity.class);
    }

    @Test
    public void switchesAndTheirRowsToggleTheStoredSettingsAndOkCloses() throws Exception {
        MainActivity main = launchToMain();
        SettingActivity settings = openSettings(main);
        SessionManagerUtil session = new SessionManagerUtil(settings);
        settings.findViewById(R.id.sound_layout).performClick();
        // Tapping the sound row and the vibration switch turns both stored flags off.
        settings.findViewById(R.id.vibration_checkbox).performClick();
        assertFalse(session.getSoundEnableDisable());
        assertFalse(session.getVibration());

        // Opened again, the switches show the stored off state; this time the switch and the row
        // are tapped the other way round.
        settings = openSettings(main);
        assertFalse(((SwitchCompat) settings.findViewById(R.id.sound_checkbox)).isChecked());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.vibration_checkbox)).isChecked());
        settings.findViewById(R.id.sound_checkbox).performClick();
        settings.findViewById(R.id.vibration_layout).performClick();
        assertTrue(session.getSoundEnableDisable());
        assertTrue(session.getVibration());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.vibration_checkbox)).isChecked());

        settings.findViewById(R.id.rate_layout).performClick();
        assertEquals("market://details?id=com.garvitro.hardapps", nextIntent().getDataString());
        settings.findViewById(R.id.btnOk).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clickSoundAndVibrationFollowTheSettings() throws Exception {
        MainActivity main = launchToMain();
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        main.findViewById(R.id.imgStart).performClick();
        assertTrue(shadowOf(vibrator).isVibrating());
        // soundPool is private, so reflection reads the pool held by main.utility.
        Field field = Utility.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool sounds = (SoundPool) field.get(main.utility);
        // The shadow pool is told the click sound has loaded before it is asked whether the sound
        // was played.
        shadowOf(sounds).notifyResourceLoaded(R.raw.click, true);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.click));

        SessionManagerUtil session = new SessionManagerUtil(main);
        session.setSoundEnableDisable(false);
        session.setVibration(false);
        // A second of looper time passes and the record of played sounds is cleared, so the checks
        // below see only the second tap.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(sounds).clearPlayed();
        main.findViewById(R.id.imgStart).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.click));
    }
}
