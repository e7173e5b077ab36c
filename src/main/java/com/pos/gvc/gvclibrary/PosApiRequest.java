/*
 * Base for every call PosApiClient can send. Subclasses set httpMethod, which must be non-null
 * because the client calls equals on it, fill headers and body, and supply the endpoint path. The
 * client then invokes onRequestSuccess or onRequestFailed on its executor thread: success receives
 * a non-empty JSON body from a 200 or 403 reply, and failure receives the HTTP status or -1 with a
 * possibly null message.
 */
package com.pos.gvc.gvclibrary;

import java.util.Map;

public abstract class PosApiRequest {

    /**
     * ***********************************************************************************
     * ** POSApi REQUEST properties
     * ***********************************************************************************
     */
    protected String httpMethod;

    /**
     * Extra headers applied after the defaults; null means none.
     */
    protected Map<String, String> httpHeaderParams;

    /**
     * Sent only for POST or PUT, and only when non-null.
     */
    protected String jsonBody;

    /**
     * ***********************************************************************************
     * ** Called from the POSApi executor when the request succeeded
     * ***********************************************************************************
     */
    protected abstract void onRequestSuccess(String responseMessage);

    /**
     * ***********************************************************************************
     * ** Called from the POSApi executor when the request failed
     * ***********************************************************************************
     */
    protected abstract void onRequestFailed(int status, String responseMessage);

    /**
     * ***********************************************************************************
     * ** Endpoint path appended to the POSApi base URL
     * ***********************************************************************************
     */
    protected abstract String posapiEndpoint();

    /**
     * Calls posapiEndpoint, so the endpoint must be computable whenever the request is printed.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("  URL = ").append(posapiEndpoint());
        sb.append("JsonBody = ").append(jsonBody);

        return sb.toString();
    }
}
