/*
 * Wraps one value object together with its position in the owning holder's item list, its own tag
 * and its group's tag. The group tag stays null until grp sets it, so getFullName gives a name
 * such as POS.partnerId only afterwards, and getFullInfo appends =value.
 */
package com.dalmenia.betdroid_lib.environments.config_holder;

import androidx.annotation.NonNull;

public class ItemHolder<T extends ItemValue> extends TaggedItem {
    public final int index;
    T holder;
    String groupTag;

    public int getIndex() {
        return index;
    }
    public String getGroupTag() {
        return groupTag;
    }

    @NonNull
    public T get() {
        return holder;
    }

    public void set(@NonNull T holder) {
        this.holder = holder;
    }

    public ItemHolder(int index, T holder) {
        this.index = index;
        this.holder = holder;
    }
    @NonNull
    public String getValue() {
        return holder.getValue();
    }

    @NonNull
    public String getFullInfo() {
        return groupTag +"."+ getTag()+"="+getValue();
    }
    @NonNull
    public String getFullName() {
        return groupTag +"."+ getTag();
    }
}
