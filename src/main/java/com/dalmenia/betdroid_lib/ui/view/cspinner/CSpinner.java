/*
 * Shows the selected adapter item as this layout's child and opens a DropDownList popup on click.
 * The selection lives in currentItemIndex, where -1 means none. Explicit selection, adapter change
 * notifications and drop-down clicks all lead to reloadDataFromAdapter. That method rebuilds or
 * reuses the child view and then dismisses the popup. The context must be an AbstractActivity
 * because init casts it. An adapter must be set before an index is selected.
 */
package com.dalmenia.betdroid_lib.ui.view.cspinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.AbstractActivity;
import com.dalmenia.betdroid_lib.util.LockedClickListener;

public class CSpinner extends FrameLayout {

    protected BaseAdapter<?> adapter;
    /**
     * Popup that show spinner items on click.
     */
    protected DropDownList dropDownList;
    /**
     * Current selected item.
     */
    int currentItemIndex = -1;

    OnItemSelectListener onItemSelectListener;

    public CSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public CSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setCurrentItemIndex(int index) {
        if (this.adapter == null) {
            throw new IllegalStateException("Adapter was not setted!");
        }
        // Reselecting the same index returns before the range check, so there is no reload and the
        // popup stays as it is.
        if (index == this.currentItemIndex) return;
        // -1 is accepted and clears the shown view; the upper bound is exclusive, so with 3 items
        // the values -1 to 2 pass.
        if (index < -1 || index >= this.adapter.getCount()) {
            throw new IllegalStateException("Incorrect item index!");
        }
        this.currentItemIndex = index;
        reloadDataFromAdapter();
    }

    public int getCurrentItemIndex() {
        return currentItemIndex;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {

        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Set custom adapter, to provide you own views
     */
    public void setAdapter(BaseAdapter<?> adapter) {
        // Passing null detaches this spinner's listener from the old adapter before dropping the
        // reference.
        if (adapter == null) {
            if (this.adapter != null) {
                this.adapter.setOnDataChangeListener(null);
            }
            this.adapter = null;
            return;
        }
        this.adapter = adapter;
        // Every notified data change rebuilds the shown view and closes the popup.
        this.adapter.setOnDataChangeListener(new OnDataChangeListener() {

            @Override
            public void onDataChange() {
                reloadDataFromAdapter();
            }
        });
    }

    public BaseAdapter<?> getAdapter() {
        return this.adapter;
    }

    public void collapseDropDownList() {

        dropDownList.dismiss();
    }

    private void reloadDataFromAdapter() {
        if (this.adapter != null) {
            if (currentItemIndex == -1) {
                this.removeAllViews();
            } else {
                // The current child is offered as convertView. If the adapter returns the same
                // instance nothing is re-added; otherwise the old child is swapped for the new
                // one.
                View convertView = getChildAt(0);
                View newView = adapter.getView(currentItemIndex, convertView, CSpinner.this);
                if (newView != convertView) {
                    if (convertView != null) {
                        this.removeView(convertView);
                    }
                    this.addView(newView);
                }
            }
        }
        // Runs even without an adapter, so any reload closes an open popup.
        dropDownList.notifyDataChange();

    }


    private void init(Context context, AttributeSet attrs) {
        // Defaults apply when no attributes are given. An unrecognised width value also keeps
        // likeParent.
        WindowWidthStrategy windowSizeStrategy = WindowWidthStrategy.likeParent;
        int layoutResId = R.layout.cspinner_dropdown_list_container;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CSpinner, 0, 0);
            try {
                int windowSizeStrategyId = a.getInteger(R.styleable.CSpinner_dropDownListWidth, -1);
                switch (windowSizeStrategyId) {
                    case 0:
                        windowSizeStrategy = WindowWidthStrategy.likeParent;
                        break;
                    case 1:
                        windowSizeStrategy = WindowWidthStrategy.wrapContent;
                        break;
                }
                layoutResId = a.getResourceId(R.styleable.CSpinner_dropDownListLayout, R.layout.cspinner_dropdown_list_container);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                a.recycle();
            }
        }

        // One popup is created per spinner. The cast fails for contexts that are not
        // AbstractActivity.
        dropDownList = new DropDownList((AbstractActivity) context, CSpinner.this, windowSizeStrategy, layoutResId, R.id.spiner_dropdown_list_items_container);

        // Clicking opens the popup. show itself does nothing when the adapter is missing or empty.
        InstrumentationCallbacks.setOnClickListenerCalled(this, new LockedClickListener() {
            @Override
            public void onClickAction(View v) {
                dropDownList.show(CSpinner.this);
            }
        });
    }
}
