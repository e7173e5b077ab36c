/*
 * Hosts a full-screen, non-dimmed dialog fragment that darkens the screen around a target
 * rectangle passed in its arguments, and places an anchor view, a "got it" button and a
 * subclass-built tooltip over it. Views are built in onCreateView and hidden in onStart. They stay
 * hidden until a caller invokes open(), which shows the darkened layer and hands off to the
 * subclass's animateOpen. While the dialog waits, user interaction or a foreign fragment attaching
 * cancels it. Show and dismiss events, plus touches passed through notifyOnTouch, are forwarded to
 * the RtcListener, which must be set before the dialog is shown. The got-it click and
 * notifyActionPerformed record a state code and start animateClose.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.AbstractActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.compat.FrameLayout;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.lang.ref.SoftReference;

/**
 * Base dialog to show RTC communication.
 */
abstract class AbstractCommunicatorDialog extends AbstractDialogFragment
        implements DialogInterface.OnShowListener, AbstractActivity.UserInteractionListener,
        HomeActivity.FragmentsChangeListener {
    /**
     * Callbacks through which the dialog reports its lifecycle and touches; onShow and onDismiss
     * receive the host activity so the listener can act on it.
     */
    interface RtcListener {
        void onShow(HomeActivity host, AbstractCommunicatorDialog dialog);
        void onDismiss(HomeActivity host, AbstractCommunicatorDialog dialog);
        void onTouch(MotionEvent event);
    }

    /**
     * Argument key for the target Rect; the dialog cannot build its views without it, because the
     * button position, the anchor and the pivot all read that rectangle.
     */
    static final String TAG_RECTANGLE = "rectangle";
    static final int INIT_STATE = 6;

    protected HomeActivity mHomeActivity;

    private RtcListener mListener;
    /**
     * Holds INIT_STATE until notifyOnGotItPressed sets 3 or notifyActionPerformed sets 5; getState
     * exposes the last value.
     */
    private int mState = INIT_STATE;
    private View mAnchorView;
    private ToolTipLayout mToolTipLayout;
    private Rect mViewRect;
    private ViewGroup mLayoutWithHole;
    private View mGotItButton;
    protected int mStatusBarHeight;
    /**
     * Updated from the dialog window's focus callback and read through isWindowFocused().
     */
    private boolean isWindowFocused;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast means the fragment can only be hosted by a HomeActivity; any other activity
        // throws ClassCastException here.
        mHomeActivity = (HomeActivity)activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if(args != null) {
            // With no arguments, or no rectangle under TAG_RECTANGLE, mViewRect stays null, and
            // onCreateView fails when it reads the rectangle.
            mViewRect = args.getParcelable(TAG_RECTANGLE);
        }

        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(mHomeActivity, android.R.style.Theme_Black_NoTitleBar) {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                super.onWindowFocusChanged(hasFocus);

                // Records window focus so callers can check isWindowFocused() before acting on the
                // dialog.
                isWindowFocused = hasFocus;
            }
        };
        // With no dimming and a transparent window background, the only shade comes from the layer
        // drawn by LayoutWithHole.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(this);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Computed first because createGotItButton, addAnchorView and the pivot point all subtract
        // it to move screen y values into this root's frame.
        mStatusBarHeight = UiHelper.getStatusBarHeight(mHomeActivity);

        final FrameLayout root = new FrameLayout(mHomeActivity);
        root.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Children are added in this order, so each later view is drawn above the earlier ones:
        // the darkened layer at the bottom, then the button, then the anchor, with the tooltip on
        // top.
        mLayoutWithHole = createLayoutWithHole();
        root.addView(mLayoutWithHole);

        mGotItButton = createGotItButton();
        root.addView(mGotItButton);

        // The anchor must exist before addTooltip, which passes mAnchorView to createToolTipView.
        addAnchorView(root);

        addTooltip(root, mAnchorView);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Everything starts invisible; open() reveals the darkened layer, and the animators from
        // Animations make the button and tooltip visible when their animations start.
        mLayoutWithHole.setVisibility(View.INVISIBLE);
        mGotItButton.setVisibility(View.INVISIBLE);
        mToolTipLayout.setVisibility(View.INVISIBLE);
    }

    @CallSuper
    void open() {
        /**
         * By design we handle UserInteractionEvent until dialog is fully drawn. Then we need to
         * remove that listener.
         */
        mHomeActivity.removeUserInteractionListener(this);

        // Subclasses overriding open() must call super, which is why it is marked @CallSuper;
        // otherwise the listener stays registered and the layer stays hidden.
        mLayoutWithHole.setVisibility(View.VISIBLE);

        animateOpen();
    }

    final void cancel() {
        final Dialog dialog = getDialog();
        if(dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Throws NullPointerException if setCommunicationListener was not called before the dialog
        // was shown.
        mListener.onShow(mHomeActivity, this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Tells the listener first, then stops receiving fragment attach and detach events from
        // the host.
        mListener.onDismiss(mHomeActivity, this);

        mHomeActivity.unregisterFragmentChangeListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onUserInteraction(@NonNull AbstractActivity host) {
        // Any interaction reported while this listener is registered cancels the dialog; open()
        // unregisters it.
        cancel();
    }

    @Override
    @CallSuper
    public void onAttachFragment(@NonNull Fragment fragment) {
        // The constant is the receiver of equals, so a fragment with a null tag also cancels the
        // dialog; only a fragment tagged "communicator" keeps it open.
        if(!"communicator".equals(fragment.getTag())) {
            cancel();
        }
    }

    @Override
    @CallSuper
    public void onDetachFragment(@NonNull Fragment fragment) {
    }

    /**
     * Stores state code 5 before closing, so the close animation and any later getState() caller
     * see it.
     */
    final void notifyActionPerformed() {
        mState = 5;

        animateClose();
    }

    /**
     * Same as notifyActionPerformed but stores code 3; it is wired to the got-it button's click.
     */
    final void notifyOnGotItPressed() {
        mState = 3;

        animateClose();
    }

    final void notifyOnTouch(MotionEvent event) {
        mListener.onTouch(event);
    }

    final void setCommunicationListener(RtcListener listener) {
        mListener = listener;
    }

    final RtcListener getCommunicationListener() {
        return mListener;
    }

    protected Rect getViewRectangle() {
        return mViewRect;
    }

    protected ViewGroup getLayoutWithHole() {
        return mLayoutWithHole;
    }

    protected View getGotItButton() {
        return mGotItButton;
    }

    protected ToolTipLayout getToolTipLayout() {
        return mToolTipLayout;
    }

    /**
     * Center of the target in root coordinates, used as a scaling pivot; for example, a Rect(100,
     * 300, 300, 500) with a 24 px status bar gives (200, 376).
     */
    protected Point getLayoutWithHolePivotPoint() {
        final int x = mViewRect.centerX();
        final int y = mViewRect.centerY() - mStatusBarHeight;

        return new Point(x, y);
    }

    /**
     * Subclass hooks: build the tooltip for the anchor, decorate the anchor, cut the hole shape
     * into the dark bitmap, and run the open and close animations.
     */
    protected abstract ToolTipLayout createToolTipView(View targetView);
    protected abstract void setupAnchorView(View view);
    protected abstract void drawShape(Canvas canvas, Paint paint);
    protected abstract void animateOpen();
    protected abstract void animateClose();

    @NonNull
    ViewGroup createLayoutWithHole() {
        LayoutWithHole layout = new LayoutWithHole(mHomeActivity);
        layout.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return layout;
    }

    @NonNull
    View createGotItButton() {
        // Allowed y area ranges
        final int tobY = getResources().getDimensionPixelSize(R.dimen.activity_header_height);
        // The screen below the header is split into three equal bands; area holds the four
        // boundaries, top to bottom.
        final int bottomY = getResources().getDisplayMetrics().heightPixels;
        final int h = bottomY - tobY;
        // Example: a header of 100 and a screen of 1000 give h = 900 and area = {100, 400, 700,
        // 1000}.
        final int[] area = new int[]{tobY, tobY + h / 3, tobY + h / 3 * 2, bottomY};

        final TextView view = new TextView(mHomeActivity);
        view.setTextAppearance(mHomeActivity, R.style.textViewBase);
        view.setText(R.string.string_empty);
        view.setTextSize(20);
        view.setTypeface(null, Typeface.BOLD);
        view.setTextColor(ContextCompat.getColor(mHomeActivity, R.color.white));
        InstrumentationCallbacks.setOnClickListenerCalled(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyOnGotItPressed();
            }
        });

        final int fixedBtnHeight = getResources().getDimensionPixelSize(R.dimen.rtc_got_it_height);
        final android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Chooses the button's vertical slot from the target's center so the two do not overlap.
        // Given the example area, a 60 px button and a 24 px status bar, a center of 500 gives a
        // top margin of 850 - 30 - 24 = 796.
        if(mViewRect.centerY() > area[1] && mViewRect.centerY() <= area[2]) {
            // target in the middle third: button in the middle of the lower third
            lp.topMargin = (area[2] + area[3]) / 2 - fixedBtnHeight / 2 - mStatusBarHeight;
        } else if (mViewRect.centerY() > area[2] && mViewRect.centerY() < area[2] + (area[3] - area[2]) / 3) {
            // This branch covers a target in the upper third of the lowest band (700 to 800 in the
            // example). The button's bottom edge sits on the first band boundary: 400 - 60 - 24 =
            // 316.
            lp.topMargin = area[1] - fixedBtnHeight - mStatusBarHeight;
        } else {
            // middle
            lp.topMargin = (area[1] + area[2]) / 2 - fixedBtnHeight / 2 - mStatusBarHeight;
        }
        view.setLayoutParams(lp);

        return view;
    }

    private void addAnchorView(FrameLayout root) {
        // An invisible placeholder with the target's size and position, so the tooltip can be laid
        // out against it and subclasses can attach behavior through setupAnchorView.
        mAnchorView = new View(mHomeActivity);
        mAnchorView.setId(R.id.rtc_target_btn);
        android.widget.FrameLayout.LayoutParams lp =
                new android.widget.FrameLayout.LayoutParams(mViewRect.width(), mViewRect.height());
        // The rectangle's top is moved up by the status-bar height, because the root begins
        // beneath it.
        lp.topMargin = mViewRect.top - mStatusBarHeight;
        lp.leftMargin = mViewRect.left;
        setupAnchorView(mAnchorView);
        root.addView(mAnchorView, lp);
    }

    private void addTooltip(FrameLayout root, View anchor) {
        mToolTipLayout = createToolTipView(anchor);
        root.addView(mToolTipLayout);
    }

    int getState() {
        return mState;
    }

    boolean isWindowFocused() {
        return isWindowFocused;
    }

    /**
     * Darkened overlay; the dark bitmap is drawn behind its children on each draw.
     */
    private class LayoutWithHole extends FrameLayout {
        /**
         * A soft reference lets the garbage collector reclaim the bitmap under memory pressure;
         * dispatchDraw rebuilds it when get() returns null.
         */
        private SoftReference<Bitmap> mBitmapRef = new SoftReference<>(null);

        public LayoutWithHole(Context context) {
            super(context);
        }

        public LayoutWithHole(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutWithHole(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public LayoutWithHole(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The bitmap is rebuilt only when the reference has been cleared; while it survives, a
            // later size change does not trigger a rebuild.
            Bitmap bitmap = mBitmapRef.get();
            if(bitmap == null) {
                bitmap = createBackgroundWithHole();
                // So we may recreate it
                mBitmapRef = new SoftReference<Bitmap>(bitmap);
            }

            canvas.drawBitmap(bitmap, 0, 0, null);

            super.dispatchDraw(canvas);
        }

        protected Bitmap createBackgroundWithHole() {
            // Sized to the view's current width and height, so this must run after layout;
            // createBitmap rejects a zero width or height.
            Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(bm);
            RectF rcBg = new RectF(0, 0, getWidth(), getHeight());
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(ContextCompat.getColor(mHomeActivity, R.color.black70));
            c.drawRect(rcBg, p);

            // The subclass receives the same Paint, so it can change the paint's mode or color to
            // punch the target shape out of the dark fill.
            drawShape(c, p);

            return bm;
        }

        @Override
        public boolean isInEditMode() {
            return true;
        }
    }
}
