/*
 * Shows a short-lived, BLACK-themed ToolTipLayout as an AbstractCommunicatorDialog, with text and
 * offset passed in fragment arguments. Touches on the root are shifted by the status bar height
 * and forwarded to the activity. A down or up touch, a click on the tooltip, or a 10-second timer
 * starts the out animation, and its end or cancel dismisses the dialog. Clicking the anchor
 * reports an action.
 */
package com.dalmenia.betdroid_lib.rtc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

public class TooltipCommDialog extends AbstractCommunicatorDialog implements Runnable {
    private static final String ARGS_TEXT_ID = "TEXT_ID";
    private static final String ARGS_OFFSET_ID = "OFFSET_ID";
    private Handler mHandler;

    /**
     * Arguments are set only for non-empty text; otherwise createToolTipView falls back to "no
     * text" with offset 0.
     */
    static TooltipCommDialog createInstance(@Nullable String text, int offset) {
        TooltipCommDialog dialog = new TooltipCommDialog();
        if (text != null && !text.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString(ARGS_TEXT_ID, text);
            bundle.putInt(ARGS_OFFSET_ID, offset);
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mHomeActivity != null) {
                    // Shifts the event down by mStatusBarHeight before passing it to the activity;
                    // the touch is always consumed while an activity is present.
                    event.offsetLocation(0, mStatusBarHeight);
                    mHomeActivity.dispatchTouchEvent(event);
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN
                            || action == MotionEvent.ACTION_UP) {
                        animateClose();
                    }
                    return true;
                }
                return false;
            }
        });

        setCancelable(true);
        mHandler = new Handler();
        // Posts this dialog's run method, which closes the tooltip after 10 seconds if the
        // fragment is still resumed.
        mHandler.postDelayed(this, TimeUnit.SECONDS.toMillis(10));
        return root;
    }

    @Override
    public void onDestroyView() {
        // Removes the pending timer so run cannot fire after the view is gone.
        mHandler.removeCallbacks(this);
        super.onDestroyView();
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
    }

    @Override
    protected ToolTipLayout createToolTipView(View toolTipAnchorView) {
        Bundle arguments = getArguments();
        String tooltipText = arguments != null ? arguments.getString(ARGS_TEXT_ID, "no text") : "no text";
        int offsetValue = arguments != null ? arguments.getInt(ARGS_OFFSET_ID) : 0;
        ToolTipLayout tooltipLayout = new ToolTipLayout.Builder(mHomeActivity, toolTipAnchorView)
                .setTheme(ToolTipLayout.Theme.BLACK)
                .setText(tooltipText)
                .setOffset(offsetValue)
                .build();
        tooltipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateClose();
            }
        });
        return tooltipLayout;
    }

    @NonNull
    @Override
    View createGotItButton() {
        // stub view
        return new View(mHomeActivity);
    }

    @NonNull
    @Override
    ViewGroup createLayoutWithHole() {
        // stub view
        return new FrameLayout(mHomeActivity);
    }

    @Override
    protected void setupAnchorView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyActionPerformed();
            }
        });
    }

    @Override
    protected void animateOpen() {
        Animator animator = Animations.createTooltipInAnimator(mHomeActivity, getToolTipLayout());
        animator.start();
    }

    @Override
    protected void animateClose() {
        Animator animator = Animations.createTooltipOutAnimator(mHomeActivity, getToolTipLayout());
        // Both end and cancel dismiss, so an interrupted animation still closes the dialog.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                closeDialog();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                closeDialog();
            }

            private void closeDialog() {
                dismiss();
            }
        });
        animator.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Got-it is reported only when getState() returns 6 and the window is focused;
        // super.onDismiss runs in every case.
        if (getState() == 6
                && isWindowFocused()) {
            notifyOnGotItPressed();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void run() {
        // The timer may fire after the fragment is paused, and then nothing happens.
        if (isResumed()) {
            animateClose();
        }
    }
}
