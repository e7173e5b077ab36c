package com.dalmenia.betdroid_lib.ui.view.cascadeslidelayout;

/**
 * Per-child state for the cascade layout. The flags and the two orders are fixed at construction.
 * Distances, translation, height addition and expanded state change later through setters.
 */
class AdditionalViewData {
    /** Whether or not this view can be collapsed */
    private boolean collapsible;
    /** Whether or not this view changes dimensions */
    private boolean stretchable;
    /** Whether or not this view can be pulled with finger */
    private boolean draggable;
    /** An order in which this view should be expanded */
    private int expandOrder;
    /** An order in which this view should be collapsed */
    private int collapseOrder;
    /** How much view is expanded */
    private int expandDistance;
    /** How much view is stretched */
    private int stretchDistance;
    /** Cached value of view's translation */
    private int translationY;
    /** Height addition to fill empty spaces between collapsed views */
    private int heightAddition;
    /** Whether or not this view is expanded currently */
    private boolean isExpanded;

    /**
     * Only the expanded state is seeded here. Expand and stretch distance, translation and height
     * addition start at zero until set.
     */
    public AdditionalViewData(boolean collapsible, boolean stretchable, boolean draggable,
              int expandOrder, int collapseOrder, boolean startExpanded) {
        this.collapsible = collapsible;
        this.stretchable = stretchable;
        this.draggable = draggable;
        this.expandOrder = expandOrder;
        this.collapseOrder = collapseOrder;
        isExpanded = startExpanded;
    }

    public boolean isCollapsible() {
        return collapsible;
    }
    public boolean isStretchable() { return stretchable; }
    public boolean isDraggable () { return draggable; }
    public int getExpandOrder() { return expandOrder; }
    public int getCollapseOrder() { return collapseOrder; }
    public int getExpandDistance() { return expandDistance; }
    public void setExpandDistance(int distance) { expandDistance = distance; }
    /**
     * Adds to the current distance instead of replacing it. A negative increment shrinks it, and
     * nothing clamps the result.
     */
    public void incExpandDistance(int increment) { expandDistance += increment; }
    public int getStretchDistance() { return stretchDistance; }
    public void setStretchDistance(int distance) {
        stretchDistance = distance;
    }
    public int getTranslationY() { return translationY; }
    public void setTranslationY(int translationY) {
        this.translationY = translationY;
    }
    public int getHeightAddition() { return heightAddition; }
    public void setHeightAddition(int addition) { heightAddition = addition; }
    public boolean isExpanded() { return isExpanded; }
    public void setIsExpanded(boolean isExpanded) { this.isExpanded = isExpanded; }
}
