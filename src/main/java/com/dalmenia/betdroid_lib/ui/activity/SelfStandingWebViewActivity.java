package com.dalmenia.betdroid_lib.ui.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * A page the lobby opens in a web view of its own (OpenInNewWebView). Extras: urlContent, and
 * enable_backward / enable_forward / enable_reload for the header's navigation buttons.
 */
public class SelfStandingWebViewActivity extends AbstractWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (!intent.getBooleanExtra("enable_backward", true) && !intent.getBooleanExtra("enable_forward", true)
                && !intent.getBooleanExtra("enable_reload", true)) {
            intent.putExtra(HIDE_NAVIGATION_IN_HEADER_TAG, true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getURL() {
        return getIntent().getStringExtra("urlContent");
    }
}
