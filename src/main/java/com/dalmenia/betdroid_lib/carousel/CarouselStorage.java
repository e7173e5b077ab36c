/*
 * Keeps the ordered lists behind the main carousel bar and the bottom navigation bar, and stores
 * them through Prefs as JSON arrays of per-item JSON strings. readMainBarItems loads a saved order
 * and puts only some entries on the live bar at once. add, forceAdd and addItemsOfType place the
 * rest, using the saved order so an item returns next to its former neighbour. save merges absent
 * saved items back in and makes the result the new saved order. Identity everywhere rests on each
 * item class's equals.
 */
package com.dalmenia.betdroid_lib.carousel;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.CasinoItem;
import com.dalmenia.betdroid_lib.carousel.item.DefaultCarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.SliderGameItem;
import com.dalmenia.betdroid_lib.carousel.item.TopSportCarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.TournamentCarouselItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CarouselStorage {

   /**
    * Built with one default item per CarouselType; default items compare by type alone, so
    * getItemByType, contains and indexOf use them as probes that match any item of that type.
    */
   private final List<CarouselItem> ALL_ENTITIES = new ArrayList<>();

   private List<CarouselItem> mMainNavBarItems;
   /**
    * Order last read from or written to storage, used as a placement reference; its entries need
    * not be on the live bar.
    */
   private List<CarouselItem> mLastSavedMainBarItems;
   private List<CarouselItem> mBottomNavBarItems;

   CarouselStorage() {
      for (CarouselType type : CarouselType.values()) {
         ALL_ENTITIES.add(new DefaultCarouselItem(type));
      }

      this.mMainNavBarItems = new ArrayList<>();
      this.mLastSavedMainBarItems = new ArrayList<>();
      this.mBottomNavBarItems = new ArrayList<>(5);
   }

   List<CarouselItem> getMainBarItems() {
      return mMainNavBarItems;
   }

   void setMainBarItems(List<CarouselItem> items) {
      mMainNavBarItems = items;
   }

   /**
    * Drops every entry of the given type, walking from the end so the index stays inside the
    * shrinking list.
    */
   void removeMainBarItem(CarouselType type) {
      for (int i = mMainNavBarItems.size() - 1; i >= 0; i--) {
         CarouselItem item = mMainNavBarItems.get(i);
         if (item.getType() == type) {
            mMainNavBarItems.remove(item);
         }
      }
   }

   final List<CarouselItem> getAll() {
      return ALL_ENTITIES;
   }

   CarouselItem getItemByType(CarouselType type) {
      for (CarouselItem item : ALL_ENTITIES) {
         if (item.getType() == type) {
            return item;
         }
      }

      return null;
   }

   /**
    * Uses the item's existing index if an equal entry is on the bar, else the slot after its
    * nearest live saved predecessor, and the given position only when the item was never saved.
    */
   void add(int position, CarouselItem item) {
      int targetIndex = mMainNavBarItems.indexOf(item);
      if (targetIndex != -1) {
         // keep an already present item at its current place
         mMainNavBarItems.remove(targetIndex);
      } else {
         targetIndex = getPositionAccordingToSavedPosition(item);
      }

      if (targetIndex != -1) {
         // Re-inserting at the old index swaps in the passed instance, so fresher name or icon
         // data replaces the old object without moving it.
         mMainNavBarItems.add(targetIndex, item);
      } else {
         mMainNavBarItems.add(position, item);
      }
   }

   /**
    * Ignores current and saved places; position counts after the old entry is removed, so moving B
    * to 3 in [A,B,C,D] gives [A,C,D,B].
    */
   void forceAdd(int position, CarouselItem item) {
      int existingItemIndex = mMainNavBarItems.indexOf(item);
      if (existingItemIndex != -1) {
         mMainNavBarItems.remove(existingItemIndex);
      }
      mMainNavBarItems.add(position, item);
   }

   /**
    * Returns -1 if never saved, 0 if saved first or no saved predecessor is live, else one past
    * that predecessor's live index. Example: saved [A,B,C,D], live [X,B,Y], item D: C is not live,
    * B sits at 1, so 2 is returned.
    */
   int getPositionAccordingToSavedPosition(CarouselItem forcedItem) {
      int indexOfForcedInSavedList = mLastSavedMainBarItems.indexOf(forcedItem);
      if (indexOfForcedInSavedList == -1) //not found
      {
         return -1;
      }

      if (indexOfForcedInSavedList == 0) {
         //insert in order of saved list
         return indexOfForcedInSavedList;
      }

      CarouselItem availableItem = mLastSavedMainBarItems.get(indexOfForcedInSavedList - 1);
      while (!mMainNavBarItems.contains(availableItem) && --indexOfForcedInSavedList >= 0) {
         availableItem = mLastSavedMainBarItems.get(indexOfForcedInSavedList);
      }

      if (indexOfForcedInSavedList < 0) //we have not similar item in new list
      {
         //insert in order of saved list
         return 0;
      } else {
         int realPosition = mMainNavBarItems.indexOf(availableItem) + 1;
         return realPosition;
      }
   }

   /**
    * New items that were saved keep their saved relative order and unsaved ones follow in given
    * order, so saved [S2,S1] with new [S1,S3,S2] inserts S2, S1, S3. Saved entries of this type
    * missing from newItems are then forgotten.
    */
   void addItemsOfType(List<CarouselItem> newItems, CarouselType type, int defaultPosition) {
      List<CarouselItem> savedItems = getSavedItems(type);
      List<CarouselItem> rebuiltItems = new ArrayList<>();

      for (CarouselItem existingItem : savedItems) {
         for (CarouselItem item : newItems) {
            if (existingItem.equals(item)) {
               rebuiltItems.add(item);
               break;
            }
         }
      }

      //add new at the end of list
      for (CarouselItem item : newItems) {
         if (!rebuiltItems.contains(item)) {
            rebuiltItems.add(item);
         }
      }

      int initialPosition;
      for (int i = 0; i < rebuiltItems.size(); i++) {
         CarouselItem lastSavedItem = getLastItemByType(type, mLastSavedMainBarItems);
         // Only the first item can be anchored by the last saved item of the type, and only while
         // that item is off the bar; otherwise the slot after the last item of this type on the
         // bar is offered, or defaultPosition if none, and add may still override it.
         if (i == 0 && lastSavedItem != null && !mMainNavBarItems.contains(lastSavedItem)) {
            //if we have saved item and save item is not from current data set
            //than insert in our list at the end by position in saved item list
            initialPosition = getPositionAccordingToSavedPosition(lastSavedItem);
         } else {
            //if saved item not found, it exists already in our new data set, or an item was placed already
            CarouselItem lastItem = getLastItemByType(type, mMainNavBarItems);
            if (lastItem != null) {
               initialPosition = mMainNavBarItems.indexOf(lastItem) + 1;
            } else {
               initialPosition = defaultPosition;
            }
         }

         add(initialPosition, rebuiltItems.get(i));
      }

      for (int j = savedItems.size() - 1; j >= 0; j--) {

         CarouselItem item = savedItems.get(j);
         if (!newItems.contains(item)) {
            mLastSavedMainBarItems.remove(item);
            savedItems.remove(item);
         }
      }
   }

   List<CarouselItem> getSavedItems(CarouselType type) {
      List<CarouselItem> items = new ArrayList<>();
      for (CarouselItem item : mLastSavedMainBarItems) {
         if (item.getType() == type) {
            items.add(item);
         }
      }
      return items;
   }

   /**
    * True when any main bar item has this type, because the probe's type-only equals does the
    * matching.
    */
   boolean contains(CarouselType type) {
      CarouselItem item = getItemByType(type);
      return mMainNavBarItems.contains(item);
   }

   int indexOf(CarouselType type) {
      CarouselItem item = getItemByType(type);
      return mMainNavBarItems.indexOf(item);
   }

   /**
    * Appends each parseable stored item to the saved list, but only always-available and TOP_SPORT
    * ones to the live bar. Returns false when nothing is stored or parsing throws; items read
    * before a failure stay in the lists.
    */
   boolean readMainBarItems() {
      try {
         String jsonData = Prefs.getSavedCarouselItems(BetdroidApplication.instance());
         if (jsonData == null) {
            return false;
         }

         JSONArray mainBarArray = new JSONArray(jsonData);

         for (int i = 0; i < mainBarArray.length(); ++i) {
            CarouselItem item = generateItem((String) mainBarArray.get(i));
            if (item != null) {
               mLastSavedMainBarItems.add(item);
               if (item.getType().mAlwaysAvailableInCarousel || item.getType() == CarouselType.TOP_SPORT) {
                  mMainNavBarItems.add(item);
               }
            }
         }
         return true;
      } catch (Exception e) {
         //JSON data may be corrupted, fail quietly
         return false;
      }
   }

   boolean readBottomBarItems() {
      try {
         String jsonData = Prefs.getSavedBottomItems(BetdroidApplication.instance());
         if (jsonData == null)
            return false;
         List<CarouselItem> savedExtraItems = new ArrayList<>(2);
         JSONArray bottomBarArray = new JSONArray(jsonData);
         for (int i = 0; i < bottomBarArray.length(); ++i) {
            CarouselItem item = generateItem((String) bottomBarArray.get(i));
            if (item != null) {
               savedExtraItems.add(i, item);
            }
         }
         //copy extra items to correct position
         for (int i = 0; i < 2; i++) {
            // Fills slots 3 and 4, so the bottom list must already hold five entries and two
            // stored items must have parsed; otherwise the exception is caught and false is
            // returned.
            mBottomNavBarItems.set(i + 3, savedExtraItems.get(i));
         }
         return true;
      } catch (Exception x) {
         //JSON data may be corrupted, fail quietly
      }
      return false;
   }

   private CarouselItem getLastItemByType(CarouselType type, List<CarouselItem> list) {
      List<CarouselItem> subList = new ArrayList<>();
      for (CarouselItem item : list) {
         if (item.getType() == type) {
            subList.add(item);
         }
      }
      if (subList.isEmpty()) {
         return null;
      }
      return subList.get(subList.size() - 1);
   }

   /**
    * Malformed JSON, a missing field or an unknown type name yields null, which the readers skip.
    */
   private CarouselItem generateItem(String json) {
      try {
         JSONObject obj = new JSONObject(json);
         CarouselType type = CarouselType.valueOf(obj.getString("type"));
         switch (type) {
            case TOP_SPORT:
               return new TopSportCarouselItem(json);
            case TOURNAMENT:
               return new TournamentCarouselItem(json);
            case CASINO:
            case CUSTOM_CASINO_GAME:
               return new CasinoItem(json);
            case SLIDER_GAME:
               return new SliderGameItem(json);
            default:
               return new DefaultCarouselItem(json);
         }
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * With includeAdditionalItems false only always-available and TOP_SPORT items are written, yet
    * the in-memory saved order keeps every item.
    */
   void save(boolean includeAdditionalItems) {
      List<CarouselItem> itemsToSave = new ArrayList<>(mMainNavBarItems);
      // Runs from the end because positions are computed against the live bar: live [A], saved
      // [A,B,C] puts C at 1 giving [A,C], then B at 1 giving [A,B,C].
      for (int i = mLastSavedMainBarItems.size() - 1; i >= 0; i--) {
         CarouselItem savedItem = mLastSavedMainBarItems.get(i);
         if (!itemsToSave.contains(savedItem)) {
            itemsToSave.add(getPositionAccordingToSavedPosition(savedItem), savedItem);
         }
      }
      JSONArray mainBarArray = new JSONArray();
      for (CarouselItem item : itemsToSave) {
         if (includeAdditionalItems) {
            mainBarArray.put(item.getJsonString());
         } else {
            if (item.getType() == CarouselType.TOP_SPORT
               || item.getType().mAlwaysAvailableInCarousel) {
               mainBarArray.put(item.getJsonString());
            }
         }
      }
      mLastSavedMainBarItems = itemsToSave;
      Prefs.setSavedCarouselItems(BetdroidApplication.instance(), mainBarArray.toString());
   }

   List<CarouselItem> getBottomNavigationItems() {
      return mBottomNavBarItems;
   }

   /**
    * Persists the last two bottom entries, which in a five-entry list are the slots
    * readBottomBarItems restores; null entries are skipped.
    */
   void saveAdditionalBottomItems() {
      List<CarouselItem> regularExtraItems = new ArrayList<>(2);

      for (int i = 0; i < 2; i++) {
         regularExtraItems.add(mBottomNavBarItems.get(mBottomNavBarItems.size() - 2 + i));
      }
      JSONArray bottomBarArray = new JSONArray();
      for (CarouselItem item : regularExtraItems) {
         if (item != null) {
            bottomBarArray.put(item.getJsonString());
         }
      }
      Prefs.setSavedBottomItems(BetdroidApplication.instance(), bottomBarArray.toString());
   }
}
