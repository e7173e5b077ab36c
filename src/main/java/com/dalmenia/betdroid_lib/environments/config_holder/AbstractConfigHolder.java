/*
 * Keeps a registry of named groups and of items that each wrap one value object, in lists for
 * ordered iteration and hash maps for lookup by name. A subclass fills it from its field
 * initializers. First itm creates each item inside a group and appends it to the holder-wide item
 * list. Then grp tags the finished group, registers it and indexes its items by group-qualified
 * name. Lookup by full name therefore finds only items whose group has gone through grp.
 */
package com.dalmenia.betdroid_lib.environments.config_holder;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractConfigHolder<IVT extends ItemValue> {

    final HashMap<String, GroupHolder<IVT>> groupsMap = new HashMap<>();
    final List<GroupHolder<IVT>> groups = new ArrayList<>();

    final HashMap<String, ItemHolder<IVT>> itemsMap = new HashMap<>();
    final List<ItemHolder<IVT>> items = new ArrayList<>();

    private Class<IVT>  itemValueClass;
    protected AbstractConfigHolder(Class<IVT> itemValueClass) {
        this.itemValueClass = itemValueClass;
    }

    @SuppressWarnings("unused")
    public List<ItemHolder<IVT>> getItems() {
        return items;
    }
    @SuppressWarnings("unused")
    public IVT getItem(@NonNull ItemHolder itemHolder) {
        // Reads through the list rather than the passed holder. This works because itm gives each
        // item the current list size as its index just before appending it, so an index equals a
        // list position.
        return items.get(itemHolder.getIndex()).get();
    }
    public List<GroupHolder<IVT>> getGroups() {
        return groups;
    }

    public ItemHolder<IVT> getItemHolder(String fullName) {
        return itemsMap.get(fullName);
    }

    /**
     * Needs a no-argument constructor reachable by reflection, and rethrows either reflective
     * failure as an unchecked exception.
     */
    protected IVT newInstanceOfItemValue() {
        try {
            return itemValueClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @NonNull
    protected <T extends GroupHolder<IVT>> T grp(AbstractConfigHolder context, String tag, T group) {
        group.setTag(tag);
        context.groups.add(group);
        context.groupsMap.put(group.getTag(), group);
        for (ItemHolder itemHolder: group.getItems()) {
            itemHolder.groupTag = tag;
            // The key has the form POS.partnerId, which only comes out right because groupTag is
            // set on the line above; a repeated full name replaces the earlier entry.
            this.itemsMap.put(itemHolder.getFullName(), itemHolder);
        }
        return group;
    }

    @NonNull
    protected ItemHolder<IVT> itm(GroupHolder<IVT> group, String tag) {
        int count = items.size();
        ItemHolder<IVT> itm = new ItemHolder(count, newInstanceOfItemValue());
        itm.setTag(tag);
        group.items.add(itm);
        group.itemsMap.put(itm.getTag(), itm);
        items.add(itm);
        return itm;
    }


}
