package com.dalmenia.betdroid_lib.ui.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.dalmenia.betdroid_lib.portal.Casino;

/**
 * A casino game, full screen; its URL comes under CommonWebViewActivity.EXTRA_URL. The casino's
 * game client closes it when the game goes back to the lobby, and the casino tells the game when
 * it is hidden or shown again; a casino switched off or logged out closes it.
 */
public class WebCasinoGamesActivity extends AbstractWebViewActivity implements Casino.StateListener {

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

    @Override
    protected WebViewClient getWebViewClient() {
        return getBetdroidApplication().getCasinoController().createGameWebViewClient(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getBetdroidApplication().getCasinoController().onResumeGame(this, mWebView);
    }

    @Override
    public void onPause() {
        getBetdroidApplication().getCasinoController().onPauseGame(this, mWebView);
        super.onPause();
    }

    @Override
    public void onDisabled() {
        finish();
    }

    @Override
    public void onEnabled() {
    }

    @Override
    public void onCasinoLogout() {
        finish();
    }
}
