package com.dalmenia.betdroid_lib.environments.config;

/**
 * The items every environment config holds. Group and item tags match the ConfigPageHolder tags,
 * so "POS.partnerId" names the same item in both. Item indexes follow declaration order.
 */
public class EnvironmentConfigTemplate extends ConfigTemplates.AbstractConfigTemplate {

    public static final EnvironmentConfigTemplate TAGS = new EnvironmentConfigTemplate();

    public final POS POS = grp(new POS(), "POS");
    public final GeoIpOverride GeoIpOverride = grp(new GeoIpOverride(), "GeoIpOverride");
    public final GCM GCM = grp(new GCM(), "GCM");
    public final GTM GTM = grp(new GTM(), "GTM");

    private EnvironmentConfigTemplate() {
        _finishCreate();
    }

    public final class POS extends ConfigTemplates.ItemsGroup {
        public final ConfigTemplates.StringItem partnerId = str(this, "partnerId");
        public final ConfigTemplates.StringItem baseUrlAccount = str(this, "baseUrlAccount");
    }

    public final class GeoIpOverride extends ConfigTemplates.ItemsGroup {
        public final ConfigTemplates.StringItemOptional countryId = optional(this, "countryId");
        public final ConfigTemplates.StringItemOptional ipAddress = optional(this, "ipAddress");
    }

    public final class GCM extends ConfigTemplates.ItemsGroup {
        public final ConfigTemplates.StringItem senderId = str(this, "senderId");
    }

    public final class GTM extends ConfigTemplates.ItemsGroup {
        public final ConfigTemplates.StringItem containerId = str(this, "containerId");
    }

    /**
     * A group is prepared after its items were created, because preparing needs the template that
     * the first item sets.
     */
    private <G extends ConfigTemplates.ItemsGroup> G grp(G group, String tag) {
        group.prepare(tag);
        return group;
    }

    private ConfigTemplates.StringItem str(ConfigTemplates.ItemsGroup group, String tag) {
        ConfigTemplates.StringItem item = new ConfigTemplates.StringItem(group, this);
        item.prepare(tag);
        return item;
    }

    private ConfigTemplates.StringItemOptional optional(ConfigTemplates.ItemsGroup group, String tag) {
        ConfigTemplates.StringItemOptional item = new ConfigTemplates.StringItemOptional(group, this);
        item.prepare(tag);
        return item;
    }
}
