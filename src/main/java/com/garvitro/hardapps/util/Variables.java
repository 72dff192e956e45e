package com.garvitro.hardapps.util;

/**
 * Game sizes and timings, and the results of the last level that PlayActivity writes for
 * CompleteActivity.
 */
public class Variables {

    public static final int NO_OF_QUIZ_LEVEL = 10;
    public static final int NO_OF_QUESTIONS_PER_LEVEL = 10;
    /**
     * Time for one question, in ms.
     */
    public static final int TIME_PER_QUESTION = 30000;
    /**
     * Tick interval of the question timer, in ms.
     */
    public static final int COUNT_DOWN_TIMER = 1000;
    /**
     * Ticks in one question, so the timer ring counts down from 30.
     */
    public static final int CIRCULAR_MAX_PROGRESS = TIME_PER_QUESTION / COUNT_DOWN_TIMER;

    public static int TotalQuestion;
    public static int CorrectQuestion;
    public static int WrongQuestion;
}
