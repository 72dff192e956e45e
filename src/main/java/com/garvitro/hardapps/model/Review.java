/*
 * Holds one answered question for the review list: its text, the right answer, the player's answer
 * and the options list as passed in, all set once by the constructor. Getters expose everything
 * except the player's answer.
 */
package com.garvitro.hardapps.model;

import java.util.ArrayList;

/**
 * A played question as ReviewActivity lists it.
 */
public class Review {

    private String question;
    private String trueAns;
    private String answer;
    private ArrayList<String> options;

    public Review(String question, String trueAns, String answer, ArrayList<String> options) {
        this.question = question;
        this.trueAns = trueAns;
        this.answer = answer;
        this.options = options;
    }

    public String getQuestion() {
        return question;
    }

    public String getTrueAns() {
        return trueAns;
    }

    public ArrayList<String> getOptions() {
        return options;
    }
}
