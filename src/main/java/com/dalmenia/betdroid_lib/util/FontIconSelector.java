/*
 * Maps sport ids to single characters of a font bundled in the app's assets, so that a text view
 * using that typeface draws a sport icon. The typeface is loaded once and cached in a static field
 * for the life of the process. Callers fetch it with getUsedTypeface and the glyph text with
 * getSportCharAsString, then apply both to the same view. Ids with no match all get one shared
 * fallback character.
 */
package com.dalmenia.betdroid_lib.util;

import android.content.Context;
import android.graphics.Typeface;

import com.dalmenia.betdroid_lib.Sports;

public class FontIconSelector {

    /**
     * Filled lazily by getUsedTypeface and then shared by every caller; it stays null until the
     * first successful call that passes a context.
     */
    private static Typeface usedTypeFace = null;

    /**
     * Throws even when reached through reflection, so no instance can exist; every member is
     * static.
     */
    private FontIconSelector() {
        throw new AssertionError();
    }

    /**
     * Only the first call uses the context, to reach the asset manager; later calls return the
     * cached typeface and ignore their argument. If the asset cannot be loaded, createFromAsset
     * throws and the field stays null, so the next call tries again.
     */
    public static Typeface getUsedTypeface(Context context) {
        if(usedTypeFace == null) {
            usedTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/client_font.ttf");
        }
        return usedTypeFace;
    }

    /**
     * Returns a one-character string for TextView.setText; it shows as an icon only when the view
     * also uses the typeface from getUsedTypeface.
     */
    public static String getSportCharAsString(int sportId) {
        return String.valueOf(getSportChar(sportId));
    }

