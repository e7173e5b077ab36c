/*
 * Calls Account.svc/Info with an empty JSON object as body and the session and user tokens of the
 * login kept in PosApiData, then parses the answer, stores it through PosApiData's static setter
 * and hands it to the listener; a failure passes on the HTTP status. A successful login must have
 * been stored before this request is built.
 */
package com.pos.gvc.gvclibrary.poscalls;

import com.pos.gvc.gvclibrary.PosApiClient;
import com.pos.gvc.gvclibrary.model.PosApiData;
import com.pos.gvc.gvclibrary.model.PosApiLoginResponse;
import com.pos.gvc.gvclibrary.model.PosApiUserDataResponse;

import java.util.HashMap;

/**
 * The personal data of the logged-in user (POST Account.svc/Info with the login's tokens). The
 * answer is kept in PosApiData.
 */
public class PosApiUserDataRequest extends PosApiDataRequest {

    public interface PosApiUserDataResponseListener {
        void posApiUserDataRequestFailed(PosApiUserDataRequest request, Integer errorCode);

        void posApiUserDataRequestComplete(PosApiUserDataRequest request, PosApiUserDataResponse response);
    }

    private final PosApiUserDataResponseListener listener;

    public PosApiUserDataRequest(PosApiUserDataResponseListener listener) {
        this.listener = listener;
        httpMethod = "POST";
        jsonBody = "{}";
        // The tokens are read once, here; with no stored login the header map is left as the base
        // class has it, and a later login does not reach this request.
        PosApiLoginResponse login = PosApiData.getInstance().getPosApiLoginReponse();
        if (login != null) {
            httpHeaderParams = new HashMap<>();
            httpHeaderParams.put(PosApiClient.HEADER_SESSION_TOKEN, login.sessionToken);
            httpHeaderParams.put(PosApiClient.HEADER_USER_TOKEN, login.userToken);
        }
    }

    @Override
    protected String posapiEndpoint() {
        return "Account.svc/Info";
    }

    @Override
    protected void onRequestSuccess(String responseMessage) {
        PosApiUserDataResponse response = fromJson(responseMessage, PosApiUserDataResponse.class);
        PosApiData.setsPosApiUserDataResponse(response);
        listener.posApiUserDataRequestComplete(this, response);
    }

    @Override
    protected void onRequestFailed(int status, String responseMessage) {
        listener.posApiUserDataRequestFailed(this, status);
    }
}
