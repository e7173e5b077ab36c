/*
 * Per-product closure state: an array of ClosureDetails searched by product id, plus hour and day
 * limits fixed at construction. Each ClosureDetails records whether its product is blocked or
 * blocked indefinitely, and the Time it was blocked on and till.
 */
package com.dalmenia.betdroid_lib.pos;

import android.text.format.Time;

import com.dalmenia.betdroid_lib.util.StringHelper;

public class ClosureData
{
    /**
     * Product ids meant for getDetailsForProduct, compared against each detail's productId.
     */
    public static String PRODUCT_ID_SPORTSBOOK = "SPORTSBOOK";
    public static String PRODUCT_ID_CASINO = "CASINO";
    public static String PRODUCT_ID_BINGO = "BINGO";
    public static String PRODUCT_ID_POKER = "POKER";

    private final ClosureDetails[] closureDetails;
    private final int fixedMinClosureHours;
    private final int minClosureDays;
    private final int maxClosureDays;

    /**
     * Scans the array in order and returns the first non-null detail whose productId matches under
     * StringHelper.isEqualsIgnoreCase; a null array, null entries only, or no match all yield
     * null.
     */
    public ClosureDetails getDetailsForProduct(String productId)
    {
        if (closureDetails == null)
            return null;

        for (ClosureDetails detail : closureDetails)
        {
            if (detail != null)
            {
                if (StringHelper.isEqualsIgnoreCase(productId, detail.productId))
                    return detail;
            }
        }
        return null;
    }

    public ClosureData(ClosureDetails[] closureDetails, int fixedMinClosureHours, int minClosureDays, int maxClosureDays)
    {
        this.closureDetails = closureDetails;
        this.fixedMinClosureHours = fixedMinClosureHours;
        this.minClosureDays = minClosureDays;
        this.maxClosureDays = maxClosureDays;
    }

    public static class ClosureDetails
    {
        private final String productId;
        private final boolean isBlocked;
        private final boolean isBlockedIndefinitely;
        private final Time blockedOn;
        private final Time blockedTill;

        public boolean isBlocked()
        {
            // True when either flag is set, so an indefinite block counts as blocked even when
            // isBlocked is false.
            return (isBlocked || isBlockedIndefinitely);
        }

        public ClosureDetails(String productId, boolean isBlocked, boolean isBlockedIndefinitely, Time blockedOn, Time blockedTill)
        {
            this.productId = productId;
            this.isBlocked = isBlocked;
            this.isBlockedIndefinitely = isBlockedIndefinitely;
            this.blockedOn = blockedOn;
            this.blockedTill = blockedTill;
        }
    }
}
