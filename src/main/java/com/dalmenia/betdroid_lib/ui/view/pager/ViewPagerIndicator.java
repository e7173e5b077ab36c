package com.dalmenia.betdroid_lib.ui.view.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.util.UiHelper;

/**
 * Indicator is used for displaying a position that user is currently in inside a view pagers content.
 * It utilize a {@link ViewPager.OnPageChangeListener} to find out current position.
 * 
 * Number of drawn indicators is given by current {@link ViewPager}'s adapter count.
 * Indicator always draws indicators proportionally to it's measured width and height using maximum space.
 * 
 * If you want to customize indicator's colors use xml attributes below in your xml e.g.
 * 	<code>
 * 	xmlns:pager_indicator="http://schemas.android.com/apk/res-auto"
 *	
 *	pager_indicator:selectedIndicatorStrokeColor="#cf0000"
 *	pager_indicator:indicatorFillColor = "#0000cf"
 * 	</code>
 * 
 * If you need know how to change and customize size of indicator you can easily do it by measuring this view.
 * Use {@link #setLayoutParams(ViewGroup.LayoutParams)} or {@link #measure(int, int)} in onCreate of this views parent component.  
 * 
 * DO NOT forget to set the view pager with {@link #setViewPager(ViewPager)} in to this view, in onCreate of it's parent component.
 * Otherwise indicator is not rendered.
 */
public class ViewPagerIndicator extends View {

    private int maxIndicatorSize;
    private int indicatorToIndicatorSpace;

    private int selectedIndicatorFillColor;
    private int selectedIndicatorStrokeColor;
    private int indicatorFillColor;

    private Paint indicatorFillPaint;
    private Paint indicatorStrokePaint;

    private int indicatorStrokeWidth;
    private int indicatorHeight;
    private int indicatorFillPadding;
    private ViewPager linkedViewPager;

    /**
     * Redraws only when a page is selected. Scroll progress is not drawn.
     */
    private ViewPager.OnPageChangeListener viewPagerListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The pager must not be null. Removing before adding keeps a repeated call with the same pager
     * from registering the listener twice.
     */
    public void setViewPager(ViewPager viewPager) {
        if (linkedViewPager != null) {
            linkedViewPager.removeOnPageChangeListener(viewPagerListener);
        }

        linkedViewPager = viewPager;
        linkedViewPager.removeOnPageChangeListener(viewPagerListener);
        linkedViewPager.addOnPageChangeListener(viewPagerListener);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);

        // Sizes in dp: cell width capped at 20, bar height 8, fill inset 2, gap 4, stroke 1.5.
        maxIndicatorSize = UiHelper.getPixelForDp(context, 20);
        indicatorHeight = UiHelper.getPixelForDp(context, 8);
        indicatorFillPadding = UiHelper.getPixelForDp(context, 2);
        indicatorToIndicatorSpace = UiHelper.getPixelForDp(context, 4);
        indicatorStrokeWidth = UiHelper.getPixelForDp(context, 1.5f);

        indicatorFillPaint = new Paint();
        indicatorFillPaint.setAntiAlias(true);
        indicatorFillPaint.setStyle(Paint.Style.FILL);

        indicatorStrokePaint = new Paint();
        indicatorStrokePaint.setAntiAlias(false);
        indicatorStrokePaint.setStyle(Paint.Style.STROKE);

