/*
 * Shows a titled screen of scrolling text, taking both the toolbar title and the body from the
 * string resource ids given to the constructor. The no-argument constructor uses the How to Play
 * pair, and a subclass chains to the two-argument one to show other text. onCreate installs the
 * toolbar as the action bar with an up arrow, and onOptionsItemSelected closes the screen when
 * that arrow is tapped.
 */
package com.garvitro.hardapps.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garvitro.hardapps.R;

/**
 * How to play: the rules, as scrolling text from the strings. PrivacyPolicyActivity shows its own
 * title and text the same way.
 */
public class InstructionActivity extends BaseActivity {

    /**
     * String resource ids, fixed at construction. The system builds activities through the
     * no-argument constructor, so a subclass picks its text only by chaining.
     */
    private final int title;
    private final int text;

    public InstructionActivity() {
        this(R.string.info_how_to_play_title, R.string.info_how_to_play_text);
    }

    InstructionActivity(int title, int text) {
        this.title = title;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((TextView) findViewById(R.id.textInstruction)).setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home; finishing returns to whichever screen started
        // this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
