/*
 * Builds a sticky, section-dividing list row that shows the selected market template for a sport:
 * an optional sport icon, the template name, a drop-down arrow when there is more than one
 * template, and up to three option names. The static addMarketFilterItem works out which template
 * is current, appends this row to a caller's item list when there are events, and returns that
 * template. Tapping the row opens a MarketTemplateDialog through the HomeActivity's fragment
 * manager, and a choice made there is passed on to the listener given to setListener.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.pos.OptionTemplate;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.MarketTemplateDialog;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.ui.view.MarketTemplatesViewContainer;
import com.dalmenia.betdroid_lib.util.FontIconSelector;

import java.util.Collections;
import java.util.List;

public class GridMarketFilterListItem extends BaseGeneralListItem<GridMarketFilterListItem.Holder> implements
			StickyHeaderListItem {

	private List<MarketTemplate> mMarketTemplates;
	private MarketTemplate mCurrentTemplate;
	private int mSportId;
	private MarketTemplatesViewContainer.Listener mListener;
	private boolean mShowSportIcon;

	public GridMarketFilterListItem(List<MarketTemplate> marketTemplates, int templateId, int sportId,
			boolean showSportIcon) {
		super(Holder.class);

		this.mMarketTemplates = marketTemplates;
		// The loop does not stop at the first match, so if several templates share the id, the
		// last one wins.
		for (MarketTemplate marketTemplate : marketTemplates) {
			if (marketTemplate.getId() == templateId) {
				this.mCurrentTemplate = marketTemplate;
			}
		}

		// When no template has the requested id, or the list is empty, a stand-alone TOP_RESULTS
		// template is built so the current template is set after construction.
		if (this.mCurrentTemplate == null) {
			this.mCurrentTemplate = new MarketTemplate();
			this.mCurrentTemplate.setName(MarketFilter.TOP_RESULTS.getName());
			this.mCurrentTemplate.setId(MarketFilter.TOP_RESULTS.getId());
		}
		mSportId = sportId;
		this.mShowSportIcon = showSportIcon;
	}

	public void setListener(MarketTemplatesViewContainer.Listener listener) {
		this.mListener = listener;
	}

	@Override
	public ListItemViewType getViewType() {
		return ListItemViewType.GRID_MARKET_FILTER;
	}

	@Override
	protected Holder onCreateViewHolder(ViewGroup parent) {
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_coupon_current_market, parent, false);

		return new Holder(rowView);
	}

	@Override
	protected void onBindViewHolder(ViewGroup parent, final Holder holder, boolean dividerLine) {
		bindSelectedMarketLine(holder);

		InstrumentationCallbacks.setOnClickListenerCalled(holder.rootView, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog opens only when there are at least two templates to choose from; with
				// one or none, tapping does nothing.
				if (mCurrentTemplate != null && mMarketTemplates.size() >= 2) {
					final MarketTemplateDialog dialog = MarketTemplateDialog.instantiate(mSportId, mMarketTemplates,
							mCurrentTemplate.getId());
					dialog.setMarketClickListener(new MarketTemplateDialog.Listener() {
						@Override
						public void onMarketTemplateClick(int marketType, MarketTemplate mt) {
							mListener.onMarketTemplateClick(marketType, mt);
						}

                        @Override
                        public void onDismiss() {

                        }
					});
					// The row must be shown inside a HomeActivity, otherwise this cast throws
					// ClassCastException.
					HomeActivity homeActivity = (HomeActivity) view.getContext();
					homeActivity.getHomeFManager().showDialogFragment(dialog);
				}
			}
		});
	}

	private void bindSelectedMarketLine(final Holder holder) {
		final TextView sportIcon = (TextView) holder.rootView.findViewById(R.id.coupon_market_sport_icon);
		final TextView sportName = (TextView) holder.rootView.findViewById(R.id.coupon_market_name);
		final FontIconTextView arrow = (FontIconTextView) holder.rootView.findViewById(R.id.coupon_market_arrow);
		// There are exactly three result slots, so at most three option names can be shown.
		final TextView[] results = new TextView[] { (TextView) holder.rootView.findViewById(R.id.coupon_market_result1),
				(TextView) holder.rootView.findViewById(R.id.coupon_market_result2),
				(TextView) holder.rootView.findViewById(R.id.coupon_market_result3) };

		boolean needArrow = mMarketTemplates.size() > 1;
		boolean emptyTemplate = mCurrentTemplate == null;

		sportIcon.setText(FontIconSelector.getSportCharAsString(mSportId));
		sportIcon.setVisibility(mShowSportIcon ? View.VISIBLE : View.GONE);
		sportName.setText(emptyTemplate ? holder.rootView.getContext().getString(R.string.string_empty)
				: mCurrentTemplate.getName());
		// Font icon glyph for the drop-down arrow
		arrow.setText(needArrow ? "\ue967" : "");

		List<OptionTemplate> optionTemplates = Collections.emptyList();
		// Option names are used only when the template has three or fewer options; with four or
		// more the list stays empty and all three slots are hidden.
		if (mCurrentTemplate != null && mCurrentTemplate.getOptionTemplates() != null
				&& mCurrentTemplate.getOptionTemplates().size() <= 3) {
			optionTemplates = mCurrentTemplate.getOptionTemplates();
		}

		// Slot i is visible only if option i exists, and hidden slots are cleared. For example,
		// two options show slots one and two and hide slot three.
		for (int i = 0; i < results.length; i++) {
			boolean showResult = optionTemplates != null && i < optionTemplates.size();
			results[i].setVisibility(showResult ? View.VISIBLE : View.GONE);
			results[i].setText(showResult ? optionTemplates.get(i).getName() : "");
		}
	}

	@Override
	public View createHeaderView(ViewGroup root) {
		// No existing view is passed to getView, so the sticky header view is built from this
		// item's current state.
		return getView(null, root, false);
	}

	static class Holder extends ListItemHolder {

		private Holder(View rootView) {
			super(rootView);
		}
	}

	public static MarketTemplate addMarketFilterItem(List<MarketTemplate> marketTemplates,
			List<GeneralListItem> listItems, List<Event> events, int sportId, int templateId, boolean showSportIcon,
			MarketTemplatesViewContainer.Listener listener,  boolean lookInEvents) {
		MarketTemplate currentMarket = null;

		// A request for TOP_RESULTS is mapped to the first real template when any exist. For
		// example, templates with ids 7 and 9 give current template 7, and templateId becomes 7.
		if (templateId == MarketFilter.TOP_RESULTS.getId() && !marketTemplates.isEmpty()) {
			currentMarket = marketTemplates.get(0);
			templateId = currentMarket.getId();
		}

		if (currentMarket == null && !marketTemplates.isEmpty()) {
			currentMarket = MarketTemplate.find(marketTemplates, templateId);
		}

		// If the id is not found, the first template is used; with no templates, a TOP_RESULTS
		// template is built.
		if (currentMarket == null) {
			if (!marketTemplates.isEmpty()) {
				currentMarket = marketTemplates.get(0);
			} else {
				currentMarket = new MarketTemplate();
				currentMarket.setName(MarketFilter.withId(MarketFilter.TOP_RESULTS.getId()).getName());
				currentMarket.setId(MarketFilter.TOP_RESULTS.getId());
			}
		}

		// With no events, the resolved template is still returned, but no row is added to
		// listItems.
		if (events.isEmpty()) {
			return currentMarket;
		}

		GridMarketFilterListItem marketItem = new GridMarketFilterListItem(marketTemplates, currentMarket.getId(), sportId,
				showSportIcon);
		marketItem.setListener(listener);
		listItems.add(marketItem);

		if (lookInEvents) {
			if(currentMarket.getId() != MarketFilter.TOP_RESULTS.getId()) {
				for (Event event : events) {
					if(event.getGameByTemplateId(currentMarket.getId()) != null) {
						break;
					}
				}

			}
		}

        return currentMarket;
	}

    @Override
    public boolean isSectionDivider() {
        return true;
    }
}
