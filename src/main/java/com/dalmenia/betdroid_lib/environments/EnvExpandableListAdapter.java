/*
 * Adapter that shows one environment page as an expandable list: page groups become group rows and
 * their items become child rows. Each row view keeps a holder in its tag so recycled views skip
 * lookups. On an editable page a child shows an edit field whose changes go straight to pageData,
 * and a chooser control that opens EnvEditItemDialog and refreshes the list after OK. Optional
 * items get a checkbox that turns the item's value on or off in pageData.
 */
package com.dalmenia.betdroid_lib.environments;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.config.EnvPageData;

public class EnvExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Source of groups, items, editability and enabled flags; the holders also write edits back
     * into it.
     */
    EnvPageData pageData;
    Context mContext;

    public EnvExpandableListAdapter(Context context, EnvPageData pageData) {
        mContext = context;
        this.pageData = pageData;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False tells the list that some rows may be disabled, so per-item enabled state is
        // honored.
        return false;
    }

    @Override
    public int getGroupCount() {
        return pageData.getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return pageData.getGroups().get(groupPosition).getItems().size();
    }

    @Override
    public EnvPageData.GroupOfItems getGroup(int i) {
        return pageData.getGroups().get(i);
    }

    @Override
    public EnvPageData.ItemRepresentation getChild(int i, int i1) {
        return pageData.getGroups().get(i).getItems().get(i1);
    }

    /**
     * Group and child IDs are all 0; hasStableIds returning false keeps the list from relying on
     * them.
     */
    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        EnvGroupHolder holder;
        if (view == null || view.getTag() == null) {
            // Inflated with no parent, so the root layout parameters of the layout file are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.envsrc_exp_list_group_item_layout, null);
            holder = new EnvGroupHolder(view);
            view.setTag(holder);
        }

        holder = (EnvGroupHolder) view.getTag();
        // b is the expanded state: an expanded group hides its bottom line and arrow, a collapsed
        // one shows them and sets the arrow glyph.
        if (b) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.groupArrow.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.groupArrow.setVisibility(View.VISIBLE);
            holder.groupArrow.setText("\ue967");
        }
        holder.update(getGroup(i));
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        EnvItemHolder holder;
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.envsrc_exp_list_item, null);
            holder = new EnvItemHolder(view);
            view.setTag(holder);
        }

        holder = (EnvItemHolder) view.getTag();
        // Edit mode swaps the plain value text for the edit field and the chooser, and read-only
        // mode does the reverse; the holder then fills the visible views.
        if (pageData.isEditable()) {
            holder.value.setVisibility(View.GONE);
            holder.valueEditable.setVisibility(View.VISIBLE);
            holder.envChooser.setVisibility(View.VISIBLE);
        } else {
            holder.value.setVisibility(View.VISIBLE);
            holder.valueEditable.setVisibility(View.GONE);
            holder.envChooser.setVisibility(View.GONE);
        }
        EnvPageData.ItemRepresentation item = getChild(i, i1);
        holder.update(pageData.isEditable(), item);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    class EnvGroupHolder {
        final TextView name;
        final TextView groupArrow;
        final View bottomLine;

        public EnvGroupHolder(View view) {
            name = view.findViewById(R.id.env_group_name);
            groupArrow = view.findViewById(R.id.env_group_arrow);
            bottomLine = view.findViewById(R.id.env_bottom_line);
        }

        public void update(EnvPageData.GroupOfItems group) {
            name.setText(group.getTagName());
        }
    }

    /**
     * Per-row state for a child: it keeps the currently bound item so the text watcher and chooser
     * act on the row's present item, not the one it showed before recycling.
     */
    class EnvItemHolder {
        private final View itemContent;
        private final CheckBox checkBox;
        private TextView name;
        private TextView value;
        private EditText valueEditable;
        private View envChooser;
        private EnvPageData.ItemRepresentation item;

        /**
         * One watcher per holder; each edit stores the whole current text for the bound item.
         */
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                pageData.putValue(item, editable.toString());
            }
        };

        public EnvItemHolder(View view) {
            itemContent = view.findViewById(R.id.item_content);
            name = view.findViewById(R.id.env_item_name);
            checkBox = view.findViewById(R.id.check_box);
            value = view.findViewById(R.id.env_item_value);
            valueEditable = view.findViewById(R.id.env_item_value_editable);

            envChooser = view.findViewById(R.id.env_config_chooser);
            ((TextView) envChooser).setText("\ue981");
        }

        public void update(boolean isEditable, final EnvPageData.ItemRepresentation item) {
            // The listener is detached before setChecked so that binding a recycled row does not
            // write its old state into pageData.
            if (item.getIsOptional()) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnCheckedChangeListener(null);
                itemContent.setEnabled(pageData.isValueEnabled(item.getIndex()));
                checkBox.setChecked(pageData.isValueEnabled(item.getIndex()));
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The content area is enabled or disabled to match the box, and the flag
                        // is stored for this item's index.
                        itemContent.setEnabled(isChecked);
                        pageData.setValueEnabled(item.getIndex(), isChecked);
                    }
                });
            } else {
                checkBox.setVisibility(View.GONE);
                checkBox.setOnCheckedChangeListener(null);
                // Non-optional items are always enabled, which resets any disabled state a
                // recycled view carried.
                itemContent.setEnabled(true);
            }
            this.item = item;
            name.setText(item.getTagName());
            value.setText(item.getValue());
            // The watcher is removed before the text is replaced, so loading a row's value is not
            // saved back as an edit.
            valueEditable.removeTextChangedListener(watcher);
            valueEditable.setText(item.getValue());
            if (isEditable) {
                InstrumentationCallbacks.setOnClickListenerCalled(envChooser, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // EnvItemHolder.this.item is read at click time, so the dialog edits
                        // whatever item the row holds then; overriding onClickOkBtn redraws the
                        // list to show the saved value.
                        EnvEditItemDialog envEditItemDialog = new EnvEditItemDialog(EnvItemHolder.this.item, pageData, value.getContext()) {
                            @Override
                            public void onClickOkBtn() {
                                notifyDataSetChanged();
                            }
                        };
                        envEditItemDialog.show();
                    }
                });
                // The watcher is attached again only for editable pages, so read-only rows never
                // write to pageData.
                valueEditable.addTextChangedListener(watcher);
            }
        }
    }
}
