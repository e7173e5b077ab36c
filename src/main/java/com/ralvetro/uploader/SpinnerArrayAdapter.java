/*
 * An ArrayAdapter over a set of strings that draws both the closed spinner and its drop-down rows
 * with its own layouts and a condensed font from assets. Positions follow the set's iteration
 * order, because the items are copied into a list.
 */
package com.ralvetro.uploader;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

public class SpinnerArrayAdapter extends ArrayAdapter<String>
{
	private Typeface robotoTypeface;

	public SpinnerArrayAdapter(Context context, int resource, Set<String> items)
	{
		// Copied in iteration order; a TreeSet, for example, gives alphabetical positions.
		super(context, resource, new ArrayList<>(items));
		// Loaded once per adapter and reused by every row.
		robotoTypeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_condensed.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view is reused, and its text and font are set again on each bind.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_main, parent, false);
		}

		TextView spinnerMainText = convertView.findViewById(R.id.spinner_main_text);
		spinnerMainText.setText(getItem(position));
		spinnerMainText.setTypeface(robotoTypeface);
		// A left padding of 11 dp converted to pixels, for example 22 px at density 2; the other
		// sides are zero.
		convertView.setPadding(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getContext().getResources().getDisplayMetrics())), 0, 0, 0);

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item, parent, false);
		}

		TextView title = convertView.findViewById(R.id.text_item);
		title.setTypeface(robotoTypeface);
		title.setText(getItem(position));

		return convertView;
	}
}
