/*
 * Base carousel item holding a type, display name and icon, used as is for types with no extra
 * data and extended by the item subclasses. It can be built from a type, from explicit values, or
 * from JSON written by getJsonString. That JSON comes from fillJsonObject, which subclasses extend
 * by calling super first and then adding their own keys. Equality and hash depend on the type
 * only.
 */
package com.dalmenia.betdroid_lib.carousel.item;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultCarouselItem implements CarouselItem {

   /**
    * Created at class load through the type constructor, which reads
    * BetdroidApplication.instance(), so that instance must exist before this class is first used.
    */
   public static final DefaultCarouselItem EDIT = new DefaultCarouselItem(CarouselType.EDIT);
   protected final CarouselType mType;
   protected final String mName;
   protected final String mIcon;

   public DefaultCarouselItem(CarouselType type) {
      // The name is the string resource the type points to and the icon is the type's own code.
      this(type, BetdroidApplication.instance().getString(type.mNameID), type.getIconCode());
   }

   public DefaultCarouselItem(CarouselType type, String name, String iconResName) {
      mType = type;
      mName = name;
      mIcon = iconResName;
   }

   /**
    * The type, name and icon keys must all be present or JSONException is thrown; an unknown type
    * name makes valueOf throw IllegalArgumentException.
    */
   public DefaultCarouselItem(String json) throws JSONException {
      JSONObject obj = new JSONObject(json);
      mType = CarouselType.valueOf(obj.getString("type"));
      mName = obj.getString("name");
      mIcon = obj.getString("icon");
   }

   @Override
   public CarouselType getType() {
      return mType;
   }

   @Override
   public String getName() {
      return mName;
   }

   @Override
   public String getIcon() {
      return mIcon;
   }

   /**
    * Matches any CarouselItem of the same type, subclass items included, which lets
    * CarouselStorage use default items as type probes; the argument must be a CarouselItem.
    */
   @Override
   public boolean equals(Object obj) {
      return (obj != null) && (((CarouselItem) obj).getType() == mType);
   }

   @Override
   public int hashCode() {
      return (mType != null) ? mType.hashCode() : 0;
   }

   /**
    * Builds a fresh description on each call: navigation types map to their page or bet search
    * kind, and other types pass straight to ContentDescription. Every branch then gets the item's
    * type, name and icon.
    */
   @Override
   public ContentDescription getContentDescription() {
      final ContentDescription contentDescription;
      ContentDescMS2BetSearch betSearch;
      switch (mType) {
         case LOBBY:
            contentDescription = new ContentDescription(ContentDescriptionType.lobby_page);
            break;

         case SPORTS:
            betSearch = new ContentDescMS2BetSearch(ContentDescriptionType.az_sports);
            betSearch.setBetSearchContentType(BetSearchContentType.AZSports);
            betSearch.setClickType(BetSearchTypeClick.AZSpotrs);
            betSearch.setUseSmartNavigation(false);
            contentDescription = betSearch;
            break;

         case LIVE:
            betSearch = new ContentDescMS2BetSearch();
            betSearch.setBetSearchContentType(BetSearchContentType.Live);
            betSearch.setClickType(BetSearchTypeClick.Live);
            contentDescription = betSearch;
            break;

         case TODAY:
            betSearch = new ContentDescMS2BetSearch();
            betSearch.setBetSearchContentType(BetSearchContentType.Today);
            betSearch.setClickType(BetSearchTypeClick.Today);
            contentDescription = betSearch;
            break;

         case CASINO:
         case LIVE_CASINO:
            contentDescription = new ContentDescription(ContentDescriptionType.casino);
            break;

         case PROMOTIONS:
            contentDescription = new ContentDescription(ContentDescriptionType.promotions);
            break;

         case FAVOURITES:
            contentDescription = new ContentDescription(ContentDescriptionType.favorites_list);
            break;

         case SEARCH:
            contentDescription = new ContentDescription(ContentDescriptionType.search_page);
            break;

         case BETSLIP:
            contentDescription = new ContentDescription(ContentDescriptionType.betslip);
            break;

         default:
            contentDescription = new ContentDescription(mType);
            break;
      }

      contentDescription.setCarouselType(mType);
      contentDescription.setItemName(mName);
      contentDescription.setItemFontIcon(mIcon);
      return contentDescription;
   }

   @Override
   public String getJsonString() {
      JSONObject obj = new JSONObject();
      try {
         fillJsonObject(obj);
         return obj.toString();
      } catch (JSONException e) {
         return null;
      }
   }

   protected void fillJsonObject(JSONObject obj) throws JSONException {
      // These keys are the ones the JSON constructor and CarouselStorage.generateItem read back.
      obj.put("type", mType.name());
      obj.put("name", mName);
      obj.put("icon", mIcon);
   }
}
