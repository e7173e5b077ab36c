/*
 * Drives the visibility of a list and its empty-state panel around data loads. onCreateView must
 * run first: it looks up the list, the empty view with its title, subtitle and progress children,
 * and the info header, and takes the layout's own texts as defaults for any title not set before.
 * Each load then calls onStartContentLoad, which shows the progress indicator only when the list
 * has no data and either this is the first load or progress on updates is on. It then calls
 * onEndContentLoad, which picks empty-state texts by request result and shows either the header or
 * the title pair.
 */
package com.dalmenia.betdroid_lib.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.data.IBwinDataLoadListener;
import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.loadtask.PeriodicalDataLoadTask;

public class ListViewWrapper implements IBwinDataLoadListener {

    private CharSequence mEmptyTitle;
    private CharSequence mEmptySubTitle;
    /**
     * Starts as an empty string, not null, because onEndContentLoad calls length() on it to choose
     * between the header and the title pair.
     */
    private CharSequence mEmptyHeaderTitle = "";

    private ListView mListView;
    private View mEmptyView;
    private TextView mEmptyViewTitle;
    private TextView mEmptyViewSubtitle;
    private View mEmptyViewProgress;
    private ViewGroup mEmptyHeader;
    private TextView mEmptyHeaderViewTitle;

    /**
     * if set to true then progress bar will be shown on each loading operations,
     * otherwise only for the first data load
     */
    private boolean mShowProgressOnUpdates;
    /**
     * Cleared by the first onEndContentLoad; until then onStartContentLoad shows progress even
     * when mShowProgressOnUpdates is false.
     */
    private boolean mFirstLoad = true;

    public int getLayoutId() {
        return R.layout.template_list_content;
    }

    public void setEmptyTitle(CharSequence emptyTitle) {
        this.mEmptyTitle = emptyTitle;
    }

    public void setEmptySubtitle(CharSequence emptySubTitle) {
        this.mEmptySubTitle = emptySubTitle;
    }

    /**
     * Needs onCreateView to have run, since it writes straight into the header text view found
     * there. Any non-empty title makes the next onEndContentLoad show the header instead of the
     * title and subtitle.
     */
    public void setEmptyHeaderTitle(String title) {
        this.mEmptyHeaderTitle = title;
        mEmptyHeaderViewTitle.setText(mEmptyHeaderTitle);
    }

    public ListView getListView() {
        return mListView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void onCreateView(View view) {
        mListView = (ListView) view.findViewById(android.R.id.list);
        mEmptyView = view.findViewById(android.R.id.empty);
        mEmptyViewTitle = (TextView) mEmptyView.findViewById(R.id.empty_title);
        mEmptyViewSubtitle = (TextView) mEmptyView.findViewById(R.id.empty_subtitle);
        mEmptyViewProgress = mEmptyView.findViewById(R.id.empty_progress);

        // Titles given through the setters before this point win; otherwise the texts already in
        // the layout become the defaults that onEndContentLoad restores.
        if (mEmptyTitle == null) {
            mEmptyTitle = mEmptyViewTitle.getText();
        }
        if (mEmptySubTitle == null) {
            mEmptySubTitle = mEmptyViewSubtitle.getText();
        }

        mEmptyHeader = (ViewGroup) view.findViewById(R.id.info_message_area);
        mEmptyHeaderViewTitle = (TextView) mEmptyHeader.findViewById(R.id.info_message);
        ((TextView) mEmptyHeader.findViewById(R.id.info_symbol)).setText("\ue94c");
    }

    @Override
    public void onStartContentLoad() {
        if (isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            // On later loads without progress on updates, the empty view keeps the texts and
            // visibility it was last given, with no spinner.
            if (mFirstLoad || mShowProgressOnUpdates) {
                mEmptyViewTitle.setVisibility(View.GONE);
                mEmptyViewSubtitle.setVisibility(View.GONE);
                mEmptyHeader.setVisibility(View.GONE);
                mEmptyViewProgress.setVisibility(View.VISIBLE);
            }
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEndContentLoad(Info info, PeriodicalDataLoadTask.RequestResult result) {
        mFirstLoad = false;
        mEmptyViewProgress.setVisibility(View.GONE);
        if (isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            // SERVICE_UNAVAILABLE writes a fixed string resource and CONNECTION_ERROR clears both
            // texts; the success, technical-error and NONE results restore the configured titles.
            switch (result) {
                case SERVICE_UNAVAILABLE:
                    mEmptyViewTitle.setText(R.string.string_empty);
                    mEmptyViewSubtitle.setText(R.string.string_empty);
                    break;
                case CONNECTION_ERROR:
                    mEmptyViewTitle.setText(null);
                    mEmptyViewSubtitle.setText(null);
                    break;
                case SUCCESS_NETWORK:
                case SUCCESS_CACHE:
                case TECHNICAL_ERROR:
                case NONE:
                    mEmptyViewTitle.setText(mEmptyTitle);
                    mEmptyViewSubtitle.setText(mEmptySubTitle);
                    break;
                default:
                    break;
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        // Runs whether or not the list is empty: a non-empty header title hides the title pair,
        // and an empty one shows the pair again, even when CONNECTION_ERROR has just cleared its
        // texts.
        if (mEmptyHeaderTitle.length() > 0) {
            mEmptyHeader.setVisibility(View.VISIBLE);
            mEmptyViewTitle.setVisibility(View.GONE);
            mEmptyViewSubtitle.setVisibility(View.GONE);
        } else {
            mEmptyHeader.setVisibility(View.GONE);
            mEmptyViewTitle.setVisibility(View.VISIBLE);
            mEmptyViewSubtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing adapter counts as empty, so loads before an adapter is set show the empty view.
     */
    private boolean isEmpty() {
        return (mListView.getAdapter() == null || mListView.getAdapter().isEmpty());
    }

    /**
     * Shows the empty container and its spinner without changing the list's visibility or the
     * title texts.
     */
    public void showProgressView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyViewProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgressView() {
        mEmptyView.setVisibility(View.GONE);
        mEmptyViewProgress.setVisibility(View.GONE);
    }

    public void setShowProgressOnUpdates(boolean showProgressOnUpdates) {
        this.mShowProgressOnUpdates = showProgressOnUpdates;
    }

}
