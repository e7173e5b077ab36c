/*
 * Shows the responsible gaming help dialog. The dialog message is cleaned and its placeholders
 * replaced, then it is parsed as HTML into the text view, linkified for email and map text and
 * made clickable. It stands apart from HelpPreference with its own formatText, and it sends the
 * registration page tracking event when the view is created.
 */
package com.dalmenia.betdroid_lib.ui.prefence;

import android.content.Context;
import android.preference.DialogPreference;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class HelpPreferenceRG extends DialogPreference
{
    public HelpPreferenceRG(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HelpPreferenceRG(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }

    @Override
    protected View onCreateDialogView()
    {
        Tracker.handleHelpRegistrationPage(AppHelper.getInstance().getCurrentActivity());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.dialog_preference, null);
        TextView text = (TextView) layout.findViewById(R.id.dialog_preference_text);
        text.setText(Html.fromHtml(formatText(getDialogMessage().toString())));
        
        Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
        // Needed for the parsed and linkified spans to react to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        return layout;
    }

    /**
     * Same cleanup as HelpPreference.formatText but without the age restriction replacement. The
     * responsible gaming placeholder then becomes the portal URL, before the caller parses the
     * HTML.
     */
    protected String formatText(String text)
    {
        text = text.trim().replaceAll("\n +", "\n");
        text = UiHelper.replaceLabel(getContext(), text);
        text = UiHelper.replaceBrandName(getContext(), text);
        
        text = text.replace("-*ResponsableGamingURL*-", AppUrls.portal().getHelpResponsibleGaming());
        
        return text;
    }
}
