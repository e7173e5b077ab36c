/*
 * Sends a JSON login request and turns the outcome into a LoginResponse. login builds the body
 * from the user name, password, an optional date of birth and the language prefix, adds fixed JSON
 * headers, and hands them to requestJSON, which posts to Authentication.svc/Login under posHost
 * with up to two attempts. requestJSON returns the body on HTTP 200 and throws otherwise; login
 * catches every exception and returns an error LoginResponse instead.
 */
package com.dalmenia.betdroid_lib.pos;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.exceptions.DataRefreshException;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.login.LoginResponse;
import com.dalmenia.betdroid_lib.network.http.HttpHelper;
import com.dalmenia.betdroid_lib.network.http.HttpResponse;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.turbomanage.httpclient.ParameterMap;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PosImplLogin {

    @NonNull
    public static LoginResponse login(String userName, String password, URI posHost, String accessId, String userAgent, Date dateOfBirth) {
        LoginResponse loginResponse = null;
        String lang = BwinLanguage.getLanguagePrefix();
        String postData;
        // user name and password are quoted as JSON strings so that quotes or backslashes in them stay data
        if (dateOfBirth != null) {
            // Date.getTime is milliseconds since the epoch, so a date 1000 ms after it is sent as
            // "/Date(1000)/", quoted in the JSON.
            String formattedDate = "/Date(" + dateOfBirth.getTime() + ")/";
            postData = String.format("{\"username\":%s, \"password\":%s, \"dateOfBirth\":\"%s\", \"language\":\"%s\"}", JSONObject.quote(userName), JSONObject.quote(password), formattedDate, lang);
        } else {
            postData = String.format("{\"username\":%s, \"password\":%s, \"language\":\"%s\"}", JSONObject.quote(userName), JSONObject.quote(password), lang);
        }
        // The language prefix goes both into the body and into Accept-Language.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("x-bwin-accessId", accessId);
        headers.put("Accept-Language", lang);
        headers.put("User-Agent", userAgent);
        headers.put("Content-Type", "application/json");
        headers.put("Accept-Encoding", "gzip");

        try {
            // Any exception here, from the request, from makeLoginResponse or from setUserName, is
            // caught below and turned into an error response, so the method returns rather than
            // throws.
            loginResponse = PosImpl.makeLoginResponse(requestJSON("Authentication.svc/Login", postData, posHost, headers));
            loginResponse.getUserData().setUserName(userName);
        } catch (ResponseError e) {
            loginResponse = PosImpl.makeErrorLoginResponse(e);
        } catch (JSONException e) {
            printLogMessage(e);
            loginResponse = PosImpl.makeErrorLoginResponse(e);
        } catch (Exception e) {
            printLogMessage(e);
            loginResponse = PosImpl.makeErrorLoginResponse(e);
        }
        return loginResponse;
    }

    private static String requestJSON(String serviceName, String postData, URI posHost, Map<String, String> customHeaders) throws ResponseError {
        try {
            // The service name is appended by plain concatenation, so posHost must end with a
            // slash; a path ending in "api" without one would become
            // "apiAuthentication.svc/Login".
            URI url = PosImpl.getURIWithParams(posHost.toString() + serviceName, new ParameterMap());
            printLogMessage("sending login request: " + postData);
            HttpResponse response = null;
            // up to two attempts while no HTTP status is received
            for (int i = 2; i > 0; i--) {
                // A null response or status 0 counts as no answer and triggers the second attempt;
                // any real status, even an error one, ends the loop.
                response = HttpHelper.instance().performPost(url.toString(), "application/json", postData.getBytes(), customHeaders, null);
                if (response != null && response.getStatus() != 0) {
                    break;
                }
            }

            if (response == null || response.getStatus() == 0) {
                throw new HttpConnectionError("Network error!");
            }

            printLogMessage(String.format("Statuscode is: %s", response.getStatus()));
            // An error body must be JSON with an int "code" and a string "message"; "values" is
            // optional and defaults to "".
            if (response.getStatus() != HttpURLConnection.HTTP_OK) {
                String bodyText = response.getBodyAsString();
                JSONObject jsonObject = new JSONObject(bodyText);
                String description = "";
                if (jsonObject.has("values")) {
                    description = jsonObject.getString("values");
                }
                throw new ResponseError(response.getStatus(), jsonObject.getInt("code"), jsonObject.getString("message"), description);
            } else {
                Map map = response.getHeaders();
                if (map.containsKey("x-bwin-session-token")) {
                    String value = map.get("x-bwin-session-token").toString();
                    value = value.substring(1, value.length() - 1);
                }
                return response.getBodyAsString();
            }
        } catch (ResponseError e) {
            printLogMessage(e);
            throw e;
        } catch (HttpConnectionError e) {
            printLogMessage(e);
            throw new HttpConnectionError(e);
        } catch (URISyntaxException e) {
            printLogMessage(e);
            throw new HttpConnectionError(e);
        } catch (Exception e) {
            printLogMessage(e);
            throw new DataRefreshException(e);
        }
    }

    private static final String TAG = "com.dalmenia.betdroid_lib.pos.PosImplLogin";

    private static void printLogMessage(String text) {
    }

    private static void printLogMessage(Exception e) {
    }
}
