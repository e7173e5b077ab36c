/*
 * Check box preference for marketing notifications that shows a multi-line title. Each time it is
 * toggled, it syncs the push-registration state with the tracking handler. Checking it registers
 * the device, and unchecking it unregisters the device token the application currently holds.
 */
package com.dalmenia.betdroid_lib.prefs.view;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class MarketingNotificationCheckBoxPreference extends CheckBoxPreference {
    public MarketingNotificationCheckBoxPreference(Context context) {
        super(context);
    }

    public MarketingNotificationCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketingNotificationCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        UiHelper.makePreferenceTitleMultiline(view);
    }

    @Override
    protected void onClick() {
        // super.onClick runs first, so isChecked below already reflects the new state.
        super.onClick();

        BetdroidApplication betdroidApplication = (BetdroidApplication) getContext().getApplicationContext();
        if (isChecked()) {
            // If the app is not yet registered on GCM, registration is started; otherwise the
            // existing token is registered with the tracking handler directly.
            if (!betdroidApplication.isRegisteredOnGCM())
                betdroidApplication.registerOnGCM(true);
            else
                TrackerHandler.getInstance().registerDeviceWithToken(betdroidApplication.getGcmDeviceToken());
        } else {
            // Unregistration uses whatever token the application holds at this moment.
            TrackerHandler.getInstance().unRegisterDeviceWithToken(betdroidApplication.getGcmDeviceToken());
        }
    }
}
