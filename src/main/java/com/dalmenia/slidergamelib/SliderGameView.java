/*
 * Builds a panel pinned to the bottom of the view that holds a drag handle and a pager of game
 * titles. While open, the panel grows to full height and adds a web view that shows the selected
 * game. Touches on the handle become taps or vertical drags, and the finished gesture is passed to
 * the host's openSliderGame/closeSliderGame rather than calling open() or close() here. The game
 * list and the current game type live in SliderGameManager: while attached, the view listens for
 * changes and copies the types into the pager adapter. Selecting a page sets the current type and
 * reloads the game if the panel is open; the game URL arrives asynchronously from
 * SliderGameManager.openGame. Calls from the page go through GameBridge, which reposts them to the
 * main thread.
 */
package com.dalmenia.slidergamelib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.common_lib.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The slider panel at the bottom of the screen: a handle ({@code R.id.slider_handler}), a pager of
 * the offered games ({@code R.id.slider_pager}) and, while open, the page of the selected game.
 * A tap on the handle or a drag up opens it, a tap or a drag down closes it. The game page talks
 * back through the JavaScript object {@code SliderGame}.
 */
public class SliderGameView extends FrameLayout implements SliderGameManager.Listener {

    private static final String TAG = "SliderGameView";

    /**
     * Told when the panel is shown or hidden.
     */
    public interface OnVisibilityChanged {
        void onSliderVisibilityChanged(int visibility);
    }

    /**
     * A copy-on-write list, so a listener can add or remove listeners while onVisibilityChanged is
     * iterating, without a ConcurrentModificationException.
     */
    private final List<OnVisibilityChanged> mVisibilityListeners = new CopyOnWriteArrayList<>();
    /**
     * JavascriptInterface methods run on a WebView background thread, so GameBridge posts every
     * call through this handler onto the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private LinearLayout mPanel;
    /**
     * The handle view (R.id.slider_handler), not an android.os.Handler; the thread handler is
     * mMainHandler.
     */
    private View mHandler;
    private ViewPager mPager;
    private GamesAdapter mAdapter;
    /**
     * Created on the first open() and kept afterwards; close() leaves it in the panel, GONE and
     * showing about:blank.
     */
    private WebView mGameWebView;
    /**
     * Null until setHost is called.
     */
    private SliderGameActivity mHost;
    private SliderEventListener mEventListener;
    /**
     * True from a successful open() until close(). It decides whether page changes reload the game
     * and whether URL answers are still used.
     */
    private boolean mOpened;
    /**
     * Remembered while open, so close() can put the panel back into the hidden state requested in
     * the meantime.
     */
    private boolean mCollapsed;
    private int mTouchSlop;
    /**
     * Raw screen Y at ACTION_DOWN, so moving the handle (for example by playPromotion) does not
     * shift the measured distance.
     */
    private float mDownY;
    /**
     * Set once the finger has moved more than mTouchSlop; a gesture that never reaches this is
     * treated as a tap.
     */
    private boolean mDragging;

    public SliderGameView(Context context) {
        super(context);
        init();
    }

