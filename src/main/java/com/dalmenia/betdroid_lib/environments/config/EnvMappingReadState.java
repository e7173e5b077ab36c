/*
 * Fills the same ten holder slots as EnvMappingApplyState, but with read-only items. Each getValue
 * reads the live setting every time it is called rather than keeping a copy. The environment-tag
 * slots read from the given EnvironmentConfigData. The app slots read from the AppConfig
 * singleton, except the POS URL, which goes through EnvironmentManager. Both GeoIP slots use
 * OptionalItemStringReadOnly; every other slot uses ItemStringReadOnly.
 */
package com.dalmenia.betdroid_lib.environments.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemStringReadOnly;
import com.dalmenia.betdroid_lib.environments.config_holder.OptionalItemStringReadOnly;

public class EnvMappingReadState {
    public static void mapToOldEnvironmentConfig(ConfigPageHolder mapped, final EnvironmentConfigData config) {
        // Reads the config at the moment getValue is called, so later putValue calls on it show
        // through.
        mapped.POS.partnerId.set(new ItemStringReadOnly() {
            @NonNull
            @Override
            public String getValue() {
                return config.getValue(config.tags.POS.partnerId);
            }
        });

        // Marked optional, like the GeoIP IP address slot below; the other three environment slots
        // are not.
        mapped.GeoIpOverride.countryId.set(new OptionalItemStringReadOnly() {
            @NonNull
            @Override
            public String getValue() {
                return config.getValue(config.tags.GeoIpOverride.countryId);
            }
        });

        mapped.GeoIpOverride.ipAddress.set(new OptionalItemStringReadOnly() {
            @NonNull
            @Override
            public String getValue() {
                return config.getValue(config.tags.GeoIpOverride.ipAddress);
            }
        });

        mapped.GCM.senderId.set(new ItemStringReadOnly() {
            @NonNull
            @Override
            public String getValue() {
                return config.getValue(config.tags.GCM.senderId);
            }
        });

        // Reads the GTM container tag, which EnvironmentManager has no shortcut for.
        mapped.GTM.containerId.set(new ItemStringReadOnly() {
            @NonNull
            @Override
            public String getValue() {
                return config.getValue(config.tags.GTM.containerId);
            }
        });
    }

    public static void mapToAppConfig(ConfigPageHolder mapped) {
        //getting POS URL
        mapped.POS.baseUrlAccount.set(new ItemStringReadOnly() {
            @NonNull
            @Override
            public String getValue() {
                // Goes through getPosApiUrl, so outside production it reports the first
                // services-config POS URL if there is one, and otherwise the host stored in Prefs.
                Context appContext = BetdroidApplication.instance().getApplicationContext();
                return EnvironmentManager.getPosApiUrl(appContext);
            }
        });

        //getting Web Portal URL
        mapped.WebPortal.baseUrl.set(new ItemStringReadOnly() {
            @NonNull
            @Override
            public String getValue() {
                // Reads the portal URL the app currently holds, which the apply mapping's portal
                // slot overwrites.
                return AppConfig.instance().getPortalConfig().getPortalUrl();
            }
        });

        //getting Feedback e-mail address
        mapped.Feedback.emailAddress.set(new ItemStringReadOnly() {
            @NonNull
            @Override
            public String getValue() {
                // Reads the feedback address the app currently holds, which the apply mapping's
                // feedback slot overwrites.
                return AppConfig.instance().getFeedbackConfig().getFeedbackEmail();
            }
        });

        //getting Cashier URL
        mapped.Cashier.host.set(new ItemStringReadOnly() {
            @NonNull
            @Override
            public String getValue() {
                // Reads the cashier URL that the apply mapping's cashier host slot sets.
                return AppConfig.instance().getCashierConfig().getCashierUrl();
            }
        });

        mapped.Cashier.quickDepositBaseUrl.set(new ItemStringReadOnly() {
            @NonNull
            @Override
            public String getValue() {
                // Reads the quick deposit URL from the same cashier section as the host slot.
                return AppConfig.instance().getCashierConfig().getQuickDepositUrl();
            }
        });
    }


}
