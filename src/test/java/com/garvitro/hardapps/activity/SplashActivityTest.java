package com.garvitro.hardapps.activity;

import android.app.Activity;

import com.garvitro.hardapps.QuizTestBase;
import com.garvitro.hardapps.bean.SetLevelBean;
import com.garvitro.hardapps.database.DatabaseHelper;
import com.garvitro.hardapps.start.StartApp;
import com.garvitro.hardapps.util.SessionManagerUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends QuizTestBase {

    /** Class names of the screens that a launch opens, the launcher first. */
    private List<String> launch() throws Exception {
        List<String> names = new ArrayList<>();
        for (Activity screen : StartApp.follow(StartApp.launch())) {
            names.add(screen.getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void firstLaunchSeedsLevelsDownloadsQuestionsAndOpensMainWithHowToPlay() throws Exception {
        assertEquals("[SplashActivity, MainActivity, InstructionActivity]", launch().toString());
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        List<SetLevelBean> levels = db.getAllLevel();
        assertEquals(10, levels.size());
        assertEquals(0, levels.get(0).coins);
        assertEquals(15, levels.get(1).coins);
        assertEquals(150, levels.get(9).coins);
        assertEquals(10, db.getQuestions(20, 1).size());
        assertEquals(10, db.getQuestions(20, 3).size());

        assertEquals("[SplashActivity, MainActivity]", launch().toString());
        assertEquals(10, db.getAllLevel().size());
        assertEquals(10, db.getQuestions(20, 2).size());
    }
}
