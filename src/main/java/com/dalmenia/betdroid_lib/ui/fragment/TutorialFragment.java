/*
 * Shows a swipeable tutorial in a dialog fragment, choosing its pages on attach from the tutorial
 * version last recorded in preferences. On the first start the pages keyed "default" are used;
 * otherwise only entries whose key matches the installed version name, compared after splitting
 * both on dots. onCreateView binds the pages to a ViewPager with a radio-button indicator, and the
 * adapter's finish click records the current version, marks completion and dismisses.
 * onBackPressed steps back one page until completion, and onDetach notifies InitializeManager only
 * when the tutorial was finished through that click.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.TutorialViewPagerAdapter;
import com.dalmenia.betdroid_lib.pos.TutorialData;
import com.dalmenia.betdroid_lib.pos.TutorialDataWrapper;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.ui.view.pager.ViewPagerRadioGroup;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;

public class TutorialFragment extends AbstractDialogFragment {
    /**
     * Set only by the adapter's finish click; it stops back navigation and gates the
     * InitializeManager callback in onDetach.
     */
    private boolean mCompleted;

    private ViewPager mPager;
    private ViewPagerRadioGroup mPagerIndicator;
    /**
     * Rebuilt as a new list on every attach, before onCreateView hands it to the adapter.
     */
    private ArrayList<TutorialData> mTutorialData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mTutorialData = new ArrayList<>();

        // "first_start" is the stored value before any tutorial has been finished; every entry
        // keyed "default" (any case) is appended.
        if (Prefs.getLastShownTutorialVersion(activity).equals("first_start")) {
            for (TutorialDataWrapper entry : BetdroidApplication.instance().getTutorialData()) {
                if (entry.getKey().equalsIgnoreCase("default")) {
                    mTutorialData.addAll(entry.getTutorialDataList());
                }
            }
        } else {
            // Every entry whose split key ActivityHelper.isArrayIdentical reports as identical to
            // the split version name is appended; if none matches, the list stays empty and the
            // pager has no pages.
            int[] versionNameSplitForDots = ActivityHelper.getVersionNameSplitForDots(ActivityHelper.versionName(activity));

            for (TutorialDataWrapper entry : BetdroidApplication.instance().getTutorialData()) {
                int[] splitForDots = ActivityHelper.getVersionNameSplitForDots(entry.getKey());
                if (ActivityHelper.isArrayIdentical(versionNameSplitForDots, splitForDots)) {
                    mTutorialData.addAll(entry.getTutorialDataList());
                }
            }
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps mCompleted across configuration changes, while onAttach
        // still rebuilds the page list on each re-attach.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.frag_tutorial, container, false);

        mPager = (ViewPager) result.findViewById(R.id.pager);
        mPagerIndicator = (ViewPagerRadioGroup) result.findViewById(R.id.tutorial_pager_indicator);

        TutorialViewPagerAdapter adapter = new TutorialViewPagerAdapter(mTutorialData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the installed version means the next attach takes the version-matching
                // branch instead of "default".
                Prefs.setLastShownTutorialVersion(v.getContext(), ActivityHelper.versionName(v.getContext()));
                mCompleted = true;
                dismiss();
            }
        });

        mPagerIndicator.setColor(ContextCompat.getColor(getContext(), R.color.tutorial_radio_color));
        mPagerIndicator.setColorActive(ContextCompat.getColor(getContext(), R.color.tutorial_radio_color_active));


        // The indicator is filled before the adapter is set, so the pager's current item is still
        // 0 here.
        mPagerIndicator.fillPagerIndicator(adapter.getCount(), mPager.getCurrentItem());

        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                UiHelper.hideKeyboard(getActivity());
                mPagerIndicator.setRadioButtonChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return result;
    }

    /**
     * Returns true when it moved back a page, so the caller skips its normal back handling; on the
     * first page or after completion it returns false.
     */
    public boolean onBackPressed() {
        if (!mCompleted && mPager.getCurrentItem() > 0) {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        UiHelper.hideKeyboard(getActivity());
        // The cast assumes a HomeActivity host; an open app menu is closed so it does not cover
        // the tutorial.
        HomeActivity homeActivity = ((HomeActivity) getActivity());
        if (homeActivity.isMenuShowing()) {
            homeActivity.toggleAppMenu(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mCompleted) {
            // The 25 is passed through unchanged; closing the dialog without the finish click
            // sends no notification.
            InitializeManager.getInstance().onInitializeDialogClose(25);
        }
    }
}
