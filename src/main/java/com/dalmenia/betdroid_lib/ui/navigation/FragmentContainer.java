/*
 * Creates and removes the layered SwipedFragmentContainer views that host fragments in the root
 * view, inserting them before the bottom navigation container so they draw beneath it.
 * mContainerPosition follows the child index of the topmost container through every add and
 * remove, so adds and removes must pair up in stack order. Container ids rotate among three
 * resource ids, and each Level sets a container's layout params.
 */
package com.dalmenia.betdroid_lib.ui.navigation;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.fragment.TutorialFragment;
import com.dalmenia.betdroid_lib.ui.view.SwipedFragmentContainer;

class FragmentContainer {

    private ViewGroup mContentRootView;
    private SwipedFragmentContainer mCurrentAppFragmentContainer;
    private SwipedFragmentContainer mPreviousAppFragmentContainer;
    private int mCurrentContainerIndex = 0;
    /**
     * Starts one before the bottom navigation container's index, so the first add lands at that
     * index and pushes the navigation after it.
     */
    private int mContainerPosition;

    /**
     * Top margin for LOGIN containers, read once in pixels.
     */
    private final float MARGIN_LOGIN_CONTAINER;

    public FragmentContainer(ViewGroup root){
        mContentRootView = root;
        if(mContentRootView != null){
            mContainerPosition =  mContentRootView.indexOfChild(mContentRootView.findViewById(R.id.bottom_nav_container)) - 1;
        }

        MARGIN_LOGIN_CONTAINER = mContentRootView.getResources().getDimension(R.dimen.login_fragment_container_margin);
    }

    /**
     * Increments before inserting, so the new container goes directly above the current top.
     * Example: bottom navigation at index 3 gives a start position of 2, the first add inserts at
     * 3, and the navigation moves to 4.
     */
    public SwipedFragmentContainer addFragmentContainer(Level layerType) {
        mCurrentAppFragmentContainer = createAppFragmentContainer(layerType, getFreeContainerId());
        mCurrentContainerIndex++;
        mContainerPosition++;
        mContentRootView.addView(mCurrentAppFragmentContainer, mContainerPosition);
        return mCurrentAppFragmentContainer;
    }

    /**
     * Inserts at the current position, under the topmost container, then increments so the
     * position still points at the topmost one, which moved up one index.
     */
    public SwipedFragmentContainer addFragmentContainerBelowCurrent(Level layerType){
        mPreviousAppFragmentContainer = createAppFragmentContainer(layerType, getFreeContainerId());
        mCurrentContainerIndex++;
        mContentRootView.addView(mPreviousAppFragmentContainer, mContainerPosition);
        mContainerPosition++;
        return mPreviousAppFragmentContainer;
    }

    /**
     * Promotes the container added below to current; only one container below the current is
     * tracked.
     */
    public void removeCurrentFragmentContainer(){
        mCurrentAppFragmentContainer = mPreviousAppFragmentContainer;
        mPreviousAppFragmentContainer = null;
        mContentRootView.removeViewAt(mContainerPosition);
        mContainerPosition--;         
    }

    /**
     * The topmost container shifts down one index when the child under it goes, so the position
     * follows it.
     */
    public void removePreviousFragmentContainer(){
        mContentRootView.removeViewAt(mContainerPosition - 1);
        mContainerPosition--;
    }

    private SwipedFragmentContainer createAppFragmentContainer(Level layerType, int containerId) {
        SwipedFragmentContainer container = new SwipedFragmentContainer(mContentRootView.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        switch (layerType) {
            case FULLSCREEN:
                break;
            case BELOW_HEADER:
                break;
            case BELOW_CAROUSEL:
                params.addRule(RelativeLayout.BELOW, R.id.carousel_divider);
                break;
            case LOGIN:
                params.topMargin = (int) MARGIN_LOGIN_CONTAINER;
                break;
        }

        container.setLayoutParams(params);
        container.setId(containerId);
        return container;
    }

    enum Level{
        FULLSCREEN, BELOW_HEADER, BELOW_CAROUSEL, LOGIN
    }

    private int getContainerIdByIndex(){
        switch (mCurrentContainerIndex){
            case 0:
                mCurrentContainerIndex = 0;
                return R.id.application_fragment_container_0;
            case 1:
                return R.id.application_fragment_container_1;
            case 2:
                return R.id.application_fragment_container_2;
        }

        mCurrentContainerIndex = 0;
        return R.id.application_fragment_container_0;
    }

    /**
     * Tries up to three ids starting from mCurrentContainerIndex, wrapping to 0 after 2, and
     * returns the first id not found in the root. If all three are present, the loop ends back at
     * the starting index and returns that id.
     */
    private int getFreeContainerId(){
        for (int i = 0; i < 3; i++) {
            int id = getContainerIdByIndex();
            if (mContentRootView.findViewById(id) == null) {
                return id;
            }
            mCurrentContainerIndex++;
        }
        return getContainerIdByIndex();
    }

    /**
     * BELOW_CAROUSEL is never chosen here; anything but tutorial or login gets BELOW_HEADER.
     */
    public static Level getFragmentLayerType(NavigableFragment fragment) {
        if(fragment instanceof TutorialFragment){
            return Level.FULLSCREEN;
        }else if(fragment instanceof LoginFragment){
            return Level.LOGIN;
        }
        return Level.BELOW_HEADER; //default position - below header
    }

}
