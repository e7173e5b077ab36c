/*
 * Opens the home screen on the carousel lobby with a request to start a slider game, optionally of
 * one game type. The link is valid only when the game can be played and is enabled in config. The
 * path must be empty or /GameTypeID/<n>.
 */
package com.dalmenia.betdroid_lib.deeplinking.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.deeplinking.navigation.CarouselNavigationAction;
import com.dalmenia.betdroid_lib.deeplinking.navigation.NavigationActions;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.slidergame.SliderGameAvailabilityImpl;

import java.util.List;

/*package */ class SliderAction extends AbstractAction
{
    /**
     * Stays -1 unless the path gives a nonzero type, and -1 is sent to home as is.
     */
    private int sliderGameType = -1;

    public SliderAction(Uri uri) {
        super(uri);
    }

    @Override
    public boolean isValidActionUri() {
        // Allows either no path or the single GameTypeID name/value pair.
        return isSliderGameAvailable() && (DeepLinkUriValidator.isValidDomainOnlyActionUri(mUri) || DeepLinkUriValidator.matchSegmentParameters(mUri, new String[]{"GameTypeID"}));
    }

    private boolean isSliderGameAvailable() {
        int gameType = getSliderGameType(mUri.getPathSegments());

        SliderGameAvailabilityImpl availability = new SliderGameAvailabilityImpl();

        if (!availability.hasPossibilityToPlay() || !availability.isEnabledInConfig()) {
            return false;
        }

        // Only positive types get the per-game config check, so 0 (absent or unparseable) skips
        // it.
        if ((gameType > 0) && (!availability.isGameEnabledInConfig(gameType))) {
            return false;
        }

        // Logged-out users pass here. Logged-in users also need isAvailable().
        return (!Session.instance().isValid()) || availability.isAvailable();
    }

    @Override
    public void doInBackground() {
        int gameType = getSliderGameType(mUri.getPathSegments());

        // Zero means no usable type, so the -1 default is kept. A negative number is stored.
        if (gameType != 0) {
            sliderGameType = gameType;
        }
    }

    private int getSliderGameType(List<String> strings) {
        if (strings == null) {
            return 0;
        }

        if (strings.size() >= 2) {
            try {
                // The type is the second segment: /GameTypeID/7 gives 7, and /GameTypeID/x gives
                // 0.
                return Integer.valueOf(strings.get(1));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

    @Override
    public void runExternalDeeplink(Activity activity)
    {
        Intent intent = new Intent(activity, AppHelper.getInstance().getHomeActivityClass());
        intent.putExtra("required_slidergame_type", sliderGameType);
        intent.putExtra("slidergame_require_login", true);
        // The navigation target is a serialized carousel action for the lobby.
        intent.putExtra("navigation_action_extra", NavigationActions.serialize(new CarouselNavigationAction(CarouselType.LOBBY)));
        intent.putExtra("close_left_side_menu", true);
        activity.startActivity(intent);
    }
}
