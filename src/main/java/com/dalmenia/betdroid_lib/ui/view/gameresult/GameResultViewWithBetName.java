/*
 * Extends GameResultView with an uppercase label drawn at the top, cutting a gap in the
 * background's top border, plus child views showing either odds or a lock icon. The constructor
 * sets up the paints, and init adds the two children. setWingedText measures the label and lowers
 * the animation top offset. onLayout shortens the label to fit and takes over a StateListDrawable
 * background. onDraw paints the background, the running animation and the label into an offscreen
 * bitmap. Drawing needs both a StateListDrawable background and a prior setWingedText call,
 * because onDraw uses drawable and mWingedText without checks.
 */
package com.dalmenia.betdroid_lib.ui.view.gameresult;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.util.UiHelper;

/**
 * A {@link GameResultView} with bet name in the top. Bet name text looks winged.
 */
public class GameResultViewWithBetName extends GameResultView {

    /**
     * The total horizontal margin kept free of the label: 10dp in pixels for each side, doubled.
     */
    private final int mBetNameGlobalPadding;
    private int mBetNamePaddingLeft;
    private int mBetNamePaddingRight;
    private String mWingedText;

    private TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The CLEAR transfer mode erases the pixels under the stroke, so the paint's color has no
     * effect.
     */
    private Paint mLinePaint;
    private float mStrokeWidth;
    private float mTextWidth;
    private float mTextHeight;
    private StateListDrawable drawable;
    private CouponOddsView mOddsView;
    private FontIconTextView mLockedView;

    public GameResultViewWithBetName(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mTextPaint.setTypeface(Typeface.MONOSPACE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.grey_20));
        mTextPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.event_card_bet_name_text));

        mLinePaint = new Paint();
        mLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.transparent));
        mStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.event_card_odds_stroke);
        mLinePaint.setStrokeWidth(mStrokeWidth);
        mLinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // The ascent is negative, so descent minus ascent gives the full height of a line of text.
        mTextHeight = fontMetrics.descent - fontMetrics.ascent;
        mBetNameGlobalPadding = UiHelper.getPixelForDp(getContext(), 10) * 2;

        init();
    }

    private void init() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Both children share this one params object, so the odds and the lock icon sit at the
        // same place below the label.
        params.topMargin = Math.round(mTextHeight / 4); // 0.25 of bet name text height

        mOddsView = new CouponOddsView(new ContextThemeWrapper(getContext(), R.style.eli_text_bet_odd), null, R.style.eli_text_bet_odd);
        mOddsView.setLayoutParams(params);
        mOddsView.setTypeface(Typeface.MONOSPACE);

        mLockedView = new FontIconTextView(new ContextThemeWrapper(getContext(), R.style.eli_text_bet_lock), null, R.style.eli_text_bet_lock);
        mLockedView.setText("\ue97c");
        // The icon starts hidden, so the odds show until setLocked(true) is called.
        mLockedView.setVisibility(View.GONE);
        mLockedView.setLayoutParams(params);

        addView(mOddsView);
        addView(mLockedView);
    }

    @Override
    void readAttributes(TypedArray a) {
        super.readAttributes(a);
        mBetNamePaddingLeft = a.getDimensionPixelSize(R.styleable.GameResultView_bet_name_padding_left, 0);
        mBetNamePaddingRight = a.getDimensionPixelSize(R.styleable.GameResultView_bet_name_padding_right, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example: a 200px view with 40px of margin leaves 160px. A 150px label plus 10px of
        // padding on each side needs 170px, so the label is ellipsized to fit 160px.
        float availableWidth = getMeasuredWidth() - mBetNameGlobalPadding;
        if (availableWidth < mTextWidth + mBetNamePaddingLeft + mBetNamePaddingRight) {
            // The shortened text replaces mWingedText, so it stays short until setWingedText is
            // called again, even if a later layout is wider.
            mWingedText = TextUtils.ellipsize(mWingedText, mTextPaint, availableWidth, TextUtils.TruncateAt.END).toString();
            mTextWidth = mTextPaint.measureText(mWingedText);
        }

        Drawable background = getBackground();
        // The first StateListDrawable background is kept and replaced with a transparent color, so
        // only onDraw paints it. Later layouts see the color, so the field keeps the first
        // drawable.
        if (background instanceof StateListDrawable) {
            drawable = (StateListDrawable) background;
            setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Draw into an offscreen bitmap so the clearing line only erases this view's own content
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bufferCanvas = new Canvas(bitmap);

        // Half the text height is the y of the background's top edge, so the label straddles the
        // border.
        final int textHeight = Math.round(mTextHeight / 2);
        final float textWidth = mTextWidth / 2;
        final int centerX = Math.round(getWidth() / 2f);

        drawable.setBounds(0, textHeight, getWidth(), getHeight());
        drawable.draw(bufferCanvas);
        // The parent's onDraw paints the running draw animation into the buffer, so the clearing
        // line also cuts through it.
        super.onDraw(bufferCanvas);

        // The line spans the label's width plus both side paddings. It is shifted down by half the
        // stroke so that it covers the border's top edge and leaves a gap for the text.
        bufferCanvas.drawLine(
                centerX - textWidth - mBetNamePaddingLeft,
                textHeight + mStrokeWidth / 2,
                centerX + textWidth + mBetNamePaddingRight,
                textHeight + mStrokeWidth / 2,
                mLinePaint);

        // A baseline at -ascent puts the top of the glyphs at y = 0.
        bufferCanvas.drawText(mWingedText, centerX, -mTextPaint.ascent(), mTextPaint);

        // Child views are drawn after onDraw, straight onto the real canvas, so the odds and the
        // lock icon are never erased by the clearing line.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public void setWingedText(String marketName) {
        // marketName must not be null, because toUpperCase is called on it straight away.
        mWingedText = marketName.toUpperCase();
        mTextWidth = mTextPaint.measureText(mWingedText);
        // Example: a 30px text height and a 2px stroke give 15 + 2 = 17px, so animations start
        // below the cut border.
        animationTopOffset = (int) (Math.round(mTextHeight / 2) + mStrokeWidth);
        requestLayout();
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // drawable stays null until the first onLayout, so a selection made earlier is not shown
        // in the background until the next toggle.
        if (drawable != null) {
            if (selected) {
                int[] state = {android.R.attr.state_selected};
                drawable.setState(state);
            } else {
                drawable.setState(new int[0]);
            }
        }
        super.setSelected(selected);
    }

    public void setOdds(String odds) {
        mOddsView.setText(odds);
    }

    public void setLocked(boolean locked) {
        // The two children are shown one at a time, so the odds and the lock icon never appear
        // together.
        if (locked) {
            mOddsView.setVisibility(View.GONE);
            mLockedView.setVisibility(View.VISIBLE);
        } else {
            mOddsView.setVisibility(View.VISIBLE);
            mLockedView.setVisibility(View.GONE);
        }
    }
}
