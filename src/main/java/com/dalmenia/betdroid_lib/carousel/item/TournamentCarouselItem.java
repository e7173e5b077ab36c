/*
 * Carousel item for one tournament, identified by its tournament key, which is stored in JSON with
 * the base fields. When built from TournamentData it keeps that object for naming and for its
 * content description.
 */
package com.dalmenia.betdroid_lib.carousel.item;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescTournament;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;

import org.json.JSONException;
import org.json.JSONObject;

public class TournamentCarouselItem extends DefaultCarouselItem {

  private final static String JSON_TOURNAMENT_KEY = "tournament_key";

  private TournamentData mTournamentData;
  private String mTournamentKey;

  public TournamentCarouselItem(TournamentData tournamentData) {
    // Every tournament item gets this same icon string; the name comes from the tournament data.
    super(CarouselType.TOURNAMENT, tournamentData.getName(), "\ue999");
    mTournamentData = tournamentData;
    mTournamentKey = mTournamentData.getTournamentKey();
  }

  /**
   * Only the base fields and the key are restored from JSON. mTournamentData is set only by the
   * other constructor; getTournamentName falls back to the stored name, and getContentDescription
   * reads it.
   */
  public TournamentCarouselItem(String json) throws JSONException {
    super(json);
    JSONObject obj = new JSONObject(json);
    mTournamentKey = obj.getString(JSON_TOURNAMENT_KEY);
  }

  public String getTournamentName() {
     return mTournamentData != null ? mTournamentData.getName() : mName;
  }
  
  public String getTournamentKey() {
    return mTournamentKey;
  }

  @Override
  public ContentDescTournament getContentDescription() {
     return new ContentDescTournament(mTournamentData);
  }

  @Override
  protected void fillJsonObject(JSONObject obj) throws JSONException {
    super.fillJsonObject(obj);
    obj.put(JSON_TOURNAMENT_KEY, mTournamentKey);
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof TournamentCarouselItem) && (((TournamentCarouselItem) obj).getTournamentKey().
        equals(mTournamentKey));
  }
}
