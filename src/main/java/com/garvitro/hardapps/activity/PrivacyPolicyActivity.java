package com.garvitro.hardapps.activity;

import com.garvitro.hardapps.R;

/**
 * The privacy policy, as scrolling text from the strings, on the How to Play screen's layout.
 */
public class PrivacyPolicyActivity extends InstructionActivity {

    public PrivacyPolicyActivity() {
        super(R.string.info_privacy_policy_title, R.string.info_privacy_policy_text);
    }
}
