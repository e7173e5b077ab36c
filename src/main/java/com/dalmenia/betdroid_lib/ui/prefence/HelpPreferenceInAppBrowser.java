/*
 * Opens help pages in the in-app web view instead of a dialog. A click looks up the preference
 * key, records the matching tracking event and starts CommonWebViewActivity with the portal URL
 * for that page. Binding only adds the two-line title styling.
 */
package com.dalmenia.betdroid_lib.ui.prefence;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class HelpPreferenceInAppBrowser extends Preference
{
    public HelpPreferenceInAppBrowser(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public HelpPreferenceInAppBrowser(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HelpPreferenceInAppBrowser(Context context)
    {
        super(context);
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        UiHelper.makePreferenceTitleTwoLine(view);
    }

    @Override
    protected void onClick()
    {
        // Switching on a String needs a non-null key. A key not listed here opens nothing, and
        // super.onClick still runs in every case.
        switch (getKey())
        {
            // Every case follows the same order: tracking event first, then the URL from the
            // portal configuration, then the activity start from this preference's context.
            case "preferencescreen_help_imprint":
                Tracker.handleHelpImprintPage();
                String ImprintUrl = AppUrls.portal().getHelpImprint();
                getContext().startActivity(prepareIntent(ImprintUrl));
                break;
            case "preferencescreen_help_contact":
                Tracker.handleHelpContactPage();
                String contactUrl = AppUrls.portal().getContact();
                getContext().startActivity(prepareIntent(contactUrl));
                break;
            case "preferencescreen_help_betting_general_remarks":
                Tracker.handleHelpSportsBettingGeneralRemarksPage();
                String bettingGeneralRemarksUrl = AppUrls.portal().getHelpSportsBettingGeneralRemarks();
                getContext().startActivity(prepareIntent(bettingGeneralRemarksUrl));
                break;
            case "preferencescreen_help_special_sports_rules":
                Tracker.handleHelpSpecialSportsRulesPage();
                String specialSportsRulesUrl = AppUrls.portal().getHelpSportsBettingSpecialRules();
                getContext().startActivity(prepareIntent(specialSportsRulesUrl));
                break;
            case "preferencescreen_help_protektor":
                Tracker.handleHelpProtectorPage();
                String protectorUrl = AppUrls.portal().getHelpProtector();
                getContext().startActivity(prepareIntent(protectorUrl));
                break;
        }

        super.onClick();
    }

    @NonNull
    private Intent prepareIntent(@NonNull String url)
    {
        // The URL travels in the "intent.extra.transferred.url" extra, the same key the general
        // help dialog uses when it opens its regulation link.
        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        intent.putExtra("intent.extra.transferred.url", url);
        return intent;
    }
}
