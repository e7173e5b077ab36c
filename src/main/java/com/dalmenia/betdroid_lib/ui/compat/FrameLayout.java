/*
 * A FrameLayout whose onLayout and onSizeChanged also pass their arguments to a per-view
 * CompatOnViewNotifier, so outside code can subscribe through getCompatNotifier instead of
 * subclassing the view.
 */
package com.dalmenia.betdroid_lib.ui.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

public class FrameLayout extends android.widget.FrameLayout implements Compat.CompatView {

   /**
    * Built with the view and never reassigned, so listeners added through getCompatNotifier stay
    * attached for the view's lifetime.
    */
   private CompatOnViewNotifier mCompatNotifier = new CompatOnViewNotifier();

   public FrameLayout(Context context) {
      super(context);
   }

   public FrameLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public FrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @TargetApi(21)
   public FrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   @Override
   public CompatOnViewNotifier getCompatNotifier() {
      return mCompatNotifier;
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      // Listeners are called after super.onLayout, so children are already positioned when they
      // run.
      mCompatNotifier.onLayout(changed, l, t, r, b);
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      mCompatNotifier.onSizeChanged(w, h, oldw, oldh);
   }

}
