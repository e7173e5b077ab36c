/*
 * Carousel item for casino entries that adds an item id to the base type, name and icon, and
 * builds its casino content description once from those fields. It round-trips through JSON by
 * writing the id under its own key after the base fields, and CarouselStorage.generateItem
 * restores both CASINO and CUSTOM_CASINO_GAME entries as this class.
 */
package com.dalmenia.betdroid_lib.carousel.item;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;

import org.json.JSONException;
import org.json.JSONObject;

public class CasinoItem extends DefaultCarouselItem {
   private final static String JSON_ITEM_ID = "item_id_key";
   private final ContentDescription mContentDescription;

   public final String mValue;

   public CasinoItem(CarouselType type, String name, String icon, String itemId) {
      super(type, name, icon);
      mValue = itemId;
      mContentDescription = new ContentDescription(ContentDescriptionType.casino);
      mContentDescription.setCarouselType(type);
      mContentDescription.setItemName(name);
      mContentDescription.setItemFontIcon(icon);
   }

   public CasinoItem(String json) throws JSONException {
      super(json);
      JSONObject obj = new JSONObject(json);
      // Stored entries without an id key load with an empty id rather than failing.
      if (obj.has(JSON_ITEM_ID)) {
         mValue = obj.getString(JSON_ITEM_ID);
      } else {
         mValue = "";
      }
      mContentDescription = new ContentDescription(ContentDescriptionType.casino);
      mContentDescription.setCarouselType(getType());
      mContentDescription.setItemName(getName());
      mContentDescription.setItemFontIcon(getIcon());

   }

   @Override
   protected void fillJsonObject(JSONObject obj) throws JSONException {
      super.fillJsonObject(obj);
      obj.put(JSON_ITEM_ID, mValue);
   }

   @Override
   public ContentDescription getContentDescription() {
      return mContentDescription;
   }

   /**
    * Stricter than the base type-only match: the other object must be exactly this class with
    * equal type, id, name, icon and content description.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }

      CasinoItem that = (CasinoItem) o;

      if (mValue != null ? !mValue.equals(that.mValue) : that.mValue != null) {
         return false;
      }
      if (mName != null ? !mName.equals(that.mName) : that.mName != null) {
         return false;
      }
      if (mIcon != null ? !mIcon.equals(that.mIcon) : that.mIcon != null) {
         return false;
      }
      return mContentDescription.equals(that.mContentDescription);

   }

   @Override
   public int hashCode() {
      // Only the id and the content description feed the hash; type, name and icon are left out.
      int result = mValue != null ? mValue.hashCode() : 0;
      result = 31 * result + mContentDescription.hashCode();
      return result;
   }
}
