/*
 * Converts decimal odds into US moneyline and fractional UK strings, and reads the user's chosen
 * odds format from Prefs. Both conversions start from the decimal value and subtract the one-unit
 * stake.
 */
package com.dalmenia.betdroid_lib.util;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class OddsFormatter
{
    /**
     * @return decimal odds value as string e.g. "+120" or "-250" according to US formatting method
     *          -250   (for 1.4)
     *          -125   (for 1.8)
     *          +100   (for 2.0)
     *          +125   (for 2.25)
     */
    public static String getUSOdds(double odds)
    {
        // Odds of 1.0 leave zero profit, and the negative branch would divide by zero, so a
        // placeholder is returned.
        if (odds == 1.0d)
        {
            return "---";
        }

        // Built from the string form so that 1.4 becomes exactly 1.4 rather than its binary
        // approximation.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(odds)); // initialized from the string form of odds
        BigDecimal result ;
        BigDecimal minusHundred = new BigDecimal("-100");
        BigDecimal one = new BigDecimal("1");
        BigDecimal hundred = new BigDecimal("100");
        bigDecimal = bigDecimal.subtract(one);
        // Example: 2.25 gives 1.25 × 100 = 125; 1.4 gives -100 / 0.4 = -250.00; exactly 2 gives
        // 100, shown as +100.
        if(odds >= 2){
            result = (hundred.multiply(bigDecimal));
        }else{
            result = minusHundred.divide(bigDecimal, 2, RoundingMode.HALF_UP);
        }
        String returnResult= UiHelper.DOUBLE_HALF_FORMATTER.format(result.doubleValue());
        // Only a positive result gets a "+" prefix.
        return (result.doubleValue() > 0.0 ? "+"+returnResult : returnResult);
    }

    /**
     * @return decimal odds value as string e.g. "22/1" according to fractional odds formatting.
     */
    public static String getFormattedOddsUK(double decimalOdds)
    {
        String formatter = UiHelper.doubleToStringFormatter().format(decimalOdds);
        // Removes a single trailing zero only.
        if(formatter.endsWith("0")) {
            formatter = formatter.substring(0, formatter.length() - 1);
        }

        int decimalSeparatorIndex = formatter.indexOf(".");
        long num;
        long denom;
        if (decimalSeparatorIndex == -1)
        {
            num = (int)decimalOdds;
            denom = 1L;
        }
        else
        {
            // Example: if the text is "2.5", numeratorAccuracy is 10, intOdds is 25 and gcd is 5,
            // so num/denom is 5/2, and subtracting one stake gives "3/2". With no decimal point,
            // 23 becomes 23/1 and then "22/1".
            long numeratorAccuracy = (int)Math.pow(10, formatter.substring(decimalSeparatorIndex + 1).length());
            long intOdds = (int)Math.round(decimalOdds * numeratorAccuracy);
            long gcd = BigInteger.valueOf(intOdds).gcd(BigInteger.valueOf(numeratorAccuracy)).intValue();
            num = intOdds / gcd; // numerator
            denom = numeratorAccuracy / gcd; // denominator
        }
        // fractional odds are the decimal odds minus one stake
        long fractionNum = num - 1L * denom;
        // A second reduction after subtracting the stake; a whole-number 1 gives "0/1".
        long gcd2 = BigInteger.valueOf(fractionNum).gcd(BigInteger.valueOf(denom)).intValue();
        return fractionNum / gcd2 + "/" + denom / gcd2;
    }

    public static String getCurrentOddsFormatName()
    {
        return Prefs.getOddsFormat(BetdroidApplication.instance().getApplicationContext());
    }
}
