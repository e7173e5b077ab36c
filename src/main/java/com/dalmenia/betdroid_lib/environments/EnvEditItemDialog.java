/*
 * Dialog for editing one configuration item of an environment page. onCreate looks up the item's
 * holder by index in the page's current values to show its group, fills an editable field with the
 * item's value, and lists the values that every page holds for the same index. Tapping a listed
 * value copies it into the field. OK stores the text through pageData.putValue and then calls the
 * onClickOkBtn hook; OK and Cancel both dismiss.
 */
package com.dalmenia.betdroid_lib.environments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.config.EnvPageData;
import com.dalmenia.betdroid_lib.environments.config.EnvPages;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnvEditItemDialog extends Dialog implements View.OnClickListener {

    private final EnvPageData pageData;
    private final EnvPageData.ItemRepresentation item;
    private EditText valueEditable;

    /**
     * Only stores its arguments; the views are built in onCreate.
     */
    public EnvEditItemDialog(@NonNull EnvPageData.ItemRepresentation item, @NonNull EnvPageData pageData, @NonNull Context context) {
        super(context);
        this.item = item;
        this.pageData = pageData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.envsrc_edit_item_dialog);
        // item.getIndex() indexes the page's current item list, so the index must be valid for
        // that list.
        ItemHolder<? extends ItemValue> itemHolder = (ItemHolder<? extends ItemValue>) pageData.getCurrentValues().getItems().get(item.getIndex());
        TextView groupName = (TextView) findViewById(R.id.env_group_name);
        TextView itemName = (TextView) findViewById(R.id.env_item_name);
        valueEditable = (EditText) findViewById(R.id.env_item_value_editable);
        groupName.setText(itemHolder.getGroupTag());
        itemName.setText(item.getTagName());
        valueEditable.setText(item.getValue());
        // Suggestions come from every page in EnvPages, not only the one being edited.
        ArrayList<Pair<String, String>> equalConfigCollection = getSuggestedValues(item.getIndex());
        ListView listView = (ListView) findViewById(R.id.env_value_chooser_list);
        listView.setAdapter(new AlertChooserArrayAdapter(getContext(), equalConfigCollection));
        InstrumentationCallbacks.setOnItemClickListenerCalled(listView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the value text of the tapped row into the edit field; nothing is saved
                // until OK.
                valueEditable.setText(((TextView) view.findViewById(R.id.env_item_value)).getText());
            }
        });
        InstrumentationCallbacks.setOnClickListenerCalled(findViewById(R.id.env_dlg_btn_ok), this);
        InstrumentationCallbacks.setOnClickListenerCalled(findViewById(R.id.env_dlg_btn_cancel), this);
    }

    @Override
    public void onClick(View view) {
        // Only OK writes the value; any other click, Cancel included, just closes the dialog.
        if (view.getId() == R.id.env_dlg_btn_ok) {
            pageData.putValue(item, valueEditable.getText().toString());
            onClickOkBtn();
        }
        dismiss();
    }

    /**
     * Called after OK has stored the value; it does nothing here, and callers override it to
     * react, as the list adapter does to refresh its rows.
     */
    public void onClickOkBtn() {
    }

    /**
     * Returns a new list that holds exactly the grouped values from filterEqualConfig.
     */
    public static ArrayList<Pair<String, String>> getSuggestedValues(int tag) {
        ArrayList<Pair<String, String>> suggestedValues = new ArrayList<>();
        ArrayList<Pair<String, String>> equalConfig = filterEqualConfig(tag);
        suggestedValues.addAll(equalConfig);
        return suggestedValues;
    }

    /**
     * Groups pages by the value they hold at index tag, keeping first-seen order and joining page
     * names with ", "; pages A=x, B=y, C=x give [("A, C", x), ("B", y)].
     */
    public static ArrayList<Pair<String, String>> filterEqualConfig(int tag) {
        List<EnvPageData> pages = EnvPages.getInstance().getPages();
        ArrayList<Pair<String, String>> equalConfig = new ArrayList<>();
        // Maps each distinct value to its row in equalConfig so a repeat updates that row; HashMap
        // accepts a null key, so pages whose value is null also share one row.
        HashMap<String, Integer> valuesToPos = new HashMap<>();
        for (EnvPageData page : pages) {
            String pageName = page.getName();
            // Every page must have an item at index tag, otherwise get throws.
            ItemHolder<?> ownConfigItem = (ItemHolder<?>) page.getCurrentValues().getItems().get(tag);
            String ownConfigValue = ownConfigItem.getValue();
            if (valuesToPos.containsKey(ownConfigValue)) {
                int pos = valuesToPos.get(ownConfigValue);
                Pair<String, String> item = equalConfig.get(pos);
                String key = item.first;
                key = key.concat(", ").concat(pageName);
                Pair<String, String> newItem = new Pair<>(key, ownConfigValue);
                // Pair is immutable, so the row is replaced with a new pair carrying the longer
                // name list.
                equalConfig.set(pos, newItem);
            } else {
                Pair<String, String> elem = new Pair<>(pageName, ownConfigValue);
                equalConfig.add(elem);
                int pos = equalConfig.size() - 1;
                valuesToPos.put(ownConfigValue, pos);
            }

        }
        return equalConfig;
    }

    /**
     * Shows each pair as a name row and a value row in the suggestion list.
     */
    static class AlertChooserArrayAdapter extends BaseAdapter {

        private Context mContext;
        ArrayList<Pair<String, String>> mItems;

        public AlertChooserArrayAdapter(Context context, ArrayList<Pair<String, String>> items) {
            mContext = context;
            mItems = items;
        }

        @Override
        public Pair<String, String> getItem(int i) {
            return mItems.get(i);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports ID 0, matching hasStableIds returning false.
            return 0;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view without a holder tag is inflated anew, so every view used below
            // carries a ChoserItemHolder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.envsrc_chooser_item, parent, false);
                ChoserItemHolder holder = new ChoserItemHolder(convertView);
                convertView.setTag(holder);
            }
            ChoserItemHolder holder = (ChoserItemHolder) convertView.getTag();
            holder.update(getItem(position));
            return convertView;
        }

    }

    static class ChoserItemHolder {

        public ChoserItemHolder(View view) {
            name = view.findViewById(R.id.env_item_name);
            value = view.findViewById(R.id.env_item_value);
        }

        public void update(Pair<String, String> item) {
            // Null halves of a pair are shown as empty text.
            name.setText(item.first != null ? item.first : "");
            value.setText(item.second != null ? item.second : "");
        }

        TextView name;
        TextView value;

    }

}
