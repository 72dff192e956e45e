package com.garvitro.hardapps.model;

import com.garvitro.hardapps.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of one level, loaded from the local database.
 */
public class QuizLevel {

    private int levelNo;
    private int noOfQuestion;
    private DatabaseHelper databaseHelper;
    private List<Quizplay> question = new ArrayList<>();

    public QuizLevel(int levelNo, int noOfQuestion, DatabaseHelper databaseHelper) {
        this.levelNo = levelNo;
        this.noOfQuestion = noOfQuestion;
        this.databaseHelper = databaseHelper;
    }

    /**
     * Loads up to the requested number of the level's questions, in random order.
     */
    public void loadQuestions() {
        question = databaseHelper.getQuestions(noOfQuestion, levelNo);
    }

    public List<Quizplay> getQuestion() {
        return question;
    }

    /**
     * How many questions were loaded, which may be fewer than requested.
     */
    public int getNoOfQuestion() {
        return question.size();
    }
}
