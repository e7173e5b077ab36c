/*
 * Reacts to callbacks from the slider game library for one SliderGameActivity. Balance and
 * tracking events go to app-wide broadcasts and the Tracker, and cashier, help and other pages
 * open in separate activities. The game is reopened after a re-login or after a screen name is
 * supplied. The isTryUpdateSso flag links onAuthTokenExpired to a later onLoggedIn call, and
 * delayed reopens run through a Handler created in the constructor.
 */
package com.dalmenia.betdroid_lib.slidergame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.PaymentWebViewActivity;
import com.dalmenia.betdroid_lib.util.Broadcast;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.slidergamelib.SliderConstants;
import com.dalmenia.slidergamelib.SliderEventListener;
import com.dalmenia.slidergamelib.SliderGameActivity;
import com.dalmenia.slidergamelib.SliderGameManager;

public class SliderEventListenerImpl implements SliderEventListener {

    private static final int CLOSE_DELAY = 300;
    /**
     * Milliseconds to wait before reopening the game after an automatic re-login.
     */
    private static final int OPEN_DELAY = 1500;
    public static final int OPEN_DELAY_SCREEN_NAME = 500;

    private SliderGameActivity sliderActivity;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that ran the
     * constructor, and the reopen runnables run there.
     */
    private Handler handler;
    /**
     * Set when the auth token expires and consumed by the next onLoggedIn, so only the first login
     * after an expiry can reopen the game.
     */
    private boolean isTryUpdateSso;

    public SliderEventListenerImpl(SliderGameActivity activity) {
        if (activity == null) {
            throw new IllegalStateException("Activity cannot be null");
        }
        this.sliderActivity = activity;
        handler = new Handler();
        isTryUpdateSso = false;
    }

    /**
     * The flag is cleared before auto-login is checked. A login that does not start auto-login
     * still uses up the expiry, and no reopen is scheduled for it.
     */
    public void onLoggedIn() {
        if (isTryUpdateSso) {
            isTryUpdateSso = false;
            if (AutoLoginHelper.getInstance().willAutologinStarted()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sliderActivity.openSliderGame();
                    }
                }, OPEN_DELAY);
            }

        }
    }

    @Override
    public void onUpdateBalance(int balance) {
        Userdata userdata = BetdroidApplication.instance().getUserData();

        if (userdata != null) {
            CharSequence[] updateData = {
                    UiHelper.DOUBLE_HALF_FORMATTER.format((double) balance / 100),
                    userdata.getBalance().getCurrency()};

            Broadcast.sendBroadcast(BetdroidApplication.instance(), Broadcast.Event.MY_BALANCE_UPDATED, updateData);
        }
    }

    @Override
    public void onTrack(SliderConstants.TrackerType eventType, String action, Bundle data, int clientId) {
        switch (eventType) {
            case EVENT:
                Tracker.handleSliderGameEvent(action, data);
                break;
            case ERROR:
                Tracker.handleSliderGameError(action, data);
                break;
        }
    }

    @Override
    public void onOpenCashier(int clientId) {
        PaymentWebViewActivity.start(sliderActivity, PaymentWebViewActivity.PaymentCallPlace.UNDEFINED, false);
    }

    @Override
    public void onOpenHelp(int clientId) {
        String url = AppUrls.portal().baseUrl();
        switch (clientId) {
            case 20108:
                url = AppUrls.portal().getHelpSliderRoulette();
                break;
            case 20112:
                url = AppUrls.portal().getHelpSliderEuroRoulette();
                break;
            case 20216:
            case 20223:
                url = AppUrls.portal().getHelpSliderPerfectBlackJackPro();
                break;
            case 20207:
            case 20208:
                url = AppUrls.portal().getHelpSliderBlackjack();
                break;
        }
        openUrl(url);
    }

    @Override
    public void onOpenUrl(String url) {
        openUrl(url);
    }

    @Override
    public void onResponsibleGame(int clientId) {
        Tracker.handleResponsibleGamingPage();
        openUrl(AppUrls.portal().getHelpResponsibleGaming());
    }

    @Override
    public void onAuthTokenExpired() {
        SliderGameManager.logout();
        sliderActivity.closeSliderGame();
        isTryUpdateSso = true;
    }

    @Override
    public void onScreenNameMissed() {
        ScreenNameDialog screenNameDialog = new ScreenNameDialog(sliderActivity);
        screenNameDialog.setScreenNameListener(new ScreenNameDialog.ScreenNameListener() {
            @Override
            public void onScreenNameObtained(String screenName) {
                BetdroidApplication application = BetdroidApplication.instance();
                if (application.getUserData() != null) {
                    application.getUserData().setScreenName(screenName);
                }
                SliderGameManager.setScreenName(screenName);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sliderActivity.openSliderGame();
                        Tracker.handleSliderGameHandleOpened(SliderGameManager.getCurrentGameType());
                    }
                }, OPEN_DELAY_SCREEN_NAME);
            }

            @Override
            public void onDismiss() {

            }
        });
        screenNameDialog.show();
    }

    @Override
    public void onGameLoaded(int gameType) {
        Tracker.handleMiniGameOpen(gameType);
    }

    /**
     * CommonWebViewActivity receives the address under the "intent.extra.transferred.url" extra
     * key.
     */
    private void openUrl(String url){
        Intent intent = new Intent(sliderActivity, CommonWebViewActivity.class);
        intent.putExtra("intent.extra.transferred.url", url);
        sliderActivity.startActivity(intent);
    }


}