    /**
     * Compares the id against each sport constant in turn and returns on the first match, so if
     * two constants ever shared an id, the earlier line would decide. The codes are not
     * contiguous, so a glyph cannot be computed from a sport's position and each mapping has to be
     * listed. For example, an id equal to Sports.Tennis.id fails every earlier test and returns
     * the character on that line.
     */
    private static char getSportChar(int sportId) {
        if(sportId == Sports.AmericanFootball.id) return '\uE904';
        if(sportId == Sports.Archery.id) return '\uE905';
        if(sportId == Sports.Athletics.id) return '\uE906';
        if(sportId == Sports.AussieRules.id) return '\uE907';
        if(sportId == Sports.Badminton.id) return '\uE909';
        if(sportId == Sports.Bandy.id) return '\uE90A';
        if(sportId == Sports.Baseball.id) return '\uE90B';
        if(sportId == Sports.Basketball.id) return '\uE90C';
        if(sportId == Sports.BeachHandball.id) return '\uE90D';
        if(sportId == Sports.BeachSoccer.id) return '\uE90E';
        if(sportId == Sports.BeachVolleyball.id) return '\uE90F';
        if(sportId == Sports.Biathlon.id) return '\uE910';
        if(sportId == Sports.Bobsleigh.id) return '\uE911';
        if(sportId == Sports.Bowls.id) return '\uE912';
        if(sportId == Sports.Boxing.id) return '\uE913';
        if(sportId == Sports.Canoeing.id) return '\uE917';
        if(sportId == Sports.Chess.id) return '\uE920';
        if(sportId == Sports.CombatSports.id) return '\uE921';
        if(sportId == Sports.Cricket.id) return '\uE925';
        if(sportId == Sports.CrossCountry.id) return '\uE926';
        if(sportId == Sports.Curling.id) return '\uE928';
        if(sportId == Sports.Cycling.id) return '\uE929';
        if(sportId == Sports.Darts.id) return '\uE92A';
        if(sportId == Sports.Diving.id) return '\uE92B';
        if(sportId == Sports.ESports.id) return '\uE92C';
        if(sportId == Sports.Entertainment.id) return '\uE92F';
        if(sportId == Sports.Equestrian.id) return '\uE930';
        if(sportId == Sports.Fencing.id) return '\uE932';
        if(sportId == Sports.FigureSkating.id) return '\uE933';
        if(sportId == Sports.Financial.id) return '\uE934';
        if(sportId == Sports.Fistball.id) return '\uE935';
        if(sportId == Sports.Floorball.id) return '\uE936';
        if(sportId == Sports.FormulaOne.id) return '\uE937';
        if(sportId == Sports.FreestyleSkiing.id) return '\uE939';
        if(sportId == Sports.Futsal.id) return '\uE93A';
        if(sportId == Sports.GaelicSports.id) return '\uE93B';
        if(sportId == Sports.Golf.id) return '\uE9A2';
        if(sportId == Sports.Greyhounds.id) return '\uE9A3';
        if(sportId == Sports.Gymnastics.id) return '\uE9A4';
        if(sportId == Sports.Handball.id) return '\uE9A5';
        if(sportId == Sports.Hockey.id) return '\uE9A6';
        if(sportId == Sports.HorseRacing.id) return '\uE9A7';
        if(sportId == Sports.IceHockey.id) return '\uE9A8';
        if(sportId == Sports.IndoorSoccer.id) return '\uE9AD';
        if(sportId == Sports.Lacrosse.id) return '\uE9AE';
        if(sportId == Sports.Luge.id) return '\uE9B1';
        if(sportId == Sports.ModernPentathlon.id) return '\uE9B3';
        if(sportId == Sports.Motocross.id) return '\uE9B4';
        if(sportId == Sports.Motorbikes.id) return '\uE9B5';
        if(sportId == Sports.Motorsport.id) return '\uE9B6';
        // Motorsport and Motorsports are distinct constants here, and each has its own glyph.
        if(sportId == Sports.Motorsports.id) return '\uE9B7';
        if(sportId == Sports.Nascar.id) return '\uE9B8';
        if(sportId == Sports.Netball.id) return '\uE9B9';
        if(sportId == Sports.NordicCombined.id) return '\uE9BA';
        if(sportId == Sports.NordicSki.id) return '\uE9BB';
        if(sportId == Sports.OlympicsSpecials.id) return '\uE9BC';
        if(sportId == Sports.Padel.id) return '\uE9BD';
        if(sportId == Sports.Pelota.id) return '\uE9BE';
        if(sportId == Sports.Petanque.id) return '\uE9C0';
        if(sportId == Sports.Poker.id) return '\uE9C1';
        if(sportId == Sports.Politics.id) return '\uE9C2';
        if(sportId == Sports.Pool.id) return '\uE9C3';
        if(sportId == Sports.Rally.id) return '\uE9CA';
        if(sportId == Sports.RinkHockey.id) return '\uE9CB';
        if(sportId == Sports.Rowing.id) return '\uE9CC';
        // Rugby, RugbyLeague and RugbyUnion each get their own character; the order of this list
        // does not follow character order.
        if(sportId == Sports.Rugby.id) return '\uE9CF';
        if(sportId == Sports.RugbyLeague.id) return '\uE9CD';
        if(sportId == Sports.RugbyUnion.id) return '\uE9CE';
        if(sportId == Sports.Sailing.id) return '\uE9D0';
        if(sportId == Sports.Schwingen.id) return '\uEA17';
        if(sportId == Sports.Shooting.id) return '\uEA18';

        if(sportId == Sports.ShowJumping.id) return '\uEA19';
        if(sportId == Sports.Skeleton.id) return '\uEA1A';
        if(sportId == Sports.Skiing.id) return '\uEA1B';
        if(sportId == Sports.SkiJumping.id) return '\uEA1C';
        if(sportId == Sports.Snooker.id) return '\uEA1D';
        if(sportId == Sports.Snowboarding.id) return '\uEA1E';
        if(sportId == Sports.Football.id) return '\uEA1F';

        if(sportId == Sports.Softball.id) return '\uEA20';
        if(sportId == Sports.Specials.id) return '\uEA21';
        if(sportId == Sports.SpeedSkating.id) return '\uEA22';
        if(sportId == Sports.Speedway.id) return '\uEA23';
        if(sportId == Sports.Squash.id) return '\uEA25';
        if(sportId == Sports.Swimming.id) return '\uEA26';
        if(sportId == Sports.TableSoccer.id) return '\uEA27';
        if(sportId == Sports.TableTennis.id) return '\uEA28';
        if(sportId == Sports.TenPinBowling.id) return '\uEA29';
        if(sportId == Sports.Tennis.id) return '\uEA2A';
        if(sportId == Sports.Triathlon.id) return '\uEA6C';
        if(sportId == Sports.Trotting.id) return '\uEA6D';
        if(sportId == Sports.Volleyball.id) return '\uEA73';
        if(sportId == Sports.WaterPolo.id) return '\uEA74';
        if(sportId == Sports.Weightlifting.id) return '\uEA75';
        if(sportId == Sports.Wrestling.id) return '\uEA76';

        // Any id that matches none of the tests above, including negative or unknown ids, ends
        // here.
        return UNRECOGNIZED_SYMBOL;
    }

    /**
     * Declared after its use, which is legal for a static final field; changing it changes the
     * icon for every unmapped sport.
     */
    private static final char UNRECOGNIZED_SYMBOL = '\uE6CE';
}
