/*
 * Holds process-wide static state for the library: thread-safe flags and text buffers for
 * navigation and automated-test modes, plus listener slots that callers read through getters and
 * replace through setters. Each listener slot starts at a do-nothing default, so code can call the
 * current listener without checking whether one was registered. Two one-shot hooks each keep a
 * Runnable that the matching trigger method runs and then drops. WebViewPageLoadStateListener is a
 * base class that records started URLs and the latest load error.
 */
package com.dalmenia.betdroid_lib;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UTAppState
{


    /**
     * AtomicBoolean and StringBuffer let threads read and write these values without extra
     * locking; the fields are final, so their contents change but the objects themselves are never
     * replaced.
     */
    public static final AtomicBoolean isSmartNavigationOn = new AtomicBoolean(false);
    public static final AtomicBoolean isAutomationTestsMode = new AtomicBoolean(false);
    public static final StringBuffer automationTestsLeaguePrefix= new StringBuffer();
    public static final StringBuffer automationTestsLeagueID= new StringBuffer();
    /**
     * Only this flag starts out true; the other flags start false and the buffers start empty.
     */
    public static final AtomicBoolean isAutomationHighlightsLogicEnabled = new AtomicBoolean(true);
    public static final AtomicBoolean isSliderGamePrompterEnabled = new AtomicBoolean(false);

    /**
     * The no-op default is public, so it can be passed back to the setter to restore quiet
     * behaviour.
     */
    public static final PreloadStateListener DEFAULT_PRELOAD_STATE_LISTENER = new PreloadStateListener()
    {
        @Override
        public void startLoad()
        {
        }

        @Override
        public void stopLoad()
        {
        }

        @Override
        public void onDataLoaded()
        {
        }
    };
    /**
     * The setter stores whatever it is given, null included.
     */
    private static PreloadStateListener preloadStateListener = DEFAULT_PRELOAD_STATE_LISTENER;

    public static final AnimationListener DEFAULT_APP_MENU_ANIMATION_LISTENER = new AnimationListener()
    {
        @Override
        public void beginAnimation()
        {
        }

        @Override
        public void endAnimation()
        {
        }
    };
    private static AnimationListener appMenuAnimationListener = DEFAULT_APP_MENU_ANIMATION_LISTENER;

    public static final AnimationListener DEFAULT_COMMON_ANIMATION_LISTENER = new AnimationListener()
    {
        @Override
        public void beginAnimation()
        {
        }

        @Override
        public void endAnimation()
        {
        }
    };
    private static AnimationListener commonAnimationListener = DEFAULT_COMMON_ANIMATION_LISTENER;

    public static final AnimationListener DEFAULT_LOGIN_ANIMATION_LISTENER = new AnimationListener()
    {
        @Override
        public void beginAnimation()
        {
        }

        @Override
        public void endAnimation()
        {
        }
    };
    private static AnimationListener loginAnimationListener = DEFAULT_LOGIN_ANIMATION_LISTENER;

    public static final AnimationListener DEFAULT_SLIDER_GAME_PROMPTER_VIEW_LISTENER = new AnimationListener()
    {
        @Override
        public void beginAnimation()
        {
        }

        @Override
        public void endAnimation()
        {
        }
    };
    private static AnimationListener sliderGamePrompterViewListener = DEFAULT_SLIDER_GAME_PROMPTER_VIEW_LISTENER;

    /**
     * This slot has no default of its own; it starts out sharing the login default object, which
     * is also a no-op.
     */
    private static AnimationListener betPlacemenAnimationListener = DEFAULT_LOGIN_ANIMATION_LISTENER;

    public static PreloadStateListener getPreloadStateListener()
    {
        return preloadStateListener;
    }


    public static void setPreloadStateListener(PreloadStateListener listener)
    {
        preloadStateListener = listener;
    }

    public static AnimationListener getAppMenuAnimationListener()
    {
        return appMenuAnimationListener;
    }

    public static void setAppMenuAnimationListener(AnimationListener appMenuAnimationListener)
    {
        UTAppState.appMenuAnimationListener = appMenuAnimationListener;
    }

    public static AnimationListener getCommonAnimationListener()
    {
        return commonAnimationListener;
    }

    /**
     * This is the only setter here that maps null back to its default, so
     * getCommonAnimationListener never returns null.
     */
    public static void setCommonAnimationListener(@Nullable AnimationListener listener)
    {
        if (listener == null) {
            commonAnimationListener = DEFAULT_COMMON_ANIMATION_LISTENER;
        } else {
            commonAnimationListener = listener;
        }
    }

    public static AnimationListener getLoginAnimationListener()
    {
        return loginAnimationListener;
    }

    public static void setLoginAnimationListener(AnimationListener loginAnimationListener)
    {
        UTAppState.loginAnimationListener = loginAnimationListener;
    }

    public static AnimationListener getSliderGamePrompterViewListener()
    {
        return sliderGamePrompterViewListener;
    }

    public static void setSliderGamePrompterViewListener(AnimationListener sliderGamePrompterViewListener)
    {
        UTAppState.sliderGamePrompterViewListener = sliderGamePrompterViewListener;
    }

    public static AnimationListener getBetPlacemenAnimationListener()
    {
        return betPlacemenAnimationListener;
    }

    public static void setBetPlacemenAnimationListener(AnimationListener betPlacemenAnimationListener)
    {
        UTAppState.betPlacemenAnimationListener = betPlacemenAnimationListener;
    }

    public static void setBetPlacementNotificationListener(Object listener)
    {

    }

    /**
     * The first call to onFinishBackgroundInitialization sets this flag, and this class never
     * resets it.
     */
    public static final AtomicBoolean isFinishBackgroundInitialization = new AtomicBoolean(false);
    private static Runnable onFinishBackgroundInitializationListener = null;

    /**
     * A listener registered after onFinishBackgroundInitialization has already run is stored but
     * never invoked, because later calls return early; callers can check
     * isFinishBackgroundInitialization first.
     */
    public static void setOnFinishBackgroundInitializationListener(Runnable l)
    {
        UTAppState.onFinishBackgroundInitializationListener = l;
    }

    public static void onFinishBackgroundInitialization()
    {
        if (isFinishBackgroundInitialization.get()) {
            return;
        }

        // The flag is set before the listener runs, so a nested call made from inside the listener
        // returns at once instead of running it again.
        isFinishBackgroundInitialization.set(true);

        if (UTAppState.onFinishBackgroundInitializationListener != null) {
            UTAppState.onFinishBackgroundInitializationListener.run();
            // The listener is cleared after it runs, so it is not invoked twice and whatever it
            // captures can be collected.
            UTAppState.onFinishBackgroundInitializationListener = null;
        }
    }

    private static Runnable onCloseSplashScreenListener = null;

    public static void setOnCloseSplashScreen(Runnable l)
    {
        UTAppState.onCloseSplashScreenListener = l;
    }

    /**
     * There is no flag here: a registered listener runs on the next call and is then cleared, so
     * calls with nothing registered do nothing, and a listener set later runs on a later call.
     */
    public static void onCloseSplashScreen()
    {
        if (UTAppState.onCloseSplashScreenListener != null) {
            UTAppState.onCloseSplashScreenListener.run();
            UTAppState.onCloseSplashScreenListener = null;
        }
    }

    public interface PreloadStateListener
    {
        void startLoad();

        void stopLoad();

        void onDataLoaded();
    }

    public interface AnimationListener
    {
        void beginAnimation();

        void endAnimation();
    }

    /**
     * Subclasses must supply onCreateWebViewClient and onPageFinished. The base onPageStarted and
     * onReceivedError fill the public fields, so overrides that still want that record must call
     * super.
     */
    public static abstract class WebViewPageLoadStateListener
    {
        public boolean hasErrorCode = false;
        public int errorCode = 0;
        public String errorDescription = null, errorFailingUrl = null;
        /**
         * URLs accumulate in start order, and this class never removes them.
         */
        public List<String> urls = new ArrayList<>(1);

        public abstract void onCreateWebViewClient();

        public void onPageStarted(String url)
        {
            urls.add(url);
        }

        public abstract void onPageFinished(String url);

        /**
         * Only the latest error is kept: each call overwrites the code, description and URL, and
         * hasErrorCode stays true once set.
         */
        public void onReceivedError(int errorCode, String description, String failingUrl)
        {
            hasErrorCode = true;
            this.errorCode = errorCode;
            errorDescription = description;
            errorFailingUrl = failingUrl;
        }

    }

    /**
     * This default overrides all four methods as no-ops, including the recording ones, so it never
     * fills urls or the error fields.
     */
    public static final WebViewPageLoadStateListener DEFAULT_WEB_VIEW_PAGE_LOAD_STATE_LISTENER = new WebViewPageLoadStateListener()
    {
        @Override
        public void onCreateWebViewClient()
        {

        }

        @Override
        public void onPageStarted(String url)
        {

        }

        @Override
        public void onPageFinished(String url)
        {

        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {

        }
    };
    private static WebViewPageLoadStateListener mWebViewPageLoadStateListener = DEFAULT_WEB_VIEW_PAGE_LOAD_STATE_LISTENER;

    public static void setWebViewPageLoadStateListener(WebViewPageLoadStateListener l)
    {
        mWebViewPageLoadStateListener = l;
    }

    public static WebViewPageLoadStateListener getWebViewPageLoadStateListener()
    {
        return mWebViewPageLoadStateListener;
    }

}
