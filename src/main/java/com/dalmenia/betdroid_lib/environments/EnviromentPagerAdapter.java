package com.dalmenia.betdroid_lib.environments;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.config.EnvPageData;

import java.util.ArrayList;

/**
 * Keeps one View per page for the adapter's lifetime, built up front; ViewPager only attaches and
 * detaches these same objects.
 */
public class EnviromentPagerAdapter extends PagerAdapter {
    //region Constants
    // Amount of pixels the explist indicator will be moved left in portrait
    public static final int MOVE_EXPLIST_INDICATOR_PORTRAIT_SIZE = 50;

    // Amount of pixels the explist indicator will be moved left in landscape
    public static final int MOVE_EXPLIST_INDICATOR_LANDSCAPE_SIZE = 150;
    //endregion

    //region Data
    private ArrayList<View> views = new ArrayList<>();
    private ArrayList<EnvPageData> pages = new ArrayList<>();
    Context mContext;
    //endregion

    //region Constructor
    public EnviromentPagerAdapter(Context context, ArrayList<EnvPageData> pages) {
        mContext = context;
        this.pages = pages;
        // mContext must be assigned first, because createView inflates through it.
        views = createViews();
    }
    //endregion

    //region PagerAdapter abstract implementation
    @Override
    public int getCount() {
        // The count follows views, not pages; addView and removeView change only views.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the key, so an identity check is enough.
        return arg0 == (arg1);
    }

    @Override
    public int getItemPosition(Object object) {
        // A view no longer held reports POSITION_NONE, so the pager drops it on the next refresh.
        int index = views.indexOf(object);
        if (index == -1) {
            return POSITION_NONE;
        }

        return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches from the container; the view stays in views so instantiateItem can add it
        // back.
        container.removeView(views.get(position));
    }
    //endregion

    //region Adding/Removing views
    public int addView(EnvPageData page_data) {
        return addView(createView(page_data), views.size());
    }

    public int addView(View v) {
        return addView(v, views.size());
    }

    // Returns position of new view
    public int addView(View v, int position) {
        // Later views shift one place right; position must lie between 0 and size.
        views.add(position, v);
        return position;
    }

    public int removeView(ViewPager pager, View v) {
        // v must be held by this adapter, since indexOf gives -1 otherwise.
        return removeView(pager, views.indexOf(v));
    }

    public int removeView(ViewPager pager, int position) {
        // ViewPager doesn't have a delete method; the closest is to set the adapter again.
        // When doing so, it deletes all its views.  Then we can delete the view from '.views'
        // that we wanted to delete:
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);

        return position;
    }
    //endregion

    //region Getters
    public View getView(int position) {
        return views.get(position);
    }
    //endregion

    //region Private Methods
    private ArrayList<View> createViews() {
        ArrayList<View> views = new ArrayList<View>();
        for (EnvPageData page_data : pages) {
            views.add(createView(page_data));
        }

        return views;
    }

    private View createView(EnvPageData page_data) {
        // Inflated without a parent; instantiateItem attaches it to the pager later.
        View v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.envsrc_fragment_env_object, null, false);
        initViewUI(v, page_data);
        return v;
    }

    public void initViewUI(View v, final EnvPageData pageData) {
        final ExpandableListView explistview = ((ExpandableListView)v.findViewById(R.id.list_env_vars_list_view));
        final EnvExpandableListAdapter adapter = new EnvExpandableListAdapter(mContext, pageData);
        explistview.setAdapter(adapter);

        int groupCount = adapter.getGroupCount();
        // Expands every group, indexes 0 to groupCount-1.
        for(int i = 1; i<groupCount+1; i++){
            explistview.expandGroup(i-1);
        }
        int screenWidth = getScreenWidth();
        // Places the indicator near the right edge, e.g. width 1080 at density 3 gives bounds 930
        // to 1050.
        explistview.setIndicatorBounds(screenWidth-GetDipsFromPixel(MOVE_EXPLIST_INDICATOR_PORTRAIT_SIZE), screenWidth-GetDipsFromPixel(10));

        final CheckBox editValuesCheckBox = (CheckBox)v.findViewById(R.id.env_edit_values_check_box);

        //Init Edit Checkbox
        boolean isEditable = pageData.isEditable();
        // The listener is cleared first so the initial setChecked does not call
        // updateEditValuesState.
        editValuesCheckBox.setOnCheckedChangeListener(null);
        editValuesCheckBox.setChecked(isEditable);
        editValuesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pageData.updateEditValuesState(isChecked);
                adapter.notifyDataSetChanged();
            }
        });

        //Init Environments Name
        final EditText envName = (EditText)v.findViewById(R.id.env_value);
        // mContext must be an EnviromentActivity; its watcher is removed so the setText below does
        // not reach it.
        envName.removeTextChangedListener(((EnviromentActivity) mContext));

        if (isEditable) {
            explistview.requestDisallowInterceptTouchEvent(false);
            envName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Move focus away from the name field
                    envName.requestFocus(View.FOCUS_RIGHT);
                }
            });
        }

        envName.setFocusableInTouchMode(isEditable);
        envName.setEnabled(isEditable);
        envName.setClickable(isEditable);

        envName.setText(pageData.getName());

        // Added after setText, so only later edits of the name reach the activity.
        envName.addTextChangedListener(((EnviromentActivity) mContext));
    }

    public int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((EnviromentActivity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    /**
     * Multiplies by density, so this turns dp into pixels; +0.5 rounds, e.g. 10 at density 2.625
     * gives 26.
     */
    public int GetDipsFromPixel(float pixels){
        // Get the screen's density scale
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }
    //endregion
}
