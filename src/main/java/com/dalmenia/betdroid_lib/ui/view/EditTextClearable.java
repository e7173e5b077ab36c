/*
 * Adds a tappable clear icon at the end of a text field. The icon is shown while the field holds
 * text and hidden when the field is empty or loses focus. A touch released over the icon empties
 * the text, and emptying the text notifies an optional listener. The view registers itself as its
 * own touch and focus listener, stores callers' listeners in fields and calls them after its own
 * handling.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextClearable extends EditText implements View.OnTouchListener, View.OnFocusChangeListener {

    public interface OnEmptyTextListener {
        public void onEmptyText();
    }

    private Drawable mClearDrawable;
    private View.OnTouchListener mOnTouchListener;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private OnEmptyTextListener mOnEmptyTextListener;


    public EditTextClearable(final Context context) {
        super(context);
        initialize();
    }

    public EditTextClearable(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public EditTextClearable(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // Index 2 is the right drawable; one set in XML becomes the clear icon, otherwise a system
        // drawable is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.presence_offline);
        }
        // Bounds are required because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // draws a drawable at its existing bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearDrawableVisible(false);
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                // The icon follows text changes whether or not the field has focus, and the
                // empty-text listener fires on every change that leaves the field empty.
                if (s.length() > 0) {
                    setClearDrawableVisible(true);
                } else {
                    if (mOnEmptyTextListener != null) {
                        mOnEmptyTextListener.onEmptyText();
                    }
                    setClearDrawableVisible(false);
                }
            }


            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        // super is called because the overrides below only store the listener; calling them here
        // would never register this view.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
    }

    @Override
    public void setOnTouchListener(final View.OnTouchListener l) {
        // The caller's listener is stored instead of replacing this view's own, so clearing keeps
        // working.
        mOnTouchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(final View.OnFocusChangeListener f) {
        mOnFocusChangeListener = f;
    }

    public void setOnEmptyTextListener(final OnEmptyTextListener l) {
        mOnEmptyTextListener = l;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // The presence of the right drawable serves as the visibility test, so a hidden icon
        // cannot be tapped.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit area is everything right of the icon's left edge, at any height. For
                // example, with width 300, right padding 10 and icon width 24, a touch with x >
                // 266 clears the text.
                boolean tappedX = event.getX() > (getWidth() - getPaddingRight()
                        - mClearDrawable.getIntrinsicWidth());
                if (tappedX) {
                    setText("");
                }
            }
        }
        if (mOnTouchListener != null) {
            // The caller's listener decides whether the event is consumed; without one, false is
            // returned so normal EditText handling continues.
            return mOnTouchListener.onTouch(v, event);
        }
        return false;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            if (length() > 0) {
                setClearDrawableVisible(true);
            } else {
                setClearDrawableVisible(false);
            }
        } else {
            setClearDrawableVisible(false);
        }
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    private void setClearDrawableVisible(boolean visible) {
        if (visible) {
            // The left, top and bottom drawables are passed back unchanged, so only the right slot
            // toggles.
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    mClearDrawable,
                    getCompoundDrawables()[3]);
        } else {
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    null,
                    getCompoundDrawables()[3]);
        }
    }
}
