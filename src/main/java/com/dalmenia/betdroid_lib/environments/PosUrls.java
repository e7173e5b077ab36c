package com.dalmenia.betdroid_lib.environments;

/**
 * The POS addresses of the current environment: the config (batch) host, the trusted betting API
 * URL and the partner id sent as access id.
 */
public class PosUrls {
    public final String config_url;
    public final String trusted_url;
    public final String partner_id;

    public PosUrls(String configUrl, String trustedUrl, String partnerId) {
        this.config_url = configUrl;
        this.trusted_url = trustedUrl;
        this.partner_id = partnerId;
    }
}
