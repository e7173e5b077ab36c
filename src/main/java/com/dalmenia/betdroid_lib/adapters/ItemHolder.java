package com.dalmenia.betdroid_lib.adapters;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ItemHolder
{

	/**
	 * INVALID_POSITION until the owner assigns a row position.
	 */
	public int position = AbsListView.INVALID_POSITION;

	/**
	 * Gets position event from view holder if that holder is placed in a list row view
	 */
	public static int findPosition(View view)
	{
		ItemHolder h = findItemHolder(view);
		return h != null? h.position : AbsListView.INVALID_POSITION;
	}

	/**
	 * Finds base ItemHolder in parent view tags
	 * @see #findTag(Class, View)
	 */
	public static ItemHolder findItemHolder(View view)
	{
		return findTag(ItemHolder.class, view);
	}

	/**
	 * Finds parent view tag of given class instance
	 * @param c Needed view tag class
	 * @param view View to start looking for possible holders
	 */
	public static <H extends ItemHolder> H findItemHolder(Class<H> c, View view)
	{
		return findTag(c, view);
	}

	/**
	 * Finds parent view tag of given class instance ex: ViewHolder
	 * @param c Needed view tag class
	 * @param view View to start looking for possible holders
	 */
	public static <T> T findTag(Class<T> c, View view)
	{
		// Checks the start view's own tag first, then walks up the parents. The walk stops at a
		// ListView or at a non-View parent and returns null, so a holder belonging to an enclosing
		// list row is never found from outside that row.
		T ret = null;
		while (ret == null && view != null){
			if (c.isInstance(view.getTag())){
				ret = c.cast(view.getTag());
			} else if (view.getParent() instanceof View && !(view.getParent() instanceof ListView)){
				view = (View) view.getParent();
			} else {
				break;
			}
		}
		return ret;
	}

}
