package com.dalmenia.betdroid_lib.util;

import java.util.HashSet;
import java.util.Set;

/**
 * UI state kept for the lifetime of the process, not persisted.
 */
public class AppDataStorage {

    private final Set<String> mExpandedTeaserIdSet = new HashSet<>();

    /**
     * Ids of the teasers whose info panel is open; callers add and remove ids directly.
     */
    public Set<String> getExpandedTeaserIdSet() {
        return mExpandedTeaserIdSet;
    }
}
