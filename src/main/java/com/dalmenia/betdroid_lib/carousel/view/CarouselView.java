/*
 * Shows one carousel entry, a label and a type-specific icon, built by create(). create inflates
 * the layout, sets the label text and fits its size to the item width, picks TournamentIconView,
 * TodayIconView or IconView by item type, and puts the icon into the icon container. setActive
 * switches label and icon between active and inactive colours through update(), which needs the
 * label and icon set beforehand. A touch-down outside edit mode briefly fades the entry in from
 * 40% opacity.
 */
package com.dalmenia.betdroid_lib.carousel.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class CarouselView extends FrameLayout {
    /**
     * Colours are read from the application context for each instance; only the inactive ones can
     * be overridden, and those setters do not redraw, so a new colour shows on the next setActive
     * or update.
     */
    private int mInactiveIconColor = ContextCompat.getColor(BetdroidApplication.instance(), R.color.carousel_icon_inactive);
    private int mActiveIconColor = ContextCompat.getColor(BetdroidApplication.instance(), R.color.carousel_icon_active);
    private int mInactiveTextColor = ContextCompat.getColor(BetdroidApplication.instance(), R.color.carousel_text_inactive);
    private int mActiveTextColor = ContextCompat.getColor(BetdroidApplication.instance(), R.color.carousel_text_active);

    private CarouselItem mItem;
    private TextView mLabel;
    private Icon mIconView;
    private boolean mActive;

    /**
     * The label may take the item width minus padding on both sides; for example, 80 px width and
     * 8 px padding allow 64 px. It is computed when the class loads, so the application instance
     * must already exist.
     */
    private final static int MAX_TEXT_WIDTH = (int) (BetdroidApplication.instance().getResources().getDimension(R.dimen.carousel_item_width) -
            BetdroidApplication.instance().getResources().getDimension(R.dimen.carousel_item_padding) * 2);

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // Assumes the parent is a CarouselDragDropLayout; any other parent throws. The fade
            // runs only outside edit mode.
            if (!((CarouselDragDropLayout) getParent()).isEditMode()) {
                AlphaAnimation anim = new AlphaAnimation(0.4f, 1);
                anim.setDuration(320);
                anim.setFillEnabled(true);
                // Fill-before applies the 0.4 alpha at once; the event is then passed on
                // unchanged, so this view does not start intercepting because of the fade.
                anim.setFillBefore(true);
                startAnimation(anim);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setItem(CarouselItem item) {
        mItem = item;
    }

    public CarouselItem getItem() {
        return mItem;
    }

    public void setLabel(TextView label) {
        mLabel = label;
    }

    public void setIconView(Icon icon) {
        mIconView = icon;
    }

    public void setActive(boolean active) {
        mActive = active;
        update();
    }

    public void setInactiveIconColor(int color) {
        mInactiveIconColor = color;
    }

    public void setInactiveTextColor(int color) {
        mInactiveTextColor = color;
    }

    public void update() {
        // Both the label and the icon view must be set first; create sets them, but a view built
        // any other way fails here.
        mLabel.setTextColor(mActive ? mActiveTextColor : mInactiveTextColor);
        mIconView.setTextColor(mActive ? mActiveIconColor : mInactiveIconColor);
    }

    public static CarouselView create(Context context, CarouselItem item) {
        // Inflating with a null root requires the layout's root element to be a CarouselView.
        // create does not call update, so colours take effect on the first setActive.
        CarouselView carouselView = (CarouselView) LayoutInflater.from(context).inflate(R.layout.carousel_view, null);
        carouselView.setItem(item);

        TextView label = (TextView) carouselView.findViewById(R.id.item_text);
        label.setText(item.getName());
        UiHelper.adjustTextSizeToWidth(label, MAX_TEXT_WIDTH);
        carouselView.setLabel(label);

        Icon icon = null;

        // TOURNAMENT and TODAY get their own icon views; every other type gets a plain IconView.
        switch (item.getType()) {
            case TOURNAMENT:
                icon = new TournamentIconView(context);
                break;
            case TODAY:
                icon = new TodayIconView(context);
                break;
            default:
                icon = new IconView(context);
        }

        icon.setIconCode(item.getIcon());
        carouselView.setIconView(icon);

        ViewGroup iconContainer = (ViewGroup) carouselView.findViewById(R.id.item_icon_container);
        // Each Icon implementation used here must also be a View for this cast and insertion.
        iconContainer.addView((View) icon);

        return carouselView;
    }
}
