package com.dalmenia.betdroid_lib.adapters;

import android.view.View;

/**
 * Row holder that knows its row view and the row's position.
 */
public class ViewHolder extends ItemHolder
{

	public final View mContainer;

	public ViewHolder(View container)
	{
		mContainer = container;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}
}
