/*
 * Renders the row of selectable results under a game by filling a fixed set of GameResultView
 * cells in a pre-built layout. getView first checks the list's shared GameListItem.GameProperties
 * tag. It returns an empty placeholder when the first result's market ID is in the collapsed set,
 * so collapsing a game header hides its results. Otherwise it reuses, pops from the result view
 * cache or inflates a row, hides every cell and shows one cell per result. Null results become
 * disabled blanks and disabled results are drawn locked.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.ui.ViewCache;
import com.dalmenia.betdroid_lib.ui.view.gameresult.GameResultView;

import java.util.List;

public class GameResultsListItem implements GeneralListItem {


    /**
     * Index i here fills cell i of the layout; the first element's market ID also decides whether
     * the row is collapsed.
     */
    private List<Result> mResults;

    public GameResultsListItem(List<Result> results) {
        this.mResults = results;
    }

    private static final int VIEW_RESOURCE = R.layout.list_item_market_results;

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.RESULT;
    }

    static class Holder extends ListItemHolder {

        private Holder(View view) {
            super(view);
        }
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    @Override
    public View getView(View recycle, ViewGroup parent, boolean isSelectedHint) {
        // Requires at least one result, because element 0 is read. The bare placeholder carries no
        // Holder tag, so when it returns as recycle the check below replaces it with a real row
        // instead of reusing it.
        if (isCollapsed(parent, mResults.get(0).getMarketID())) {
            return new View(parent.getContext());
        }

        View view = recycle;
        Holder holder;

        // A recycled view is reused only when its tag is this Holder type; other views, such as
        // the collapsed placeholder, are replaced.
        if (recycle == null || !(recycle.getTag() instanceof Holder)) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = ViewCache.resultViewHolders.pop();
            if (view == null) {
                view = inflater.inflate(VIEW_RESOURCE, null, false);
            }

            holder = new Holder(view);
            view.setTag(holder);

        } else {
            holder = (Holder) recycle.getTag();
        }

        onBindViewHolder(parent, holder);

        return view;
    }

    protected void onBindViewHolder(final ViewGroup list, final Holder holder) {
        ViewGroup resultContainer = (ViewGroup) holder.rootView.findViewById(R.id.game_results_container);

        // Hides every cell first, since a recycled row may have shown more results than this item
        // has.
        for (int i = 0; i < resultContainer.getChildCount(); i++) {
            resultContainer.getChildAt(i).setVisibility(View.GONE);
        }

        // The layout must hold at least mResults.size() cells, each a GameResultView whose first
        // child group holds the name, odds and lock-icon TextViews in that order.
        for (int i = 0; i < mResults.size(); i++) {
            GameResultView resultView = ((GameResultView) resultContainer.getChildAt(i));
            resultView.setVisibility(View.VISIBLE);
            TextView resultName = (TextView) ((ViewGroup) resultView.getChildAt(0)).getChildAt(0);
            TextView resultOdds = (TextView) ((ViewGroup) resultView.getChildAt(0)).getChildAt(1);
            TextView resultLockedIcon = (TextView) ((ViewGroup) resultView.getChildAt(0)).getChildAt(2);
            fillGameResult(resultView, resultName, resultOdds, resultLockedIcon, mResults.get(i));
        }

    }

    private void fillGameResult(GameResultView resultView,
                                TextView resultName,
                                TextView resultOdds,
                                TextView resultLockedIcon,
                                final Result result) {

        // Cell width depends only on the result count, so every cell gets the same width rule
        // whether its result is null or not.
        adjustResultCells((ViewGroup) resultView.getChildAt(0));

        // A null result gives a blank, unselectable cell with dividers and lock icon hidden.
        if (result == null) {
            setDividersVisibility(resultView, View.GONE);

            resultLockedIcon.setVisibility(View.GONE);

            setupEmptyResultCell(resultView, resultName, resultOdds);

        } else {

            setDividersVisibility(resultView, View.VISIBLE);

            int backgroundResId;
            int colorResId;
            int lockedIconVisibility;
            int oddsVisibility;

            resultName.setText(result.getScreenName());

            // Enabled results show odds and the normal background; disabled ones hide odds, show
            // the lock icon text and use the locked background and secondary text colour.
            if (result.isEnabled()) {
                backgroundResId = R.drawable.market_result_normal_selector;
                colorResId = R.color.event_fragment_result_name_and_odds_color;
                lockedIconVisibility = View.GONE;
                oddsVisibility = View.VISIBLE;

                resultOdds.setText(result.getFormattedOdds());
            } else {
                backgroundResId = R.drawable.market_result_locked_selector;
                colorResId = R.color.text2;
                lockedIconVisibility = View.VISIBLE;
                oddsVisibility = View.GONE;

                resultLockedIcon.setText("\ue97c");

            }

            resultLockedIcon.setVisibility(lockedIconVisibility);
            resultOdds.setVisibility(oddsVisibility);
            resultName.setTextColor(ContextCompat.getColor(resultView.getContext(), colorResId));

            // Re-enables the cell, since a recycled cell may have been disabled by the empty-cell
            // path.
            resultView.setEnabled(true);
            resultView.setBackgroundResource(backgroundResId);
            resultView.setMarketResult(result);
        }
    }

    private void setupEmptyResultCell(GameResultView resultView,
                                      TextView resultName,
                                      TextView resultOdds) {
        resultName.setText("");
        resultOdds.setText("");

        resultView.setEnabled(false);
        resultView.setSelected(false);

        resultView.setBackgroundResource(R.color.list_item_color);
    }

    private void setDividersVisibility(GameResultView resultView, int visibility) {
        resultView.getChildAt(1).setVisibility(visibility);
        resultView.getChildAt(2).setVisibility(visibility);
    }

    private void adjustResultCells(ViewGroup resultView) {
        // Example: with one result the cell spans the full row width; with two or more each cell
        // wraps its content. requestLayout makes the changed width take effect.
        if (mResults.size() == 1) {
            resultView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            resultView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        resultView.requestLayout();
    }

    /**
     * Returns false when the list has no GameProperties tag, so results show until a game header
     * has been toggled in that list.
     */
    private boolean isCollapsed(ViewGroup list, Long gameID) {
        Object object = list.getTag();

        boolean isCollapsed = false;
        if (object instanceof GameListItem.GameProperties) {
            GameListItem.GameProperties gameProperties = (GameListItem.GameProperties) object;
            isCollapsed = gameProperties.collapsedGameIDs.contains(gameID);
        }

        return isCollapsed;
    }

    public List<Result> getResults() {
        return mResults;
    }

    /**
     * Pre-inflates count result rows into the cache that getView pops from; a count of zero or
     * less adds nothing.
     */
    public static void generateViewsInStack(Context context, int count) {
        LayoutInflater inflater;
        View view;
        while (count-- > 0) {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(VIEW_RESOURCE, null);
            ViewCache.resultViewHolders.push(view);
        }
    }

    @Override
    public int getId() {
        // Returns the same -1 for every instance; no ID is derived from the results.
        return -1;
    }
}
