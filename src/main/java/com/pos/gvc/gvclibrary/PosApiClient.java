/*
 * Sends one PosApiRequest over HttpURLConnection on a background thread and reports the outcome to
 * that request's own callbacks. The constructor copies the base URL and access id from the
 * PosApiData singleton, so init must already have filled it; execute queues processRequest on a
 * single-thread executor owned by this client. processRequest builds the URL, sets headers, writes
 * a JSON body for POST or PUT, and reads the reply. Only a non-empty JSON reply with status 200 or
 * 403 reaches onRequestSuccess; everything else, including I/O errors, goes to onRequestFailed.
 * Network steps are wrapped in InstrumentationCallbacks hooks.
 */
package com.pos.gvc.gvclibrary;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.pos.gvc.gvclibrary.model.PosApiData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PosApiClient {
    public static final String HEADER_ACCESS_ID = "x-bwin-accessId";
    public static final String HEADER_SESSION_TOKEN = "x-bwin-session-token";
    public static final String HEADER_USER_TOKEN = "x-bwin-user-token";
    /**
     * Passed as the status when an exception means no HTTP code was obtained.
     */
    private static final int REQUEST_FAILED = -1;

    private final Executor executor;
    private final String posApiUrl;
    private final String accessId;
    private final String CONTENT_TYPE = "application/json";

    public PosApiClient() {
        posApiUrl = PosApiData.getInstance().getPosApiDataResponse().getPosApiUrl();
        accessId = PosApiData.getInstance().getPosApiDataResponse().getPosApiAccessId();
        // One thread per client, so requests given to the same instance run in the order they were
        // queued.
        executor = Executors.newFixedThreadPool(1);
    }

    private void processRequest(PosApiRequest request) {
        try {

            String requestType = request.httpMethod;

            // Plain string concatenation of base URL and endpoint, with no separator added.
            URL url = new URL(posApiUrl + request.posapiEndpoint());
            HttpURLConnection httpClient = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 20 seconds, and expiry surfaces as the
            // SocketTimeoutException caught below.
            httpClient.setConnectTimeout(20000);
            httpClient.setReadTimeout(20000);
            httpClient.setAllowUserInteraction(false);
            httpClient.setUseCaches(false);
            httpClient.setRequestMethod(requestType);

            httpClient.setRequestProperty("Accept", CONTENT_TYPE);
            httpClient.setRequestProperty(HEADER_ACCESS_ID, accessId);
            // Per-request headers are set after Accept and the access id, so a request can replace
            // either by using the same header name.
            if (request.httpHeaderParams != null) {
                for (Map.Entry<String, String> entry : request.httpHeaderParams.entrySet()) {
                    httpClient.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // Only POST and PUT write a body; a jsonBody on any other method is not sent.
            boolean hasPostParams = requestType.equals("POST") || requestType.equals("PUT");
            if (hasPostParams && request.jsonBody != null) {
                httpClient.setRequestProperty("Content-Type", CONTENT_TYPE);
                // Content-Length is the byte count after encoding with the platform default
                // charset, not the character count.
                byte[] body = request.jsonBody.getBytes();
                httpClient.setRequestProperty("Content-Length", String.valueOf(body.length));
                httpClient.setDoOutput(true);

                InstrumentationCallbacks.requestAboutToBeSent(httpClient);
                OutputStream output;
                try {
                    output = httpClient.getOutputStream();
                    InstrumentationCallbacks.requestSent(httpClient);
                } catch (IOException e) {
                    InstrumentationCallbacks.networkError(httpClient, e);
                    throw e;
                }
                output.write(body);
            }

            // getResponseCode sends the request if it has not been sent yet and waits for the
            // status line. An IOException is first reported to instrumentation, then rethrown to
            // the outer catch.
            InstrumentationCallbacks.requestAboutToBeSent(httpClient);
            int responseCode;
            try {
                responseCode = httpClient.getResponseCode();
                InstrumentationCallbacks.requestHarvestable(httpClient);
            } catch (IOException e) {
                InstrumentationCallbacks.networkError(httpClient, e);
                throw e;
            }
            boolean isSuccess = false;
            // 403 counts as success whenever its body is non-empty JSON, so a subclass's
            // onRequestSuccess must handle both 200 and 403 payloads.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                isSuccess = true;
            }

            InstrumentationCallbacks.requestAboutToBeSent(httpClient);
            String contentType = httpClient.getContentType();
            InstrumentationCallbacks.requestHarvestable(httpClient);
            boolean isJsonResponseType = getContentType(contentType);

            InputStream inputStream = null;
            // The body comes from the normal stream for 200 and from the error stream for 403, 400
            // and 500. Any other code leaves inputStream null, so the request fails with a null
            // message.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = InstrumentationCallbacks.getInputStream(httpClient);
            } else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN
                    || responseCode == HttpURLConnection.HTTP_BAD_REQUEST
                    || responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR
                    || responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                inputStream = InstrumentationCallbacks.getErrorStream(httpClient);
            }

            byte[] responseBytes = null;
            try {
                if (inputStream != null) {
                    responseBytes = Utils.readBytesFromStream(inputStream);
                }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                httpClient.disconnect();
            }
            String responseMessage = null;
            if (responseBytes != null && responseBytes.length > 0) {
                responseMessage = new String(responseBytes);
            }

            // For example, a 200 reply with type text/html fails with status 200 and the HTML
            // text, and a 200 with an empty JSON body fails with a null message.
            if (isSuccess && !Utils.isNullOrEmpty(responseMessage) && isJsonResponseType) {
                request.onRequestSuccess(responseMessage);
            } else {
                request.onRequestFailed(responseCode, responseMessage);
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            request.onRequestFailed(REQUEST_FAILED, null);
        } catch (IOException e) {
            e.printStackTrace();
            request.onRequestFailed(REQUEST_FAILED, null);
        }

    }

    public void execute(final PosApiRequest request) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                processRequest(request);
            }
        };

        executor.execute(runnable);
    }

    /**
     * Matches by substring, so "application/json; charset=utf-8" counts as JSON. The
     * equalsIgnoreCase test additionally accepts an exact match in another letter case.
     */
    private boolean getContentType(String types) {
        // A response without a Content-Type header is not JSON
        if (types == null) {
            return false;
        }
        if (types.contains(CONTENT_TYPE) || types.equalsIgnoreCase(CONTENT_TYPE)) {
            return true;
        } else
            return false;
    }
}
