/*
 * Fetches a text response from a configured address in the background and posts it to a Handler as
 * a Message. start() stores the handler and timeout, parses the address into url, and calls
 * executeRequest(), which runs a RequestTask. The task reads the whole response off the main
 * thread and records the kind of failure in the shared error field. Its onPostExecute then either
 * retries through executeRequest() or calls deliverResult(). setAddress() must precede start(),
 * otherwise url is never parsed and the task reports SERVER_COMMUNICATION. Subclasses change the
 * message type, service name, failure path and how the connection is opened.
 */
package com.velvetec.trueip;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A base class for real (public) IP provider services. <br>
 * Known subclasses:<br>
 * <ul>
 *     <li><strong>CellularTrueIpService</strong></li>
 *     <ul>
 *         <li>TimedCellularTrueIpService</li>
 *         <li>CallbackCellularTrueIpService</li>
 *     </ul>
 * </ul>
 */
public class TrueIpService {
    protected Handler handler;
    /**
     * Used for both the connect and read timeouts, in milliseconds; start() overwrites the 60000
     * default.
     */
    protected int timeout;
    protected String address;
    /**
     * Remaining retries. start() decrements it once, so setRetryCount(3) gives three attempts in
     * all, and the default 0 gives exactly one.
     */
    protected int retryCount;

    protected URL url;
    /**
     * Shared between the background task and onPostExecute; reset to NONE before each attempt that
     * start() or a retry launches.
     */
    protected com.velvetec.client.Error error = com.velvetec.client.Error.NONE;

    public TrueIpService() {
        this.timeout = 60 * 1000; // default value
        this.retryCount = 0;      // default value
    }

    public void start(Handler handler, int timeout) {
        this.timeout = timeout;
        this.handler = handler;

        try {
            if (this.address == null) {
                Logger.logError("The URL for the {0} is null.", getServiceName());
            } else {
                // A malformed address is only logged: url keeps its previous value and
                // executeRequest() still runs.
                this.url = new URL(this.address);
            }
        } catch (MalformedURLException exc) {
            Logger.logException(exc, "The request to the {0} has an exception. Details: {1}",
                    new Object[]{getServiceName(), exc.getMessage()});
        }

        this.retryCount--;
        this.error = com.velvetec.client.Error.NONE;
        this.executeRequest();
    }

    protected void executeRequest() {
        new RequestTask<Void>().execute();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    protected void deliverResult(String result, int error) {

        if (this.handler != null) {
            Message message = Message.obtain();
            message.what = getMessageType();
            // A null or empty result leaves obj unset, so receivers see null and must read the
            // error code from arg1.
            if (!TextUtils.isEmpty(result)) {
                message.obj = result;
            }
            message.arg1 = error;
            this.handler.sendMessage(message);
        } else {
            Logger.logMessage("The handler for listening a response from the {0} is null.", new Object[]{getServiceName()});
        }
    }

    protected int getMessageType() {
        return 110;
    }

    protected String getServiceName() {
        return "TrueIp Service";
    }


    @SuppressLint("StaticFieldLeak")
    protected class RequestTask <T> extends AsyncTask<T, Void, String> {

        @Override
        @SuppressLint("NewApi")
        protected String doInBackground(T[] tArray) {

            if (url == null || url.toString().isEmpty()) {
                error = com.velvetec.client.Error.SERVER_COMMUNICATION;
                Logger.logError("The URL for the {0} is an empty string.", getServiceName());
                return null;
            }

            StringBuilder result = new StringBuilder();

            try {
                URLConnection urlConn;

                // The base task is executed with no parameters, so openConnection receives null;
                // subclasses pass a value such as a Network as the first element.
                if (tArray == null || tArray.length == 0) {
                    urlConn = this.openConnection(null, url);
                } else {
                    urlConn = this.openConnection(tArray[0], url);
                }

                urlConn.setConnectTimeout(timeout);
                urlConn.setReadTimeout(timeout);

                // Lines are concatenated without separators, so a body of the lines "a" and "b"
                // arrives as "ab".
                InputStreamReader in = new InputStreamReader(InstrumentationCallbacks.getInputStream(urlConn));
                BufferedReader bufferedReader = new BufferedReader(in);

                try {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line);
                    }

                    return result.toString();
                } finally {
                    bufferedReader.close();
                }

            } catch (IOException exc) {
                error = com.velvetec.client.Error.SERVER_COMMUNICATION;
                Logger.logException(exc, "An exception occurred while getting a response from the {0}. Details: {1}",
                        new Object[]{getServiceName(), exc.getMessage()});
            } catch (Exception exc) {
                error = com.velvetec.client.Error.UNEXPECTED;
                Logger.logException(exc, "An exception occurred while getting a response from the {0}. Details: {1}",
                        new Object[]{getServiceName(), exc.getMessage()});
            }
            return null;
        }

        protected URLConnection openConnection(T t, @NonNull URL url) throws IOException {
            return url.openConnection();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A retry happens only when an error was recorded and retries remain. A response that
            // is empty but raised no error falls to the last branch and is delivered as null with
            // the NONE code.
            if (error.getCode() != com.velvetec.client.Error.NONE.getCode() && retryCount > 0) {

                retryCount--;
                error = com.velvetec.client.Error.NONE;
                executeRequest();

            } else if (result != null && result.length() > 0) {

                deliverResult(result, com.velvetec.client.Error.NONE.getCode());

            } else {

                deliverResult(null, error.getCode());
            }
        }
    }
}
