/*
 * Reads and writes the app's settings in one private SharedPreferences file named by
 * Constant.SETTING_QUIZ_PREF. Generic get and set methods take any key and share a single editor
 * made in the constructor, while the named methods fix the key to a Constant and open a fresh
 * editor for each write. Reads need no order of calls, but a value written with apply may reach
 * disk after the setter returns.
 */
package com.garvitro.hardapps.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManagerUtil {

    private SharedPreferences objPreferences;
    /**
     * Reused by the generic setters, clearAllSP, removeKey and commitPref; whatever is staged on
     * it is written by the next commit or apply.
     */
    private SharedPreferences.Editor objEditor;

    public SessionManagerUtil(Context context) {
        objPreferences = context.getSharedPreferences(Constant.SETTING_QUIZ_PREF, Context.MODE_PRIVATE);
        objEditor = objPreferences.edit();

    }

    public boolean isContain(String key) {
        return objPreferences.contains(key);

    }

    public void setBooleanDetail(String key, Boolean value) {
        objEditor.putBoolean(key, value);
        // commit writes synchronously and returns a success flag, ignored here; setIntDetail uses
        // apply instead, which writes in the background.
        objEditor.commit();
    }

    public boolean getBooleanDetail(String key) {
        // Absent keys read false, so getBooleanDetail(Constant.VIBRATION) gives false where
        // getVibration gives true for the same unset key.
        return objPreferences.getBoolean(key, false);


    }

    public void setIntDetail(String key, int value) {
        objEditor.putInt(key, value);
        objEditor.apply();
    }

    public int getIntDetail(String key) {
        return objPreferences.getInt(key, 0);


    }

    public void setStringDetail(String key, String value) {
        objEditor.putString(key, value);
        objEditor.commit();
    }

    public String getStringDetail(String key) {
        return objPreferences.getString(key, "");

    }

    /**
     * Empties the whole file, including points, the right-answer count and every switch, which
     * then fall back to their getters' defaults.
     */
    public void clearAllSP() {
        objEditor.clear();
        objEditor.commit();
    }

    public void removeKey(String key) {
        objEditor.remove(key);
        commitPref();
    }

    public void commitPref() {
        objEditor.commit();
    }

    public void setVibration(Boolean b) {
        SharedPreferences.Editor editor = objPreferences.edit();
        editor.putBoolean(Constant.VIBRATION, b);
        editor.apply();
    }

    public boolean getVibration() {
        // Defaults to on when never set; sound and language do too, while music defaults to off.
        return objPreferences.getBoolean(Constant.VIBRATION, true);
    }

    public void setSoundEnableDisable(Boolean b) {
        SharedPreferences.Editor editor = objPreferences.edit();
        editor.putBoolean(Constant.SOUND_ONOFF, b);
        editor.apply();
    }

    public boolean getSoundEnableDisable() {
        return objPreferences.getBoolean(Constant.SOUND_ONOFF, true);
    }

    public void setMusicEnableDisable(Boolean b) {
        SharedPreferences.Editor editor = objPreferences.edit();
        editor.putBoolean(Constant.SHOW_MUSIC_ONOFF, b);
        editor.apply();
    }

    public boolean getMusicEnableDisable() {
        return objPreferences.getBoolean(Constant.SHOW_MUSIC_ONOFF, false);
    }

    public void setLan(Boolean b) {
        SharedPreferences.Editor editor = objPreferences.edit();
        editor.putBoolean(Constant.LANG, b);
        editor.apply();
    }

    public boolean getLan() {
        return objPreferences.getBoolean(Constant.LANG, true);
    }

    public void setPoint(int p) {
        SharedPreferences.Editor editor = objPreferences.edit();
        editor.putInt(Constant.POINT, p);
        editor.apply();
    }

    public int getPoint() {
        return objPreferences.getInt(Constant.POINT, 0);
    }

    public void setRightAns(int p) {
        SharedPreferences.Editor editor = objPreferences.edit();
        editor.putInt(Constant.COUNT_RIGHT_ANSWARE_QUESTIONS, p);
        editor.apply();
    }

    public int getRightAns() {
        return objPreferences.getInt(Constant.COUNT_RIGHT_ANSWARE_QUESTIONS, 0);
    }

}
