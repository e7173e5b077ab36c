/*
 * Describes one cross-sale target: whether it is enabled, its product Type, a country list with
 * its list mode, and a download URL. isAvailable combines the enabled flag with
 * InitializeManager's country check against the app's current country id. By default the mode is
 * WHITE_LIST, the list is empty and the URL is empty.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;

public class CrossSaleConfigData {
    private volatile boolean enabled;
    private volatile Type type;
    private volatile BrandConfig.RegionsListMode listMode;
    private volatile String[] countryList;
    private volatile String downloadUrl;

    public CrossSaleConfigData() {
        this.listMode = BrandConfig.RegionsListMode.WHITE_LIST;
        this.countryList = new String[0];
        this.downloadUrl = "";
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setListMode(BrandConfig.RegionsListMode listMode) {
        this.listMode = listMode;
    }

    public void setCountryList(String[] countryList) {
        this.countryList = countryList;
    }

    /**
     * Short-circuits: when the target is disabled, the country check is never called.
     */
    public boolean isAvailable() {
        return enabled && InitializeManager.checkAccessibleCountryList(
                BetdroidApplication.instance().getCountryID(),
                countryList,
                listMode, false);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public enum Type {
        POKER                   (R.drawable.icon_poker,  R.string.string_empty, R.string.cross_sale_poker_schema),
        CASINO                  (R.drawable.icon_casino, R.string.string_empty, R.string.cross_sale_casino_schema),
        BINGO                   (R.drawable.icon_bingo,  R.string.string_empty, R.string.cross_sale_bingo_schema);

        public int imageResource;
        public int nameResource;
        public String urlSchema;

        /**
         * Runs once per constant when Type is first initialized, so the application must be able
         * to resolve string resources by then; after that the schema string does not change.
         */
        Type(int imageResource, int nameResource, int schemaResource) {
            this.imageResource = imageResource;
            this.nameResource = nameResource;
            this.urlSchema = BetdroidApplication.instance().getString(schemaResource);
        }

        /**
         * Matching is exact and case-sensitive; an unknown string gives null, and a null argument
         * makes the string switch throw NullPointerException.
         */
        public static Type getType(String typeStr){
            Type type;
            switch (typeStr){
                case "poker": type = POKER; break;
                case "casino": type = CASINO; break;
                case "bingo": type = BINGO; break;
                default: type = null;
            }
            return type;
        }
    }
}
