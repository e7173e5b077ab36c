/*
 * Runs the inherited background load and, on the handler thread, turns the loaded list info into
 * an array of content descriptions for the breadcrumb. It then caches the info and passes that
 * array to the fragment manager. The work is split in two steps. The inherited dataLoading fills
 * mSearchTask on the worker thread. onDataLoaded then calls prepareBreadCrumbData, which returns
 * null on a job error or on info that is not a ListItemsInfo. A null result ends the UI step, so
 * no fragment is replaced.
 */
package com.dalmenia.betdroid_lib.data.loadtask;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.content_description.ContentDescTournament;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.data.DataCache;
import com.dalmenia.betdroid_lib.data.background_job.IBackgroundJob;
import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.info.ListItemsInfo;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;

public class BreadcrumbPreloadTask extends InfoLoadTask {
	
	/**
	 * Passed unchanged to replaceBreadCrumbFragment along with the breadcrumb array and slide
	 * direction.
	 */
	private boolean isReplaceAll;

    public BreadcrumbPreloadTask(@NonNull Handler handler, @NonNull PerformingTaskListener listener, HomeFragmentManager component,
                                 ContentDescription contentDescription, SlideDirection direction, boolean isReplaceAll) {
        super(handler, listener, component, contentDescription, direction);
        this.isReplaceAll = isReplaceAll;
    }
    
    @Override
    protected void onDataLoaded() {
        ContentDescription[] description = prepareBreadCrumbData(mContentDescription, mSearchTask);
        // Null means the job reported an error or produced no ListItemsInfo, so nothing is cached
        // and the breadcrumb stays as it was.
        if (description == null) {
            return;
        }
        ContentDescription lastDescription = description[description.length - 1];
        ContentDescription firstDescription = description[0];
        Info info = mSearchTask.getInfo();

        // The cast is valid because isLeague already checked the type. For a league click with a
        // sport id, the first breadcrumb entry takes SPORTS if the clicked description was SPORTS,
        // and TOP_SPORT for any other carousel type.
        if (isLeague(mContentDescription) && (((ContentDescMS2BetSearch) mContentDescription).getSportId()!= null)) {
			if (mContentDescription.getCarouselType().equals(CarouselType.SPORTS)) {
				firstDescription.setCarouselType(CarouselType.SPORTS);
			} else {
				firstDescription.setCarouselType(CarouselType.TOP_SPORT);
			}
		} 
        
        if (info != null) {
            // The same info is stored twice: under the last breadcrumb entry and in the carousel
            // cache under the originally clicked description.
            DataCache.put(lastDescription, info);
            DataCache.putCarouselCacheContent(mContentDescription, info);
        }
        
        if (description[description.length - 1].isFavorites()) {
            // This cast holds because a non-null breadcrumb array is only produced from a
            // ListItemsInfo. If info were null, the call on it would throw.
            UserFavourites.setList(((ListItemsInfo) info).getItems());
        }
        mComponent.replaceBreadCrumbFragment(description, mDirection, isReplaceAll);
    }


    /**
     * Returns the list of content descriptions for breadcrumb.
     */
    private static ContentDescription[] prepareBreadCrumbData(final ContentDescription description, final IBackgroundJob task) {
        // An errored job short-circuits to null without inspecting its info.
        if (!task.hasError()) {
            return prepareBreadCrumbData(description, task.getInfo());
        }
        return null;
    }

    /**
     * Returns the list of content descriptions for breadcrumb.
     */
    public static ContentDescription[] prepareBreadCrumbData(ContentDescription description, final Info info) {
        ContentDescription[] breadCrumb;
        if (info instanceof ListItemsInfo) {
            // The description is cloned so that disableSmartNavigation does not alter the caller's
            // instance.
            ContentDescription clonedDescription = description.clone();
            clonedDescription.disableSmartNavigation();
            ContentDescription[] content = { clonedDescription };
            breadCrumb = ((ListItemsInfo) info).getBreadCrumb();
            if (breadCrumb != null && breadCrumb.length > 0) {
                ContentDescription firstDescription = breadCrumb[0];
                // League clicks, tournaments, or a server breadcrumb whose first entry is flagged
                // full replace the result outright. Otherwise the clone is prepended, e.g. clone C
                // and server [A, B] give [C, A, B].
                if (isLeague(description) || firstDescription.isFullBreadcrumb() || description instanceof ContentDescTournament) {
                    content = breadCrumb;
                } else {
                    content = ContentDescription.getConcatenatedArray(content, breadCrumb);
                }
            }
            if (content.length > 0) {
                return content;
            }
        }
        return null;
    }

	protected static boolean isLeague(ContentDescription description) {
		// Only a bet search description whose click type equals Leagues counts. Calling equals on
		// the constant makes a null click type yield false.
		if (description instanceof ContentDescMS2BetSearch) {
			return BetSearchTypeClick.Leagues
					.equals(((ContentDescMS2BetSearch) description).getClickType());
		}
		return false;
	}
}
