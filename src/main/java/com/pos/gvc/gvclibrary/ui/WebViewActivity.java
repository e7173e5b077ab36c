package com.pos.gvc.gvclibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pos.gvc.gvclibrary.BwinURLSchemeDataExtractor;
import com.pos.gvc.gvclibrary.GvcPlatform;
import com.pos.gvc.gvclibrary.Utils;
import com.pos.gvc.gvclibrary.model.PosApiData;
import com.pos.gvc.gvclibrary.model.PosApiDataResponse;
import com.pos.gvc.gvclibrary.model.PosApiLoginResponse;
import com.pos.gvc.gvclibrary.model.PosApiWebviewResponse;

/**
 * Shows the portal page of a flow (extra requestContent: register, password or post_login). The
 * page ends the flow by opening the app's scheme ("scheme://userName/ssoToken"); the activity then
 * keeps the SSO token and returns result code 2000 with the int extra "MESSAGE" (GvcPlatform's
 * REGISTRATION, FORGOT_PASSWORD, WORKFLOW_RESPONSE or POST_LOGIN_RESPONSE).
 */
public class WebViewActivity extends Activity {

    private WebView webView;
    private int resultMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int headerColor = getIntent().getIntExtra(GvcPlatform.START_ACT_HEADER_COLOR, 0);
        if (headerColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(headerColor);
        }

        String url = getFlowUrl(getIntent().getStringExtra(GvcPlatform.START_ACT_REQUEST_CONTENT));
        if (TextUtils.isEmpty(url)) {
            finishFlow(null);
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                finishFlow(url);
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }

    /**
     * Picks the page of the flow and the MESSAGE its end returns. After a login with a workflow
     * (workflowType not 0) the workflow page comes instead of the post-login page.
     */
    private String getFlowUrl(String requestContent) {
        PosApiDataResponse data = PosApiData.getInstance().getPosApiDataResponse();
        if (data == null) {
            return null;
        }
        if (GvcPlatform.START_ACT_REGISTER.equals(requestContent)) {
            resultMessage = GvcPlatform.REGISTRATION;
            String registrationUrl = fill(data.getRegistrationUrl());
            if (registrationUrl == null) {
                return null;
            }
            Uri.Builder url = Uri.parse(registrationUrl).buildUpon();
            appendIfSet(url, "wm", data.getWmid());
            appendIfSet(url, "btag", data.getBtag());
            appendIfSet(url, "tdpeh", data.getTdpheh());
            appendIfSet(url, "campaignName", data.getCmpName());
            return url.build().toString();
        }
        if (GvcPlatform.START_ACT_FORGOT_PASSWORD.equals(requestContent)) {
            resultMessage = GvcPlatform.FORGOT_PASSWORD;
            return fill(data.getForgotPasswordUrl());
        }
        PosApiLoginResponse login = PosApiData.getInstance().getPosApiLoginReponse();
        if (login != null && login.workflowType != 0) {
            resultMessage = GvcPlatform.WORKFLOW_RESPONSE;
            return fill(data.getWorkFlowUrl());
        }
        resultMessage = GvcPlatform.POST_LOGIN_RESPONSE;
        return fill(data.getPostLoginUrl());
    }

    /**
     * The page URL with its placeholders filled, or null when the page is not configured.
     */
    private static String fill(String url) {
        return TextUtils.isEmpty(url) ? null : Utils.createUrl(url);
    }

    private static void appendIfSet(Uri.Builder url, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            url.appendQueryParameter(key, value);
        }
    }

    /**
     * @param schemeUrl the app-scheme URL the page ended with, or null when there was no page
     */
    private void finishFlow(String schemeUrl) {
        if (schemeUrl != null) {
            String ssoToken = BwinURLSchemeDataExtractor.parseSsoToken(schemeUrl);
            if (ssoToken != null) {
                PosApiData.getInstance().setPosApiWebviewResponse(new PosApiWebviewResponse(ssoToken));
            }
        }
        Intent data = new Intent();
        data.putExtra("MESSAGE", resultMessage);
        setResult(GvcPlatform.START_ACT_RESULT_CODE, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
