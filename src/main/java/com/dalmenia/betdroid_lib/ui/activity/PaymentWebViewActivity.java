package com.dalmenia.betdroid_lib.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CashierConfig;

/**
 * The cashier page of the configured cashier: the deposit page or the cashier's start page.
 */
public class PaymentWebViewActivity extends AbstractWebViewActivity {

    private static final String EXTRA_DEPOSIT = "payment_deposit";

    /**
     * Where the cashier was opened from.
     */
    public enum PaymentCallPlace {
        UNDEFINED
    }

    /**
     * @param deposit true opens the deposit page, false the cashier's start page
     */
    public static Intent buildStartIntent(Context context, PaymentCallPlace callPlace, boolean deposit) {
        Intent intent = new Intent(context, PaymentWebViewActivity.class);
        intent.putExtra(EXTRA_DEPOSIT, deposit);
        return intent;
    }

    public static void start(Activity activity, PaymentCallPlace callPlace, boolean deposit) {
        activity.startActivity(buildStartIntent(activity, callPlace, deposit));
    }

    @Override
    protected String getURL() {
        CashierConfig cashierConfig = AppConfig.instance().getCashierConfig();
        boolean deposit = getIntent().getBooleanExtra(EXTRA_DEPOSIT, false);
        return cashierConfig.getCashierUrl() + (deposit ? cashierConfig.getDepositPath() : cashierConfig.getCashierPath());
    }
}
