/*
 * A ListView row for one teaser that uses the same holder and binder as the pager pages. getView
 * returns an empty View for an authenticated-only teaser when the user is logged out. Otherwise it
 * reuses convertView through its tag or inflates a new one, sets the height, binds, and wires the
 * info icons. The icons toggle the shared expanded-id set and then refresh the list's
 * GeneralListAdapter.
 */
package com.dalmenia.betdroid_lib.listitem.teaser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.GeneralListAdapter;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.ListItemViewType;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.util.Set;

public class SingleTeaserListItem implements GeneralListItem {

    /**
     * Together these give a row height of 6/20 of the parent width.
     */
    private static final int TEASER_HEIGHT_RATIO = 6;
    private static final int TEASER_WIDTH_RATIO = 20;

    private final MiniTeaserViewBinder viewBinder;
    private final Teaser teaser;

    public SingleTeaserListItem(Teaser teaser) {
        this.teaser = teaser;
        this.viewBinder = new MiniTeaserViewBinder();
    }

    @Override
    public int getId() {
        return -1;
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.SINGLE_TEASER;
    }

    @Override
    public View getView(View convertView, final ViewGroup parent, boolean isFirstInSection) {
        // The parent's context must be a HomeActivity.
        HomeActivity activity = (HomeActivity) parent.getContext();
        BetdroidApplication mainApp = (BetdroidApplication) activity.getApplication();
        final Set<String> expandedTeaserIdSet = mainApp.getDataStorage().getExpandedTeaserIdSet();
        final boolean isInfoShown = expandedTeaserIdSet.contains(String.valueOf(teaser.getId()));

        if (teaser.isForAuthenticatedUsersOnly() && !activity.isLoggedIn() ) {
            // This blank view has no tag, so if it returns later as convertView, the tag check
            // below fails and the layout is inflated again.
            return new View(parent.getContext());
        }

        MiniTeaserViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof MiniTeaserViewHolder) {
            holder = (MiniTeaserViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.miniteaser, parent, false);
            holder = MiniTeaserViewHolder.forView(convertView);
            convertView.setTag(holder);
        }

        // Set before binding; for example, a width of 720 gives 720 / 20 * 6 = 216.
        adjustViewHeight(holder.rootView, parent.getWidth());

        viewBinder.bind(holder, teaser, isInfoShown);

        InstrumentationCallbacks.setOnClickListenerCalled(holder.infoOpenIcon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandedTeaserIdSet.add(String.valueOf(teaser.getId()));
                // The parent must be a ListView for this cast to succeed.
                updateListContent((ListView) parent);
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(holder.infoCloseIcon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandedTeaserIdSet.remove(String.valueOf(teaser.getId()));
                updateListContent((ListView) parent);
            }
        });

        return convertView;
    }

    /**
     * adjust teaser height - 6/20
     */
    private void adjustViewHeight(View itemView, int containerWidth) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = containerWidth / TEASER_WIDTH_RATIO * TEASER_HEIGHT_RATIO;
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter, so the
     * wrapped adapter is unwrapped first. Any adapter that is not a GeneralListAdapter is left as
     * it is.
     */
    private void updateListContent(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listAdapter;
            if (headerViewListAdapter.getWrappedAdapter() instanceof GeneralListAdapter) {
                ((GeneralListAdapter) headerViewListAdapter.getWrappedAdapter()).notifyDataSetChanged();
            }
        } else if (listAdapter instanceof GeneralListAdapter) {
            ((GeneralListAdapter) listAdapter).notifyDataSetChanged();
        }
    }
}
