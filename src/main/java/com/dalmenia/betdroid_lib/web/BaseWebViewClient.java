package com.dalmenia.betdroid_lib.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dalmenia.betdroid_lib.portal.Portal;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.common_lib.Logger;

/**
 * Web view client of the app's portal pages. It takes the app's own links out of the page: APK
 * downloads, bwin:// (login workflows) and bwinex:// (page actions); optionally it logs the user
 * out on a portal login or "nosso" link, and opens deep links and non-web links in their app.
 * Subclasses decide about the remaining URLs in onShouldOverrideUrlLoading.
 */
public class BaseWebViewClient extends AbstractWebViewClient {

	protected final Activity mActivity;
	private final boolean mCheckSessionExpired;
	private final boolean mOpenDeepLinks;

	public BaseWebViewClient(Activity activity) {
		this(activity, true, true);
	}

	/**
	 * @param checkSessionExpired a link to the portal login page (or "nosso") logs the user out
	 * @param openDeepLinks       links to the app's deep links and to other apps (mailto:, tel:,
	 *                            market:…) are opened by them instead of the web view
	 */
	public BaseWebViewClient(Activity activity, boolean checkSessionExpired, boolean openDeepLinks) {
		mActivity = activity;
		mCheckSessionExpired = checkSessionExpired;
		mOpenDeepLinks = openDeepLinks;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		Uri uri = Portal.buildNormalizedSchemeUri(url);
		String scheme = uri.getScheme();
		if (uri.getLastPathSegment() != null && uri.getLastPathSegment().endsWith(".apk")) {
			onInterceptApkFileUrl(view, uri);
			return true;
		}
		if ("bwin".equals(scheme)) {
			onInterceptBwinUriScheme(view, uri);
			return true;
		}
		if ("bwinex".equals(scheme)) {
			onInterceptBwinExUriScheme(view, uri);
			return true;
		}
		if (mCheckSessionExpired) {
			Portal.sessionExpired(mActivity, url);
		}
		if (mOpenDeepLinks) {
			Intent intent = SystemHelper.getDeepLinkIntent(mActivity, url);
			if (intent != null) {
				mActivity.startActivity(intent);
				return true;
			}
		}
		return onShouldOverrideUrlLoading(view, uri, url);
	}

	/**
	 * @return true when the URL must not load in the web view
	 */
	public boolean onShouldOverrideUrlLoading(WebView view, Uri uri, String url) {
		return false;
	}

	public void onInterceptApkFileUrl(WebView view, Uri uri) {
		SystemHelper.startDownloadAPK(mActivity, uri, uri.toString());
	}

	/**
	 * A bwin:// link ends a portal workflow; the default ignores it.
	 */
	public void onInterceptBwinUriScheme(WebView view, Uri uri) {
		Logger.i(Logger.Type.Web, TAG + ".onInterceptBwinUriScheme() uri: " + uri);
	}

	/**
	 * A bwinex:// link asks the app for an action; the default ignores it.
	 */
	public void onInterceptBwinExUriScheme(WebView view, Uri uri) {
		Logger.i(Logger.Type.Web, TAG + ".onInterceptBwinExUriScheme() uri: " + uri);
	}
}
