/*
 * Carousel item of type SLIDER_GAME identified by a game id, written under its own JSON key and
 * required on restore, since getInt throws when it is absent.
 */
package com.dalmenia.betdroid_lib.carousel.item;

import com.dalmenia.betdroid_lib.carousel.CarouselType;

import org.json.JSONException;
import org.json.JSONObject;

public class SliderGameItem extends DefaultCarouselItem {
   private final static String JSON_GAME_ID = "slider_game_id";
   private int mGameId;

   public SliderGameItem(int gameId, String name, String iconResName) {
      super(CarouselType.SLIDER_GAME, name, iconResName);
      mGameId = gameId;
   }

   public SliderGameItem(String json) throws JSONException {
      super(json);
      JSONObject obj = new JSONObject(json);
      mGameId = obj.getInt(JSON_GAME_ID);
   }

   @Override
   protected void fillJsonObject(JSONObject obj) throws JSONException {
      super.fillJsonObject(obj);
      obj.put(JSON_GAME_ID, mGameId);
   }

   @Override
   public boolean equals(Object obj) {
      return (obj instanceof SliderGameItem) && (((SliderGameItem) obj).getGameId() == mGameId);
   }

   public int getGameId() {
      return mGameId;
   }
}
