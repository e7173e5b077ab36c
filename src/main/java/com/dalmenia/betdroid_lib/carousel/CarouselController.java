package com.dalmenia.betdroid_lib.carousel;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.DefaultCarouselItem;
import com.dalmenia.betdroid_lib.carousel.view.CarouselDragDropLayout;
import com.dalmenia.betdroid_lib.carousel.view.CarouselView;
import com.dalmenia.betdroid_lib.carousel.view.DragDropLayout;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.ui.navigation.ENPController;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the carousel container, its edit and done buttons, the shared provider and the navigation
 * open/close state.
 */
public class CarouselController implements
        CarouselProvider.OnChangeListener,
        ENPController.StateChangeListener,
        DragDropLayout.OnDraggingListener,
        AdapterView.OnItemClickListener,
        View.OnClickListener {

    private CarouselDragDropLayout mContainer;
    private CarouselView mButtonEdit;
    /**
     * The width of the carousel when edit mode is disabled.
     */
    private int mInitialWidth;
    private FrameLayout mButtonDoneContainer;

    /**
     * Indicates whether we should make edit button visible or invisible.
     */
    private boolean isButtonEditVisible = true;

    private List<Listener> mEditModeListeners = new ArrayList<>();

    private CarouselProvider mProvider = CarouselProvider.instance();

    public CarouselController(View carouselView) {

        mContainer = (CarouselDragDropLayout) carouselView.findViewById(R.id.carousel_container);

        DragDropLayout.DragDropScroll scroll = (DragDropLayout.DragDropScroll) carouselView.findViewById(R.id.carousel_scroll);
        mContainer.setScrollView(scroll);

        final View shadowLeft = carouselView.findViewById(R.id.carousel_shadow_left);
        final View shadowRight = carouselView.findViewById(R.id.carousel_shadow_right);

        // The left shadow starts hidden because the strip starts unscrolled. Any scroll shows both
        // shadows, and the start or end callback then hides the one on that side.
        shadowLeft.setVisibility(View.GONE);
        DragDropLayout.OnScrollChangedListener scrollChangedListener = new DragDropLayout.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                shadowLeft.setVisibility(View.VISIBLE);
                shadowRight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollStart() {
                shadowLeft.setVisibility(View.GONE);
            }

            @Override
            public void onScrollEnd() {
                shadowRight.setVisibility(View.GONE);
            }
        };

        scroll.setScrollListener(scrollChangedListener);

        // Full screen width in pixels, the base for every changeWidth() call below.
        mInitialWidth = mContainer.getResources().getDisplayMetrics().widthPixels;

        mContainer.setOnItemClickListener(this);

        mContainer.setOnDraggingListener(this);

        mButtonDoneContainer = (FrameLayout) carouselView.findViewById(R.id.carousel_btn_done);
        TextView imageDone = (TextView) mButtonDoneContainer.findViewById(R.id.item_image);
        imageDone.setText("\ue995");
        InstrumentationCallbacks.setOnClickListenerCalled(mButtonDoneContainer, this);

        // Items are filled here, but provider changes only arrive after onResume() registers this
        // listener.
        updateCarouselItems(mProvider.getMainBarItems());
    }

    /**
     * Add a listener for edit mode events.
     *
     * @param listener - a listener.
     */
    public void addEditModeListener(@NonNull Listener listener) {
        mEditModeListeners.add(listener);
    }

    /**
     * Remove the listener for edit mode.
     *
     * @param listener - a listener to remove.
     */
    public void removeEditModeListener(@NonNull Listener listener) {
        mEditModeListeners.remove(listener);
    }

    /**
     * Should be called on the onResume() of the parent view.
     * It subscribes to changes in the provider.
     */
    public void onResume() {
        mProvider.registerOnChangeListener(this);
    }

    /**
     * Should be called on the onPause() of the parent view.
     * It unsubscribes from changes in the provider and cancels the edit mode.
     */
    public void onPause() {
        // Edit mode is closed before unregistering so the edited order still reaches the provider.
        // While dragging, disableEditMode() does nothing and edit mode stays on.
        disableEditMode();
        mProvider.unregisterOnChangeListener(this);
    }

    /**
     * Make the current item active.
     *
     * @param item - new active item.
     */
    private void setActive(CarouselItem item, boolean isClicked) {
        // A null item leaves the current selection unchanged.
        if (item != null) {
            mContainer.setCurrentCarouselItem(item, isClicked);
        }

        if (item != null && item.getType() == CarouselType.LOBBY) {
            // The lobby item scrolls the strip back to the start. The container's parent must be a
            // HorizontalScrollView or this cast fails.
            HorizontalScrollView scroll = (HorizontalScrollView) mContainer.getParent();
            scroll.smoothScrollTo(0, 0);
        }
    }

    /**
     * Get all items that are in the current carousel view.
     *
     * @return list of items or empty list.
     */
    private List<CarouselItem> getListItems() {
        List<CarouselItem> items = new ArrayList<>();
        // Child order is the on-screen order. In edit mode the edit button has been removed, so
        // the list holds only item views.
        for (int i = 0; i < mContainer.getChildCount(); ++i) {
            items.add(mContainer.getChildAt(i).getItem());
        }
        return items;
    }

    /**
     * Update the carousel view with new items from edit mode or provider changes.
     *
     * @param items - new list of items.
     */
    private void updateCarouselItems(List<CarouselItem> items) {
        // Rebuilds every view and creates a new edit button, which is always added last.
        mContainer.removeAllViews();
        // create carousel items from data list
        Context context = mContainer.getContext();
        for (CarouselItem item : items) {
            CarouselView carouselItem = CarouselView.create(context, item);
            mContainer.addView(carouselItem);
        }

        // Update EDIT button and add it into the carousel
        mButtonEdit = CarouselView.create(context, DefaultCarouselItem.EDIT);
        int color = ContextCompat.getColor(context, R.color.carousel_edit_button);
        mButtonEdit.setInactiveTextColor(color);
        mButtonEdit.setInactiveIconColor(color);
        mButtonEdit.update();
        mContainer.addView(mButtonEdit);

        // We change button's visibility only after adding it to the carousel because it's visibility could
        // be changed by opening/closing of the search/account view.
        mButtonEdit.setVisibility(isButtonEditVisible ? View.VISIBLE : View.GONE);

        // Restores the provider's active item without treating it as a click.
        setActive(mProvider.getActiveCarouselItem(), false);
    }

    public void enableEditMode() {
        // Listeners are told before the layout changes.
        for (Listener listener : mEditModeListeners) {
            listener.onEditModeEnabled();
        }
        // remove edit button from the data list because we don't need it when in edit mode
        mContainer.removeView(mButtonEdit);
        // because we remove the edit button from the data list, we need to change the width of the
        // container
        mContainer.changeWidth(mInitialWidth - mButtonEdit.getWidth());
        mContainer.startEditMode();

        Animation anim = AnimationUtils.loadAnimation(mContainer.getContext(), R.anim.carousel_done_in);
        BwinAnimationUtils.showView(mButtonDoneContainer, anim);
    }

    public boolean disableEditMode() {
        // Ignored while dragging or when not in edit mode. The boolean result tells callers
        // whether anything was closed.
        if (!isDraggingMode() && isEditMode()) {

            for (Listener listener : mEditModeListeners) {
                listener.onEditModeDisabled();
            }

            Animation anim = AnimationUtils.loadAnimation(mContainer.getContext(), R.anim.carousel_done_out);
            BwinAnimationUtils.hideView(mButtonDoneContainer, anim, View.GONE);

            mContainer.stopEditMode();
            // return the width of the container back. We're adding edit button again.
            mContainer.changeWidth(mInitialWidth);
            // The new order is saved from the current views before the active item is re-applied.
            mProvider.updateItemsWithNewOrder(getListItems());
            onCurrentCarouselItemChanged(mProvider.getActiveCarouselItem());
            return true;
        }

        return false;
    }

    public boolean isEditMode() {
        return mContainer.isEditMode();
    }

    public boolean isDraggingMode() {
        return mContainer.isDraggingMode();
    }

    @Override
    public void onClick(View v) {
        // don't check that tag of the view is "edit" because it's impossible for "done" button to
        // throw this event
        disableEditMode();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        CarouselView item = (CarouselView) view;
        // The view's context must be a HomeActivity or this cast fails.
        HomeActivity activity = (HomeActivity) view.getContext();
        activity.getHomeFManager().onRequestEntity(item.getItem());
    }

    @Override
    public void onStartDragging(View view, boolean wasInEditMode, int index) {
        // Starting a drag outside edit mode switches edit mode on.
        if (!wasInEditMode) {
            enableEditMode();
        }

    }

    @Override
    public void onEndDragging(View view, int index) {
        // nothing to do here
    }

    @Override
    public void onItemsChanged(List<CarouselItem> items) {
        updateCarouselItems(items);
    }

    @Override
    public void onBottomItemsChanged(List<CarouselItem> items) {
        // nothing to do here
    }

    @Override
    public void onCurrentCarouselItemChanged(CarouselItem item) {
        setActive(item, true);
    }

    @Override
    public void onStartOpening() {
        mContainer.setEditModeEnabled(false);
        // Stored so that a rebuild in updateCarouselItems() keeps the edit button hidden while the
        // view is open.
        isButtonEditVisible = false;
        // leave room for the bread crumb button
        int width = mContainer.getResources().getDimensionPixelOffset(R.dimen.bread_crumb_button_width);
        // Leaves room for the bread crumb button, e.g. 1080 - 150 = 930 px.
        mContainer.changeWidth(mInitialWidth - width);
        mButtonEdit.setVisibility(View.GONE);
    }

    @Override
    public void onEndOpening() {
        // nothing to do here
    }

    @Override
    public void onStartClosing() {
        // nothing to do here
    }

    @Override
    public void onEndClosing() {
        // Undoes onStartOpening(): shows the edit button, restores full width and allows edit mode
        // again.
        isButtonEditVisible = true;
        mButtonEdit.setVisibility(View.VISIBLE);
        mContainer.changeWidth(mInitialWidth);
        mContainer.setEditModeEnabled(true);
    }

    /**
     * Interface to listen the edit mode status
     */
    public interface Listener {
        void onEditModeEnabled();

        void onEditModeDisabled();
    }
}
