/*
 * Holds favourites in a list presized to MAX_FAVOURITES, where items whose isExist is false act as
 * empty slots. Helpers count and index only existing items, find matches through Favourite.equals
 * and pick the next free slot. Copying and list equality rely on every item being a Favourite and
 * on its favourite string.
 */
package com.dalmenia.betdroid_lib.favourites;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class UFArrayList extends ArrayList<UFSportsListMember>{

    public UFArrayList(){
        super(UserFavourites.MAX_FAVOURITES);
    }

    //O(n)
    // returns UFSportsListMember by index
    // valid means "item.isExist() = true"
    UFSportsListMember getValidItem(int index){
        // The index counts existing items only: with slots [A, empty, B], index 1 returns B, and
        // an index past the last existing item returns null.
        int cnt = 0;
        for(int i=0; i < this.size(); i++){
            UFSportsListMember item = this.get(i);
            if(!item.isExist()){
                continue;
            }
            if(cnt == index){
                return item;
            }
            cnt ++;
        }
        return null;
    }

    //O(n)
    public int getValidNumItems(){
        int cnt=0;
        for(int i=0; i<this.size(); i++){
            UFSportsListMember item = this.get(i);
            if(item.isExist()) {
                cnt ++;
            }
        }
        return cnt;
    }

    List<UFSportsListMember> getCopy(){
        List<UFSportsListMember> copy = new UFArrayList();
        for(UFSportsListMember item:this){
            // Each element is cast to Favourite and deep-copied through the copy constructor, so
            // an element of another UFSportsListMember type throws ClassCastException.
            copy.add(new Favourite((Favourite) item));
        }
        return copy;
    }

    //O(n)
    UFSportsListMember getItemEquals(Favourite item){
        for(UFSportsListMember thisItem:this){
            // Unlike hasEquals, this can also match empty slots, because equals compares two
            // null-type favourites by their IDs.
            if(thisItem.equals(item)){
                return thisItem;
            }
        }
        return null;
    }

    //O(n)
    boolean hasEquals(Favourite item){
        for(UFSportsListMember thisItem:this){
            if( thisItem.isExist() && thisItem.equals(item)){
                return true;
            }
        }
        return false;
    }

    //O(n)
    @Nullable UFSportsListMember getFreeCell(){
        //numValidItems <=> first free cell index in user favourites
        int cnt = getValidNumItems();
        // Relies on existing items filling the first positions: with 3 existing items, the element
        // at index 3 is returned, and get throws if the list holds only 3 elements.
        if(cnt < UserFavourites.MAX_FAVOURITES) {
            return this.get(cnt);
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof UFArrayList)){
            return false;
        }
        UFArrayList objList = (UFArrayList)obj;
        if(this.size() != objList.size()){
            return false;
        }
        for(int i=0; i < this.size(); i++){
            // Elements are compared in order by favourite string, so key, event count, location
            // and live flag are ignored, and any two empty slots compare equal.
            String objFavouriteStr = objList.get(i).getFavouriteString();
            String thisFavouriteStr = this.get(i).getFavouriteString();
            if(!thisFavouriteStr.equals(objFavouriteStr)){
                return false;
            }
        }
        return true;
    }
}
