package com.dalmenia.betdroid_lib.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PortalConfig;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.PortalUrlTools;

/**
 * An account page of the portal (deposit limits, self exclusion, transactions, bonuses) shown in
 * the home screen for the logged-in user. Opened through the intents built here.
 */
public class AccountInfoFragment extends AbstractNavigableFragment {

    private static final String PAGE_URL = "account_info_page_url";

    private WebView mWebView;

    public static Intent buildDepositLimitsPageIntent(Context context) {
        return buildPageIntent(context, portal().getDepositLimitsPath());
    }

    public static Intent buildSelfExclusionPageIntent(Context context) {
        return buildPageIntent(context, portal().getSelfExclusionPath());
    }

    public static Intent buildTransactionHistoryPageIntent(Context context) {
        return buildPageIntent(context, portal().getTransactionHistoryPath());
    }

    public static Intent buildMyBonusesPageIntent(Context context) {
        return buildPageIntent(context, portal().getMyBonusesPath());
    }

    public static Intent buildMyBonusHistoryPageIntent(Context context) {
        return buildPageIntent(context, portal().getMyBonusHistoryPath());
    }

    private static PortalConfig portal() {
        return AppConfig.instance().getPortalConfig();
    }

    /**
     * A home screen intent that opens this fragment on the page at the portal path.
     */
    private static Intent buildPageIntent(Context context, String path) {
        Bundle args = new Bundle();
        args.putString(PAGE_URL, PortalUrlTools.ensureLangId(portal().getPortalUrl() + path));
        Intent intent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        intent.putExtra(HomeActivity.REQUIRED_FRAGMENT, AccountInfoFragment.class.getName());
        intent.putExtra(HomeActivity.REQUIRED_FRAGMENT_ARGUMENTS, args);
        return intent;
    }

    @Override
    public CarouselType getType() {
        return CarouselType.EMPTY;
    }

    @Override
    public boolean isLoggedInRequired() {
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        String url = getArguments() != null ? getArguments().getString(PAGE_URL) : null;
        if (url != null) {
            mWebView.loadUrl(Uri.parse(url).buildUpon()
                    .appendQueryParameter("sessionKey", Session.instance().getSsoTokenString()).build().toString());
        }
        return mWebView;
    }

    @Override
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
