/*
 * Turns a numeric POS API login error code into a localized message taken from the library's
 * string resources. The activity passed in supplies the resources, and getErrorMessage forwards to
 * the private getError, which holds the mapping.
 */
package com.pos.gvc.gvclibrary;

import android.app.Activity;

import pos.gvc.com.poslibrary.R;

public class ErrorMessageReader {
    Activity activity;

    /**
     * GvcPlatform calls this for each failed login, auto-login and user data request. It passes
     * either the listener's error code or the errorCode field of a completed response, and the
     * activity must be non-null because its resources are read.
     */
    public static String getErrorMessage(int error, Activity activity) {
        return getError(error, activity);
    }

    private static String getError(int error, Activity activity) {
        // Several codes share a message by falling through to the same return. 601 and 661-669,
        // except 663, give closed; 603, 605 and 607 give blocked; 606, 611, 676 and 677 give
        // access_blocked; 678 and 696 give the country block text.
        switch (error) {
            case 600://Invalid credentials
                return activity.getResources().getString(R.string.authentication_failed);
            case 601:
            case 661://Closed
            case 662://Closed
            case 664://Closed
            case 665://Closed
            case 666://Closed
            case 667://Closed
            case 668://Closed
            case 669://Closed
                return activity.getResources().getString(R.string.closed);
            case 602://Self - Excluded
                return activity.getResources().getString(R.string.blocked_by_self_exclusion);
            case 603:
            case 605://Blocked
            case 607://Blocked
                return activity.getResources().getString(R.string.blocked);
            case 608://Blocked on suspicion
                return activity.getResources().getString(R.string.blocked_on_suspicion);
            case 609://Regretfully Blocked
                return activity.getResources().getString(R.string.regretfully_blocked);
            case 610:
                return activity.getResources().getString(R.string.technical_error);
            case 613:
                return activity.getResources().getString(R.string.account_hacking_suspect);
            case 617:
                return activity.getResources().getString(R.string.aams_sub_register_to);
            case 616:
                return activity.getResources().getString(R.string.aams_sub_register_ko);
            case 660:
                return activity.getResources().getString(R.string.login_failure_reason_fraud);
            case 663://Account issue
                return activity.getResources().getString(R.string.account_issue);
            case 606:
            case 611:
            case 676:
            case 677://access blocked
                return activity.getResources().getString(R.string.access_blocked);
            // 675 and 690 are separate cases but both return the ip_blocked string.
            case 675:
                return activity.getResources().getString(R.string.ip_blocked);//IP Blocked
            case 690:
                return activity.getResources().getString(R.string.ip_blocked);//IP Blocked
            case 693:
                return activity.getResources().getString(R.string.not_ful_fill_kyc);
            case 694:
                return activity.getResources().getString(R.string.rmp_or_prmp_kyc_blocked);//RMP or PRMP blocked
            case 695:
                return activity.getResources().getString(R.string.currency_blocked);//currency blocked
            case 678:
            case 696:
                return activity.getResources().getString(R.string.login_failure_reason_country_block);//country block
            case 635:
                return activity.getResources().getString(R.string.unfinished_registraton);
            case 655:
                return activity.getResources().getString(R.string.dob_or_password_blocked);
            // Any code not listed above, including 0 or a negative value, falls back to the
            // other_error string, so an unknown code still yields a message for the callback.
            default:
                return activity.getResources().getString(R.string.other_error);
        }
    }

}
