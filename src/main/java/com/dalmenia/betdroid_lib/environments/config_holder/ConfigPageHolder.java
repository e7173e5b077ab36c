/*
 * Declares a fixed configuration page of eight groups, each a non-static inner class whose item
 * fields are created through itm, so every item lands in this holder's item list. Java runs the
 * superclass constructor, including its list and map initializers and the stored value class,
 * before these field initializers, so the first itm call already has somewhere to put items. Each
 * group's items are built while the group is constructed. Only then does grp tag and register the
 * group, giving its items full names such as POS.partnerId.
 */
package com.dalmenia.betdroid_lib.environments.config_holder;

import androidx.annotation.NonNull;

/**
 * Holds config items
 */
@SuppressWarnings("NonStaticInnerClassInSecureContext")
public class ConfigPageHolder<T extends ItemValue> extends AbstractConfigHolder<T> {

    /**
     * Convenience factory for string-valued items, the same kind of holder the XML parser creates
     * for each holder element it reads.
     */
    public static ConfigPageHolder<ItemStringValue> create() {
        return new ConfigPageHolder<>(ItemStringValue.class);
    }

    public ConfigPageHolder(@NonNull Class<T> itemValueClass) {
        super(itemValueClass);
    }

    /**
     * Declaration order fixes item indices: Header.name gets 0, POS.partnerId 1,
     * POS.baseUrlAccount 2, and so on in field order up to Cashier.quickDepositBaseUrl at 10.
     */
    public final ConfigPageHolder<T>.Header Header = grp(this, "Header", new Header());
    public final ConfigPageHolder<T>.POS POS = grp(this, "POS", new POS());
    public final ConfigPageHolder<T>.GeoIpOverride GeoIpOverride = grp(this, "GeoIpOverride", new GeoIpOverride());
    public final ConfigPageHolder<T>.WebPortal WebPortal = grp(this, "WebPortal", new WebPortal());
    public final ConfigPageHolder<T>.GCM GCM = grp(this, "GCM", new GCM());
    public final ConfigPageHolder<T>.GTM GTM = grp(this, "GTM", new GTM());
    public final ConfigPageHolder<T>.Feedback Feedback = grp(this, "Feedback", new Feedback());
    @SuppressWarnings("unused") public final ConfigPageHolder<T>.Cashier Cashier = grp(this, "Cashier", new Cashier());

    public final class Header extends GroupHolder<T> {
        public final ItemHolder<T> name = itm(this, "name");
    }

    public final class POS extends GroupHolder<T> {
        public final ItemHolder<T> partnerId = itm(this, "partnerId");
        public final ItemHolder<T> baseUrlAccount = itm(this, "baseUrlAccount");
    }

    public final class GeoIpOverride extends GroupHolder<T> {
        public final ItemHolder<T> countryId = itm(this, "countryId");
        public final ItemHolder<T> ipAddress = itm(this, "ipAddress");
    }

    public final class WebPortal extends GroupHolder<T> {
        public final ItemHolder<T> baseUrl = itm(this, "baseUrl");
    }

    public final class GCM extends GroupHolder<T> {
        public final ItemHolder<T> senderId = itm(this, "senderId");
    }

    public final class GTM extends GroupHolder<T> {
        public final ItemHolder<T> containerId = itm(this, "containerId");
    }

    public final class Feedback extends GroupHolder<T> {
        public final ItemHolder<T> emailAddress = itm(this, "emailAddress");
    }

    @SuppressWarnings("unused")
    public final class Cashier extends GroupHolder<T> {
        public final ItemHolder<T> host = itm(this, "host");
        public final ItemHolder<T> quickDepositBaseUrl = itm(this, "quickDepositBaseUrl");
    }

}
