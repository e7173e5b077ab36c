/*
 * Holds one group of quick links together with a fallback group and merges them into the list to
 * display, filling up to or padding past the size of the group's type.
 */
package com.dalmenia.betdroid_lib.pos;

import java.util.ArrayList;
import java.util.List;

public class QuickLinkGroup {

    private List<QuickLink> quickLinks;
    private String title;
    private Type type;
    private boolean visible;
    private Fallback fallback;

    /**
     * The fallback starts as an empty, invisible Fallback, so the validity checks get a non-null
     * object unless setFallback(null) is called.
     */
    public QuickLinkGroup(Type type) {
        this.type = type;
        this.fallback = new Fallback();
    }

    public List<QuickLink> getQuickLinks() {
        return quickLinks;
    }

    public void setQuickLinks(List<QuickLink> quickLinks) {
        this.quickLinks = quickLinks;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Type getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Fallback getFallback() {
        return fallback;
    }

    public void setFallback(Fallback fallback) {
        this.fallback = fallback;
    }

    private boolean isMainValid() {
        return visible && quickLinks != null && quickLinks.size() > 0;
    }

    private boolean isFallbackValid() {
        return fallback.visible && fallback.quickLinks != null && fallback.quickLinks.size() > 0;
    }

    /**
     * Returns null when neither the main group nor the fallback is visible with at least one link.
     */
    public List<QuickLink> getMergedQuickLinks() {
        List<QuickLink> links = null;
        if (isMainValid()) {
            links = new ArrayList<>(quickLinks);
            // For example, a TOP group (size 4) with 2 main links and 3 fallback links gives the 2
            // main links followed by the first 2 fallback links.
            if (isFallbackValid() && quickLinks.size() < getType().size) {
                for (int i = 0; i < fallback.quickLinks.size() && links.size() < getType().size; i++) {
                    links.add(fallback.quickLinks.get(i));
                }
            } else if (isFallbackValid() && quickLinks.size() > getType().size && quickLinks.size() % 2 != 0) {
                links.add(fallback.quickLinks.get(0));
            }
        } else if (isFallbackValid()) {
            links = new ArrayList<>();
            for (int i = 0; i < fallback.quickLinks.size() && i < getType().size; i++) {
                links.add(fallback.quickLinks.get(i));
            }
        }
        return links;
    }


    /**
     * size is the link count that getMergedQuickLinks fills toward.
     */
    public enum Type {
        TOP(4),
        BOTTOM(2);
        int size;

        Type(int size) {
            this.size = size;
        }
    }


    public static class Fallback {
        private List<QuickLink> quickLinks;
        private String title;
        private boolean visible;

        public void setQuickLinks(List<QuickLink> quickLinks) {
            this.quickLinks = quickLinks;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

    }

}
