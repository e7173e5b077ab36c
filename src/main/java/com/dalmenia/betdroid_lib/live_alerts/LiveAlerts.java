/*
 * Defines integer score ids for each sport and fixed arrays of LiveAlert entries that group those
 * ids, then offers two lookups over that data. getLiveAlertsByScoreIds resolves the sport through
 * Sports and keeps each of its alerts that carries at least one of the given ids.
 * getEventFinishedScoreId picks the id that marks a finished event for a sport. A score id only
 * has meaning inside one sport: 1, 3 and 4 appear in every sport, while values such as 16 mean
 * different things in different sports. All of this state is static and is built when the class
 * loads.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.Sports;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the list of alarm per sport, so for example the list of alarm for soccer,
 * the list of alarm for Tennis...
 */
public class LiveAlerts{

    /**
     * A zero-length alert array that can be used wherever an array of alerts is expected but none
     * exist, so iterating it simply does nothing.
     */
    public static LiveAlert EMPTY[] = new LiveAlert[]{};

    /**
     * Football ids are not declared in numeric order: 1, 3 and 4 are the lifecycle values shared
     * with other sports, and 11 to 22 are football-specific, with 17, 19 and 20 not assigned here.
     */
    public static int FOOTBAL_GOAL = 11;
    public static int FOOTBAL_RED_CARD = 12;
    public static int FOOTBAL_YELLOW_CARD = 13;
    public static int FOOTBAL_PENALTY = 14;
    public static int FOOTBAL_EVENT_STARTS = 3;
    public static int FOOTBAL_EVENT_GOING_TO_START = 1;
    public static int FOOTBAL_HALFTIME = 15;
    public static int FOOTBAL_2ND_HALFTIME_STARTS = 16;
    public static int FOOTBAL_FINISHED = 4;
    public static int FOOTBAL_OVERTIME_STARTS = 18;
    public static int FOOTBAL_OVERTIME_FINISHED = 21;
    public static int FOOTBAL_PENALTY_SHOOTOUT_START = 22;

    /**
     * Each LiveAlert gets the same empty string resource, an array of the score ids it reacts to,
     * an int and a boolean; here every alert holds exactly one id, and the third arguments 1 to 12
     * each appear once.
     */
    public static LiveAlert SOCCER[] = new LiveAlert[]{
            new LiveAlert(R.string.string_empty, new int[]{FOOTBAL_GOAL}, 5, true),
            new LiveAlert(R.string.string_empty, new int[]{FOOTBAL_RED_CARD}, 6, false),
            new LiveAlert(R.string.string_empty, new int[]{FOOTBAL_YELLOW_CARD}, 7, false),
            new LiveAlert(R.string.string_empty, new int[]{FOOTBAL_PENALTY}, 8, false),
            new LiveAlert(R.string.string_empty, new int[]{FOOTBAL_EVENT_STARTS}, 1, true),
            new LiveAlert(R.string.string_empty, new int[]{FOOTBAL_EVENT_GOING_TO_START}, 2, false),
            new LiveAlert(R.string.string_empty, new int[]{FOOTBAL_HALFTIME}, 3, false),
            new LiveAlert(R.string.string_empty, new int[]{FOOTBAL_2ND_HALFTIME_STARTS}, 9, false),
            new LiveAlert(R.string.string_empty, new int[]{FOOTBAL_FINISHED}, 4, true),
            new LiveAlert(R.string.string_empty, new int[]{FOOTBAL_OVERTIME_STARTS}, 10, false),
            new LiveAlert(R.string.string_empty, new int[]{FOOTBAL_OVERTIME_FINISHED}, 11, false),
            new LiveAlert(R.string.string_empty, new int[]{FOOTBAL_PENALTY_SHOOTOUT_START}, 12, false)
    };

