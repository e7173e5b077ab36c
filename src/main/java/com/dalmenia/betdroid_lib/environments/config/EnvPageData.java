/*
 * Keeps the state of one environment page as parallel ConfigPageHolder objects whose items line up
 * by index: availability flags, optional-enabled flags, labels, read-only initial values and
 * editable string values. After construction, init must run before getGroups is used, because it
 * fills the values, picks the mode and builds the groups. fillRepresentation turns whichever
 * holder matches the current mode into the groups list. updateEditValuesState and putValue change
 * the editable holder, and the optional-enabled flags are read and written by item index.
 */
package com.dalmenia.betdroid_lib.environments.config;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.environments.config_holder.AbstractConfigHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.GroupHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemStringReadOnly;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemStringValue;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemValue;
import com.dalmenia.betdroid_lib.environments.config_holder.OptionalItemStringReadOnly;

import java.util.ArrayList;

public class EnvPageData {
    /**
     * Picks which holder getCurrentValues returns and which one fillRepresentation shows.
     */
    private boolean mIsEditable = false;

    /**
     * Rebuilt from scratch by each fillRepresentation call, so callers holding this list see it
     * cleared and refilled.
     */
    private final ArrayList<GroupOfItems> groups = new ArrayList<>();

    private final ConfigPageHolder<ItemBooleanValue> optionalValueEnabledState;
    /**
     * Every item starts available except the header name, so the page name never shows up as a row
     * in the groups.
     */
    private final ConfigPageHolder<ItemBooleanValue> isItemAvailable;
    private final ConfigPageHolder<ItemStringValue> itemLabels;
    private final ConfigPageHolder<ItemStringReadOnly> initialValues;
    private ConfigPageHolder<ItemStringValue> editableValues;

    public EnvPageData(String name) {
        optionalValueEnabledState = new ConfigPageHolder<>(ItemBooleanValue.class);
        for (ItemHolder<ItemBooleanValue> item: optionalValueEnabledState.getItems()) {
            item.get().setBooleanValue(false);
        }

        isItemAvailable = new ConfigPageHolder<>(ItemBooleanValue.class);
        for (ItemHolder<ItemBooleanValue> item: isItemAvailable.getItems()) {
            item.get().setBooleanValue(true);
        }
        isItemAvailable.Header.name.get().setBooleanValue(false);

        itemLabels = ConfigPageHolder.create();

        initialValues = new ConfigPageHolder<>(ItemStringReadOnly.class);
        // Until init replaces it, the header name yields the name passed to the constructor, which
        // getName reports.
        initialValues.Header.name.set(new ItemStringReadOnly() {
            @NonNull
            @Override
            public String getValue() {
                return name;
            }
        });
        editableValues = ConfigPageHolder.create();
    }

    public AbstractConfigHolder<? extends ItemValue> getCurrentValues() {
        return mIsEditable ? editableValues : initialValues;
    }

    /**
     * The itemLabels parameter hides the field of the same name: the loop walks the field's items
     * and copies each label text from the matching item of the parameter. Passing null for
     * storedEditValues means there are no saved edits, so the page opens read-only; a non-null
     * holder opens it editable with those edits.
     */
    public void init(ConfigPageHolder<? extends ItemValue> configValues, ConfigPageHolder<ItemStringValue> storedEditValues, ConfigPageHolder<ItemStringValue> itemLabels) {
        for (ItemHolder<?> item: configValues.getItems()) {
            // Only read-only string items are copied, and they go to the same index; any other
            // item keeps the value set in the constructor.
            if (item.get() instanceof ItemStringReadOnly) {
                initialValues.getItems().get(item.getIndex()).set((ItemStringReadOnly) item.get());
            }
        }

        // A fresh holder drops edits left over from an earlier init before any stored edits are
        // applied.
        editableValues = ConfigPageHolder.create();
        if (storedEditValues == null) {
            setIsEditable(false);
        } else {
            setIsEditable(true);
            for (ItemHolder<ItemStringValue> item: storedEditValues.getItems()) {
                editableValues.getItem(item).setValue(item.getValue());
            }
        }
        for (ItemHolder<ItemStringValue> item: this.itemLabels.getItems()) {
            item.get().setValue(itemLabels.getItem(item).getValue());
        }

        fillRepresentation();
    }

