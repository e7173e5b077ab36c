/*
 * Describes one navigable content screen by its ContentDescriptionType and CarouselType, along
 * with a display name, a font icon, some per-screen UI state and a map of selected market
 * templates. Instances round-trip through an AbstractParcel. writeToAbstractParcel emits the type
 * ordinal followed by the fields, and the package-private parcel constructor reads the fields back
 * after the caller has consumed that ordinal to pick the type. Saved lists are loaded from Prefs
 * as a JSON array of arrays and written back by joining each element's JSON. Both equals and the
 * stable id rest on type plus carousel type only.
 */
package com.dalmenia.betdroid_lib.content_description;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.carousel.CarouselType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class ContentDescription extends AbstractContentDescription {
    public final ContentDescriptionType type;
    protected CarouselType carouselType;
    protected String itemName;
    protected String itemFontIcon;
    protected boolean isFullBreadcrumb = false;

    /**
     * Not written to the parcel and not copied by copyFieldsTo, so a restored or cloned instance
     * starts with this flag false.
     */
    private AtomicBoolean hasLiveEvent = new AtomicBoolean(false);
    /**
     * Null means no id is set, which is what hasDubleStableId tests; like the live flag, it is
     * neither parcelled nor cloned.
     */
    private String dubleStableId = null;
    protected Parcelable listViewState = null;

    /**
     * When parcelled, this map is flattened to a string of 'key,value' pairs joined by '|' and
     * rebuilt by getTemplatesMap.
     */
    protected Map<Integer, Integer> selectedMarketTemplates = new HashMap<>();

    /**
     * The type is fixed to empty and the icon comes from the carousel type, so carouselType must
     * be non-null here.
     */
    public ContentDescription(CarouselType carouselType) {
        this.carouselType = carouselType;
        this.type = ContentDescriptionType.empty;
        this.itemName = "";
        this.itemFontIcon = carouselType.getIconCode();
    }

    /**
     * Leaves carouselType, itemName and itemFontIcon null, so the stable id reads as the type
     * followed by '/null' until a carousel type is set.
     */
    public ContentDescription(ContentDescriptionType type) {
        this.type = type;
    }

    /**
     * Reads in the same order that writeToAbstractParcel writes, minus the leading type ordinal,
     * which the caller must already have read to choose the type argument.
     */
    ContentDescription(ContentDescriptionType type, AbstractParcel parcel) {
        this.type = type;
        this.carouselType = parcel.readCarouselType();
        this.itemName = parcel.readString();
        this.itemFontIcon = parcel.readString();
        this.selectedMarketTemplates = getTemplatesMap(parcel.readString());
    }

    /**
     * write ContentDescription to Parcel
     */
    @Override
    protected void writeToAbstractParcel(AbstractParcel parcel) {
        parcel.writeInt(type.ordinal());
        parcel.writeEnum(carouselType);
        parcel.writeString(itemName);
        parcel.writeString(itemFontIcon);
        // An empty map is written as an empty string, which getTemplatesMap turns back into an
        // empty map.
        parcel.writeString(getTemplatesMapString(selectedMarketTemplates));
    }

    @Override
    public ContentDescription clone() {
        // Builds through the type-only constructor and then copies fields, so subclasses can
        // override copyFieldsTo to carry their own state.
        final ContentDescription contentDescription = new ContentDescription(type);
        copyFieldsTo(contentDescription);
        return contentDescription;
    }

    protected void copyFieldsTo(ContentDescription contentDescription) {
        contentDescription.carouselType = carouselType;
        contentDescription.itemName = itemName;
        contentDescription.itemFontIcon = itemFontIcon;

        contentDescription.listViewState = listViewState;
        // The map reference is shared rather than duplicated, so template changes made through one
        // instance also show in its clone.
        contentDescription.selectedMarketTemplates = selectedMarketTemplates;
    }

    public boolean equals(Object o){
        if(this == o) return true;
        if (!(o instanceof ContentDescription)) return false;

        ContentDescription cd = (ContentDescription) o;
        // Two descriptions are equal whenever their type and carousel type match, whatever their
        // names, icons or templates, which matches getContentDescriptionStableId.
        return (type == cd.type) && (carouselType == cd.carouselType);
    }

    public int hashCode(){
        // Hashing is unsupported, so instances cannot serve as keys in hash maps or as members of
        // hash sets.
        throw new UnsupportedOperationException();
    };

    @Override
    public String toString() {
        return getContentDescriptionStableId();
    }

    public boolean isAZSports() {
        return ContentDescriptionType.az_sports.equals(this.type);
    }


    public boolean isFavorites() {
        return ContentDescriptionType.favorites_list.equals(this.type);
    }

    public CarouselType getCarouselType() {
        return carouselType;
    }

    public void setCarouselType(CarouselType carouselType) {
        this.carouselType = carouselType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemFontIcon() {
        return itemFontIcon;
    }

    public void setItemFontIcon(String itemFontIcon) {
        this.itemFontIcon = itemFontIcon;
    }

    public String getContentDescriptionStableId() {
        return type + "/" + carouselType;
    }

    public boolean hasDubleStableId() {
        return dubleStableId != null;
    }

    public String getDubleStableId() {
        return this.dubleStableId;
    }

    public void setDubleStableId(String dubleStableId) {
        this.dubleStableId = dubleStableId;
    }

    public boolean hasLiveEvent() {
        return hasLiveEvent.get();
    }

    public void setHasLiveEvent(boolean hasLiveEvent) {
        this.hasLiveEvent.set(hasLiveEvent);
    }

    public Parcelable getListViewState() {
        return listViewState;
    }

    public void setListViewState(Parcelable listViewState) {
        this.listViewState = listViewState;
    }

    public boolean isFullBreadcrumb() {
        return isFullBreadcrumb;
    }

    public void setFullBreadcrumb(boolean fullBreadcrumb) {
        isFullBreadcrumb = fullBreadcrumb;
    }

    public Map<Integer, Integer> getSelectedMarketTemplates() {
        return selectedMarketTemplates;
    }

    @Nullable
    public static ContentDescription[] getSavedDescriptions(Context context) {
        final String descStr = Prefs.getContentDescriptionArray(context);
        try {
            // Each element of the stored array must itself be a JSON array, which is handed to
            // fromJsonArray.
            final JSONArray descrJsonArr = new JSONArray(descStr);
            ContentDescription[] descriptions = new ContentDescription[descrJsonArr.length()];
            for(int i = 0; i < descrJsonArr.length(); i++) {
                descriptions[i] = ContentDescription.fromJsonArray(descrJsonArr.getJSONArray(i));
            }
            return descriptions;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDescriptionsAsString(ContentDescription[] descriptions) {
        final StringBuilder sb = new StringBuilder();
        sb.append('[');
        // Needs at least one element. The first is appended before the loop so that commas fall
        // only between items; three items give '[a,b,c]'.
        sb.append(descriptions[0].toJsonStr());
        for (int i = 1; i < descriptions.length; i++) {
            ContentDescription currentContentDesc = descriptions[i];
            sb.append(',');
            sb.append(currentContentDesc.toJsonStr());
        }
        sb.append(']');
        return sb.toString();
    }

    public void disableSmartNavigation() {}

    /**
     * Returns the first array followed by those items of the second array
     * whose itemName does not occur in the first one.
     */
    public static ContentDescription[] getConcatenatedArray(ContentDescription[] contentDescriptionsToAdd, ContentDescription[] contentDescriptions) {
        List<ContentDescription> itemsToAdd = new ArrayList<>();
        // Only the second array's items are checked against the first, so duplicates inside the
        // second array all survive. For example, names [A,B] and [B,C,C] give [A,B,C,C].
        for (ContentDescription itemToAdd : contentDescriptions) {
            if (!hasItemInArray(contentDescriptionsToAdd, itemToAdd)) {
                itemsToAdd.add(itemToAdd);
            }
        }
        ContentDescription[] concatenatedDescription = new ContentDescription[contentDescriptionsToAdd.length + itemsToAdd.size()];
        // The first array keeps its order and its positions, and the new items follow in their
        // original order.
        System.arraycopy(contentDescriptionsToAdd, 0, concatenatedDescription, 0, contentDescriptionsToAdd.length);
        System.arraycopy(itemsToAdd.toArray(new ContentDescription[itemsToAdd.size()]), 0, concatenatedDescription, contentDescriptionsToAdd.length, itemsToAdd.size());
        return concatenatedDescription;
    }

    private static boolean hasItemInArray(ContentDescription[] contentDescriptions, ContentDescription itemToAdd) {
        for (ContentDescription contentDescription : contentDescriptions) {
            // Matching is by itemName alone, not by equals, so an item of a different type with
            // the same name counts as already present.
            if (contentDescription.getItemName().equals(itemToAdd.getItemName())) {
                return true;
            }
        }
        return false;
    }

    private static String getTemplatesMapString(Map<Integer, Integer> selectedMarketTemplates) {
        if (selectedMarketTemplates.isEmpty()) {
            return "";
        }
        StringBuilder map = new StringBuilder();
        Set<Map.Entry<Integer, Integer>> set = selectedMarketTemplates.entrySet();
        for (Map.Entry<Integer, Integer> entry : set) {
            // Each entry becomes 'key,value|', so {3=7, 5=2} yields '3,7|5,2|' before the last
            // pipe is dropped; the order follows HashMap iteration.
            map.append(entry.getKey() + "," + entry.getValue() + "|");
        }
        // The early return for an empty map guarantees there is a trailing '|' to remove here.
        map.deleteCharAt(map.length() - 1);
        return map.toString();
    }

    private static Map<Integer, Integer> getTemplatesMap(String selectedMarketTemplates) {
        Map<Integer, Integer> map = new HashMap<>();
        if (selectedMarketTemplates == null || selectedMarketTemplates.isEmpty()) {
            return map;
        }
        // The pipe is escaped because split takes a regular expression, in which a bare '|' would
        // match the empty string.
        String[] elements = selectedMarketTemplates.split("\\|");
        for (String element : elements) {
            String[] raws = element.split(",");
            // Each element needs a comma with an integer on both sides; '3,7' stores key 3 with
            // value 7.
            map.put(new Integer(raws[0]), new Integer(raws[1]));
        }
        return map;
    }
}
