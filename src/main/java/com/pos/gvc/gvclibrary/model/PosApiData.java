/*
 * Keeps the state that the POS flows share in a lazily created singleton: the POS URL and the last
 * data, login and web view responses. The user data response is held in a separate static field
 * that can be read and written without the instance.
 */
package com.pos.gvc.gvclibrary.model;

/**
 * What the flows share: the POS API data and the last login, user data and page answers.
 */
public class PosApiData {
    private static PosApiData instance;
    /**
     * Static, unlike the other responses, so it is reached through the static accessors and shared
     * by every caller, not only through getInstance().
     */
    private static PosApiUserDataResponse sPosApiUserDataResponse;

    private String posUrl;
    private PosApiDataResponse posApiDataResponse;
    private PosApiLoginResponse posApiLoginResponse;
    private PosApiWebviewResponse posApiWebviewResponse;

    /**
     * Synchronised, so threads racing on the first call still get a single instance; later calls
     * return that same object.
     */
    public static synchronized PosApiData getInstance() {
        if (instance == null) {
            instance = new PosApiData();
        }
        return instance;
    }

    public static PosApiUserDataResponse getsPosApiUserDataResponse() {
        return sPosApiUserDataResponse;
    }

    public static void setsPosApiUserDataResponse(PosApiUserDataResponse posApiUserDataResponse) {
        sPosApiUserDataResponse = posApiUserDataResponse;
    }

    public void setPosUrl(String posUrl) {
        this.posUrl = posUrl;
    }

    public PosApiDataResponse getPosApiDataResponse() {
        return posApiDataResponse;
    }

    public void setPosApiDataResponse(PosApiDataResponse posApiDataResponse) {
        this.posApiDataResponse = posApiDataResponse;
    }

    public PosApiLoginResponse getPosApiLoginReponse() {
        return posApiLoginResponse;
    }

    public void setPosApiLoginResponse(PosApiLoginResponse posApiLoginResponse) {
        this.posApiLoginResponse = posApiLoginResponse;
    }

    public PosApiWebviewResponse getPosApiWebviewResponse() {
        return posApiWebviewResponse;
    }

    public void setPosApiWebviewResponse(PosApiWebviewResponse posApiWebviewResponse) {
        this.posApiWebviewResponse = posApiWebviewResponse;
    }
}
