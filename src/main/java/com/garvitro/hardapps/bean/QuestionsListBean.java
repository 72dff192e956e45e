/*
 * Quiz question as received in the server JSON through Gson and stored through ORMLite in
 * question_list. SerializedName maps JSON keys to fields and DatabaseField maps fields to columns,
 * e.g. the JSON name goes to the question column and answer goes to right_answer.
 */
package com.garvitro.hardapps.bean;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "question_list")
public class QuestionsListBean implements Serializable {



    /**
     * Local row key generated on insert; the server's own id is kept separately in id, which
     * isQuestionAdded checks for duplicates.
     */
    @DatabaseField(generatedId = true)
    private int uniqueID;

    @SerializedName("id")
    @DatabaseField( dataType = DataType.STRING)
    public String id;

    @SerializedName("level")
    @DatabaseField
    public String level;

    @SerializedName("name")
    @DatabaseField
    public String question;

    @SerializedName("optionA")
    @DatabaseField(columnName = "option_a")
    public String option_a;

    @SerializedName("optionB")
    @DatabaseField(columnName = "option_b")
    public String option_b;

    @SerializedName("optionC")
    @DatabaseField(columnName = "option_c")
    public String option_c;

    @SerializedName("optionD")
    @DatabaseField(columnName = "option_d")
    public String option_d;

    /**
     * Holds an option letter, which getQuestions maps to the matching option text.
     */
    @SerializedName("answer")
    @DatabaseField(columnName = "right_answer")
    public String right_answer;

}
