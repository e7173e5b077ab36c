/*
 * Wraps a list item view in a vertical LinearLayout with a shadow strip above and below it, and
 * unwraps it again. addDecoration places the content between the two strips and sets their
 * visibility and backgrounds. removeDecoration recognises a wrapper by its id, takes the content
 * out and keeps the now empty wrapper in cachedDecoratorView. The next addDecoration uses that
 * cached wrapper instead of building a new one, so at most one spare wrapper is kept and each
 * remove-then-add pair reuses it.
 */
package com.dalmenia.betdroid_lib.listitem.decorator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalmenia.betdroid_lib.R;

public class CardShadowDecorator implements ListItemViewDecorator {

    //<layout> decoration container view
    //+-------------------------------------------------+
    //|           top shadow view                       |
    //+-------------------------------------------------+
    //|                                                 |
    //|                                                 |
    //|         original list item view                 |
    //|                                                 |
    //|                                                 |
    //+-------------------------------------------------+
    //|           bottom shadow view                    |
    //+-------------------------------------------------+

    private static final int TOP_SHADOW_VIEW_INDEX = 0;
    /**
     * Holds only while content is inserted: an empty wrapper has just two children, the top strip
     * at 0 and the bottom strip at 1.
     */
    private static final int DECORATED_VIEW_INDEX = 1;
    /**
     * Valid only after addDecoration inserts the content at index 1, which shifts the bottom strip
     * from index 1 to 2.
     */
    private static final int BOTTOM_SHADOW_VIEW_INDEX = 2;

    /**
     * A value of -1 leaves the top strip's background unchanged; the two bottom ids have no such
     * check and are always applied.
     */
    private int topShadowDrawableId;
    private int bottomShadowResId;
    private int lastInListBottomShadowResId;
    /**
     * Height of each strip, in pixels, because it is passed straight to LinearLayout.LayoutParams.
     */
    private int decoratorHeight;
    /**
     * Holds one emptied wrapper between a removeDecoration and the next addDecoration; a second
     * removal before an add replaces the held wrapper.
     */
    private ViewGroup cachedDecoratorView;

    public CardShadowDecorator(int topShadowDrawableId, int bottomShadowResId, int lastInListBottomShadowResId, int decoratorHeight) {
        this.topShadowDrawableId = topShadowDrawableId;
        this.bottomShadowResId = bottomShadowResId;
        this.lastInListBottomShadowResId = lastInListBottomShadowResId;
        this.decoratorHeight = decoratorHeight;
    }

    @Override
    public View addDecoration(View contentView, boolean isFirstInList, boolean largeTopShadow, boolean isLastInList, boolean largeBottomShadow) {

        // Reuse the container released by removeDecoration, if any
        ViewGroup decoratorView = cachedDecoratorView;
        if (decoratorView == null) {
            decoratorView = buildDecoratorView(contentView.getContext());
        } else {
            // Cleared so the same wrapper is not handed out a second time while it still holds a
            // content view.
            cachedDecoratorView = null;
        }
        // As with any ViewGroup.addView, contentView must have no parent here, so a view still
        // inside another wrapper has to go through removeDecoration first.
        decoratorView.addView(contentView, DECORATED_VIEW_INDEX);

        View topShadowView = decoratorView.getChildAt(TOP_SHADOW_VIEW_INDEX);
        topShadowView.setVisibility(largeTopShadow ? View.VISIBLE : View.GONE);
        if (topShadowDrawableId != -1) {
            topShadowView.setBackgroundResource(topShadowDrawableId);
        }
        View bottomShadowView = decoratorView.getChildAt(BOTTOM_SHADOW_VIEW_INDEX);
        bottomShadowView.setVisibility(largeBottomShadow ? View.VISIBLE : View.GONE);
        // For example, the last row gets lastInListBottomShadowResId and every other row gets
        // bottomShadowResId; the background is set even when the strip is hidden.
        int bottomShadowDrawableId = isLastInList ? lastInListBottomShadowResId : bottomShadowResId;
        bottomShadowView.setBackgroundResource(bottomShadowDrawableId);

        return decoratorView;
    }

    @Override
    public View removeDecoration(View decoratorWrapper) {
        View decoratedView = decoratorWrapper;
        // A view without the wrapper id is returned unchanged, so undecorated views can be passed
        // in, and null comes back as null.
        if (decoratorWrapper != null && decoratorWrapper.getId() == R.id.square_card_decorator) {
            ViewGroup decoratorView = (ViewGroup)decoratorWrapper;
            decoratedView = decoratorView.getChildAt(DECORATED_VIEW_INDEX);
            decoratorView.removeViewAt(DECORATED_VIEW_INDEX);
            cachedDecoratorView = decoratorView;
        }
        return decoratedView;
    }

    /**
     * Builds the wrapper with only the two strips; addDecoration later inserts the content view
     * between them.
     */
    private ViewGroup buildDecoratorView(Context context) {
        LinearLayout decoratorView = new LinearLayout(context);
        decoratorView.setId(R.id.square_card_decorator);
        decoratorView.setOrientation(LinearLayout.VERTICAL);

        View topShadowView = new View(context);
        LinearLayout.LayoutParams lpTopView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, decoratorHeight);
        decoratorView.addView(topShadowView, lpTopView);

        View bottomShadowView = new View(context);
        LinearLayout.LayoutParams lpBottomView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, decoratorHeight);
        decoratorView.addView(bottomShadowView, lpBottomView);

        return decoratorView;
    }
}
