/*
 * Lays out market templates as selectable tiles, two per horizontal row, and reports clicks to a
 * listener together with the sport id. initializeMarkets builds the rows and tags each tile with
 * its template. A click marks the clicked tile as the selection by comparing tags, then notifies
 * the listener. Equal margins and weight 1 on every tile make each one half a row wide.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class MarketTemplatesViewContainer extends LinearLayout
{
    /**
     * Computed once, when the class is loaded, as 6 dp converted to pixels through the application
     * instance.
     */
    private static final int MARGIN = UiHelper.getPixelForDp(BetdroidApplication.instance(), 6);

    private int mSportId;

    private List<MarketTemplate> mMarketTemplates;

    /**
     * Holds only real tiles, never the filler views, so selection updates touch tiles alone.
     */
    private List<View> mMarketViews;

    private Context mContext;
    private LayoutInflater mInflater;
    private Listener mClickListener;

    public MarketTemplatesViewContainer(Context context)
    {
        super(context);
    }

    public MarketTemplatesViewContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * marketTemplates must not be null. Rows are added as children of this container, and clicks
     * later report the sport id stored here.
     */
    public void initializeMarkets(int sportId,
                                  List<MarketTemplate> marketTemplates,
                                  int selectedMarketId,
                                  Listener clickListener)
    {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        mClickListener = clickListener;

        mSportId = sportId;
        mMarketTemplates = marketTemplates;
        mMarketViews = new ArrayList<>();

        int currentTemplate = 0;
        // Steps through the templates two at a time. For example, 5 templates give rows (0,1),
        // (2,3) and (4, filler), so 3 rows.
        while (currentTemplate < mMarketTemplates.size())
        {
            LinearLayout itemContainer = createItemsHorizontalContainer(2);
            itemContainer.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < 2; i++)
            {
                int position = currentTemplate + i;
                if (position >= mMarketTemplates.size())
                {
                    // empty filler keeps the last item at half width
                    View advertising = new View(mContext);
                    LayoutParams layoutParams = generateMarketViewLayoutParams();
                    advertising.setLayoutParams(layoutParams);
                    itemContainer.addView(advertising);
                    break;
                }

                MarketTemplate marketTemplate = mMarketTemplates.get(position);
                // A null entry adds nothing, which leaves its row with fewer children. The weight
                // sum of 2 still keeps the other tile at half width.
                if (marketTemplate != null)
                {
                    View marketView = createMarketView(marketTemplate,
                            marketTemplate.getId() == selectedMarketId);
                    marketView.setTag(marketTemplate);
                    itemContainer.addView(marketView);
                    mMarketViews.add(marketView);
                }
            }
            addView(itemContainer);

            currentTemplate += 2;
        }
    }

    public void setSelectedMarketFilter(MarketTemplate marketTemplate)
    {
        for (View view : mMarketViews)
        {
            Object tag = view.getTag();
            // Matching uses MarketTemplate.equals on the stored tag. Passing null deselects every
            // tile.
            boolean isSelected = tag instanceof MarketTemplate && tag.equals(marketTemplate);
            view.setSelected(isSelected);
        }
    }

    private LinearLayout createItemsHorizontalContainer(int childWidth)
    {
        LinearLayout horizontalContainer = new LinearLayout(mContext);
        horizontalContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        horizontalContainer.setOrientation(HORIZONTAL);
        // With a weight sum equal to childWidth and each tile at weight 1, two tiles split the row
        // evenly.
        horizontalContainer.setWeightSum(childWidth);
        return horizontalContainer;
    }

    private View createMarketView(final MarketTemplate marketTemplate,
                                  boolean isSelected)
    {
        View marketFiler = mInflater.inflate(R.layout.market_filter, null);
        LayoutParams layoutParams = generateMarketViewLayoutParams();
        marketFiler.setLayoutParams(layoutParams);

        TextView title = (TextView) marketFiler.findViewById(R.id.market_filter_title);
        title.setText(marketTemplate.getName());
        title.setEllipsize(TextUtils.TruncateAt.END);
        // The title's selected state is set alongside the tile's, so both can change appearance
        // through state-based resources. The bold typeface marks the initial selection.
        title.setSelected(isSelected);
        UiHelper.setTypeface(title, isSelected
                ? Typeface.BOLD
                : Typeface.NORMAL);

        InstrumentationCallbacks.setOnClickListenerCalled(marketFiler, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The selection is updated locally before the listener is told, so the highlight
                // moves even when no listener is set.
                setSelectedMarketFilter(marketTemplate);
                if (mClickListener != null)
                {
                    mClickListener.onMarketTemplateClick(mSportId, marketTemplate);
                }
            }
        });
        marketFiler.setSelected(isSelected);

        return marketFiler;
    }

    private LayoutParams generateMarketViewLayoutParams()
    {
        // Zero width plus weight 1 lets the parent's weight sum decide the width rather than the
        // content.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = MARGIN;
        layoutParams.rightMargin = MARGIN;
        layoutParams.topMargin = MARGIN;
        layoutParams.bottomMargin = MARGIN;
        layoutParams.weight = 1;
        return layoutParams;
    }

    public interface Listener
    {
        public void onMarketTemplateClick(int sportId,
                                          MarketTemplate marketTemplate);
    }
}
