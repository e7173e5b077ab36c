/*
 * Opens account and payment web pages with a back stack built under them. Each public method
 * builds the intent for one page, mostly through a builder on AccountInfoFragment or
 * PaymentWebViewActivity. It hands that intent to startActivityStackWithHomeAtRoot. On API 16 or
 * later, that method starts the manifest parent chain together with the page, so Back returns
 * through the declared parents.
 */
package com.dalmenia.betdroid_lib.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;

import com.dalmenia.betdroid_lib.ui.activity.LoginRegisterWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.PaymentWebViewActivity;
import com.dalmenia.betdroid_lib.ui.fragment.AccountInfoFragment;

public class PortalPageStarter
{
    /**
     * Each constant carries a short lowercase internal name, for example MY_BONUS_HISTORY maps to
     * "bonushistory" rather than "mybonushistory".
     */
    public enum PortalPage
    {
        REGISTRATION            ("registration"),
        DEPOSIT                 ("deposit"),
        DEPOSIT_LIMITS          ("depositlimits"),
        SELF_EXCLUSION          ("selfexclusion"),
        TRANSACTION_HISTORY     ("transactionhistory"),
        MY_BONUSES("mybonuses"),
        MY_BONUS_HISTORY("bonushistory");

        private String internalName;

        PortalPage(String internalName)
        {
            this.internalName = internalName;
        }

        public String getInternalName()
        {
            return internalName;
        }
    }

    public static final String POST_LOGIN_PORTAL_PAGE = "post_login_portal_page";

    /**
     * Both extras are optional and added only when non-null; the post-register page goes under its
     * own key, not under POST_LOGIN_PORTAL_PAGE.
     */
    public static void registration(Context context, @Nullable String wmCode, @Nullable String postRegisterAndLoginPortalPage)
    {
        Intent intent = new Intent(context, LoginRegisterWebViewActivity.class);
        if(wmCode != null) {
            intent.putExtra("wm", wmCode);
        }

        if(postRegisterAndLoginPortalPage != null) {
            intent.putExtra("intent.extra.key.post_register_and_login_portal", postRegisterAndLoginPortalPage);
        }

        startActivityStackWithHomeAtRoot(context, intent);
    }

    public static void deposit(Context context)
    {
        // Uses the UNDEFINED call place, and always passes true as the builder's boolean argument.
        startActivityStackWithHomeAtRoot(context, PaymentWebViewActivity.buildStartIntent(context, PaymentWebViewActivity.PaymentCallPlace.UNDEFINED, true));
    }

    public static void depositLimits(Context context)
    {
        startActivityStackWithHomeAtRoot(context, AccountInfoFragment.buildDepositLimitsPageIntent(context));
    }

    public static void selfExclusion(Context context)
    {
        startActivityStackWithHomeAtRoot(context, AccountInfoFragment.buildSelfExclusionPageIntent(context));
    }

    public static void transactionHistory(Context context)
    {
        startActivityStackWithHomeAtRoot(context, AccountInfoFragment.buildTransactionHistoryPageIntent(context));
    }

    public static void myBonuses(Context context)
    {
        startActivityStackWithHomeAtRoot(context, AccountInfoFragment.buildMyBonusesPageIntent(context));
    }

    public static void myBonusHistory(Context context)
    {
        startActivityStackWithHomeAtRoot(context, AccountInfoFragment.buildMyBonusHistoryPageIntent(context));
    }

    /**
     * The target activity is looked up through the package manager before its manifest parents are
     * added, so the intent must resolve to a declared activity. Below JELLY_BEAN no parents are
     * added and Back behaves as for a plain start.
     */
    public static void startActivityStackWithHomeAtRoot(Context context, Intent menuIntent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // create stack of activities
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            // this will add parents of activity according to android:parent
            stackBuilder.addParentStack(menuIntent.resolveActivity(context.getPackageManager()));

            // this will add the menu item intent
            stackBuilder.addNextIntent(menuIntent);

            // start stack of activities
            stackBuilder.startActivities();

        } else {
            // for old androids (<4.1) just start the menu item activity
            context.startActivity(menuIntent);
        }
    }
}
