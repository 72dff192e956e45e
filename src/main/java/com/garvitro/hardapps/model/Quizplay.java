package com.garvitro.hardapps.model;

import java.util.ArrayList;

/**
 * One question, its options in stored order and the text of the right option.
 */
public class Quizplay {

    private String question;
    private String trueAns;
    private ArrayList<String> arrOptions = new ArrayList<>();

    public Quizplay(String question) {
        this.question = question;
    }

    /**
     * A null or blank option is not added, so a question missing one holds fewer than four.
     */
    public void addOption(String option) {
        if (option != null && !option.trim().isEmpty()) {
            arrOptions.add(option);
        }
    }

    public void setTrueAns(String trueAns) {
        this.trueAns = trueAns;
    }

    public String getTrueAns() {
        return trueAns;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<String> getArrOptions() {
        return arrOptions;
    }
}