    /**
     * Nothing happens unless the mode actually changes. On a change, in either direction, the
     * edits are replaced by a copy of the initial values. For example, going false to true starts
     * the editor from the config values, while true to true keeps the edits the user made.
     */
    public void updateEditValuesState(boolean isEditable) {
        final boolean isChanged = (mIsEditable != isEditable);
        setIsEditable(isEditable);
        if (isChanged) {
            editableValues = ConfigPageHolder.create();
            for (ItemHolder<ItemStringReadOnly> item: initialValues.getItems()) {
                editableValues.getItem(item).setValue(item.getValue());
            }
            fillRepresentation();
        }
    }

    private void fillRepresentation() {
        if (mIsEditable) {
            fillRepresentation(editableValues);
        } else {
            fillRepresentation(initialValues);
        }
    }
    /**
     * Builds one group per holder group, labelled with the group tag. Items whose availability
     * flag is false are skipped, and a group left with no items is dropped. An item counts as
     * optional when its initial value is an OptionalItemStringReadOnly, whatever holder is being
     * shown.
     */
    private void fillRepresentation(ConfigPageHolder<? extends ItemValue> values) {
        groups.clear();
        for (GroupHolder<? extends ItemValue> holder : values.getGroups()) {
            GroupOfItems grp = new GroupOfItems();
            grp.setLabel(holder.getTag());

            for (ItemHolder<? extends ItemValue> item: holder.getItems()) {
                if (isItemAvailable.getItem(item).getBooleanValue()) {
                    ItemRepresentation itemRep = new ItemRepresentation();
                    itemRep.setIsOptional(initialValues.getItem(item) instanceof OptionalItemStringReadOnly);
                    itemRep.setLabel(itemLabels.getItem(item).getValue());
                    itemRep.setItemValue(item.get());
                    itemRep.setIndex(item.getIndex());
                    grp.getItems().add(itemRep);
                }
            }
            if (grp.getItems().size() > 0) {
                groups.add(grp);
            }
        }
    }

    public ArrayList<GroupOfItems> getGroups() {
        return groups;
    }

    public String getName() {
        return initialValues.Header.name.get().getValue();
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    private void setIsEditable(boolean isEditable) {
        this.mIsEditable = isEditable;
    }

    public static class GroupOfItems {
        private final ArrayList<ItemRepresentation> items = new ArrayList<>();

        public ArrayList<ItemRepresentation> getItems() {
            return items;
        }

        String label;
        public String getTagName() {
            return label;
        }
        public void setLabel(String l) {
            label = l;
        }
    }

    public static class ItemRepresentation {
        int index;
        boolean isOptional;
        String label;
        ItemValue value;

        public boolean getIsOptional() {
            return isOptional;
        }
        public void setIsOptional(boolean isOptional) {
            this.isOptional = isOptional;
        }

        public String getTagName() {
            return label;
        }

        @SuppressWarnings("SameParameterValue")
        public void setLabel(String label) {
            this.label = label;
        }
        public String getValue() {
            // Delegates to the held value, so setItemValue must be called first.
            return value.getValue();
        }

        public void setItemValue(ItemValue value) {
            this.value = value;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * Writes into the editable holder at the item's index whatever the mode is. The next change of
     * mode replaces that holder and loses the write.
     */
    public void putValue(ItemRepresentation itemRep, String value) {
        ItemHolder<ItemStringValue> item = editableValues.getItems().get(itemRep.getIndex());
        item.get().setValue(value);
    }

    /**
     * The index is an item index in the holder, the same one ItemRepresentation.getIndex gives.
     */
    public boolean isValueEnabled(int index) {
        ItemHolder<EnvPageData.ItemBooleanValue> item = optionalValueEnabledState.getItems().get(index);
        return item.get().getBooleanValue();
    }

    public void setValueEnabled(int optionalItemIndex, boolean isEnabled) {
        ItemHolder<ItemBooleanValue> item = optionalValueEnabledState.getItems().get(optionalItemIndex);
        item.get().setBooleanValue(isEnabled);
    }

    /**
     * A boolean flag stored in a holder slot; getValue gives its text form, "true" or "false".
     */
    public static class ItemBooleanValue implements ItemValue {
        boolean mBooleanValue = false;

        public boolean getBooleanValue() {
            return mBooleanValue;
        }

        public void setBooleanValue(boolean b) {
            mBooleanValue = b;
        }

        @NonNull
        @Override
        public String getValue() {
            return Boolean.toString(mBooleanValue);
        }
    };
}