    /**
     * Tennis reuses 16 and 18, which in football are the second half start and the overtime start,
     * so any id lookup has to be scoped to a sport first.
     */
    public static int TENNIS_SET_WON = 16;
    public static int TENNIS_TIEBREAK_START = 18;
    public static int TENNIS_RETIREMENT = 20;
    public static int TENNIS_EVENT_STARTS = 3;
    public static int TENNIS_2ND_SET_STARTS = 11;
    public static int TENNIS_3RD_SET_STARTS = 12;
    public static int TENNIS_4TH_SET_STARTS = 13;
    public static int TENNIS_5TH_SET_STARTS = 14;
    public static int TENNIS_FINISHED = 4;
    public static int TENNIS_EVENT_GOING_TO_START = 1;
    public static int TENNIS_SUSPENDED = 15;

    /**
     * The 2nd to 5th set ids share one alert, so any of 11, 12, 13 or 14 selects that same entry.
     */
    public static LiveAlert TENNIS[] = new LiveAlert[]{
            new LiveAlert(R.string.string_empty, new int[]{TENNIS_SET_WON}, 5, true),
            new LiveAlert(R.string.string_empty, new int[]{TENNIS_TIEBREAK_START}, 6, false),
            new LiveAlert(R.string.string_empty, new int[]{TENNIS_RETIREMENT}, 7, false),
            new LiveAlert(R.string.string_empty, new int[]{TENNIS_EVENT_STARTS}, 1, true),
            new LiveAlert(R.string.string_empty, new int[]{TENNIS_2ND_SET_STARTS,
                    TENNIS_3RD_SET_STARTS,
                    TENNIS_4TH_SET_STARTS,
                    TENNIS_5TH_SET_STARTS}, 4, false),
            new LiveAlert(R.string.string_empty, new int[]{TENNIS_FINISHED}, 3, true),
            new LiveAlert(R.string.string_empty, new int[]{TENNIS_EVENT_GOING_TO_START}, 2, false),
            new LiveAlert(R.string.string_empty, new int[]{TENNIS_SUSPENDED}, 8, false)
    };

    /**
     * Basketball quarter ids 11 to 13 and regular time over (14) sit in the same numeric range as
     * other sports' set and period ids.
     */
    public static int BASKETBALL_EVENT_GOING_TO_START = 1;
    public static int BASKETBALL_EVENT_STARTS = 3;
    public static int BASKETBALL_2ND_QUARTER_STARTS = 11;
    public static int BASKETBALL_3RD_QUARTER_STARTS = 12;
    public static int BASKETBALL_4TH_QUARTER_STARTS = 13;
    public static int BASKETBALL_FINISHED = 4;
    public static int BASKETBALL_REGULAR_TIME_OVER = 14;

    /**
     * Regular time over (14) and finished (4) share the last alert, so either id matches it, and a
     * list holding both still yields it only once.
     */
    public static LiveAlert BASKETBALL[] = new LiveAlert[]{
            new LiveAlert(R.string.string_empty, new int[]{BASKETBALL_EVENT_GOING_TO_START}, 2, false),
            new LiveAlert(R.string.string_empty, new int[]{BASKETBALL_EVENT_STARTS}, 1, true),
            new LiveAlert(R.string.string_empty, new int[]{
                    BASKETBALL_2ND_QUARTER_STARTS,
                    BASKETBALL_3RD_QUARTER_STARTS,
                    BASKETBALL_4TH_QUARTER_STARTS
            }, 4, false),
            new LiveAlert(R.string.string_empty, new int[]{BASKETBALL_REGULAR_TIME_OVER, BASKETBALL_FINISHED}, 3, true)
    };

    public static int VOLLEYBALL_EVENT_GOING_TO_START = 1;
    public static int VOLLEYBALL_EVENT_STARTS = 3;
    public static int VOLLEYBALL_2ND_SET_STARTS = 11;
    public static int VOLLEYBALL_3RD_SET_STARTS = 12;
    public static int VOLLEYBALL_4TH_SET_STARTS = 13;
    public static int VOLLEYBALL_5TH_SET_STARTS = 14;
    public static int VOLLEYBALL_FINISHED = 4;
    public static int VOLLEYBALL_GOLDEN_SET_STARTS = 16;
    public static int VOLLEYBALL_REGULAR_TIME_OVER = 15;
    
