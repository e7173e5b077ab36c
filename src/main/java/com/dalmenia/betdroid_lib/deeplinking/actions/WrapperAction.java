package com.dalmenia.betdroid_lib.deeplinking.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalmenia.betdroid_lib.AppHelper;

/**
 * A deep link for the web lobby: the home screen gets the URL under DEEP_LINK and navigates the
 * lobby to it (DeepLinkHandler.handleDeepLinkData).
 */
public class WrapperAction extends AbstractAction
{
    public static final String DEEP_LINK = "wrapper_deep_link";

    private final String mUrl;

    public WrapperAction(String url) {
        super(Uri.parse(url));
        mUrl = url;
    }

    @Override
    public boolean isValidActionUri() {
        return true;
    }

    @Override
    public void runExternalDeeplink(Activity activity) {
        Intent intent = new Intent(activity, AppHelper.getInstance().getHomeActivityClass());
        intent.putExtra(DEEP_LINK, mUrl);
        activity.startActivity(intent);
    }

    @Override
    public boolean waitConfigLoading() {
        return false;
    }
}
