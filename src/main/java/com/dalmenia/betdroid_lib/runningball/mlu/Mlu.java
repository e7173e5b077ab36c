/*
 * Holds data for one sporting event: numeric ids, sport name, the two team names, and eight
 * optional data sections. Each section getter creates an empty section on first call and keeps it,
 * so callers can fill it in place. The matching has method reports whether that section exists
 * without creating it. Because any getter call makes its has check true from then on, code that
 * needs to know whether a section was received should call the has method before the getter.
 */
package com.dalmenia.betdroid_lib.runningball.mlu;

public final class Mlu {
	/**
	 * Set through setId, whose parameter is named as the event id.
	 */
	private long id;
	private long sportId;
	private String sportName;
    private String awayTeam;
    private String homeTeam;
    
	/**
	 * Each section field stays null until its getter runs; null is how the has methods detect an
	 * absent section.
	 */
	private FootballStatistic footballStatistic;
    private BasketballStatistic basketballStatic;
    private EventTimeline eventTimeline;
    private TeamKits teamKits;
    private HistoricalForm historicalForm;
    private HistoricalData historicalData;
    private TeamData teamData;
    private LineupData lineupData;

    public Mlu() {
    }
    
    public long getId() {
		return id;
	}

	public void setId(long eventId) {
		this.id = eventId;
	}
	
	public long getSportId() {
		return sportId;
	}

	public void setSportId(long sportId) {
		this.sportId = sportId;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}
    
	public String getAwayTeam() {
		return awayTeam;
	}

	public void setAwayTeam(String awayTeam) {
		this.awayTeam = awayTeam;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}
	
	/**
	 * Never returns null: a missing section is created empty and stored, so later calls return the
	 * same object.
	 */
	public FootballStatistic getFootballStatistic() {
	    if (footballStatistic == null)
	        footballStatistic = new FootballStatistic();
	    return footballStatistic;
	}
	
	/**
	 * Reads the field directly, so this check does not create the section as the getter would.
	 */
	public boolean hasFootballStatistic() {
	    return (footballStatistic != null);
	}
	
	public BasketballStatistic getBasketballStatic() {
        if (basketballStatic == null)
            basketballStatic = new BasketballStatistic();
        return basketballStatic;
    }
	
	public boolean hasBasketballStatistic() {
        return basketballStatic != null;
    }

    public EventTimeline getEventTimeline() {
        if (eventTimeline == null)
            eventTimeline = new EventTimeline();
        return eventTimeline;
    }
    
    /**
     * Checks the timeline section the same way as the other has methods.
     */
    public boolean hasEventTime() {
        return eventTimeline != null;
    }
    
    public TeamKits getTeamKits() {
        if (teamKits == null)
            teamKits = new TeamKits();
        return teamKits;
    }
    
    public boolean hasTeamKits() {
        return teamKits != null;
    }    

    public HistoricalForm getHistoricalForm() {
        if (historicalForm == null)
            historicalForm = new HistoricalForm();
        return historicalForm;
    }

    public boolean hasHistoricalForm() {
        return historicalForm != null;
    }

    public HistoricalData getHistoricalData() {
        if (historicalData == null)
            historicalData = new HistoricalData();
        return historicalData;
    }
    
    public boolean hasHistoricalData() {
        return historicalData != null;
    }

    public TeamData getTeamData() {
        if (teamData == null)
            teamData = new TeamData();
        return teamData;
    }
    
    public boolean hasTeamData() {
        return teamData != null;
    }

    public LineupData getLineupData() {
        if (lineupData == null)
            lineupData = new LineupData();
        return lineupData;
    }
    
    public boolean hasLineupData() {
        return lineupData != null;
    }
}