    /**
     * The golden set id (16) is grouped with the set-start ids 11 to 14, so all five select one
     * alert; regular time over (15) and finished (4) form another group.
     */
    public static LiveAlert VOLEYBALL[] = new LiveAlert[]{
            new LiveAlert(R.string.string_empty, new int[]{VOLLEYBALL_EVENT_STARTS}, 1, true),
            new LiveAlert(R.string.string_empty, new int[]{VOLLEYBALL_EVENT_GOING_TO_START}, 2, false),
            new LiveAlert(R.string.string_empty, new int[]{
                    VOLLEYBALL_2ND_SET_STARTS,
                    VOLLEYBALL_3RD_SET_STARTS,
                    VOLLEYBALL_4TH_SET_STARTS,
                    VOLLEYBALL_5TH_SET_STARTS,
                    VOLLEYBALL_GOLDEN_SET_STARTS
            }, 4, false),
            new LiveAlert(R.string.string_empty, new int[]{
                    VOLLEYBALL_REGULAR_TIME_OVER,
                    VOLLEYBALL_FINISHED
            }, 3, true)
    };

    /**
     * Ice hockey uses 13 for regular time over, while basketball uses 14 and volleyball uses 15
     * for the same constant name, so the value depends on the sport.
     */
    public static int ICE_HOCKEY_EVENT_GOING_TO_START = 1;
    public static int ICE_HOCKEY_EVEENT_STARTS = 3;
    public static int ICE_HOCKEY_2ND_PERIOD_STARTS = 11;
    public static int ICE_HOCKEY_3RD_PERIOD_STARTS = 12;
    public static int ICE_HOCKEY_GOAL = 16;
    public static int ICE_HOCKEY_OVERTIME_OVER = 14;
    public static int ICE_HOCKEY_PENALTY_SHOOTOUT = 15;
    public static int ICE_HOCKEY_REGULAR_TIME_OVER = 13;
    public static int ICE_HOCKEY_FINISHED = 4;

    /**
     * The three end-of-play ids 13, 14 and 4 all map to the last alert, and the 2nd and 3rd period
     * ids 11 and 12 map to one alert.
     */
    public static LiveAlert ICE_HOCKEY[] = new LiveAlert[]{

            new LiveAlert(R.string.string_empty, new int[]{ICE_HOCKEY_GOAL}, 3, true),
            new LiveAlert(R.string.string_empty, new int[]{ICE_HOCKEY_EVEENT_STARTS}, 1, true),
            new LiveAlert(R.string.string_empty, new int[]{ICE_HOCKEY_EVENT_GOING_TO_START}, 2, false),
            new LiveAlert(R.string.string_empty, new int[]{
                    ICE_HOCKEY_2ND_PERIOD_STARTS,
                    ICE_HOCKEY_3RD_PERIOD_STARTS
            }, 5, false),
            new LiveAlert(R.string.string_empty, new int[]{
                    ICE_HOCKEY_REGULAR_TIME_OVER,
                    ICE_HOCKEY_OVERTIME_OVER,
                    ICE_HOCKEY_FINISHED
            }, 4, true)

    };

    public static int BEACH_VOLLEYBALL_EVENT_GOING_TO_START = 1;
    public static int BEACH_VOLLEYBALL_EVENT_STARTS = 3;
    public static int BEACH_VOLLEYBALL_2ND_STARTS = 11;
    public static int BEACH_VOLLEYBALL_3RD_STARTS = 12;
    public static int BEACH_VOLLEYBALL_EVENT_FINISHED = 4;

    /**
     * The 2nd and 3rd set ids 11 and 12 are grouped into a single alert, just as the later set ids
     * are in volleyball.
     */
    public static LiveAlert BEACH_VOLEYBALL[] = new LiveAlert[]{
            new LiveAlert(R.string.string_empty, new int[]{BEACH_VOLLEYBALL_EVENT_STARTS}, 1, true),
            new LiveAlert(R.string.string_empty, new int[]{BEACH_VOLLEYBALL_EVENT_GOING_TO_START}, 2, false),
            new LiveAlert(R.string.string_empty, new int[]{BEACH_VOLLEYBALL_2ND_STARTS, BEACH_VOLLEYBALL_3RD_STARTS}, 4, false),
            new LiveAlert(R.string.string_empty, new int[]{BEACH_VOLLEYBALL_EVENT_FINISHED}, 3, true)
    };

