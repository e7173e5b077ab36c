/*
 * Runs the fragment transactions and animations that move NavigableFragment screens on and off,
 * giving each screen its own FragmentContainer layer. Opening a screen above replaces it into a
 * new top container and animates it once laid out. Closing the top screen shows the next one if it
 * is hidden, plays the exit animation, then removes the fragment and its container.
 * isTransitioning guards each of the four add and remove operations, so a second call before one
 * finishes throws.
 */
package com.dalmenia.betdroid_lib.ui.navigation;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.view.SwipedFragmentContainer;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.Logger;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public class FragmentsController {

    /**
     * Each pair fires in order; the second call of a pair comes after the animation ends, or at
     * once for a non-animated open.
     */
    public interface Listener{
        void onFragmentOpen(NavigableFragment fragment, boolean animated);
        void onFragmentOpened(NavigableFragment fragment);
        void onFragmentClose(NavigableFragment fragment);
        void onFragmentClosed(NavigableFragment fragment);
    }

    private static final String TAG = FragmentsController.class.getSimpleName();
    private FragmentManager mFragmentManager;
    private Handler mHandler;
    private HomeActivity mHomeActivity;

    /**
     * For animated paths this is cleared only inside the Runnable posted when the animation ends.
     */
    private boolean isTransitioning = false;

    private static final Logger.Type LOG_TYPE = Logger.Type.Navigation;
    private Listener mListener;

    private FragmentContainer mFragmentContainer;

    public FragmentsController(Handler handler, HomeActivity homeActivity, ViewGroup contentView, Listener listener){
        mHandler = handler;
        mHomeActivity = homeActivity;
        mFragmentManager = homeActivity.getSupportFragmentManager();
        mFragmentContainer = new FragmentContainer(contentView);
        mListener = listener;
    }

    /**
     * The transaction runs immediately, so the fragment's view can be read right after for the
     * animation.
     */
    public void addFragmentAbove(final NavigableFragment fragment, final boolean animated){
        if(isTransitioning) {
            throw new RuntimeException("Cannot perform addFragmentAbove cause some another action is executing at this time!");
        }
        isTransitioning = true;

        SwipedFragmentContainer containerView = mFragmentContainer.addFragmentContainer(FragmentContainer.getFragmentLayerType(fragment));
        containerView.setNavigableFragment(fragment);
        final Fragment androidFragment = (Fragment) fragment;
        
        // replace only affects the new container's id, so fragments in lower containers stay
        // attached.
        replaceFragment(androidFragment, containerView.getId(), "current_application_fragment");

        fragment.onStartEnter(animated);
        mListener.onFragmentOpen(fragment, animated);

        // Without animation the transition ends here and both end callbacks run synchronously.
        if(!animated) {
            isTransitioning = false;
            fragment.onEndEnter();
            mListener.onFragmentOpened(fragment);
            return;
        }

        final View fragmentView = androidFragment.getView();
        // The animation waits for the first layout so getWidth and getHeight hold the laid-out
        // size; the listener removes itself so it runs once.
        fragmentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fragmentView.removeOnLayoutChangeListener(this);
                //noinspection ConstantConditions
                Animator animator = fragment.getEnterAnimation(fragmentView.getWidth(), fragmentView.getHeight());
                animator.setDuration(UiHelper.FRAGMENT_ANIMATION_DURATION);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The flag and end callbacks are posted to the Handler, so they run after
                        // the animator's own end handling returns.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isTransitioning = false;
                                fragment.onEndEnter();
                                mListener.onFragmentOpened(fragment);
                            }
                        });
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * Adds into a new container under the current one with add rather than replace, without
     * animation or listener callbacks.
     */
    public void addFragmentBelow(NavigableFragment fragment){
        if(isTransitioning) {
            throw new RuntimeException("Cannot perform addFragmentBelow cause some another action is executing at this time!");
        }
        isTransitioning = true;

        SwipedFragmentContainer containerView = mFragmentContainer.addFragmentContainerBelowCurrent(FragmentContainer.getFragmentLayerType(fragment));
        containerView.setNavigableFragment(fragment);

        final Fragment androidFragment = (Fragment) fragment;
        addFragment(androidFragment, containerView.getId(), "current_application_fragment");

        isTransitioning = false;
    }

    /**
     * Removes the passed fragment, then the container directly below the topmost one, without
     * animation or callbacks.
     */
    public void removePreviousFragment(NavigableFragment currentFragment){
        if(isTransitioning) {
            throw new RuntimeException("Cannot perform removePreviousFragment cause some another action is executing at this time!");
        }
        isTransitioning = true;

        Fragment androidFragment = (Fragment) currentFragment;
        removeFragment(androidFragment);

        mFragmentContainer.removePreviousFragmentContainer();

        isTransitioning = false;
    }

    /**
     * next is the fragment that will be revealed and may be null.
     */
    public void removeCurrentFragment(final NavigableFragment current, NavigableFragment next){
        if(isTransitioning) {
            throw new RuntimeException("Cannot perform removeCurrentFragment cause some another action is executing at this time!");
        }
        isTransitioning = true;

        // A hidden content fragment below is shown first, with the transaction executed at once,
        // so it is visible while the top one animates out.
        if(next != null && next.isContent() && next.getInstance().isHidden()){
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.show((Fragment) next);
            transaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }

        current.onStartExit(next);

        final View fragmentView = ((Fragment) current).getView();

        // The exit animation needs no view size, so unlike entry it starts at once without waiting
        // for layout.
        Animator animator = current.getExitAnimation();
        animator.setDuration(UiHelper.FRAGMENT_ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mListener.onFragmentClose(current);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                final Animator a = animation;
                // Listeners are cleared so this end handler cannot run again for the same
                // animator.
                a.removeAllListeners();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fragmentView.clearAnimation();
                        instantlyRemoveCurrentFragment(current);
                    }
                });
            }
        });
        animator.start();
    }

    public boolean isAnimationExecuting(){
        return isTransitioning;
    }

    /**
     * The fragment goes before its container view, and the flag is cleared before onFragmentClosed
     * so the listener can start a new transition.
     */
    private void instantlyRemoveCurrentFragment(NavigableFragment current) {
        Fragment androidFragment = (Fragment) current;
        removeFragment(androidFragment);
        mFragmentContainer.removeCurrentFragmentContainer();
        isTransitioning = false;
        mListener.onFragmentClosed(current);
    }

    /**
     * Each helper does nothing once the activity is destroyed; otherwise it commits allowing state
     * loss and executes at once, so the change is done on return.
     */
    private void replaceFragment(Fragment fragment, int containerRes, String tag){
        if(mHomeActivity.isActivityDestroyed()) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(containerRes, fragment, tag);
        transaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }

    private void removeFragment(Fragment fragment){
        if(mHomeActivity.isActivityDestroyed()) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }

    private void addFragment(Fragment fragment, int containerId, String tag){
        if(mHomeActivity.isActivityDestroyed()) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }
}
