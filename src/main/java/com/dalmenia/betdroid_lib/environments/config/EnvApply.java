/*
 * Copies the values of a saved page of string items onto live targets. Each method builds an empty
 * holder of ItemApplyValue slots, lets EnvMappingApplyState fill them with write-back callbacks,
 * then for each mapped item looks up the page's matching item, sets its value on the target and
 * calls apply.
 */
package com.dalmenia.betdroid_lib.environments.config;

import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemApplyValue;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemStringValue;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;


public class EnvApply {
    /**
     * The targets write into env's tag values.
     */
    public static void applyToConfig(ConfigPageHolder<ItemStringValue> page, EnvironmentConfigData env) {
        ConfigPageHolder<ItemApplyValue> mapped = new ConfigPageHolder<>(ItemApplyValue.class);
        EnvMappingApplyState.mapToOldEnvironmentConfig(mapped, env);

        for (ItemHolder<ItemApplyValue> mappedItem : mapped.getItems()) {
            ItemApplyValue target = mappedItem.get();
            ItemStringValue source = page.getItem(mappedItem);

            target.setValue(source.getValue());
            target.apply();
        }
    }

    /**
     * The targets write into the service, portal, feedback and cashier sections of configInfo.
     */
    public static void applyToApp(ConfigPageHolder<ItemStringValue> page, DynaconConfigInfo configInfo) {
        ConfigPageHolder<ItemApplyValue> mapped = new ConfigPageHolder<>(ItemApplyValue.class);
        EnvMappingApplyState.mapToAppConfig(mapped, configInfo);

        for (ItemHolder<ItemApplyValue> mappedItem : mapped.getItems()) {
            ItemApplyValue target = mappedItem.get();
            ItemStringValue source = page.getItem(mappedItem);

            target.setValue(source.getValue());
            target.apply();
        }
    }
}
