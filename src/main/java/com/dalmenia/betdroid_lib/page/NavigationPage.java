/*
 * Base for one navigable screen: subclasses build their UI from a supplied view and get lifecycle
 * hooks, while the base slides the view horizontally to open or close it. An animated open moves
 * translationX from the view's width to 0, then runs the onOpened hook and each Listener; an
 * animated close moves it from 0 to the width and ends in closeInstantly, then the onClosed hook.
 * createView must run before any transition, because they all read mView.
 */
package com.dalmenia.betdroid_lib.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class NavigationPage {
    public interface Listener {
        void onOpened(NavigationPage page);
        void onClosed(NavigationPage page);
    }

    /**
     * Notification loops iterate a copy of this list, so a listener may unregister from inside its
     * callback.
     */
    private List<Listener> mListeners = new ArrayList<>();

    private Animator mOpenAnimator;
    private Animator mCloseAnimator;

    protected Context mContext;
    protected ViewGroup mView;

    public NavigationPage(Context context) {
        mContext = context;
    }

    /**
     * The supplied view must be a ViewGroup, since it is cast before the subclass looks up its
     * children.
     */
    public final void createView(View view) {
        mView = (ViewGroup) view;
        initViews();
    }

    protected abstract void initViews();

    /**
     * Both animators capture mView's width when built, so they are created only once the view has
     * a size and are then reused.
     */
    private void initAnimations() {
        mOpenAnimator = getOpenAnimator();
        mCloseAnimator = getCloseAnimator();
    }

    public void onDestroy() {
        mOpenAnimator = null;
        mCloseAnimator = null;
    }

    public abstract void onReleased();

    public void onReleasing() { }

    public abstract void onOverlapped();

    public void onOverlapping() { }

    public boolean onBackPressed() {
        return false;
    }

    public abstract void onResume();

    public abstract void onPause();

    public void open() {
        mView.setVisibility(View.VISIBLE);

        // At zero size both animators would run from 0 to 0, so the open is retried after the next
        // layout pass.
        if (mView.getWidth() == 0 || mView.getHeight() == 0) { // need to know width/height to calculate animation
            mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override public void onGlobalLayout() {
                    // Removed first so each deferred open fires once; the recursive open then sees
                    // the laid-out size.
                    mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initAnimations();
                    open();
                }
            });
            return;
        }
        // The animators are absent on a first open or after onDestroy cleared them.
        if (mOpenAnimator == null || mCloseAnimator == null) {
            initAnimations();
        }
        mOpenAnimator.start();
    }

    public void openInstantly() {
        mView.setVisibility(View.VISIBLE);
        // iterate over a copy, listeners may unregister themselves while being notified
        for (Listener listener : new ArrayList<>(mListeners)) listener.onOpened(NavigationPage.this);
    }

    public void close() {
        if (mOpenAnimator == null || mCloseAnimator == null) {
            initAnimations();
        }
        onClosing();
        mCloseAnimator.start();
    }

    public void closeInstantly() {
        mView.setVisibility(View.GONE);
        onClosing();
        for (Listener listener : new ArrayList<>(mListeners)) listener.onClosed(NavigationPage.this);
    }

    protected abstract void onOpened();

    protected abstract void onClosed();

    public void onClosing() { }

    public View getView() {
        return mView;
    }

    protected Animator getOpenAnimator() {
        Animator openAnimator = ObjectAnimator.ofFloat(mView, "translationX", mView.getWidth(), 0);
        openAnimator.setDuration(320);
        openAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);

                // The subclass hook runs before listeners are notified.
                onOpened();

                for (Listener listener : new ArrayList<>(mListeners)) listener.onOpened(NavigationPage.this);
            }
        });
        return openAnimator;
    }

    protected Animator getCloseAnimator() {
        // For a view 480 px wide the page slides from 0 to 480, ending off-screen on the right
        // before closeInstantly hides it.
        Animator closeAnimator = ObjectAnimator.ofFloat(mView, "translationX", 0, mView.getWidth());
        closeAnimator.setDuration(320);
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                closeInstantly();
                onClosed();
            }
        });
        return closeAnimator;
    }

    public void registerListener(Listener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(Listener listener) {
        mListeners.remove(listener);
    }
}