    public SliderGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SliderGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        mPanel = new LinearLayout(getContext());
        mPanel.setOrientation(LinearLayout.VERTICAL);
        // Gravity.BOTTOM with WRAP_CONTENT keeps the closed panel (handle plus pager) at the
        // bottom edge; open() switches the height to MATCH_PARENT.
        addView(mPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        TextView handler = new TextView(getContext());
        handler.setId(R.id.slider_handler);
        handler.setGravity(Gravity.CENTER);
        handler.setText("\u25B2");
        handler.setTextColor(Color.WHITE);
        handler.setBackgroundColor(Color.DKGRAY);
        mHandler = handler;
        mPanel.addView(mHandler, new LinearLayout.LayoutParams(dp(64), dp(24)));
        ((LinearLayout.LayoutParams) mHandler.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        // onHandlerTouch returns true for DOWN, so the handle keeps receiving the MOVE and UP
        // events of the same gesture.
        mHandler.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHandlerTouch(event);
            }
        });

        mPager = new ViewPager(getContext());
        mPager.setId(R.id.slider_pager);
        mPager.setBackgroundColor(Color.DKGRAY);
        mAdapter = new GamesAdapter();
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int[] types = mAdapter.mTypes;
                // The bounds check drops positions left over from a longer types array. The
                // equality check means a setCurrentItem made by onGamesChanged does not reload the
                // game. For example, with types {3, 7} and current type 3, swiping to page 1 sets
                // type 7 and reloads only if the panel is open.
                if (position < types.length && types[position] != SliderGameManager.getCurrentGameType()) {
                    SliderGameManager.setCurrentGameType(types[position]);
                    if (mOpened) {
                        loadCurrentGame();
                    }
                }
            }
        });
        // A fixed 48 dp strip for the titles; the game web view added later sits below it and
        // takes the remaining height.
        mPanel.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
    }

    void setHost(SliderGameActivity host, SliderEventListener eventListener) {
        mHost = host;
        mEventListener = eventListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering and then syncing at once picks up any change to the game list made while the
        // view was detached.
        SliderGameManager.addListener(this);
        onGamesChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        SliderGameManager.removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGamesChanged() {
        // Replaces the types and then reselects the current one. If the current type is no longer
        // listed, the index is -1 and the pager stays wherever the adapter leaves it.
        mAdapter.setTypes(SliderGameManager.getGameTypes());
        int index = mAdapter.indexOf(SliderGameManager.getCurrentGameType());
        if (index >= 0 && index != mPager.getCurrentItem()) {
            // The jump is not animated. onPageSelected then finds the type unchanged and does not
            // reload.
            mPager.setCurrentItem(index, false);
        }
    }

    public void addVisibilityListener(OnVisibilityChanged listener) {
        // Null and duplicate listeners are ignored, so a listener is told at most once per change.
        if (listener != null && !mVisibilityListeners.contains(listener)) {
            mVisibilityListeners.add(listener);
        }
    }

    public void removeVisibilityListener(OnVisibilityChanged listener) {
        mVisibilityListeners.remove(listener);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view's own changes are reported, not those of its ancestors. The null check
        // covers a call made from the superclass constructor, which runs before field
        // initialisers.
        if (changedView == this && mVisibilityListeners != null) {
            for (OnVisibilityChanged listener : mVisibilityListeners) {
                listener.onSliderVisibilityChanged(visibility);
            }
        }
    }

    boolean isOpened() {
        return mOpened;
    }

    boolean isHandlerCollapsed() {
        return mCollapsed;
    }

    /**
     * Hides the handle and the pager (collapsed) or shows them again.
     */
    void setHandlerCollapsed(boolean collapsed) {
        mCollapsed = collapsed;
        // While open the panel must stay visible; the stored flag is applied when close() runs.
        if (!mOpened) {
            mPanel.setVisibility(collapsed ? GONE : VISIBLE);
        }
    }

    void open(boolean byUser) {
        // Does nothing if the panel is already open or the adapter has no games, so the panel
        // cannot open on an empty list.
        if (mOpened || mAdapter.getCount() == 0) {
            return;
        }
        mOpened = true;
        mPanel.setVisibility(VISIBLE);
        // MATCH_PARENT makes the panel fill this view; the zero-height, weight 1 web view then
        // takes whatever the handle and pager leave.
        mPanel.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (mGameWebView == null) {
            createGameWebView();
        }
        mGameWebView.setVisibility(VISIBLE);
        mPanel.requestLayout();
        if (mHost != null) {
            // The host is told before loading starts, and is told even if the URL request later
            // fails and closes the panel.
            mHost.onSliderOpened(byUser);
        }
        loadCurrentGame();
    }

    void close() {
        if (!mOpened) {
            return;
        }
        mOpened = false;
        // Stops the load and loads about:blank to unload the game page. onPageFinished ignores
        // about:blank, so no onGameLoaded follows.
        mGameWebView.stopLoading();
        mGameWebView.loadUrl("about:blank");
        mGameWebView.setVisibility(GONE);
        // Back to WRAP_CONTENT; with the web view GONE, the panel shrinks to the handle and pager.
        mPanel.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPanel.setVisibility(mCollapsed ? GONE : VISIBLE);
        mPanel.requestLayout();
        if (mHost != null) {
            mHost.onSliderClosed();
        }
    }

    /**
     * Lifts the handle twice to draw attention to the panel.
     */
    void playPromotion(final Runnable onEnd) {
        // Four 300 ms steps: up 16 dp, down, up, down; 1200 ms in total. onEnd runs after the last
        // step.
        final float lift = -dp(16);
        mHandler.animate().translationY(lift).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                mHandler.animate().translationY(0).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.animate().translationY(lift).setDuration(300).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.animate().translationY(0).setDuration(300).withEndAction(onEnd);
                            }
                        });
                    }
                });
            }
        });
    }

    private boolean onHandlerTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved up. A down at y=800 and a move to y=760 give diff
                // 40, an upward drag.
                int diff = (int) (mDownY - event.getRawY());
                if (!mDragging && Math.abs(diff) > mTouchSlop) {
                    mDragging = true;
                    if (mHost != null) {
                        // Called once per gesture, on the first MOVE that passes the slop.
                        mHost.dispatchStartScrolling();
                    }
                }
                if (mDragging && mHost != null) {
                    // The drag distance as a fraction of this view's height, capped at 1. A diff
                    // of 300 on a 1200 px view gives 0.25; max(1, …) avoids dividing by zero
                    // before layout.
                    float position = Math.min(1f, Math.abs(diff) / (float) Math.max(1, getHeight()));
                    // The first argument is the state the drag started from: 1 while open, 0 while
                    // closed.
                    mHost.dispatchScrolling(mOpened ? 1 : 0, position, diff);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int moved = (int) (mDownY - event.getRawY());
                // A gesture without a drag is a tap and toggles. A drag up opens only a closed
                // panel, a drag down closes only an open one, and any other drag leaves the state
                // unchanged.
                if (!mDragging) {
                    toggleByUser();
                } else if (moved > 0 && !mOpened) {
                    mHost.openSliderGame(true);
                } else if (moved < 0 && mOpened) {
                    mHost.closeSliderGame();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag without opening or closing.
                mDragging = false;
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }

    private void toggleByUser() {
        if (mHost == null) {
            return;
        }
        if (mOpened) {
            mHost.closeSliderGame();
        } else {
            mHost.openSliderGame(true);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void createGameWebView() {
        mGameWebView = new WebView(getContext());
        // JavaScript and DOM storage are enabled for the game page, which calls back through the
        // object named SliderGame.
        mGameWebView.getSettings().setJavaScriptEnabled(true);
        mGameWebView.getSettings().setDomStorageEnabled(true);
        mGameWebView.addJavascriptInterface(new GameBridge(), "SliderGame");
        mGameWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reports only real game pages that finish while the panel is open; the
                // about:blank loaded by close() is excluded.
                if (mOpened && mEventListener != null && !"about:blank".equals(url)) {
                    mEventListener.onGameLoaded(SliderGameManager.getCurrentGameType());
                }
            }
        });
        // Zero height with weight 1 makes the web view fill the space below the pager inside the
        // MATCH_PARENT panel.
        mPanel.addView(mGameWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private void loadCurrentGame() {
        SliderGameManager.openGame(SliderGameManager.getCurrentGameType(), new SliderGameManager.OpenGameCallback() {
            @Override
            public void onGameUrl(int gameType, String url) {
                // Drops a late answer. If type 3 was requested and the user swiped to type 7
                // before the URL came, the URL for 3 is not loaded; URLs that arrive after close()
                // are also dropped.
                if (mOpened && gameType == SliderGameManager.getCurrentGameType()) {
                    mGameWebView.loadUrl(url);
                }
            }

            @Override
            public void onAuthTokenExpired() {
                if (mEventListener != null) {
                    mEventListener.onAuthTokenExpired();
                }
            }

            @Override
            public void onScreenNameMissed() {
                // Closed first, so the game can be opened again once the name is set.
                if (mHost != null) {
                    mHost.closeSliderGame();
                }
                if (mEventListener != null) {
                    mEventListener.onScreenNameMissed();
                }
            }

            @Override
            public void onError(String message) {
                // A failure is logged and the panel closed, so it never stays open on an empty web
                // view.
                Logger.e(TAG, "open game: " + message);
                if (mHost != null) {
                    mHost.closeSliderGame();
                }
            }
        });
    }

    private int dp(float value) {
        // Converts dp to pixels with the display density and truncates the result: 64 dp at
        // density 2.0 gives 128 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Messages from the game page; run on the main thread.
     */
    private class GameBridge {

        /**
         * The event listener is checked when the task runs on the main thread, not when the page
         * calls. The task is skipped if there is no listener at that moment.
         */
        private void post(Runnable task) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventListener != null) {
                        task.run();
                    }
                }
            });
        }

        @JavascriptInterface
        public void updateBalance(final int balance) {
            post(() -> mEventListener.onUpdateBalance(balance));
        }

        @JavascriptInterface
        public void track(final String type, final String action, final String jsonData, final int clientId) {
            // A type of "error" in any letter case maps to ERROR; every other value, including
            // null, maps to EVENT.
            post(() -> mEventListener.onTrack("error".equalsIgnoreCase(type) ? SliderConstants.TrackerType.ERROR
                    : SliderConstants.TrackerType.EVENT, action, toBundle(jsonData), clientId));
        }

        @JavascriptInterface
        public void openCashier(final int clientId) {
            post(() -> mEventListener.onOpenCashier(clientId));
        }

        @JavascriptInterface
        public void openHelp(final int clientId) {
            post(() -> mEventListener.onOpenHelp(clientId));
        }

        @JavascriptInterface
        public void openUrl(final String url) {
            post(() -> mEventListener.onOpenUrl(url));
        }

        @JavascriptInterface
        public void responsibleGaming(final int clientId) {
            post(() -> mEventListener.onResponsibleGame(clientId));
        }

        @JavascriptInterface
        public void authTokenExpired() {
            post(() -> mEventListener.onAuthTokenExpired());
        }

        @JavascriptInterface
        public void screenNameMissed() {
            // The same order as onScreenNameMissed in loadCurrentGame: close the panel first, then
            // notify the listener.
            post(() -> {
                if (mHost != null) {
                    mHost.closeSliderGame();
                }
                mEventListener.onScreenNameMissed();
            });
        }

        /**
         * Each top-level JSON key becomes a String entry through optString. A null argument gives
         * an empty bundle, and text that is not a JSON object is logged and gives an empty bundle,
         * because the parse fails before any key is added.
         */
        private Bundle toBundle(String jsonData) {
            Bundle bundle = new Bundle();
            if (jsonData == null) {
                return bundle;
            }
            try {
                JSONObject json = new JSONObject(jsonData);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    bundle.putString(key, json.optString(key));
                }
            } catch (JSONException e) {
                Logger.e(TAG, "track data: " + e.getMessage());
            }
            return bundle;
        }
    }

    private static class GamesAdapter extends PagerAdapter {

        /**
         * Starts empty, so getCount is 0 and open() refuses until types arrive.
         */
        private int[] mTypes = new int[0];

        void setTypes(int[] types) {
            mTypes = types;
            notifyDataSetChanged();
        }

        int indexOf(int type) {
            for (int i = 0; i < mTypes.length; i++) {
                if (mTypes[i] == type) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            return mTypes.length;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so
            // titles follow the new types array.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView title = new TextView(container.getContext());
            String name = SliderGameManager.getGameName(mTypes[position]);
            // Falls back to the numeric type when the manager has no name for it.
            title.setText(name != null ? name : String.valueOf(mTypes[position]));
            title.setTextColor(Color.WHITE);
            title.setGravity(Gravity.CENTER);
            container.addView(title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return title;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
