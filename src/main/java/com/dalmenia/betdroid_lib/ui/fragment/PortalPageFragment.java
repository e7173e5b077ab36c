/*
 * Shows a portal web page as navigable content, using a page controller chosen by the carousel
 * type of the first breadcrumb entry. The controller builds the web view and receives every
 * lifecycle, cover and content-change event. getType and getContentDescription read from the
 * controller, so they work only after onAttach has created it. Swiping is allowed only when a
 * touch starts in the leftmost 5% of the view, and the flag is reset when the touch ends. Enter
 * and exit animators slide the view horizontally.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.portal.CasinoLobbyPageController;
import com.dalmenia.betdroid_lib.portal.LiveCasinoPageController;
import com.dalmenia.betdroid_lib.portal.PortalHomePageController;
import com.dalmenia.betdroid_lib.portal.PromotionsPageController;
import com.dalmenia.betdroid_lib.ui.compat.Compat;
import com.dalmenia.betdroid_lib.web.BaseWebViewClient;
import com.dalmenia.slidergamelib.SliderGameDisplayable;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class PortalPageFragment extends AbstractNavigableFragment implements SliderGameDisplayable {

    /**
     * Starts false and becomes true after any touch ends.
     */
    private boolean mSwipeable;
    /**
     * Created in onAttach. Every later callback dereferences it.
     */
    private PortalHomePageController mPortalController;

    @Override
    public CarouselType getType() {
        return getContentDescription().getCarouselType();
    }

    @Override
    public ContentDescription getContentDescription() {
        return mPortalController.getContentDescription();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mPortalController = createController();
    }

    private PortalHomePageController createController() {
        // The arguments must hold a "breadCrumbData" array with at least one entry. Element 0
        // decides which controller is built.
        ContentDescription[] breadCrumbData = (ContentDescription[]) getArguments().getParcelableArray("breadCrumbData");
        switch (breadCrumbData[0].getCarouselType()) {
            // The casino lobby ignores the breadcrumbs and uses the application casino
            // controller's content description instead.
            case CASINO: {
                return new CasinoLobbyPageController(mHomeActivity,
                        mApplication.getCasinoController().getContentDescription());
            }
            case LIVE_CASINO: {
                return new LiveCasinoPageController(mHomeActivity, breadCrumbData);
            }
            case PROMOTIONS:
                return new PromotionsPageController(mHomeActivity, breadCrumbData);
            default:
                // Any other type gets a plain controller with a default chrome client that ignores
                // the progress bar, a BaseWebViewClient, and active index 0.
                return new PortalHomePageController(mHomeActivity, breadCrumbData) {
                    @Override
                    protected WebChromeClient getWebChromeClient(ProgressBar progressBar) {
                        return new WebChromeClient();
                    }

                    @Override
                    protected WebViewClient getWebViewClient() {
                        return new BaseWebViewClient(mHomeActivity);
                    }

                    @Override
                    public int getActiveIndex() {
                        return 0;
                    }
                };
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The web view is added at index 0 so it is drawn before the
        // progress bar.
        ViewGroup webViewContainer = (ViewGroup) inflater.inflate(R.layout.frag_carousel_web, null);
        ProgressBar progressBar = (ProgressBar) webViewContainer.findViewById(R.id.progressBar);
        Compat.setLayoutTransition(webViewContainer);
        View view = mPortalController.createWebView(progressBar);
        webViewContainer.addView(view, 0);
        // Bottom padding keeps the page clear of the height reserved by the bottom navigation.
        webViewContainer.setPadding(0, 0, 0, mHomeActivity.getBottomNavLayout().getReservedHeight());
        return webViewContainer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPortalController.onViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPortalController.onResume();
    }

    @Override
    public void onUncover() {
        super.onUncover();
        // The active carousel type is set again whenever this page comes back to the top.
        CarouselProvider.instance().setActiveCarouselType(getType());
        mPortalController.onUncover();
    }

    @Override
    public void onCover(NavigableFragment coveringFragment) {
        super.onCover(coveringFragment);
        mPortalController.onCover();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPortalController.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPortalController.onDestroy();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only entering transitions notify the controller. It receives true when the next
        // animation is R.anim.empty.
        if (enter) {
            CarouselProvider.instance().setActiveCarouselType(getType());
            mPortalController.onOpening(nextAnim == R.anim.empty);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onChangedContent(Bundle newContentArguments) {
        super.onChangedContent(newContentArguments);
        mPortalController.onUpdate();
    }

    @Override
    public boolean isSwipeable() {
        return mSwipeable;
    }

    @Override
    public void onTouchDown(MotionEvent event, View v) {
        super.onTouchDown(event, v);
        // For example, in a 1000 px wide view a touch at x = 40 gives 0.04, which allows a swipe,
        // while x = 60 gives 0.06, which does not.
        float percent = event.getX() / v.getWidth();
        mSwipeable = percent < 0.05;
    }

    @Override
    public void onTouchUp(MotionEvent event, View v) {
        super.onTouchUp(event, v);
        mSwipeable = true;
    }

    @Override
    public Animator getEnterAnimation(float prevMenu, float newMenu) {
        // Slides from the previous menu's offset to 0 using the animator's default duration.
        return ObjectAnimator.ofFloat(getView(), "translationX", prevMenu, 0f);
    }

    @Override
    public Animator getExitAnimation() {
        // Slides right by the view's full width over 320 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(getView(), "translationX", 0f, getView().getWidth());
        animator.setDuration(320);
        return animator;
    }

    @Override
    public boolean isContent() {
        return true;
    }

    @Override
    public boolean isShowSliderGame() {
        return true;
    }
}
