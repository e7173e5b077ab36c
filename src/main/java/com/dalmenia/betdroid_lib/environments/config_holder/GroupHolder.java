package com.dalmenia.betdroid_lib.environments.config_holder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A named group of items. Items are added by AbstractConfigHolder.itm, in declaration order, and
 * are also kept by tag.
 */
public abstract class GroupHolder<T extends ItemValue> extends TaggedItem {
    final List<ItemHolder<T>> items = new ArrayList<>();
    final HashMap<String, ItemHolder<T>> itemsMap = new HashMap<>();

    public List<ItemHolder<T>> getItems() {
        return items;
    }
}
