package com.dalmenia.betdroid_lib.ui.activity;

import android.os.Bundle;

/**
 * A casino game, full screen; its URL comes under CommonWebViewActivity.EXTRA_URL.
 */
public class WebCasinoGamesActivity extends AbstractWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(FULLSCREEN_TAG, true);
        getIntent().putExtra(HIDE_NAVIGATION_IN_HEADER_TAG, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getURL() {
        return getIntent().getStringExtra(CommonWebViewActivity.EXTRA_URL);
    }
}
