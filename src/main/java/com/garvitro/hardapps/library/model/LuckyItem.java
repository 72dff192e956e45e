package com.garvitro.hardapps.library.model;

/**
 * One slot of the lucky wheel: its label, icon drawable and slice colour.
 */
public class LuckyItem {

    public String text;
    public int icon;
    public int color;
}
