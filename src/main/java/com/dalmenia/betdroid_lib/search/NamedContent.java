/*
 * Shared base for the navigation items, implementing the id, name, live and today accessors of
 * AbstractContent. Subclasses supply getFontIcon. The live and today flags start false. Subclasses
 * either use the no-argument constructor, which needs the application instance to load a label, or
 * pass id and name directly.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;

/**
 * Id, name and page flags shared by the navigation items. Filter crumbs start with the blank
 * label the app uses for them.
 */
public abstract class NamedContent implements AbstractContent {

    /**
     * Protected, so subclasses can read and write id and name without the setters.
     */
    protected Long id;
    protected String name;
    private boolean live;
    private boolean today;

    /**
     * Needs BetdroidApplication.instance() to be available when the object is built; subclasses
     * that call the two-argument constructor, such as League, do not.
     */
    protected NamedContent() {
        this(null, BetdroidApplication.instance().getString(R.string.string_empty));
    }

    protected NamedContent(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isLive() {
        return live;
    }

    @Override
    public void setLive(boolean live) {
        this.live = live;
    }

    @Override
    public boolean isToday() {
        return today;
    }

    @Override
    public void setToday(boolean today) {
        this.today = today;
    }
}
