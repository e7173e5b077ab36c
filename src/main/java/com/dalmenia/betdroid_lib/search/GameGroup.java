package com.dalmenia.betdroid_lib.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A market group of an event (the "mglist" entries) with the markets listed in it.
 */
public class GameGroup {

    private final List<Game> games = new ArrayList<>();
    private Long groupID;
    private boolean isMainGroup;
    private String groupName;
    private int gameGroupCount;
    private boolean isDefault;

    public GameGroup() {
    }

    public Long getGroupID() {
        return groupID;
    }

    public void setGroupID(Long groupID) {
        this.groupID = groupID;
    }

    public void setIsMainGroup(boolean isMainGroup) {
        this.isMainGroup = isMainGroup;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGameGroupCount(int gameGroupCount) {
        this.gameGroupCount = gameGroupCount;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void addGame(Game game) {
        games.add(game);
    }

    /**
     * True when every market of the group is locked, including a group without markets.
     */
    public boolean isLocked() {
        for (Game game : games) {
            if (!game.isAllResultsLocked()) {
                return false;
            }
        }
        return true;
    }
}
