/*
 * Fills a holder's slots with ItemApplyValue callbacks. Each apply() takes the value last set on
 * the item and writes it to one destination captured when the mapping was made.
 * mapToOldEnvironmentConfig writes five tags into an EnvironmentConfigData through putValue;
 * mapToAppConfig writes five settings into the sections of a DynaconConfigInfo. EnvApply sets the
 * value and then calls apply. EnvMappingReadState fills the same slots with readers, so a page
 * read there can be written back here.
 */
package com.dalmenia.betdroid_lib.environments.config;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemApplyValue;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;

import java.util.ArrayList;

public class EnvMappingApplyState {
    public static void mapToOldEnvironmentConfig(ConfigPageHolder<ItemApplyValue> mapped, final EnvironmentConfigData config) {
        // Writes under the same tag that EnvironmentManager reads for the POS partner id.
        mapped.POS.partnerId.set(new ItemApplyValue() {
            @NonNull
            @Override
            public void apply() {
                config.putValue(config.tags.POS.partnerId, getValue());
            }
        });

        // Writes the GeoIP override values that EnvironmentManager's isOverrideGeoIp and
        // getOverrideGeoIp methods later read.
        mapped.GeoIpOverride.countryId.set(new ItemApplyValue() {
            @NonNull
            @Override
            public void apply() {
                config.putValue(config.tags.GeoIpOverride.countryId, getValue());
            }
        });

        mapped.GeoIpOverride.ipAddress.set(new ItemApplyValue() {
            @NonNull
            @Override
            public void apply() {
                config.putValue(config.tags.GeoIpOverride.ipAddress, getValue());
            }
        });

        // Fills the tag read by EnvironmentManager.getGcmSenderId.
        mapped.GCM.senderId.set(new ItemApplyValue() {
            @NonNull
            @Override
            public void apply() {
                config.putValue(config.tags.GCM.senderId, getValue());
            }
        });

        mapped.GTM.containerId.set(new ItemApplyValue() {
            @NonNull
            @Override
            public void apply() {
                config.putValue(config.tags.GTM.containerId, getValue());
            }
        });
    }

    public static void mapToAppConfig(ConfigPageHolder<ItemApplyValue> mapped, final DynaconConfigInfo configInfo) {
        //setting POS URL
        mapped.POS.baseUrlAccount.set(new ItemApplyValue() {
            @NonNull
            @Override
            public void apply() {
                // The setting holds a list, so the single edited value replaces it as a
                // one-element list: "x" becomes [x]. EnvironmentManager.getPosApiUrl then uses
                // that entry outside production.
                ArrayList<String> posUrls = new ArrayList<>();
                posUrls.add(getValue());

                configInfo.servicesConfig.setPosApiUrl(posUrls);
            }
        });

        //setting Web Portal URL
        mapped.WebPortal.baseUrl.set(new ItemApplyValue() {
            @NonNull
            @Override
            public void apply() {
                // Replaces the portal URL with the edited value.
                configInfo.portalConfig.setPortalUrl(getValue());
            }
        });

        //setting Feedback e-mail address
        mapped.Feedback.emailAddress.set(new ItemApplyValue() {
            @NonNull
            @Override
            public void apply() {
                // Replaces the feedback address with the edited value.
                configInfo.feedbackConfig.setFeedbackEmail(getValue());
            }
        });

        //setting Cashier URLs
        mapped.Cashier.host.set(new ItemApplyValue() {
            @NonNull
            @Override
            public void apply() {
                // The cashier host slot sets the cashier URL.
                configInfo.cashierConfig.setCashierUrl(getValue());
            }
        });

        mapped.Cashier.quickDepositBaseUrl.set(new ItemApplyValue() {
            @NonNull
            @Override
            public void apply() {
                // Sets the quick deposit URL from its own slot, separately from the cashier host.
                configInfo.cashierConfig.setQuickDepositUrl(getValue());
            }
        });
    }

}
