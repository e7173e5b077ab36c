/*
 * Resolves numeric sport ids from the offer API to enum constants. Each constant carries the kind
 * of group the sport is listed in (a SportMeasures value) and its set of live alerts (a
 * SportLiveAlerts value). Callers pass an id to getSportByID, which scans the constants in
 * declaration order and falls back to Unknown. The constant it returns supplies measures and
 * liveAlerts through plain public final fields fixed at compile time.
 */
package com.dalmenia.betdroid_lib;

import com.dalmenia.betdroid_lib.live_alerts.SportLiveAlerts;
import com.dalmenia.betdroid_lib.search.SportMeasures;

/**
 * The sports the offer API knows, by sport id. Each sport names how its groups are called
 * (leagues, tournaments, races...) and which live alerts can be subscribed for it. Ids the app does
 * not know map to {@link #Unknown}.
 */
public enum Sports {
    /**
     * Id 0 is both a listed id and the fallback, so getSportByID(0) and an unmatched id such as 3
     * both yield Unknown, with the plain leagues measure and no live alerts.
     */
    Unknown(0, SportMeasures.leagues, SportLiveAlerts.NONE),
    /**
     * Only eight constants carry a live-alert set other than NONE: Football, Tennis, FormulaOne,
     * Basketball, AmericanFootball, IceHockey, Volleyball and BeachVolleyball.
     */
    Football(4, SportMeasures.leagues, SportLiveAlerts.SOCCER),
    /**
     * Tennis is the only constant with tennisTournaments, and ESports the only one with
     * esportTournaments; Golf, Snooker and Darts share the plain tournaments measure.
     */
    Tennis(5, SportMeasures.tennisTournaments, SportLiveAlerts.TENNIS),
    /**
     * Twelve constants use races: FormulaOne, Cycling, Motorbikes, Rally, Motorsports,
     * HorseRacing, Greyhounds, Speedway, Motocross, Motorsport, Nascar and Trotting; most others
     * fall under leagues.
     */
    FormulaOne(6, SportMeasures.races, SportLiveAlerts.FORMULA1),
    Basketball(7, SportMeasures.leagues, SportLiveAlerts.BASKETBALL),
    Skiing(9, SportMeasures.leagues, SportLiveAlerts.NONE),
    Cycling(10, SportMeasures.races, SportLiveAlerts.NONE),
    AmericanFootball(11, SportMeasures.leagues, SportLiveAlerts.AMERICAN_FOOTBALL),
    IceHockey(12, SportMeasures.leagues, SportLiveAlerts.ICE_HOCKEY),
    Golf(13, SportMeasures.tournaments, SportLiveAlerts.NONE),
    Handball(16, SportMeasures.leagues, SportLiveAlerts.NONE),
    Motorbikes(17, SportMeasures.races, SportLiveAlerts.NONE),
    Volleyball(18, SportMeasures.leagues, SportLiveAlerts.VOLEYBALL),
    Athletics(19, SportMeasures.leagues, SportLiveAlerts.NONE),
    Rally(20, SportMeasures.races, SportLiveAlerts.NONE),
    Cricket(22, SportMeasures.leagues, SportLiveAlerts.NONE),
    Baseball(23, SportMeasures.leagues, SportLiveAlerts.NONE),
    Boxing(24, SportMeasures.leagues, SportLiveAlerts.NONE),
    Bandy(25, SportMeasures.leagues, SportLiveAlerts.NONE),
    Motorsports(26, SportMeasures.races, SportLiveAlerts.NONE),
    Chess(28, SportMeasures.leagues, SportLiveAlerts.NONE),
    Sailing(29, SportMeasures.leagues, SportLiveAlerts.NONE),
    Snooker(31, SportMeasures.tournaments, SportLiveAlerts.NONE),
    RugbyUnion(32, SportMeasures.leagues, SportLiveAlerts.NONE),
    Darts(34, SportMeasures.tournaments, SportLiveAlerts.NONE),
    Floorball(35, SportMeasures.leagues, SportLiveAlerts.NONE),
    AussieRules(36, SportMeasures.leagues, SportLiveAlerts.NONE),
    Futsal(38, SportMeasures.leagues, SportLiveAlerts.NONE),
    RugbyLeague(39, SportMeasures.leagues, SportLiveAlerts.NONE),
    HorseRacing(40, SportMeasures.races, SportLiveAlerts.NONE),
    Greyhounds(41, SportMeasures.races, SportLiveAlerts.NONE),
    /**
     * Politics, Specials, Entertainment, Financial and OlympicsSpecials are the constants grouped
     * as competitions.
     */
    Politics(44, SportMeasures.competitions, SportLiveAlerts.NONE),
    Specials(45, SportMeasures.competitions, SportLiveAlerts.NONE),
    TableTennis(56, SportMeasures.leagues, SportLiveAlerts.NONE),
    Squash(58, SportMeasures.leagues, SportLiveAlerts.NONE),
    WaterPolo(60, SportMeasures.leagues, SportLiveAlerts.NONE),
    Entertainment(61, SportMeasures.competitions, SportLiveAlerts.NONE),
    BeachVolleyball(64, SportMeasures.leagues, SportLiveAlerts.BEACH_VOLLEYBALL),
    Speedway(65, SportMeasures.races, SportLiveAlerts.NONE),
    Financial(67, SportMeasures.competitions, SportLiveAlerts.NONE),
    Badminton(68, SportMeasures.leagues, SportLiveAlerts.NONE),
    Curling(70, SportMeasures.leagues, SportLiveAlerts.NONE),
    Hockey(71, SportMeasures.leagues, SportLiveAlerts.NONE),
    Pool(72, SportMeasures.leagues, SportLiveAlerts.NONE),
    BeachSoccer(73, SportMeasures.leagues, SportLiveAlerts.NONE),
    Netball(79, SportMeasures.leagues, SportLiveAlerts.NONE),
    Biathlon(87, SportMeasures.leagues, SportLiveAlerts.NONE),
    ESports(100, SportMeasures.esportTournaments, SportLiveAlerts.NONE),
    Archery(101, SportMeasures.leagues, SportLiveAlerts.NONE),
    BeachHandball(102, SportMeasures.leagues, SportLiveAlerts.NONE),
    Bobsleigh(103, SportMeasures.leagues, SportLiveAlerts.NONE),
    Bowls(104, SportMeasures.leagues, SportLiveAlerts.NONE),
    Canoeing(105, SportMeasures.leagues, SportLiveAlerts.NONE),
    CombatSports(106, SportMeasures.leagues, SportLiveAlerts.NONE),
    CrossCountry(107, SportMeasures.leagues, SportLiveAlerts.NONE),
    Diving(108, SportMeasures.leagues, SportLiveAlerts.NONE),
    Equestrian(109, SportMeasures.leagues, SportLiveAlerts.NONE),
    Fencing(110, SportMeasures.leagues, SportLiveAlerts.NONE),
    FigureSkating(111, SportMeasures.leagues, SportLiveAlerts.NONE),
    Fistball(112, SportMeasures.leagues, SportLiveAlerts.NONE),
    FreestyleSkiing(113, SportMeasures.leagues, SportLiveAlerts.NONE),
    GaelicSports(114, SportMeasures.leagues, SportLiveAlerts.NONE),
    Gymnastics(115, SportMeasures.leagues, SportLiveAlerts.NONE),
    IndoorSoccer(116, SportMeasures.leagues, SportLiveAlerts.NONE),
    Lacrosse(117, SportMeasures.leagues, SportLiveAlerts.NONE),
    Luge(118, SportMeasures.leagues, SportLiveAlerts.NONE),
    ModernPentathlon(119, SportMeasures.leagues, SportLiveAlerts.NONE),
    Motocross(120, SportMeasures.races, SportLiveAlerts.NONE),
    Motorsport(121, SportMeasures.races, SportLiveAlerts.NONE),
    Nascar(122, SportMeasures.races, SportLiveAlerts.NONE),
    NordicCombined(123, SportMeasures.leagues, SportLiveAlerts.NONE),
    NordicSki(124, SportMeasures.leagues, SportLiveAlerts.NONE),
    OlympicsSpecials(125, SportMeasures.competitions, SportLiveAlerts.NONE),
    Padel(126, SportMeasures.leagues, SportLiveAlerts.NONE),
    Pelota(127, SportMeasures.leagues, SportLiveAlerts.NONE),
    Petanque(128, SportMeasures.leagues, SportLiveAlerts.NONE),
    Poker(129, SportMeasures.leagues, SportLiveAlerts.NONE),
    RinkHockey(130, SportMeasures.leagues, SportLiveAlerts.NONE),
    Rowing(131, SportMeasures.leagues, SportLiveAlerts.NONE),
    Rugby(132, SportMeasures.leagues, SportLiveAlerts.NONE),
    Schwingen(133, SportMeasures.leagues, SportLiveAlerts.NONE),
    Shooting(134, SportMeasures.leagues, SportLiveAlerts.NONE),
    ShowJumping(135, SportMeasures.leagues, SportLiveAlerts.NONE),
    Skeleton(136, SportMeasures.leagues, SportLiveAlerts.NONE),
    SkiJumping(137, SportMeasures.leagues, SportLiveAlerts.NONE),
    Snowboarding(138, SportMeasures.leagues, SportLiveAlerts.NONE),
    Softball(139, SportMeasures.leagues, SportLiveAlerts.NONE),
    SpeedSkating(140, SportMeasures.leagues, SportLiveAlerts.NONE),
    Swimming(141, SportMeasures.leagues, SportLiveAlerts.NONE),
    TableSoccer(142, SportMeasures.leagues, SportLiveAlerts.NONE),
    TenPinBowling(143, SportMeasures.leagues, SportLiveAlerts.NONE),
    Triathlon(144, SportMeasures.leagues, SportLiveAlerts.NONE),
    Trotting(145, SportMeasures.races, SportLiveAlerts.NONE),
    Weightlifting(146, SportMeasures.leagues, SportLiveAlerts.NONE),
    Wrestling(147, SportMeasures.leagues, SportLiveAlerts.NONE);

    /**
     * Ids are distinct across all constants. getSportByID returns the first match in declaration
     * order, so if an id were ever listed twice, the later constant would never be returned by the
     * lookup.
     */
    public final int id;
    public final SportMeasures measures;
    public final SportLiveAlerts liveAlerts;

    Sports(int id, SportMeasures measures, SportLiveAlerts liveAlerts) {
        this.id = id;
        this.measures = measures;
        this.liveAlerts = liveAlerts;
    }

    /**
     * Takes a long so API ids need no narrowing, and each int id is widened for the comparison.
     * For example, getSportByID(12L) returns IceHockey, while a negative id or one above
     * Integer.MAX_VALUE matches nothing and returns Unknown. The scan is linear over values(),
     * which allocates a fresh array on every call.
     */
    public static Sports getSportByID(long id) {
        for (Sports sport : values()) {
            if (sport.id == id) {
                return sport;
            }
        }
        return Unknown;
    }
}
