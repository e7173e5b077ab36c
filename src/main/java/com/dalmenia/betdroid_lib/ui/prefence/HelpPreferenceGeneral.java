/*
 * Shows the general help dialog with HTML text whose own links survive linkification, plus a
 * regulation block filled from the application's country regulation list. The block is drawn at
 * once if bet placement is already enabled; otherwise the receiver draws it when the initialize
 * manager signals. The receiver is registered when the dialog view is created and unregistered
 * when the dialog closes. dialogLayout and regulationData are shared by onCreateDialogView,
 * tryToShowRegulationInfo and the click handler, so the layout must be inflated before the block
 * is drawn.
 */
package com.dalmenia.betdroid_lib.ui.prefence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.regulations.CountryRegulationData;
import com.dalmenia.betdroid_lib.regulations.RegulationViewHolder;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class HelpPreferenceGeneral extends HelpPreference
{
    /**
     * Redraws the regulation block when the bet-placement-enabled broadcast arrives, reusing the
     * layout kept in dialogLayout.
     */
    private BroadcastReceiver mInitializeResourseReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	tryToShowRegulationInfo();
        }
    };
    
    public HelpPreferenceGeneral(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HelpPreferenceGeneral(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        UiHelper.makePreferenceTitleTwoLine(view);
    }

    /**
     * Root of the current dialog view; tryToShowRegulationInfo builds its view holder from it.
     */
    private ViewGroup dialogLayout;
	/**
	 * This is reset on each call to tryToShowRegulationInfo and then holds the match from the
	 * current list, if any.
	 */
	private CountryRegulationData regulationData;

    @Override
    protected View onCreateDialogView()
    {
        Tracker.handleHelpGeneralPage(AppHelper.getInstance().getCurrentContentActivity());
        // Paired with the unregister call in onDialogClosed, so the receiver is only active while
        // a dialog is open.
        InitializeManager.getInstance().registerBetPlacementEnabled(mInitializeResourseReceiver);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogLayout = (ViewGroup) inflater.inflate(R.layout.dialog_preference_general, null);
        TextView text = (TextView) dialogLayout.findViewById(R.id.dialog_preference_text);
        Spanned html = Html.fromHtml(formatText(getDialogMessage().toString()));
        // A copy is made because Linkify.addLinks with a non-zero mask removes existing URLSpans
        // from the Spannable it is given, which would drop the HTML anchors.
        SpannableString linked = new SpannableString(html);
        
        Linkify.addLinks(linked, Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
        Linkify.addLinks(linked, phoneMatcher, "tel:");
        // Restores the HTML anchors by copying each URLSpan from the untouched html, with its
        // original range and flags, onto the linkified copy.
        for (URLSpan span : html.getSpans(0, html.length(), URLSpan.class))
        {
            linked.setSpan(span, html.getSpanStart(span), html.getSpanEnd(span), html.getSpanFlags(span));
        }
        text.setText(linked);
        // LinkMovementMethod makes the spans respond to taps; without it the links would only be
        // styled.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        ActivityHelper.initRegulationWebViews(dialogLayout, getContext());

        View logo = dialogLayout.findViewById(R.id.regulation_logo);
        if (logo != null)
        {
        	logo.setOnClickListener(new View.OnClickListener()
        	{
				@Override
                public void onClick(View v)
                {
                    CommonWebViewActivity.openRegulationWeb(getContext());
                }
        	});
        }

        // If bet placement is not yet enabled, the block stays as inflated until the receiver
        // calls tryToShowRegulationInfo.
        if (AppState.isBetPlacementEnabled.get())
        {
        	tryToShowRegulationInfo();
        }

        return dialogLayout;
    }

	@Override
    protected void onDialogClosed(boolean positiveResult)
    {
        // Unregistering first means no later broadcast redraws the layout of a closed dialog.
        InitializeManager.getInstance().unregisterBetPlacementEnabled(mInitializeResourseReceiver);
        super.onDialogClosed(positiveResult);
    }

    private void tryToShowRegulationInfo() 
    {
        List<CountryRegulationData> countryRegulationsData = BetdroidApplication.instance().getCountryRegulationsData();
        RegulationViewHolder holder = new RegulationViewHolder(dialogLayout);
        // Each pass starts from null, so a match from an earlier list cannot outlive a list that
        // no longer contains one.
        regulationData = null;
        if (countryRegulationsData != null)
        {
        	// There is no break, so with several "licence-info" entries (compared
        	// case-insensitively) the last one wins.
        	for (CountryRegulationData data : countryRegulationsData) 
        	{
				if(data.getArticleKey().equalsIgnoreCase("licence-info"))
				{
					regulationData = data;
				}
			}
        	
        	if (regulationData != null)
        	{
	            startLoadImageTask(regulationData.getImageURL(), holder);
	            
	            // Text is shown only when present and non-empty, reduced from HTML to plain
	            // trimmed text.
	            if (regulationData.getText() != null && !StringHelper.isEmptyString(regulationData.getText()))
	            {
	            	holder.infoMessage.setText(Html.fromHtml(regulationData.getText()).toString().trim());
	            	holder.infoMessage.setTextColor(getContext().getResources().getColor(R.color.white_60));
	            }
	            
	            if (regulationData.getTitleLink() != null && !StringHelper.isEmptyString(regulationData.getTitleLink()))
	            {
	            	holder.layout.setOnClickListener(new View.OnClickListener() 
	            	{
						@Override
						public void onClick(View v) 
						{
							// regulationData is read at click time, not when the listener is set,
							// so a later pass that finds no match turns the click into a no-op.
							if (regulationData == null)
							{
								return;
							}
							Intent intent = new Intent(v.getContext(), CommonWebViewActivity.class);
							intent.putExtra("intent.extra.transferred.url", regulationData.getTitleLink());
							v.getContext().startActivity(intent);
						}
					});
	            }
        	}
        	else
        	{
        		// No matching entry, like a null list below, hides the whole regulation block.
        		holder.layout.setVisibility(View.GONE);
        	}
        }
        else 
        {
        	holder.layout.setVisibility(View.GONE);
        }
	}
    
    private void startLoadImageTask(String imageUrl, final RegulationViewHolder holder) 
    {	
    	// Whatever the outcome, once loading ends the progress bar is hidden with INVISIBLE,
    	// keeping its space, and the info message is shown.
    	ImageLoader.getInstance().displayImage(imageUrl, holder.image, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) 
			{
				holder.progressBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
			{
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.infoMessage.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) 
			{
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.infoMessage.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
			{
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.infoMessage.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
    protected String formatText(String text)
    {
        text = super.formatText(text);
        // Runs after the base replacements and before HTML parsing in onCreateDialogView, so the
        // substituted portal base URL is part of the markup Html.fromHtml parses.
        text = text.replace("-*LabelWWWRef*-", AppUrls.portal().baseUrl());
        return text;
    }

}
