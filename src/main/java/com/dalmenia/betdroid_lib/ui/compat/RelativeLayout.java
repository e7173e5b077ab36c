package com.dalmenia.betdroid_lib.ui.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link android.widget.RelativeLayout} with an attached listener responsible for size changes.
 *
 * Note: You still need to implement each overridden method of {@link android.widget.RelativeLayout} in order to call the super implementation
 * and notify each of you attached listeners.
 *
 * @see android.widget.RelativeLayout
 */
public class RelativeLayout extends android.widget.RelativeLayout implements Compat.CompatView {

   /**
    * One notifier per view, fixed at construction, so getCompatNotifier never returns null.
    */
   private final CompatOnViewNotifier mCompatNotifier = new CompatOnViewNotifier();

   public RelativeLayout(Context context) {
      super(context);
   }

   public RelativeLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public RelativeLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * This constructor exists only from API 21.
    */
   @TargetApi(21)
   public RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   @Override
   public CompatOnViewNotifier getCompatNotifier() {
      return mCompatNotifier;
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      // super runs first, so listeners observe the relative layout already applied to children.
      super.onLayout(changed, l, t, r, b);
      mCompatNotifier.onLayout(changed, l, t, r, b);
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Size listeners are notified after the framework's own handling of the new size.
      mCompatNotifier.onSizeChanged(w, h, oldw, oldh);
   }
}
