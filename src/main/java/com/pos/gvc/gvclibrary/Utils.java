/*
 * Helpers for reading a stream to the end, testing a string for null or empty, and filling URL
 * placeholders from the stored login response and the current language.
 */
package com.pos.gvc.gvclibrary;

import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.pos.gvc.gvclibrary.model.PosApiData;
import com.pos.gvc.gvclibrary.model.PosApiLoginResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
    public static byte[] readBytesFromStream(InputStream stream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read = 0;
        // Stops when read returns -1 at end of stream. A return of 0 would also stop it, but read
        // only returns 0 for a zero-length buffer, and this one holds 4096 bytes.
        while ((read = stream.read(buffer)) > 0) {
            outStream.write(buffer, 0, read);
        }
        byte[] result = outStream.toByteArray();
        outStream.close();
        return result;
    }

    public static Boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Each placeholder is replaced wherever it occurs, and placeholders absent from the URL are
     * untouched. For example, with a stored ssoToken of abc and language en, "x?t={SSO}&l={LANG}"
     * becomes "x?t=abc&l=en". {WORKFLOWTYPE} becomes -1 when no login response is stored.
     */
    public static String createUrl(String url) {
        String sessionToken = null;
        int workFlowType = -1;
        String ssoToken = null;
        String userToken = null;
        PosApiLoginResponse loginResponse = PosApiData.getInstance().getPosApiLoginReponse();
        if (loginResponse != null) {
            sessionToken = loginResponse.sessionToken;
            ssoToken = loginResponse.ssoToken;
            userToken = loginResponse.userToken;
            workFlowType = loginResponse.workflowType;
        }
        if (url.contains("{SSO}")) {
            url = url.replace("{SSO}", ssoToken);
        }
        if (url.contains("{LANG}")) {
            url = url.replace("{LANG}", LocaleHelper.getCurrentLanguage());
        }
        if (url.contains("{WORKFLOWTYPE}")) {
            url = url.replace("{WORKFLOWTYPE}", String.valueOf(workFlowType));
        }
        if (url.contains("{USERTOKEN}")) {
            url = url.replace("{USERTOKEN}", userToken);
        }
        if(url.contains("{SESSIONTOKEN}")) {
            url = url.replace("{SESSIONTOKEN}", sessionToken);
        }
        return url;
    }

}
