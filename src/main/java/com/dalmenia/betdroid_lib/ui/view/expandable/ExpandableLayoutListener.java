/*
 * Callbacks for an expandable layout: dragging starts, expand/collapse begins and ends, and
 * progress updates.
 */
package com.dalmenia.betdroid_lib.ui.view.expandable;

public interface ExpandableLayoutListener {

    void onStartDragging();

    void onExpand();

    void onCollapse();

    void onExpanded();

    void onCollapsed();

    /**
     * @param percentage 0 (collapsed) to 1 (expanded)
     */
    void onExpandingProgress(float percentage);
}
