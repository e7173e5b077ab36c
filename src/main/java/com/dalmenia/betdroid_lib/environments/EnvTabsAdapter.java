/*
 * Builds the tab views for the environment tab strip, one per entry of a list of environment
 * configs, each labelled with the config's name. The strip asks for getCount and then calls
 * getView for each position. The adapter inflates the tab layout and keeps only the most recently
 * built TabHolder in a field.
 */
package com.dalmenia.betdroid_lib.environments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;

import java.util.ArrayList;
import java.util.List;

public class EnvTabsAdapter {
    
    private Context mContext;
    private TabHolder holder;
    private LayoutInflater inflater;
    private List<EnvironmentConfigData> array = new ArrayList<EnvironmentConfigData>();

    public EnvTabsAdapter(Context context, List<EnvironmentConfigData> configList) {
        array = configList;
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Only swaps the list; tabs show the new names once the strip rebuilds them.
     */
    public void updateTabsAdapter(List<EnvironmentConfigData> configList) {
        array = configList;
    }
    
    public List<EnvironmentConfigData> getItems() {
        return array;
    }
    
    public synchronized int getCount() {
        return array.size();
    }


    public View getView(int position, View convertView) {
        View tabView = null;
        
        // With a non-null convertView, the last holder's view is relabelled and returned.
        // EnvTabsView always passes null, so each call there inflates a fresh tab and replaces
        // holder.
        if (convertView != null && holder != null) {
            tabView = holder.getView();
        } else {
            tabView = inflater.inflate(R.layout.envsrc_tab_view, null);
            holder = new TabHolder(tabView);
            tabView.setTag(holder);
        }
        
        // position must lie in 0..getCount()-1, or List.get throws.
        EnvironmentConfigData config = array.get(position);
        String name = config.getName();
        holder.update(name);
        return tabView;
    }
    
    /**
     * Holds a tab's root view and its tab_name label so update can change the text without another
     * lookup.
     */
    public static class TabHolder {
        View view;
        TextView button;
        
        public TabHolder(View v) {
            view = v;
            this.button = ((TextView) view.findViewById(R.id.tab_name));
        }
        
        public void update(String content) {
            button.setText(content);
        }
        
        public View getView() {
            return view;
        }
        
    }
    
}
