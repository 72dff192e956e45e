/*
 * One row per level in the levels table, seeded at startup with its number and coin cost and
 * locked until updateLevel clears locked.
 */
package com.garvitro.hardapps.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "levels")
public class SetLevelBean implements Serializable{

    @DatabaseField(generatedId = true)
    private int uniqueID;

    @DatabaseField
    public String title;

    @DatabaseField
    public int levelNo;

    @DatabaseField
    public int coins;

    @DatabaseField
    public boolean locked;
}
