package com.dalmenia.betdroid_lib.ui.fragment;

import android.os.Bundle;

import com.dalmenia.betdroid_lib.content_description.ContentDescription;

/**
 * Creates the screen that shows a content description.
 */
public class FragmentFactory {

	/**
	 * Portal pages (casino, promotions) get a PortalPageFragment, every other content type the
	 * list screen. The description is handed over as the one-entry breadcrumb ("breadCrumbData").
	 */
	public static AbstractNavigableFragment instantiateFragmentNavigation(ContentDescription contentDescription) {
		final AbstractNavigableFragment fragment;
		switch (contentDescription.type) {
			case casino:
			case promotions:
				fragment = new PortalPageFragment();
				break;
			default:
				fragment = new ContentFragment();
				break;
		}
		Bundle args = new Bundle();
		args.putParcelableArray("breadCrumbData", new ContentDescription[]{contentDescription});
		fragment.setArguments(args);
		return fragment;
	}
}
