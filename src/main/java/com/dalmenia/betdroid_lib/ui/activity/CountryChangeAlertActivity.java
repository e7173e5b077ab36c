package com.dalmenia.betdroid_lib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;

/**
 * Blocking screen shown when the app may not be used in the user's country or is disabled by the
 * config. Its button leads to the website; the app closes it again (extra
 * {@code finishCountryAlertScreen}) once the region check passes.
 */
public class CountryChangeAlertActivity extends Activity {

    public static final String FINISH_COUNTRY_ALERT_SCREEN = "finishCountryAlertScreen";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra(FINISH_COUNTRY_ALERT_SCREEN, false)) {
            finish();
            return;
        }

        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_activity_new);
        showTexts(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra(FINISH_COUNTRY_ALERT_SCREEN, false)) {
            finish();
        } else {
            showTexts(intent);
        }
    }

    /**
     * The extras carry string resource ids; without them the layout's own texts stay.
     */
    private void showTexts(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        ((TextView) findViewById(R.id.alert_activity_message)).setText(LocaleHelper.getString(this, extras.getInt("error_message")));
        ((TextView) findViewById(R.id.alert_activity_title)).setText(LocaleHelper.getString(this, R.string.error_screen_message_heading));
        ((Button) findViewById(R.id.alert_activity_button)).setText(LocaleHelper.getString(this, extras.getInt("error_button_text")));
    }

    /**
     * The button: opens the website for blocked regions (portal geo-block page, else the mobile
     * web site) in the browser.
     */
    public void onRetry(View view) {
        String url = AppConfig.instance().getPortalConfig().getGeoBlockUrl();
        if (StringHelper.isEmptyString(url)) {
            url = AppConfig.instance().getPortalConfig().getmWebUrl();
        }
        if (!StringHelper.isEmptyString(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
