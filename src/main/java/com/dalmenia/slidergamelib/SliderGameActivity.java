package com.dalmenia.slidergamelib;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base activity that hosts the slider game panel. The subclass calls
 * {@link #initSliderGame(SliderGameView, SliderGameAvailability, SliderEventListener, boolean)} once its
 * layout is in place and tells the host through {@link #updateSliderVisibility(SliderGameDisplayable)}
 * whether the current screen allows the slider.
 */
public abstract class SliderGameActivity extends FragmentActivity implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener {

    private final List<SliderGameScrollListener> mScrollListeners = new CopyOnWriteArrayList<>();
    private SliderGameView mSliderView;
    private SliderGameAvailability mAvailability;
    private boolean mSupported;
    private SliderGameDisplayable mDisplayable;
    private boolean mRTCDialogOpened;
    private boolean mPromotionRunning;

    /**
     * Connects the slider panel. Nothing is shown when {@code supported} is false.
     */
    public void initSliderGame(SliderGameView view, SliderGameAvailability availability, SliderEventListener listener,
                               boolean supported) {
        mSliderView = view;
        mAvailability = availability;
        mSupported = supported;
        if (view != null) {
            view.setHost(this, listener);
        }
        updateSliderVisibility();
    }

    public void addSliderScrollListener(SliderGameScrollListener listener) {
        if (listener != null && !mScrollListeners.contains(listener)) {
            mScrollListeners.add(listener);
        }
    }

    public void removeSliderScrollListener(SliderGameScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    /**
     * True when the activity can show slider games at all; activities that can say so override it.
     */
    protected boolean isActivitySupportsSliderGames() {
        return false;
    }

    /**
     * Shows or hides the panel for the given screen; null means the screen does not allow it.
     */
    public void updateSliderVisibility(SliderGameDisplayable displayable) {
        mDisplayable = displayable;
        updateSliderVisibility();
    }

    /**
     * Re-evaluates the panel's visibility for the last screen given.
     */
    public void updateSliderVisibility() {
        if (mSliderView == null) {
            return;
        }
        boolean visible = isSliderAllowed() && mDisplayable != null && mDisplayable.isShowSliderGame();
        if (!visible) {
            closeSliderGame();
        }
        mSliderView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private boolean isSliderAllowed() {
        return mSupported && isActivitySupportsSliderGames() && mAvailability != null && mAvailability.isAvailable()
                && SliderGameManager.getGameTypes().length != 0;
    }

    public boolean isSliderGameOpened() {
        return mSliderView != null && mSliderView.isOpened();
    }

    public void openSliderGame() {
        openSliderGame(false);
    }

    void openSliderGame(boolean byUser) {
        if (mSliderView != null && mSliderView.getVisibility() == View.VISIBLE) {
            mSliderView.open(byUser);
        }
    }

    public void closeSliderGame() {
        if (mSliderView != null) {
            mSliderView.close();
        }
    }

    /**
     * Draws the user's attention to the panel once, when it is shown and closed.
     */
    public void prompt() {
        if (mSliderView == null || mSliderView.getVisibility() != View.VISIBLE || isSliderGameOpened()
                || isSliderHandlerCollapsed() || mPromotionRunning) {
            return;
        }
        mPromotionRunning = true;
        onSliderPromotionStart();
        mSliderView.playPromotion(new Runnable() {
            @Override
            public void run() {
                mPromotionRunning = false;
                onSliderPromotionFinish();
            }
        });
    }

    /**
     * True while an in-app hint (real-time communication) dialog is open above the slider.
     */
    public boolean isActiveRTC() {
        return mRTCDialogOpened;
    }

    public void onOpenRTCDialog() {
        mRTCDialogOpened = true;
    }

    public void onCloseRTCDialog() {
        mRTCDialogOpened = false;
    }

    public void changeSliderHandlerState(boolean hideHandler) {
        if (mSliderView == null || mSliderView.isHandlerCollapsed() == hideHandler) {
            return;
        }
        mSliderView.setHandlerCollapsed(hideHandler);
        onCollapsedStateChanged(hideHandler);
    }

    public boolean isSliderHandlerCollapsed() {
        return mSliderView != null && mSliderView.isHandlerCollapsed();
    }

    public void onCollapsedStateChanged(boolean isCollapsed) {
    }

    protected void onSliderPromotionStart() {
    }

    protected void onSliderPromotionFinish() {
    }

    /**
     * The panel was opened; subclasses overriding this must call super.
     */
    public void onSliderOpened(boolean byUser) {
        for (SliderGameScrollListener listener : mScrollListeners) {
            listener.onSliderOpened(byUser);
        }
    }

    /**
     * The panel was closed; subclasses overriding this must call super.
     */
    public void onSliderClosed() {
        for (SliderGameScrollListener listener : mScrollListeners) {
            listener.onSliderClosed();
        }
    }

    void dispatchStartScrolling() {
        for (SliderGameScrollListener listener : mScrollListeners) {
            listener.onSliderStartScrolling();
        }
    }

    void dispatchScrolling(int openedContent, float position, int diffPixels) {
        for (SliderGameScrollListener listener : mScrollListeners) {
            listener.onSliderScrolling(openedContent, position, diffPixels);
        }
    }

    /**
     * A dialog shown for this activity opened; subclasses overriding this must call super.
     */
    @Override
    public void onShow(DialogInterface dialog) {
    }

    /**
     * A dialog shown for this activity closed; subclasses overriding this must call super.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
