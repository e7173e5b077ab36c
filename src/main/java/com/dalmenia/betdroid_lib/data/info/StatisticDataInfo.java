/*
 * Result holding two statistics lists, one for events and one for leagues. The constructor sets
 * both together, and each setter replaces one list reference.
 */
package com.dalmenia.betdroid_lib.data.info;

import com.dalmenia.betdroid_lib.search.Statistics;

import java.util.List;

public class StatisticDataInfo extends Info{

    private List<Statistics> eventsStatistic;
    private List<Statistics> leaguesStatistics;

    public List<Statistics> getEventsStatistic() {
        return eventsStatistic;
    }

    public void setEventsStatistic(List<Statistics> eventsStatistic) {
        this.eventsStatistic = eventsStatistic;
    }

    public List<Statistics> getLeaguesStatistics() {
        return leaguesStatistics;
    }

    public void setLeaguesStatistics(List<Statistics> leaguesStatistics) {
        this.leaguesStatistics = leaguesStatistics;
    }

    public StatisticDataInfo(List<Statistics> eventsStatistic, List<Statistics> leaguesStatistics) {
        this.eventsStatistic = eventsStatistic;
        this.leaguesStatistics = leaguesStatistics;
    }
}