    /**
     * Formula 1 assigns 3 to practice start rather than to a general start, puts the race start at
     * 18, and uses 19 to 22 for flag and safety car changes.
     */
    public static int FORMULA1_RED_FLAG_SET = 19;
    public static int FORMULA1_RED_FLAG_REVOKED = 20;
    public static int FORMULA1_SAFETY_CAR_OUT = 21;
    public static int FORMULA1_SAFETY_CAR_IN = 22;
    public static int FORMULA1_PRACTICE_STARTED = 3;
    public static int FORMULA1_PRACTICE_FINISHED = 11;
    public static int FORMULA1_QUALIFICATION_1ST_SESSION = 12;
    public static int FORMULA1_QUALIFICATION_1ST_INTERMISSION = 13;
    public static int FORMULA1_QUALIFICATION_2ND_SESSION = 14;
    public static int FORMULA1_QUALIFICATION_2ND_INTERMISSION = 15;
    public static int FORMULA1_QUALIFICATION_3RD_SESSION = 16;
    public static int FORMULA1_QUALIFICATION_FINISHED = 17;
    public static int FORMULA1_RACE = 18;
    public static int FORMULA1_RACE_FINISHED = 4;
    public static int FORMULA1_EVENT_GOING_TO_START = 1;

    /**
     * Practice start and practice finish are separate alerts that both pass 6 as the third
     * argument, and the qualification alert groups all six session ids from 12 to 17.
     */
    public static LiveAlert FORMULA1[] = new LiveAlert[]{
            new LiveAlert(R.string.string_empty, new int[]{
                    FORMULA1_RED_FLAG_SET,
                    FORMULA1_RED_FLAG_REVOKED
            }, 4, false),
            new LiveAlert(R.string.string_empty, new int[]{
                    FORMULA1_SAFETY_CAR_IN,
                    FORMULA1_SAFETY_CAR_OUT,
            }, 5, false),
            new LiveAlert(R.string.string_empty, new int[]{FORMULA1_PRACTICE_STARTED}, 6, false),
            new LiveAlert(R.string.string_empty, new int[]{FORMULA1_PRACTICE_FINISHED}, 6, false),
            new LiveAlert(R.string.string_empty, new int[]{
                    FORMULA1_QUALIFICATION_1ST_SESSION,
                    FORMULA1_QUALIFICATION_1ST_INTERMISSION,
                    FORMULA1_QUALIFICATION_2ND_SESSION,
                    FORMULA1_QUALIFICATION_2ND_INTERMISSION,
                    FORMULA1_QUALIFICATION_3RD_SESSION,
                    FORMULA1_QUALIFICATION_FINISHED
            }, 7, true),
            new LiveAlert(R.string.string_empty, new int[]{
                    FORMULA1_RACE
            }, 1, true),
            new LiveAlert(R.string.string_empty, new int[]{
                    FORMULA1_RACE_FINISHED
            }, 3, true),
            new LiveAlert(R.string.string_empty, new int[]{
                    FORMULA1_EVENT_GOING_TO_START
            }, 2, false)
    };


    public static int AMERICAN_FOOTBALL_EVENT_GOING_TO_START = 1;
    public static int AMERICAN_FOOTBALL_EVENT_STARTS = 3;
    public static int AMERICAN_FOOTBALL_2ND_QUARTER_STARTS = 11;
    public static int AMERICAN_FOOTBALL_3RD_QUARTER_STARTS = 12;
    public static int AMERICAN_FOOTBALL_4TH_QUARTER_STARTS = 13;
    public static int AMERICAN_FOOTBALL_FIELD_GOAL = 15;
    public static int AMERICAN_FOOTBALL_TOUCHDOWN = 16;
    public static int AMERICAN_FOOTBALL_EVENT_FINISHED = 4;
    public static int AMERICAN_FOOTBALL_REGULAR_TIME_OVER = 14;

