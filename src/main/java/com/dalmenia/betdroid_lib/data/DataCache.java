/*
 * Keeps fetched Info objects in memory in two stores: a SparseArray holding at most one entry per
 * InfoType, and an LruCache keyed by the type name plus a stable id. The static ContentDescription
 * helpers derive keys from a description, skip favourites lists, and on reads mark entries expired
 * by comparing update time plus valid interval with the System.nanoTime clock. Carousel entries
 * sit under the stable id with the carousel type appended and are served only while the matching
 * plain entry is still fresh. Once onCreateApplication has been called, a locale change empties
 * both stores.
 */
package com.dalmenia.betdroid_lib.data;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import androidx.collection.LruCache;

import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.content_description.UpdateIntervalFactory;
import com.dalmenia.betdroid_lib.data.info.BetSearchItemsInfo;
import com.dalmenia.betdroid_lib.data.info.Info;

import java.util.concurrent.TimeUnit;

/**
 * Client-Side cache support.
 * Singleton
 */
public class DataCache {

    /**
     * Budget in the units returned by sizeOf; since every entry counts 51,200, the cache holds 20
     * entries (1,024,000), and adding a 21st (1,075,200 > 1,048,576) evicts the least recently
     * used one.
     */
    private static final int LRUCACHE_SIZE = 1024 * 1024;

    private static DataCache mInstance = null;

    /**
     * Indexed by InfoType ordinal, so it keeps at most one Info per type and never evicts; only
     * removeAll empties it.
     */
    private SparseArray<Info> simpleCache = new SparseArray<>(InfoType.values().length);

    // Use a Least Recently Used cache
    private LruCache<String, Info> lruCache = new LruCache<String, Info>(LRUCACHE_SIZE) {
        @Override
        protected int sizeOf(final String key, final Info info) {
            return measureObejctSize(info);
        }
    };

    /**
     * Assuming that there are no any 100% precise way to determine all sub-objects inside Info child
     * return approximate size of information stored inside an info-object
     */
    private static int measureObejctSize(Info info) {
        return 50 * 1024;
    }

    /**
     * @return
     * the cache instance
     */
    public static DataCache getInstance() {
        // Created lazily on the first call; every static helper below goes through this.
        if (mInstance == null) {
            mInstance = new DataCache();
        }
        return mInstance;
    }

