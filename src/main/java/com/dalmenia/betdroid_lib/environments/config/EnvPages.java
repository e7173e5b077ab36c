/*
 * Singleton that builds one EnvPageData per restored environment config and later gathers the
 * edits made on them. init parses the saved edits XML into a map keyed by page name. It then fills
 * a string holder for each config, passes it to the page together with that page's saved edits and
 * the shared labels, and copies the config's optional-enabled flags. buildAllEditedValuesXml
 * serialises the current values of every editable page in the XML form that init reads back.
 */
package com.dalmenia.betdroid_lib.environments.config;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.environments.BcaTransport;
import com.dalmenia.betdroid_lib.environments.config_holder.AbstractConfigHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.HoldersXml;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemStringValue;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnvPages {
   private static EnvPages mInstance = null;

    /**
     * Static holder used only to turn an optional item's full name into its item index.
     */
    private static ConfigPageHolder tags = ConfigPageHolder.create();

    private ArrayList<EnvPageData> pages = new ArrayList<>();

    @MainThread
    public static EnvPages getInstance() {
        if (mInstance == null) {
            mInstance = new EnvPages();
        }
        return mInstance;
    }

    @MainThread
    public void init(@NonNull List<EnvironmentConfigData> restored, @NonNull String envType, String editedValuesXml) {
        pages.clear();
        Map<String, ConfigPageHolder> editedValuesMap = new HashMap<>();
        // A later page with the same header name replaces an earlier one in the map.
        for (ConfigPageHolder e: HoldersXml.parseQuiet(editedValuesXml)) {
            editedValuesMap.put(e.Header.name.getValue(), e);
        }

        ConfigPageHolder<ItemStringValue> labelsValues = ConfigPageHolder.create();
        // Every label starts out as the item's own tag.
        for (ItemHolder<ItemStringValue> i: labelsValues.getItems()) {
            i.get().setValue(i.getTag());
        }
        for (EnvironmentConfigData c: restored) {
            EnvPageData p = new EnvPageData(c.getName());
            ConfigPageHolder fromConfigH = new ConfigPageHolder<>(ItemStringValue.class);
            // Only the config named like envType also receives the app config values, and those
            // are mapped before the old environment config values.
            if (envType.equals(c.getName())) {
                EnvMappingReadState.mapToAppConfig(fromConfigH);
            }
            EnvMappingReadState.mapToOldEnvironmentConfig(fromConfigH, c);

            // The map gives null for a page that has no saved edits, so that page starts out
            // read-only.
            p.init(fromConfigH, editedValuesMap.get(c.getName()), labelsValues);
            fillDefaultOptionalValueEnabledState(p ,c);
            pages.add(p);
        }
    }

    public ArrayList<EnvPageData> getPages() {
        return pages;
    }

    /**
     * Finds the item index of each optional template item by its full name and copies the config's
     * enabled flag into the page at that index.
     */
    private void fillDefaultOptionalValueEnabledState(EnvPageData page, EnvironmentConfigData c) {
        for (ConfigTemplates.StringItemOptional item : c.tags.stringItemsOptional) {
            boolean value = c.isValueEnabled(item);
            int nxtIx = tags.getItemHolder(item.getFullName()).getIndex();
            page.setValueEnabled(nxtIx, value);
        }
    }

    /**
     * Joins the internal names, each in single quotes and separated by ", ", so two transports a
     * and b give 'a', 'b'.
     */
    private String getBcaTransportNames() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < BcaTransport.values().length; i++) {
            BcaTransport s = BcaTransport.values()[i];
            result.append("'").append(s.getInternalName()).append("'");
            if (i < BcaTransport.values().length - 1) {
                result.append(", ");
            }
        }
        return result.toString();
    }

    @MainThread
    public String buildAllEditedValuesXml() {
        return HoldersXml.toXmlStr(selectAllEditedValues());
    }
    @MainThread
    public List<AbstractConfigHolder<? extends ItemValue>> selectAllEditedValues() {
        List<AbstractConfigHolder<? extends ItemValue>> result = new ArrayList<>();
        for (EnvPageData d : pages) {
            if (d.isEditable()) {
                result.add(d.getCurrentValues());
            }
        }
        return result;
    }
}
