/*
 * A plain content holder whose fields are each set and read through a matching getter and setter,
 * with no parsing or checks of its own. Getters hand back the stored reference itself and setters
 * replace it, so a caller that changes a returned list or map changes the content held here. Every
 * field stays null until its setter is called, so readers must handle null for content that has
 * not been set.
 */
package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.pos.sitecore_data.DepositCTADetailsPageData;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.regulations.CountryRegulationData;

import java.util.List;
import java.util.Map;

/**
 * Holder for content loaded from Sitecore.
 */
public class SiteCoreData {

  /**
   * Null until setTutorials runs; each wrapper pairs a key with its own list of tutorial entries.
   */
  private List<TutorialDataWrapper> tutorials;
  private List<TournamentData> tournaments;
  private List<NoPointsConfig> noPointsConfig;
  private List<CountryRegulationData> countryRegulations;
  private List<CarouselItem> bottomNavigationItems;
  private List<DepositCTADetailsPageData> depositCTADetails;
  /**
   * Keyed by group type, so it holds at most one group per type, and putting a second group under
   * the same type replaces the first.
   */
  private Map<QuickLinkGroup.Type, QuickLinkGroup> homePageQuickLinks;
  /**
   * Each of the three single-object fields below is null until set.
   */
  private TouchIdPopUpData touchIdPopUpData;
  private UpdatePopUpContent updatePopUpContent;
  private PrePromptDialogsContent prePromptDialogsContent;

  public List<TutorialDataWrapper> getTutorials() {
    return tutorials;
  }

  public void setTutorials(List<TutorialDataWrapper> tutorials) {
    this.tutorials = tutorials;
  }

  public List<TournamentData> getTournaments() {
    return tournaments;
  }

  public void setTournaments(List<TournamentData> tournaments) {
    this.tournaments = tournaments;
  }

  public List<NoPointsConfig> getNoPointsConfig() {
    return noPointsConfig;
  }

  public void setNoPointsConfig(List<NoPointsConfig> noPointsConfig) {
    this.noPointsConfig = noPointsConfig;
  }

  /**
   * Same contract as the other accessors: the stored list is returned as is, possibly null.
   */
  public List<CountryRegulationData>  getCountryRegulations() { return countryRegulations; }

  public void setCountryRegulations(List<CountryRegulationData> data) { this.countryRegulations = data; }

  public List<CarouselItem> getBottomNavigationItems() {
    return bottomNavigationItems;
  }

  public void setBottomNavigationItems(List<CarouselItem> bottomNavigationItems) {
    this.bottomNavigationItems = bottomNavigationItems;
  }
  /**
   * The list passed to the setter below is stored as given, with no copy or null check.
   */
  public List<DepositCTADetailsPageData> getDepositCTADetails() { return depositCTADetails; }

  public void setDepositCTADetails(List<DepositCTADetailsPageData> data) { this.depositCTADetails = data; }

  public Map<QuickLinkGroup.Type, QuickLinkGroup> getHomePageQuickLinks() {
    return homePageQuickLinks;
  }

  public void setHomePageQuickLinks(Map<QuickLinkGroup.Type, QuickLinkGroup> homePageQuickLinks) {
    this.homePageQuickLinks = homePageQuickLinks;
  }

  public TouchIdPopUpData getTouchIdPopUpData() {
    return touchIdPopUpData;
  }

  public void setTouchIdPopUpData(TouchIdPopUpData touchIdPopUpData) {
    this.touchIdPopUpData = touchIdPopUpData;
  }

  public UpdatePopUpContent getUpdatePopUpContent() {
    return updatePopUpContent;
  }

  public void setUpdatePopUpContent(UpdatePopUpContent updatePopUpContent) {
    this.updatePopUpContent = updatePopUpContent;
  }

  public PrePromptDialogsContent getPrePromptDialogsContent() {
    return prePromptDialogsContent;
  }

  public void setPrePromptDialogsContent(PrePromptDialogsContent prePromptDialogsContent) {
    this.prePromptDialogsContent = prePromptDialogsContent;
  }
}
