package com.dalmenia.betdroid_lib.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebViewClient;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.web.BwinSchemeWebViewClient;

/**
 * The portal's registration page. The campaign code comes under "wm"; the page ends the workflow
 * with a bwin:// link, which returns to the home screen (BwinSchemeWebViewClient).
 */
public class LoginRegisterWebViewActivity extends AbstractWebViewActivity {

    @Override
    protected String getURL() {
        Uri.Builder url = Uri.parse(AppUrls.portal().baseUrl() + AppConfig.instance().getPortalConfig().getRegistrationPath()).buildUpon();
        String wmCode = getIntent().getStringExtra("wm");
        if (!TextUtils.isEmpty(wmCode)) {
            url.appendQueryParameter("wm", wmCode);
        }
        return url.build().toString();
    }

    @Override
    protected WebViewClient getWebViewClient() {
        return new BwinSchemeWebViewClient(this);
    }
}
