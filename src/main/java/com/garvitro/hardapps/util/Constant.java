/*
 * Shared constants: request URLs built on one base address, the preferences file name and the keys
 * SessionManagerUtil stores settings under, plus display and timing values. Fields of an interface
 * are implicitly public, static and final, so each is read as Constant.NAME.
 */
package com.garvitro.hardapps.util;

import android.os.Environment;

public interface Constant {

  String BASE_URL = "http://quizhost.example/quizgame/api/index/";
    String GET_ALL_QUESTION = BASE_URL + "getquiz";
    /**
     * Ends with a slash, unlike GET_ALL_QUESTION, so text appended to it forms a further path
     * segment.
     */
    String GET_QUESTION_BY_LEVEL = BASE_URL + "getquiz/level/";
    String GET_QUESTION_BY_CATEGORY = BASE_URL + "getquiz/catid/5";

    String PLAYSTORE_URL = "http://play.google.com/store/apps/details?id=";
    /**
     * Evaluated once, when the interface is first initialized, from the external storage
     * directory.
     */
    String ROOT_PATH = Environment.getExternalStorageDirectory().toString() + "/JokesBox/";
    String SETTING_QUIZ_PREF = "cricketquiz";
    String VIBRATION = "vibrate_status";
    String SOUND_ONOFF = "sound_enable_disable";
    String POINT = "no_of_point";
    String SHOW_MUSIC_ONOFF = "showmusic_enable_disable";
    String LANG = "language_enable_disable";
    String COUNT_RIGHT_ANSWARE_QUESTIONS = "count_right_answare_questions";
    String IS_LAST_LEVEL_COMPLETED = "is_last_level_completed";
    long VIBRATION_DURATION = 100;
    String PROGRESS_COLOR = "#121149";
    String DOT_COLOR = "#121149";
    String ADMOB_KEY = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
}