        indicatorStrokePaint.setStrokeWidth(indicatorStrokeWidth);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in finally even if reading a color throws.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.ViewPagerIndicator, 0, 0);
        try {
            selectedIndicatorFillColor = a.getColor(R.styleable.ViewPagerIndicator_selectedIndicatorFillColor, Color.GRAY);
            selectedIndicatorStrokeColor = a.getColor(R.styleable.ViewPagerIndicator_selectedIndicatorStrokeColor, Color.BLACK);
            indicatorFillColor = a.getColor(R.styleable.ViewPagerIndicator_indicatorFillColor, Color.GRAY);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing to draw without a linked pager or with no pages
        if (linkedViewPager == null || linkedViewPager.getAdapter() == null) {
            return;
        }

        int indicatorCount = getIndicatorCount();
        // Stops a division by zero in calculateIndicatorSize.
        if (indicatorCount == 0) {
            return;
        }
        int focused = getSelectedIndicatorIndex();
        // At width 200 px, a 4 px gap and 5 indicators, the size is (200 - 4 * 4) / 5 = 36, then
        // capped by maxIndicatorSize.
        int indicatorSize = calculateIndicatorSize(getWidth(), indicatorToIndicatorSpace, indicatorCount);

        indicatorSize = Math.min(maxIndicatorSize, indicatorSize);
        final int indicatorSequenceWidth = calculateIndicatorSequenceWidth(indicatorSize, indicatorToIndicatorSpace, indicatorCount);
        // Centres the row. With size 20 the row is 5 * 20 + 16 = 116 px wide, so x = (200 - 116) /
        // 2 = 42.
        int x = (getWidth() - indicatorSequenceWidth) / 2;
        int y = (getHeight() - indicatorSize) / 2;

        for (int i = 0; i < indicatorCount; i++) {
            indicatorFillPaint.setColor(provideIndicatorFillColor(i));

            if (focused == i) {
                if (!(linkedViewPager.getAdapter() instanceof ColorProvider)) {
                    indicatorFillPaint.setColor(selectedIndicatorFillColor);
                }
                indicatorStrokePaint.setColor(selectedIndicatorStrokeColor);
            } else {
                // Unselected cells still draw a stroke, only transparent, so all cells keep the
                // same geometry.
                indicatorStrokePaint.setColor(Color.TRANSPARENT);
            }

            drawRectangleIndicator(canvas, x, y, indicatorSize);
            x = x + indicatorToIndicatorSpace + indicatorSize;
        }
    }

    /**
     * The bar is at most indicatorHeight tall and centred vertically in its square cell. The fill
     * is inset by indicatorFillPadding, and the stroke is drawn after it along the outer edge.
     */
    private void drawRectangleIndicator(Canvas canvas, int x, int y, int indicatorSize) {
        int indicatorHeight = Math.min(indicatorSize, this.indicatorHeight);
        int indicatorY = y + (indicatorSize - indicatorHeight) / 2;

        //fill
        canvas.drawRect(x + indicatorFillPadding, indicatorY + indicatorFillPadding, x + indicatorSize - indicatorFillPadding, indicatorY + indicatorHeight - indicatorFillPadding, indicatorFillPaint);
        //stroke
        canvas.drawRect(x, indicatorY, x + indicatorSize, indicatorY + indicatorHeight, indicatorStrokePaint);
    }

    private int provideIndicatorFillColor(int i) {
        // If the adapter implements ColorProvider, each position gets its own color. Otherwise the
        // attribute color is used, and onDraw gives the selected cell the selected fill color.
        final boolean linkedViewPagerAdapterProvidesColors = linkedViewPager != null && linkedViewPager.getAdapter() instanceof ColorProvider;
        return linkedViewPagerAdapterProvidesColors ? ((ColorProvider) linkedViewPager.getAdapter()).provideIndicatorFillColor(i) : indicatorFillColor;
    }

    private int calculateIndicatorSequenceWidth(int indicatorSize, int indicatorToIndicatorSpace, int indicatorCount) {
        return indicatorSize * indicatorCount + Math.max(0, indicatorCount - 1) * indicatorToIndicatorSpace;
    }

    private int calculateIndicatorSize(int spaceWidth, int indicatorToIndicatorSpace, int indicatorCount) {
        // Integer division rounds down. A narrow view with many indicators can give zero or less.
        return (spaceWidth - Math.max(0, indicatorCount - 1) * indicatorToIndicatorSpace) / indicatorCount;
    }

    private int getIndicatorCount() {
        // With an InfiniteViewPager this is the real item count, because that pager overrides
        // getAdapter().
        return linkedViewPager.getAdapter().getCount();
    }

    private int getSelectedIndicatorIndex() {
        // With an InfiniteViewPager this is the real index, because that pager overrides
        // getCurrentItem().
        return linkedViewPager.getCurrentItem();
    }

    public interface ColorProvider {

        public int provideIndicatorFillColor(int position);
    }

}