    /**
     * Field goal and touchdown are separate alerts that both pass 4 as the third argument and true
     * as the fourth.
     */
    public static LiveAlert AMERICAN_FOOTBALL[] = new LiveAlert[]{
            new LiveAlert(R.string.string_empty, new int[]{AMERICAN_FOOTBALL_FIELD_GOAL}, 4, true),
            new LiveAlert(R.string.string_empty, new int[]{AMERICAN_FOOTBALL_TOUCHDOWN}, 4, true),
            new LiveAlert(R.string.string_empty, new int[]{AMERICAN_FOOTBALL_EVENT_STARTS}, 1, true),
            new LiveAlert(R.string.string_empty, new int[]{AMERICAN_FOOTBALL_EVENT_GOING_TO_START}, 2, false),
            new LiveAlert(R.string.string_empty, new int[]{
                    AMERICAN_FOOTBALL_2ND_QUARTER_STARTS,
                    AMERICAN_FOOTBALL_3RD_QUARTER_STARTS,
                    AMERICAN_FOOTBALL_4TH_QUARTER_STARTS
            }, 5, false),
            new LiveAlert(R.string.string_empty, new int[]{
                    AMERICAN_FOOTBALL_REGULAR_TIME_OVER,
                    AMERICAN_FOOTBALL_EVENT_FINISHED
            }, 3, true)
    };

    /**
     * Returns the alarms of the sport that match any of the given score ids
     *
     * @param mSportId Sport
     * @param scoreIds Score ids to match
     * @return list of alarms
     */
    public static List<LiveAlert> getLiveAlertsByScoreIds(Long mSportId, List<Integer> scoreIds) {
        // The alerts come from the sport object rather than from the arrays above, so which array
        // backs each sport is decided in Sports.
        LiveAlert[] liveAlerts = Sports.getSportByID(mSportId).liveAlerts.getLiveAlerts();
        // A new list is built on each call, so a caller can change the result without touching the
        // shared arrays.
        List<LiveAlert> result = new ArrayList<LiveAlert>();
        // The result follows the order of the sport's alert array, not the order of scoreIds, and
        // an empty scoreIds gives an empty list.
        for (LiveAlert liveAlert : liveAlerts) {
            int[] liveAlertScoreIds = liveAlert.getmCMSScoreID();
            for (int scoreId : liveAlertScoreIds) {
                // The int is boxed to Integer and List.contains compares with equals, so ids match
                // by value.
                if (scoreIds.contains(scoreId)) {
                    result.add(liveAlert);
                    // Leaving the inner loop after the first hit adds an alert only once: for an
                    // alert with ids {14, 4} and scoreIds [4, 14], 14 matches first and the alert
                    // is added a single time.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the score id which says that the event is finished
     *
     * @param sportId Sport
     * @return Event finished score id
     */
    public static int getEventFinishedScoreId(Long sportId) {
        // Only the resolved sport decides the result; the sport id itself is not compared against
        // any constant here.
        Sports sport = Sports.getSportByID(sportId);
        // A switch on an enum value throws NullPointerException if the lookup gives null.
        switch (sport) {
            case Basketball:
                return BASKETBALL_FINISHED;
            case Volleyball:
                return VOLLEYBALL_FINISHED;
            case IceHockey:
                return ICE_HOCKEY_FINISHED;
            case BeachVolleyball:
                return BEACH_VOLLEYBALL_EVENT_FINISHED;
            case FormulaOne:
                return FORMULA1_RACE_FINISHED;
            case AmericanFootball:
                return AMERICAN_FOOTBALL_EVENT_FINISHED;
            // Football and any sport without its own case fall through to FOOTBAL_FINISHED; with
            // the values assigned above every branch returns 4.
            default:
                return FOOTBAL_FINISHED;
        }
    }
}
