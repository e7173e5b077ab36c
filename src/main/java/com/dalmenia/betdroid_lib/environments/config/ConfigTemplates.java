/*
 * Models a configuration template as named groups of tagged string items. Constructing an item
 * adds it to its group's ordered list and asks the template for a sequential index, so indexes
 * follow construction order. A later prepare(tag) call stores the tag name and registers it in
 * lookup maps: groups in the template's taggedGroups, items in their group's taggedItems.
 * ItemsGroup.prepare relies on itemsInfo, which only an item's constructor assigns, so a group
 * needs an item created before it is prepared.
 */
package com.dalmenia.betdroid_lib.environments.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class describes basic configuration
 */
public class ConfigTemplates {
    /**
     * The tag name stays null until prepare is called.
     */
    public static class TagItem {
        protected String tagName;

        public void prepare(String tagName) {
            this.tagName = tagName;
        }

        public String getTagName() {
            return this.tagName;
        }
    }

    /**
     * Keeps items in creation order in items, and by tag in taggedItems once each item is
     * prepared.
     */
    public static class ItemsGroup extends TagItem {
        protected AbstractConfigTemplate itemsInfo;
        public final HashMap<String, AbstractItem> taggedItems = new HashMap<String, AbstractItem>();
        private final ArrayList<AbstractItem> items = new ArrayList<AbstractItem>();

        public void addItem(AbstractItem item) {
            this.items.add(item);
        }

        @Override
        public void prepare(String tagName) {
            super.prepare(tagName);
            // Puts the group in both the template's tag map and its ordered group list.
            this.itemsInfo.addGroupTag(this.tagName, this);
        }

        public void addItemTag(String tag, StringItem item) {
            taggedItems.put(tag, item);
        }

        public ArrayList<AbstractItem> getItems() {
            return this.items;
        }
    }

    public static class StringItem extends AbstractItem {
        public StringItem(ItemsGroup itemsGroup, AbstractConfigTemplate itemsInfo) {
            super(itemsGroup, itemsInfo, StringItem.class);
        }

        @Override
        public void prepare(String tagName) {
            // Besides storing the tag name, registers the item in its group's taggedItems under
            // that tag.
            super.prepare(tagName);
            this.itemsGroup.addItemTag(tagName, this);
        }
    }

    public static class StringItemOptional extends StringItem {
        public StringItemOptional(ItemsGroup itemsGroup, AbstractConfigTemplate itemsInfo) {
            super (itemsGroup, itemsInfo);
            // Also recorded in the template's optional list, on top of the normal registration
            // done by the StringItem constructor.
            itemsInfo.stringItemsOptional.add(this);
        }
    }

    /**
     * Behaves exactly like StringItem; only the type differs.
     */
    public static class StringItemFromDynacon extends StringItem {
        public StringItemFromDynacon(ItemsGroup itemsGroup, AbstractConfigTemplate itemsInfo) {
            super (itemsGroup, itemsInfo);
        }
    }



    public static abstract class AbstractConfigTemplate {
        public final HashMap<String, ItemsGroup> taggedGroups = new HashMap<String, ItemsGroup>();
        private final List<ConfigTemplates.ItemsGroup> groups = new ArrayList<ConfigTemplates.ItemsGroup>();
        public final List<StringItemOptional> stringItemsOptional = new ArrayList<StringItemOptional>();

        /**
         * Next index to hand out, which is also the number of string items created so far.
         */
        protected int stringItemsCount;

        public void addGroupTag(String tag, ItemsGroup group) {
            taggedGroups.put(tag, group);
            groups.add(group);
        }

        /**
         * The item joins the group before the class check. Only StringItem.class passes; the
         * StringItem subclasses pass it too, because their constructors go through StringItem's.
         * Post-increment makes the first item 0 and the second 1, leaving the count at 2.
         */
        public int _onAddItem(ConfigTemplates.ItemsGroup itemsGroup, AbstractItem item, Class<? extends AbstractItem> classOfItem) {
            itemsGroup.addItem(item);
            if (classOfItem.equals(StringItem.class)) {
                return this.stringItemsCount++;
            }

            throw new RuntimeException("Wrong class=" + classOfItem + " of item=" + item);
        }

        public int _getStringItemsCount() {
            return stringItemsCount;
        }

        public void _finishCreate() {
        }

        public List<ConfigTemplates.ItemsGroup> getGroups() {
            return this.groups;
        }
    }

    public static abstract class AbstractItem extends TagItem {
        public final ItemsGroup itemsGroup;
        /**
         * Joins the group and item tags, so group "POS" and item "partnerId" give "POS.partnerId".
         */
        public String getFullName() {
            return this.itemsGroup.tagName + "." + this.tagName;
        }

        public final int index;

        /**
         * Assigns the group's itemsInfo on every item, then takes the index from the template
         * while the item is still being constructed.
         */
        public AbstractItem(ItemsGroup itemsGroup, AbstractConfigTemplate itemsInfo, Class<? extends AbstractItem> classOfItem) {
            itemsGroup.itemsInfo = itemsInfo;
            this.itemsGroup = itemsGroup;
            this.index = itemsInfo._onAddItem(itemsGroup, this, classOfItem);
        }
    }
}