    public void onCreateApplication(Application app) {
        // The locale-change broadcast clears both stores so content cached in the old language is
        // fetched again.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                removeAll();
            }
        }, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    /**
     * Get information solely depending on the type
     *
     * @return the cached information
     */
    public Info get(InfoType type) {
        if (type == null)
            return null;

        // Returns null when nothing was stored for that type.
        return simpleCache.get(type.ordinal(), null);
    }

    /**
     * Get information depending on the type and it's some stable id
     *
     * @return the cached information
     */
    public Info get(InfoType type, String stableId) {
        if ((type == null) || (stableId == null))
            return null;

        // Looks up under the key "TYPE_stableId" from generateKey; reading also marks the entry as
        // most recently used.
        return lruCache.get(generateKey(type, stableId));
    }

    /**
     * Put information solely depending on the type
     */
    public void put(InfoType type, Info info) {
        if (type == null)
            return;
        simpleCache.put(type.ordinal(), info);
    }

    /**
     * Put information depending on the type and it's some stable id
     */
    public void put(InfoType type, Info info, String stableId) {
        if ((type == null) || (stableId == null))
            return;
        lruCache.put(generateKey(type, stableId), info);
    }

    public void remove(InfoType type, String stableId) {
        if ((type == null) || (stableId == null))
            return;
        lruCache.remove(generateKey(type, stableId));
    }

    //region CONTENT DESCRIPTION TRANSORMERS
    public static Info get(ContentDescription contentDescription) {
        if (contentDescription == null)
            return null;
        // The key comes from the description's info type and stable id; a miss returns null
        // without computing expiry.
        Info cachedInfo = getInstance().get(contentDescription.type.infoType, contentDescription.getContentDescriptionStableId());
        if(cachedInfo==null)
        	return null;

        int updateInterval = UpdateIntervalFactory.getValidTime(contentDescription);
        // Both sides are milliseconds on the System.nanoTime clock: an entry whose update ended at
        // 10,000 ms with a 5,000 ms valid time is marked expired once the clock passes 15,000 ms.
        // The expired entry is still returned, and the flag is set on the shared cached object.
        cachedInfo.setExpired(TimeUnit.NANOSECONDS.toMillis(cachedInfo.getUpdateTimeEnd()) + updateInterval <
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime()));

        return cachedInfo;
    }

    public static ContentDescription getCarouselCacheContent(ContentDescription contentDescription) {
        if(contentDescription == null )
            return  null;

        // Carousel entries are kept under the stable id with the carousel type appended, apart
        // from the plain entry.
        Info cachedFakeInfo = getInstance().get(contentDescription.type.infoType, contentDescription.getContentDescriptionStableId()+contentDescription.getCarouselType());

        if (cachedFakeInfo != null && cachedFakeInfo instanceof BetSearchItemsInfo) {

            BetSearchItemsInfo betSearchItemsInfo = (BetSearchItemsInfo) cachedFakeInfo;

            // A clone is changed so the caller's description keeps smart navigation; with it off,
            // the stable id matches the plain entry the carousel data belongs to.
            ContentDescription tmp = contentDescription.clone();
            tmp.disableSmartNavigation();

            Info cachedInfo = getInstance().get(contentDescription.type.infoType, tmp.getContentDescriptionStableId());
            if (cachedInfo != null && cachedInfo instanceof BetSearchItemsInfo) {
                BetSearchItemsInfo origInfo = (BetSearchItemsInfo) cachedInfo;
                int updateInterval = UpdateIntervalFactory.getValidTime(origInfo.getContentDescription());

                // The carousel data is served only while the plain entry is strictly within its
                // valid time, taken from the stored entry's own description.
                if (TimeUnit.NANOSECONDS.toMillis(origInfo.getUpdateTimeEnd()) + updateInterval
                        > TimeUnit.NANOSECONDS.toMillis(System.nanoTime())) {
                    return betSearchItemsInfo.getContentDescription();
                } else {
                    // A stale carousel entry is dropped so the next call misses; if the plain
                    // entry is absent, the carousel entry is kept and null is returned.
                    mInstance.remove(contentDescription.type.infoType,contentDescription.getContentDescriptionStableId()+contentDescription.getCarouselType());
                }

            }

        }
        return  null;

    }

    public static void putCarouselCacheContent(final ContentDescription contentDescription, Info info) {
        if (contentDescription == null || info == null) {
            return;
        }

        // Favourites lists and Info kinds other than BetSearchItemsInfo are not cached as carousel
        // content.
        if(contentDescription.type != ContentDescriptionType.favorites_list  && info instanceof BetSearchItemsInfo) {
            BetSearchItemsInfo betSearchItemsInfo = (BetSearchItemsInfo) info;
            // Smart navigation is switched off on the stored info's own description, so the
            // description getCarouselCacheContent later returns has it off too.
            betSearchItemsInfo.getContentDescription().disableSmartNavigation();
            getInstance().put(contentDescription.type.infoType, info, contentDescription.getContentDescriptionStableId()+contentDescription.getCarouselType());
        }

    }

    public static void put(final ContentDescription contentDescription, Info info) {
        if (contentDescription == null || info == null) {
            return;
        }
        if(contentDescription.type != ContentDescriptionType.favorites_list ) {

            getInstance().put(contentDescription.type.infoType, info, contentDescription.getContentDescriptionStableId());
            // The same Info is also stored under the second id, taking a second LRU slot; clearing
            // the id afterwards means a repeat put stores it only once.
            if (contentDescription.hasDubleStableId()) {
                getInstance().put(contentDescription.type.infoType, info,
                        contentDescription.getDubleStableId());

                contentDescription.setDubleStableId(null);
            }
        }
    }

    public static void removeAll() {
        getInstance().lruCache.evictAll();
        getInstance().simpleCache.clear();
    }

    /**
     * Removes only the entry under the primary stable id; an entry stored under a second id stays
     * until evicted.
     */
    public static void remove(ContentDescription contentDescription) {
        if (contentDescription == null) {
            return;
        }
        getInstance().remove(contentDescription.type.infoType, contentDescription.getContentDescriptionStableId());
    }
    //endregion

    //region HELPER FUNCTIONS
    /**
     * Generate information cache unique key depending on the type and it's some stable id.
     * Using simple concatenation method.
     *
     * @return unique key depending on the type and it's some stable id.
     */
    private String generateKey(InfoType type, String stableId) {
        // A type named A with stable id "42" gives the key "A_42".
        return type.name() + "_" + stableId;
    }
    //endregion

}
