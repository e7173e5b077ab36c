/*
 * Sends a POST login call whose JSON body is built from a map, parses the answer into
 * PosApiLoginResponse, stores it in the PosApiData singleton only when errorCode is 0, and passes
 * it to the listener in every case; an HTTP failure reaches the listener as its status. Subclasses
 * choose another endpoint and body through the protected constructor.
 */
package com.pos.gvc.gvclibrary.poscalls;

import com.pos.gvc.gvclibrary.model.PosApiData;
import com.pos.gvc.gvclibrary.model.PosApiLoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with user name and password (POST Authentication.svc/Login). A successful login
 * (errorCode 0) is kept in PosApiData.
 */
public class PosApiLoginRequest extends PosApiDataRequest {

    public interface PosApiLoginResponseListener {
        void posApiLoginRequestFailed(PosApiLoginRequest request, Integer errorCode);

        void posApiLoginRequestComplete(PosApiLoginRequest request, PosApiLoginResponse response);
    }

    private final String endpoint;
    private final PosApiLoginResponseListener listener;

    public PosApiLoginRequest(String userName, String password, Map<String, String> customProps, String language,
                              PosApiLoginResponseListener listener) {
        this("Authentication.svc/Login", loginBody(userName, password, customProps, language), listener);
    }

    protected PosApiLoginRequest(String endpoint, Map<String, Object> body, PosApiLoginResponseListener listener) {
        this.endpoint = endpoint;
        this.listener = listener;
        httpMethod = "POST";
        jsonBody = toJson(body);
    }

    /**
     * customProps go in first, so a custom key named "username", "password" or "language" is
     * overwritten by the explicit values; a null map adds nothing.
     */
    private static Map<String, Object> loginBody(String userName, String password, Map<String, String> customProps, String language) {
        Map<String, Object> body = new HashMap<>();
        if (customProps != null) {
            body.putAll(customProps);
        }
        body.put("username", userName);
        body.put("password", password);
        body.put("language", language);
        return body;
    }

    @Override
    protected String posapiEndpoint() {
        return endpoint;
    }

    @Override
    protected void onRequestSuccess(String responseMessage) {
        PosApiLoginResponse response = fromJson(responseMessage, PosApiLoginResponse.class);
        // A non-zero errorCode still reaches posApiLoginRequestComplete, so listeners must check
        // errorCode themselves; only a zero code replaces the stored login.
        if (response.errorCode == 0) {
            PosApiData.getInstance().setPosApiLoginResponse(response);
        }
        listener.posApiLoginRequestComplete(this, response);
    }

    @Override
    protected void onRequestFailed(int status, String responseMessage) {
        listener.posApiLoginRequestFailed(this, status);
    }
}
