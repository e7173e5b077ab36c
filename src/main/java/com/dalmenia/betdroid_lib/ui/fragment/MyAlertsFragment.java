/*
 * A screen for logged-in users that hands all of its work to a Controller taken from the home
 * activity's My Alerts component. Each lifecycle callback is forwarded to the matching delegate
 * method. The delegate is fetched and attached in onAttach and released in onDetach, so it is
 * usable only between those two calls.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.Controller;

public class MyAlertsFragment extends AbstractNavigableFragment {

    private Controller mFragmentDelegate;

    @Override
    public CarouselType getType() {
        return CarouselType.MY_ALERTS;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mHomeActivity is read after super.onAttach. A new delegate is fetched on every attach.
        mFragmentDelegate = mHomeActivity.getHomeFManager().getMyAlertsComponent().getFragmentDelegate();
        mFragmentDelegate.attach(mHomeActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // super builds the base view, and the delegate fills it in using the root as its parent.
        mFragmentDelegate.createView(inflater, container, savedInstanceState, (ViewGroup) root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.handleMyAlertsPage(mContext);
        mFragmentDelegate.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFragmentDelegate.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFragmentDelegate.destroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentDelegate.detach();
        // Cleared so a detached fragment does not keep the delegate. The next onAttach fetches it
        // again.
        mFragmentDelegate = null;
    }

    @Override
    public boolean onBackPressed() {
        // The back press is consumed only when the user is logged in and the delegate handles it.
        // When logged out, back() is never called.
        return mHomeActivity.isLoggedIn() && mFragmentDelegate.back();
    }

    @Override
    public int getContentLayoutID() {
        return R.layout.fragment_my_alerts;
    }

    @Override
    public int getHeaderPanelTitleID() {
        return R.string.string_empty;
    }

    @Override
    public boolean isLoggedInRequired() {
        return true;
    }
}
