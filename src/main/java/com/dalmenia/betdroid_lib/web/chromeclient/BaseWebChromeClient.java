package com.dalmenia.betdroid_lib.web.chromeclient;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.dalmenia.common_lib.Logger;

/**
 * Chrome client of the app's web views: the page's console goes to the log.
 */
public class BaseWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.d(Logger.Type.Web, "console " + consoleMessage.messageLevel() + ": " + consoleMessage.message()
                + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        return true;
    }
}
