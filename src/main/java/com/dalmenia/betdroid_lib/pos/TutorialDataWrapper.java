/*
 * Pairs a string key with a list of tutorial entries. Both values are stored as given, with no
 * copy or null check, and both are null after the no-argument constructor until their setters run.
 */
package com.dalmenia.betdroid_lib.pos;

import java.util.List;

/**
 * Wrapper class used in parsing tutorials of different types.
 */
public class TutorialDataWrapper {
  private String key;
  private List<TutorialData> tutorialDataList;

  public TutorialDataWrapper() {
  }

  public TutorialDataWrapper(String key, List<TutorialData> tutorialDataList) {
    this.key = key;
    this.tutorialDataList = tutorialDataList;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public List<TutorialData> getTutorialDataList() {
    return tutorialDataList;
  }

  public void setTutorialDataList(List<TutorialData> tutorialDataList) {
    this.tutorialDataList = tutorialDataList;
  }
}
