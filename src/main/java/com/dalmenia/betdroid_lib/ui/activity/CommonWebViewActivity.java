/*
 * Opens one web page in an in-app browser: openRegulationWeb takes the licence-info link from the
 * application's country regulation data and starts this activity with it under EXTRA_URL, which
 * getURL hands back to AbstractWebViewActivity.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.regulations.CountryRegulationData;

import java.util.List;

/**
 * In-app browser for one page, given under EXTRA_URL.
 */
public class CommonWebViewActivity extends AbstractWebViewActivity {

    /**
     * WebCasinoGamesActivity reads its URL under this same key.
     */
    public static final String EXTRA_URL = "intent.extra.transferred.url";

    /**
     * Opens the regulator's page of the country's licence information ("licence-info"), if there
     * is one.
     */
    public static void openRegulationWeb(Context context) {
        List<CountryRegulationData> regulations = BetdroidApplication.instance().getCountryRegulationsData();
        // Without loaded regulation data nothing opens.
        if (regulations == null) {
            return;
        }
        for (CountryRegulationData regulation : regulations) {
            // The first match wins and the return below stops the loop, so at most one page opens;
            // entries with an empty link are skipped.
            if ("licence-info".equalsIgnoreCase(regulation.getArticleKey()) && !TextUtils.isEmpty(regulation.getTitleLink())) {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra(EXTRA_URL, regulation.getTitleLink());
                context.startActivity(intent);
                return;
            }
        }
    }

    @Override
    protected String getURL() {
        // Null when the activity was started without this extra.
        return getIntent().getStringExtra(EXTRA_URL);
    }
}
