/*
 * SQLite storage for quiz questions and level state, reached through one shared instance. Question
 * rows come from the startup download through isQuestionAdded and addQuestion and are read back by
 * getQuestions as Quizplay objects. Level rows are seeded once, then counted and unlocked by level
 * number. DAOs are created lazily and cached in fields. The DAO-based methods catch SQLException
 * and print it, returning false, 0 or null where a value is due instead of throwing.
 */
package com.garvitro.hardapps.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garvitro.hardapps.bean.QuestionsListBean;
import com.garvitro.hardapps.bean.SetLevelBean;
import com.garvitro.hardapps.model.Quizplay;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {


    private static final String DB_NAME = "trophy";

    /**
     * Raising this value makes the open helper call onUpgrade on devices holding an older
     * database.
     */
    private static  int DB_VERSION=5;

    private static DatabaseHelper sInstance;

    private Dao<QuestionsListBean, Integer> questionDao;
    private Dao<SetLevelBean, Integer> levelDao;

    /**
     * Creates the helper on the first call and returns that same object on every later call;
     * contexts passed on later calls are ignored.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context);
        }
        return sInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, QuestionsListBean.class);
            TableUtils.createTableIfNotExists(connectionSource, SetLevelBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Any version change drops only the question table and then recreates both tables. Level rows
     * and their locked state survive because the levels table is created only if missing.
     * Questions are fetched again at the next start, since none are found stored.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, QuestionsListBean.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private Dao<QuestionsListBean, Integer> getQuestionDao() throws SQLException {
        if (questionDao == null) {
            questionDao = getDao(QuestionsListBean.class);
        }
        return questionDao;
    }

    private Dao<SetLevelBean, Integer> getLevelDao() throws SQLException {
        if (levelDao == null) {
            levelDao = getDao(SetLevelBean.class);
        }
        return levelDao;
    }

    public void addQuestion(QuestionsListBean bean) {
        try {
            questionDao = getQuestionDao();
            questionDao.create(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public boolean isQuestionAdded(String questionId) {
        try {
            questionDao = getQuestionDao();
            // Matches on the server id column, not the generated uniqueID. An SQL error returns
            // false, which leads the caller to insert the question.
            long count = questionDao.queryBuilder().where().eq("id", questionId).countOf();

            Log.i("isadded", count + "");

            return count != 0;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<Quizplay> getQuestions(int count,int levelNo) {

        List<Quizplay> quizplayList = new ArrayList<>();
        // Picks up to count random rows for the given level.
        String selectQuery = "select *  FROM question_list  where level="+levelNo+" ORDER BY RANDOM() LIMIT " + count;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Quizplay quizplay = new Quizplay(cursor.getString(cursor.getColumnIndex("question")));
                quizplay.addOption(cursor.getString(cursor.getColumnIndex("option_a")));
                quizplay.addOption(cursor.getString(cursor.getColumnIndex("option_b")));
                quizplay.addOption(cursor.getString(cursor.getColumnIndex("option_c")));
                quizplay.addOption(cursor.getString(cursor.getColumnIndex("option_d")));

                String ans = cursor.getString(cursor.getColumnIndex("right_answer"));

                // Maps the stored answer letter to its option text, ignoring case. Any value other
                // than A, B or C, e.g. "E", selects option_d.
                if (ans.equalsIgnoreCase("A")) {

                    quizplay.setTrueAns(cursor.getString(cursor.getColumnIndex("option_a")));
                } else if (ans.equalsIgnoreCase("B")) {
                    quizplay.setTrueAns(cursor.getString(cursor.getColumnIndex("option_b")));

                } else if (ans.equalsIgnoreCase("C")) {
                    quizplay.setTrueAns(cursor.getString(cursor.getColumnIndex("option_c")));

                } else {
                    quizplay.setTrueAns(cursor.getString(cursor.getColumnIndex("option_d")));

                }

                // Only questions whose option list holds four entries are returned.
                if (quizplay.getArrOptions().size() == 4)
                    quizplayList.add(quizplay);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // With count 10 and a level holding 6 usable rows, all 6 come back in shuffled order.
        Collections.shuffle(quizplayList);

        // A level may hold fewer questions than requested
        return quizplayList.subList(0, Math.min(count, quizplayList.size()));
    }


    /**
     * Returns false on a query error, which the startup screen reads as not empty.
     */
    public boolean isTableEmpty() {
        try {
            levelDao = getLevelDao();
            return levelDao.queryForAll().isEmpty();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts level rows whose locked flag is false; returns 0 on error.
     */
    public long unlockedLevel() {
        try {
            levelDao = getLevelDao();
            QueryBuilder<SetLevelBean,Integer>queryBuilder=levelDao.queryBuilder();
            Where<SetLevelBean,Integer> where=queryBuilder.where();
            where.eq("locked",false);
            return queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public void addLevel(SetLevelBean bean) {
        try {
            levelDao = getLevelDao();
            levelDao.create(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query fails, so callers must check before iterating.
     */
    public List<SetLevelBean> getAllLevel() {
        try {
            levelDao = getLevelDao();
            return levelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlocks every row whose levelNo matches. Only levelNo is read from bean, so its other fields
     * are not written. Returns the number of rows changed, which is 0 when none match or on error.
     */
    public int updateLevel(SetLevelBean bean) {
        try {
            levelDao = getLevelDao();
            UpdateBuilder<SetLevelBean, Integer> updateBuilder = levelDao.updateBuilder();
            Where<SetLevelBean, Integer> where = updateBuilder.where();
            where.eq("levelNo", bean.levelNo);
            updateBuilder.updateColumnValue("locked", false);
            return updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

}
