/*
 * Lays out a list of QuickLink entries as a grid of cells, two per row. Each cell shows a title
 * and a font icon and opens the link's deep link when tapped. The row count is fixed in the
 * constructor from the list size, and every bind clears the container and rebuilds all rows and
 * cells. Dividers are shown to the left of cells past the first column and on top of cells past
 * the first row, so lines appear only between cells.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.QuickLink;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.util.SystemHelper;

import java.util.List;

public class QuickLinksListItem extends BaseGeneralListItem<QuickLinksListItem.Holder> {
	private static final int VIEW_RESOURCE = R.layout.list_item_quick_links;

	private List<QuickLink> mQuickLinks;

	private int mCols = 2;
	private int mRows;

	/**
	 * quickLinks must be non-null, since its size is read here to compute mRows once.
	 */
	public QuickLinksListItem(List<QuickLink> quickLinks) {
		super(Holder.class);
		mQuickLinks = quickLinks;
		mRows = calcRowsCount(mQuickLinks.size(), mCols);
	}

	@Override
	public ListItemViewType getViewType() {
		return ListItemViewType.QUICK_LINKS;
	}

	@Override
	protected Holder onCreateViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(VIEW_RESOURCE, parent, false);
		Holder holder = new Holder(view);
		return holder;
	}

	@Override
	protected void onBindViewHolder(ViewGroup parent, Holder holder, boolean firstTime) {
		bindContainer(holder);
	}

	private void bindContainer(Holder holder) {
		// With no links, nothing is laid out and existing child views are cleared.
		if (mQuickLinks.isEmpty()) {
			holder.container.removeAllViews();
			return;
		}
		final Context context = holder.rootView.getContext();
		holder.container.removeAllViews();
		int index = 0;
		// The inner loop stops at the end of the list, so the last row may be short: 5 links give
		// rows of 2, 2 and 1.
		for (int row = 0; row < mRows; ++row) {
			final LinearLayout container = createRow(context);
			for (int col = 0; col < mCols && index < mQuickLinks.size(); ++col, ++index) {
				final QuickLink quickLink = mQuickLinks.get(index);
				final View cellView = createCell(context, row, col, quickLink);
				container.addView(cellView);
			}
			holder.container.addView(container);
		}

	}


	private LinearLayout createRow(Context context) {
		LinearLayout container = new LinearLayout(context);
		container.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return container;
	}

	private View createCell(Context context, int row, int col, final QuickLink quickLink) {
		// The cell is inflated without a parent, so CellHolder sets its layout params explicitly.
		View view = LayoutInflater.from(context).inflate(R.layout.quick_link_cell, null);
		CellHolder holder = new CellHolder(view);



		holder.title.setText(quickLink.getTitle());
		setIcon(holder, quickLink);

		if (col > 0) {
			holder.leftDivider.setVisibility(View.VISIBLE);
		}

		if (row > 0) {
			holder.topDivider.setVisibility(View.VISIBLE);
		}

		InstrumentationCallbacks.setOnClickListenerCalled(view, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemHelper.openDeepLinkUri(context, quickLink.getLink(), null);
			}
		});


		return view;
	}

	private void setIcon(CellHolder holder, QuickLink quickLink) {
		// The QuickLink's icon key is mapped to a glyph string through the application's font icon
		// set.
		String icon = BetdroidApplication.instance().getFontIcons().getIcon(quickLink.getIcon());
		holder.icon.setText(icon);
	}

	/**
	 * Ceiling division: for 5 links over 2 columns, 5 / 2 = 2 with remainder 1, giving 3 rows; 4
	 * links give exactly 2.
	 */
	private int calcRowsCount(int size, int cols) {
		return size % cols == 0 ? size / cols : size / cols + 1;
	}

	private class CellHolder {
		View rootView;
		TextView title;
		View titleContainer;
		FontIconTextView icon;
		View topDivider;
		View leftDivider;

		CellHolder(View v) {
			rootView = v;
			title = v.findViewById(R.id.quick_link_cell_title);
			titleContainer = v.findViewById(R.id.quick_link_cell_title_container);
			icon = v.findViewById(R.id.quick_link_cell_icon);
			topDivider = v.findViewById(R.id.quick_link_cell_divider_top);
			leftDivider = v.findViewById(R.id.quick_link_cell_divider_left);

			setLayoutParams(v);

		}

		private void setLayoutParams(View v) {
			// Weight 1 on each cell splits a row's width evenly among its cells, so a lone cell in
			// the last row fills the whole row.
			v.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	class Holder extends ListItemHolder {
		LinearLayout container;


		public Holder(View v) {
			super(v);
			container = v.findViewById(R.id.list_item_quick_links_container);
		}
	}
}
