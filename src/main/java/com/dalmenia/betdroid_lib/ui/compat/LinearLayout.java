/*
 * A LinearLayout that passes each onLayout and onSizeChanged call to its own CompatOnViewNotifier
 * after the normal handling, so code holding the view can register listeners through
 * getCompatNotifier.
 */
package com.dalmenia.betdroid_lib.ui.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

public class LinearLayout extends android.widget.LinearLayout implements Compat.CompatView {

   /**
    * One notifier per view, never reassigned, so registered listeners last as long as the view.
    */
   private CompatOnViewNotifier mCompatNotifier = new CompatOnViewNotifier();

   public LinearLayout(Context context) {
      super(context);
   }

   public LinearLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @TargetApi(11)
   public LinearLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @TargetApi(21)
   public LinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   @Override
   public CompatOnViewNotifier getCompatNotifier() {
      return mCompatNotifier;
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      mCompatNotifier.onLayout(changed, l, t, r, b);
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Called after super.onSizeChanged, so listeners see the new width and height already
      // applied.
      mCompatNotifier.onSizeChanged(w, h, oldw, oldh);
   }

   @Override
   protected void onAnimationStart() {
      super.onAnimationStart();
   }

   @Override
   protected void onAnimationEnd() {
      super.onAnimationEnd();
   }

}
