package com.dalmenia.betdroid_lib.carousel.item;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;

/**
 * An entry of the carousel or the bottom bar.
 */
public interface CarouselItem {

   CarouselType getType();

   String getName();

   /**
    * @return the glyph of the entry in the icon font
    */
   String getIcon();

   /**
    * @return the screen the entry opens
    */
   ContentDescription getContentDescription();

   /**
    * @return the entry as stored in prefs, or null when it cannot be written
    */
   String getJsonString();
}
