/*
 * Logs each WebView navigation, resource, error, auth and key callback through Logger under the
 * Web type, and passes most of them on to the stock WebViewClient handling so that page behaviour
 * stays the same. Each message starts with the runtime class name, so package-local subclasses
 * show up under their own names. Finished page loads are also reported to the AppDynamics
 * instrumentation callbacks before they are logged.
 */
package com.dalmenia.betdroid_lib.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.common_lib.Logger;

abstract class AbstractWebViewClient extends WebViewClient {
	/**
	 * getClass() is resolved at runtime, so for a subclass this holds the subclass's name, not
	 * AbstractWebViewClient.
	 */
	final String TAG = getClass().getName();

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.i(Logger.Type.Web, TAG + ".shouldOverrideUrlLoading() url: "
				+ url);
		// The base class returns false, which lets the WebView load the URL itself instead of
		// handing it to the host app.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.i(Logger.Type.Web, TAG + ".onPageStarted() url: " + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Reports the finished load to the AppDynamics agent before logging, so the agent sees
		// each page-finished event that reaches this client.
		InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
		Logger.i(Logger.Type.Web, TAG + ".onPageFinished() url: " + url);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		Logger.i(Logger.Type.Web, TAG + ".onLoadResource() url: " + url);
	}

	@Override
	public void onPageCommitVisible(WebView view, String url) {
		Logger.i(Logger.Type.Web, TAG + ".onPageCommitVisible() url: " + url);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view,
													  WebResourceRequest request) {
		// The default returns null, which makes the WebView fetch the resource normally; the
		// request is only logged and never replaced.
		WebResourceResponse response = super.shouldInterceptRequest(view,
				request);
		Logger.i(Logger.Type.Web, TAG + ".shouldInterceptRequest() request: "
				+ request.getUrl());
		return response;
	}

	@Deprecated
	@Override
	public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
		// This older error callback logs only and does not call super.
		Logger.e(Logger.Type.Web, TAG + ".onReceivedError() errorCode: "
				+ errorCode + ", failingUrl=" + failingUrl + ", descr="
				+ description);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request,
								WebResourceError error) {
		super.onReceivedError(view, request, error);
		Logger.e(Logger.Type.Web, TAG + ".onReceivedError() errorCode: "
				+ error.getErrorCode() + ", failingUrl=" + request.getUrl()
				+ ", descr=" + error.getDescription());
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request,
									WebResourceResponse errorResponse) {
		super.onReceivedHttpError(view, request, errorResponse);
		Logger.e(Logger.Type.Web, TAG + ".onReceivedHttpError() error "
				+ errorResponse.getStatusCode() + ", failingUrl="
				+ request.getUrl());
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
								   Message resend) {
		// The default sends the dontResend message, so form data is not posted again.
		super.onFormResubmission(view, dontResend, resend);
		Logger.i(Logger.Type.Web, TAG
				+ ".onFormResubmission(). Resend message: " + resend
				+ ", not-resend message: " + dontResend);
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
									   boolean reloaded) {
		Logger.i(Logger.Type.Web, TAG + ".doUpdateVisitedHistory() url="
				+ url + ", reloaded = " + reloaded);
	}

	@Override
	public void onTooManyRedirects(WebView view, Message dontResend,
								   Message resend) {
		// The default sends the cancel message, which stops the redirect chain.
		super.onTooManyRedirects(view, dontResend, resend);
		Logger.e(Logger.Type.Web, TAG + ".onTooManyRedirects()");

	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
								   SslError error) {
		// Calling super keeps the stock behaviour of cancelling the load on an SSL error; only the
		// error object is logged.
		super.onReceivedSslError(view, handler, error);
		Logger.i(Logger.Type.Web, TAG + ".onReceivedSslError() error="
				+ error);
	}

	@Override
	public void onReceivedClientCertRequest(WebView view,
											ClientCertRequest request) {
		// The default cancels the certificate request, so no client certificate is sent.
		super.onReceivedClientCertRequest(view, request);
		Logger.i(Logger.Type.Web, TAG
				+ ".onReceivedClientCertRequest() request=" + request);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
										  HttpAuthHandler handler, String host, String realm) {
		// The default cancels the auth request; the handler, host and realm are logged first.
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
		Logger.i(Logger.Type.Web, TAG
				+ ".onReceivedHttpAuthRequest() handler=" + handler + ", host="
				+ host + ", realm=" + realm);

	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view,
										  android.view.KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Deprecated
	@Override
	public void onUnhandledKeyEvent(WebView view,
									android.view.KeyEvent event) {
		super.onUnhandledKeyEvent(view, event);
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		Logger.i(Logger.Type.Web, TAG + ".onScaleChanged() Old = " + oldScale
				+ ", new " + newScale);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceivedLoginRequest(WebView view, String realm,
									   String account, String args) {
		Logger.i(Logger.Type.Web, TAG + ".onReceivedLoginRequest()");
	};
}
