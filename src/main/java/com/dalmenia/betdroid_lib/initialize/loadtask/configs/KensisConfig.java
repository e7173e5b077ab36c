package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * Kinesis log-stream credentials and switch. Read from the remote config and kept in Prefs as
 * Gson JSON, so the field names are the JSON keys. Everything is null or false until set.
 */
public class KensisConfig {

    private String identityId;
    private String accessId;
    private String secretKey;
    private String sessionToken;
    private String expirationDate;
    private String POOL_ID_PROD;
    private String stream;
    private boolean enabled;

    public String getIdentityId() {
        return identityId;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getPOOL_ID_PROD() {
        return POOL_ID_PROD;
    }

    public String getStream() {
        return stream;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Leaves out the credentials.
     */
    @Override
    public String toString() {
        return "KensisConfig{" +
                "POOL_ID_PROD='" + POOL_ID_PROD + '\'' +
                ", stream='" + stream + '\'' +
                ", enabled=" + enabled +
                '}';
    }
}
