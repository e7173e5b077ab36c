/*
 * Subclasses receive the decision through onVisibilityChange; this class only reads the page URL
 * from ON_PAGE_LOAD messages and resolves it against AppConfig. A host counts as known when its
 * domain contains any nonempty entry of the general config's known hosts, and that choice selects
 * which rule list and which default apply.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.HostInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ForceHeaderConfig;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * On ON_PAGE_LOAD, picks the ForceHeaderConfig rule for the loaded URL: the first matching rule of
 * the known- or unknown-host list (by prefix or regex, as for sensitive pages), else that side's
 * default rule. No rule hides the header.
 */
public abstract class ForceHeaderHandler extends WebContainerInterface {

    public ForceHeaderHandler() {
    }

    /**
     * Receives whether to show the header and the back button; it gets (false, false) when no rule
     * applies.
     */
    public abstract void onVisibilityChange(boolean isVisible, boolean showBackButton);

    @Override
    public void messageFromWeb(JSONObject json) {
        try {
            if (!json.getString("eventName").equalsIgnoreCase(CCBConstants.ON_PAGE_LOAD_EVENT)) {
                return;
            }
            // A missing parameters object or URL throws here and is printed, so onVisibilityChange
            // is not called for that page.
            String url = json.getJSONObject("parameters").getString(CCBConstants.URL);
            HostInfo rule = findRule(url);
            if (rule == null) {
                onVisibilityChange(false, false);
            } else {
                onVisibilityChange(rule.isShowHeader(), rule.isShowBack());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HostInfo findRule(String url) throws Exception {
        ForceHeaderConfig config = AppConfig.instance().getForceHeaderConfig();
        if (config == null) {
            return null;
        }
        boolean isKnownHost = false;
        ArrayList<String> knownHosts = AppConfig.instance().getGeneralConfig().getKnownHosts();
        // getDomainName may return null; the host is then treated as unknown.
        String domainName = SensitivePageHandler.getDomainName(url);
        if (knownHosts != null && domainName != null) {
            for (String knownHost : knownHosts) {
                // The match is by substring: a known host "example.com" also marks "m.example.com"
                // as known.
                if (!TextUtils.isEmpty(knownHost) && domainName.contains(knownHost)) {
                    isKnownHost = true;
                    break;
                }
            }
        }
        List<HostInfo> rules = isKnownHost ? config.getKnownUrls() : config.getUnknownUrls();
        if (rules != null) {
            for (HostInfo rule : rules) {
                String ruleUrl = rule.getUrl();
                if (!TextUtils.isEmpty(ruleUrl) && (url.startsWith(ruleUrl) || url.matches(ruleUrl))) {
                    return rule;
                }
            }
        }
        // The chosen default may itself be null, which hides the header just as a missing config
        // does.
        return isKnownHost ? config.getDefaultRule4Known() : config.getDefaultRule4Unknown();
    }

    @Override
    public boolean isValidCCB(String s) {
        return false;
    }
}
