/*
 * Shows a help text in a dialog built from the preference's dialog message. formatText cleans the
 * message and replaces its placeholders, and the result goes into an inflated text view. Email,
 * map and phone text is then linkified, and a tracking event chosen by the preference key is sent.
 * Subclasses reuse formatText, the phone pattern and this dialog flow.
 */
package com.dalmenia.betdroid_lib.ui.prefence;

import android.content.Context;
import android.preference.DialogPreference;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.regex.Pattern;

public class HelpPreference extends DialogPreference
{

    protected final static String phoneRegex = "0000-555 0100";

    /**
     * Compiled once and shared with subclasses; Linkify turns each match of this pattern into a
     * tel: link.
     */
    protected final static Pattern phoneMatcher = Pattern.compile(phoneRegex);

    public HelpPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HelpPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        UiHelper.makePreferenceTitleTwoLine(view);
    }

    @Override
    protected View onCreateDialogView()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.dialog_preference, null);

        TextView text = (TextView) layout.findViewById(R.id.dialog_preference_text);
        // The text is set as plain formatted text, without HTML parsing, before links are added,
        // so Linkify works on the final wording.
        text.setText(formatText(getDialogMessage().toString()));

        // The key is compared with equals below, so this preference needs a key set; keys not
        // listed below send no tracking event.
        String key = getKey();

        // The responsible gaming help text gets no email, map or phone links.
        if (isLinkShouldBeAdded(key))
        {
            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
            Linkify.addLinks(text, phoneMatcher, "tel:");
        }

        if (key.equals("preferencescreen_help_registration"))
        {
            Tracker.handleHelpRegistrationPage(AppHelper.getInstance().getCurrentActivity());
        }
        else if (key.equals("preferencescreen_help_oddschange"))
        {
            Tracker.handleHelpOddsChangePage(AppHelper.getInstance().getCurrentActivity());
        }
        else if (key.equals("preferencescreen_help_account"))
        {
            Tracker.handleHelpAccountPage(AppHelper.getInstance().getCurrentActivity());
        }
        else if (key.equals("preferencescreen_help_mybets"))
        {
            Tracker.handleHelpMyBetsPage(AppHelper.getInstance().getCurrentActivity());
        }
        else if (key.equals("preferencescreen_help_payment"))
        {
            Tracker.handleHelpDepositPage(AppHelper.getInstance().getCurrentActivity());
        }
        else if (key.equals("preferencescreen_help_responsable"))
        {
            Tracker.handleHelpRGPage(AppHelper.getInstance().getCurrentActivity());
        }
        else if (key.equals("preferencescreen_help_live"))
        {
            Tracker.handleHelpBetsPage(AppHelper.getInstance().getCurrentActivity());
        }
        else if (key.equals("preferencescreen_help_settings"))
        {
            Tracker.handleHelpAccountSettingsPage(AppHelper.getInstance().getCurrentActivity());
        }

        return layout;
    }

    protected String formatText(String text)
    {
        // Trimming and dropping spaces after each newline removes indentation from multi-line
        // resource text, e.g. "\n    Line" becomes "\nLine". Label, brand name and age restriction
        // placeholders are then replaced, in that order.
        text = text.trim().replaceAll("\n +", "\n");
        text = UiHelper.replaceLabel(getContext(), text);
        text = UiHelper.replaceBrandName(getContext(), text);
        text = UiHelper.replaceAgeRestriction(getContext(), text);

        return text;
    }

    private boolean isLinkShouldBeAdded(String key)
    {
        // Returns false only for the responsible gaming key; every other key, including unknown
        // ones, gets links.
        return !key.equals("preferencescreen_help_responsable");
    }
}
