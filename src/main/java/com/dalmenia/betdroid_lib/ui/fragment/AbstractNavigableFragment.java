/*
 * Base fragment for screens hosted by HomeActivity. On attach it caches the activity, the
 * application context, the application and the resources, and registers for carousel edit-mode
 * events; on detach it unregisters and notifies the activity. It inflates the subclass layout and,
 * when a header is present, fills in the title and routes the close control to the activity's back
 * handling. A settled flag turns true when the enter animation ends, the screen is uncovered or
 * the activity resumes, and false on cover, exit start or activity pause. Touch events are fanned
 * out to registered listeners, and the default animators slide the view along translationY.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselController;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.LockAnimationListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractNavigableFragment extends Fragment implements NavigableFragment, CarouselController.Listener {

    /**
     * Listeners are notified in registration order. A listener added twice is called twice, and
     * removeOnTouchListener drops only its first occurrence.
     */
    private List<OnNavigableTouchListener> mOnTouchListeners;

    protected Context mContext;

    protected Resources mResources;

    /**
     * Assigned in onAttach by casting the host, so attaching to any other activity type throws
     * ClassCastException.
     */
    protected HomeActivity mHomeActivity;

    protected BetdroidApplication mApplication;

    /**
     * Starts false and is flipped only by the lifecycle and navigation callbacks below, so it is
     * true only between an enter, uncover or resume and the next cover, exit or pause.
     */
    private boolean mSettled = false;

    public AbstractNavigableFragment() {
        mOnTouchListeners = new ArrayList<OnNavigableTouchListener>();
    }

    public final boolean isSettled() {
        return mSettled;
    }

    @Override
    public void refresh() {}

    @Override
    public void stopRefresh() {}

    /**
     * The edit-mode registration here is paired with the removal in onDetach. The cached context
     * is the application context, not the activity.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mHomeActivity = (HomeActivity) activity;
        mContext = mHomeActivity.getApplicationContext();
        mApplication = mHomeActivity.getBetdroidApplication();
        mResources = mContext.getResources();
        mHomeActivity.getCarouselController().addEditModeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters from the carousel before telling the activity, so no edit-mode callback
        // reaches this fragment once the activity has processed the detach.
        mHomeActivity.getCarouselController().removeEditModeListener(this);
        mHomeActivity.onDetachFragment(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The default getContentLayoutID of 0 is not a layout resource, so inflation depends on a
        // subclass override.
        final View result = inflater.inflate(getContentLayoutID(), container, false);
        final View header = result.findViewById(R.id.ms2_fragment_header);
        // The header is optional; layouts without it skip the title and close wiring entirely.
        if (header != null) {
            final TextView titleView = (TextView) header.findViewById(R.id.ms2_header_title_textview);
            // When a header exists, getHeaderPanelTitleID must also be overridden; the string is
            // upper-cased with the default locale, for example "Sports" becomes "SPORTS".
            titleView.setText(mResources.getString(getHeaderPanelTitleID()).toUpperCase());
            final TextView close = (TextView) header.findViewById(R.id.ms2_header_close_button);
            close.setText("\uEA34");
            InstrumentationCallbacks.setOnClickListenerCalled(close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.ms2_header_close_button)
                        mHomeActivity.handleBackPressed();
                }
            });
        }
        return result;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A nextAnim of 0 means no custom animation, so neither onStartEnter nor onEndEnter fires
        // on this path and mSettled is not set by it.
        if (nextAnim == 0)
            return null;

        // fadeAnimation is true only when the requested animation is R.anim.empty.
        if(enter)
            onStartEnter(nextAnim == R.anim.empty);

        final Animation result = AnimationUtils.loadAnimation(mContext, nextAnim);

        // Only content fragments get onEndEnter from the animation end; other fragments become
        // settled through onUncover or onActivityResume instead.
        if(enter && isContent()) {
            //Notify the end of the enter animation
            result.setAnimationListener(new LockAnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);

                    onEndEnter();
                }
            });
        }
        return result;
    }

    /***********************************   Animation   *************************************/

    @CallSuper
    @Override
    public void onStartEnter(boolean fadeAnimation) { }
    @Override
    public boolean isLoggedInRequired(){
        return false;
    }

    @CallSuper
    @Override
    public void onActivityPause() {
        mSettled = false;
    }

    @CallSuper
    @Override
    public void onActivityResume() {
        mSettled = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Subclasses overriding any of these state callbacks must call super, or mSettled stops
     * tracking visibility.
     */
    @CallSuper
    @Override
    public void onEndEnter() {
        mSettled = true;
    }

    @CallSuper
    @Override
    public void onUncover() {
        mSettled = true;
    }

    @CallSuper
    @Override
    public void onCover(NavigableFragment newFragment) {
        mSettled = false;
    }

    @CallSuper
    @Override
    public void onStartExit(NavigableFragment newFragment) {
        mSettled = false;
    }

    @CallSuper
    @Override
    public void onEndExit(NavigableFragment newFragment) {
    }

    @Override
    public Animator getExitAnimation() {
        // Slides the view down from 0 to its own height; requires the view to exist, because
        // getView() is dereferenced.
        return ObjectAnimator.ofFloat(getView(), "translationY", 0, getView().getHeight());
    }

    @Override
    public Animator getEnterAnimation(float translationY, float nextAnim) {
        // Animates from the nextAnim offset to 0. For example, nextAnim 300 slides the view up 300
        // pixels into place.
        return ObjectAnimator.ofFloat(getView(), "translationY", nextAnim, 0);
    }

    @Override
    public boolean isSwipeable() {
        return true;
    }

    @CallSuper
    @Override
    public void onSwipe() {
        // A swipe is handled exactly like the back action of the host activity.
        mHomeActivity.handleBackPressed();
    }

    @CallSuper
    @Override
    public void onEditModeEnabled() {

    }

    @CallSuper
    @Override
    public void onEditModeDisabled() {

    }

    /**
     *  Touch Actions
     */
    @CallSuper
    @Override
    public void onTouchDown(MotionEvent event, View view) {
        // The list is iterated directly, so a listener that adds or removes listeners during
        // dispatch causes a ConcurrentModificationException.
        for (OnNavigableTouchListener listener : mOnTouchListeners) {
            listener.onTouchDown(event, view);
        }
    }

    @CallSuper
    @Override
    public void onTouchUp(MotionEvent event, View view) {
        for (OnNavigableTouchListener listener : mOnTouchListeners) {
            listener.onTouchUp(event, view);
        }
    }

    public void addOnTouchListener(OnNavigableTouchListener onTouchListener) {
        mOnTouchListeners.add(onTouchListener);
    }

    public void removeOnTouchListener(OnNavigableTouchListener onTouchListener) {
        mOnTouchListeners.remove(onTouchListener);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isContent() {
        return false;
    }

    @Override
    public void onChangedContent(Bundle journey) {
    }

    @Override
    public int getContentLayoutID() {
        return 0;
    }

    @Override
    public int getHeaderPanelTitleID() {
        return 0;
    }

    @Nullable
    @Override
    public ContentDescription getContentDescription() {
        return null;
    }

    @Override
    public final Fragment getInstance() {
        // Lets code holding the NavigableFragment interface get the concrete Fragment for
        // transactions.
        return this;
    }
}
