package com.dalmenia.betdroid_lib.ui.prefence;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.slidergamelib.SliderGameManager;

import java.util.Locale;
import java.util.Map;

public class AboutHelpPreference extends HelpPreference 
{

    
    public AboutHelpPreference(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        Locale myLocale = Locale.US;
        
        String copyright = AppConfig.instance().getGeneralConfig().getCopyright();
        
        CharSequence dialogMessage = super.getDialogMessage();
        
        String messageCopy = String.format(myLocale, dialogMessage.toString(), copyright) + ActivityHelper.versionString(getContext());
        messageCopy = UiHelper.replaceYear(messageCopy);
        messageCopy += System.getProperty("line.separator");

        Map<String, String> slidergameVersions = SliderGameManager.getVersions(context);
        for (Map.Entry<String, String> entry : slidergameVersions.entrySet())
        {
            // Each entry adds its own row: an entry ("games", "1.2") appends "\ngames: v1.2\n".
            messageCopy += String.format("\n%s: v%s\n", entry.getKey(), entry.getValue());
        }

       
        super.setDialogMessage(messageCopy);
    }
    
    /**
     * Unlike the two-argument constructor, this one leaves the dialog message as declared.
     */
    public AboutHelpPreference(Context context, AttributeSet attrs, int defStyle)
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
        Tracker.handleHelpAboutPage(AppHelper.getInstance().getCurrentActivity());
        return super.onCreateDialogView();
    }
    

}
