/*
 * A full-screen dialog fragment that lets the user pick a market template for a sport. instantiate
 * writes the sport ID, the selected template ID and the template list (as Gson JSON) into the
 * argument Bundle, and onCreate reads them back. onCreateView gives the templates to
 * MarketTemplatesViewContainer along with an inner listener. After the first layout, the content
 * slides up while the background fades in. The close label, a tap on the root view, the back key
 * and a template pick all run the reverse animation, and only at its end call the superclass
 * dismissal, which then triggers onDismiss and the client listener. setMarketClickListener must be
 * called before any dismissal, since onDismiss calls mListener without a null check.
 */
package com.dalmenia.betdroid_lib.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.ui.view.MarketTemplatesViewContainer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.reflect.Type;
import java.util.List;

public class MarketTemplateDialog extends AbstractDialogFragment {

    /**
     * Argument keys shared by instantiate (writer) and onCreate (reader); both sides must use the
     * same key for each value.
     */
    private static final String MARKET_TEMPLATES = "market_templates";
    private static final String SPORT_ID = "sport_id";
    private static final String SELECTED_EMPLATE_EXTRA = "selected_market";

    private View mBackground;
    private View mAnimatedContainer;
    private List<MarketTemplate> mMarketTemplates;
    private Listener mListener;
    private int mSelectedMarketId;
    private int mSportId;

    /**
     * Shared by the close label and the root view. It calls the overridden
     * dismissAllowingStateLoss, so the exit animation plays before the dialog actually closes.
     */
    private View.OnClickListener mDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Handed to the markets container. A pick is forwarded to the client first, then the dialog
     * closes through the animated exit path.
     */
    private Listener mInnerListener = new Listener() {
        @Override
        public void onDismiss() {
            mListener.onDismiss();
        }

        @Override
        public void onMarketTemplateClick(int position, MarketTemplate selectedTemplate) {
            mListener.onMarketTemplateClick(position, selectedTemplate);
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTheme() in onCreateDialog returns the theme set here, so this must run before the
        // dialog is built.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

        // The anonymous TypeToken subclass keeps the generic List<MarketTemplate> type, so Gson
        // builds MarketTemplate elements rather than untyped maps.
        java.lang.reflect.Type type = new TypeToken<List<MarketTemplate>>() {
        }.getType();
        // Requires the arguments Bundle set by instantiate. For example, instantiate(3, list, 12)
        // leads to mSportId 3, mSelectedMarketId 12 and a list deserialized from the stored JSON.
        mSportId = getArguments().getInt(SPORT_ID);
        mMarketTemplates = new Gson().fromJson(getArguments().getString(MARKET_TEMPLATES), type);
        mSelectedMarketId=getArguments().getInt(SELECTED_EMPLATE_EXTRA);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key is overridden to run the exit animation instead of the default immediate
        // cancel.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                dismissAllowingStateLoss();
            }
        };
        // requestFeature has to happen before content is added. The transparent window and
        // match-parent size let the layout's own background view cover the screen and be faded by
        // the animation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_market_filter, null);

        MarketTemplatesViewContainer marketsContainer = v.findViewById(R.id.market_filters_container);
        marketsContainer.initializeMarkets(mSportId, mMarketTemplates, mSelectedMarketId, mInnerListener);

        TextView close = v.findViewById(R.id.market_filter_popup_close);
        close.setText("\ue95e");
        InstrumentationCallbacks.setOnClickListenerCalled(close, mDismissListener);

        // A click on the root view also dismisses the dialog, through the same animated path as
        // the close label.
        InstrumentationCallbacks.setOnClickListenerCalled(v, mDismissListener);

        mBackground = v.findViewById(R.id.dialog_market_filter_background);
        mAnimatedContainer = v.findViewById(R.id.dialog_market_filter_container);
        // The entry animation waits for the first layout because getHeight() is 0 before then. The
        // listener removes itself so later layout changes do not replay the slide-in. For example,
        // a container 800 px tall starts at translationY 800 and moves to 0.
        mAnimatedContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int newRight, int newBottom) {
                mAnimatedContainer.removeOnLayoutChangeListener(this);
                startAnimation(true, null);
            }
        });

        return v;
    }

    /**
     * Both dismiss overrides only start the exit animation; the real dismissal happens in the
     * animation-end callback.
     */
    @Override
    public void dismiss() {
        startDisappearAnimation();
    }

    @Override
    public void dismissAllowingStateLoss() {
        startDisappearAnimation();
    }

    /**
     * Runs after the superclass dismissal completes and notifies the client.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mListener.onDismiss();
    }

    private void startDisappearAnimation() {
        startAnimation(false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The qualified super call skips this class's override; calling the override here
                // would start another exit animation instead of closing.
                MarketTemplateDialog.super.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The direction is chosen from isAppearing. With a height of 600, appearing moves translationY
     * 600→0 and alpha 0→1, while disappearing moves 0→600 and 1→0. Both animators last 300 ms and
     * play together, so the set's end listener fires once both finish.
     */
    private void startAnimation(boolean isAppearing, AnimatorListenerAdapter listener) {
        float yTranslationStart = isAppearing ? mAnimatedContainer.getHeight() : 0;
        float yTranslationEnd = isAppearing ? 0 : mAnimatedContainer.getHeight();
        float alphaStart = isAppearing ? 0 : 1;
        float alphaEnd = isAppearing ? 1 : 0;

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mAnimatedContainer, "translationY",
                yTranslationStart, yTranslationEnd);
        translateAnimator.setDuration(300);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mBackground, "alpha", alphaStart, alphaEnd);
        alphaAnimator.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        // Only the exit path passes a listener; the entry animation passes null.
        if (listener != null) {
            set.addListener(listener);
        }
        set.playTogether(alphaAnimator, translateAnimator);
        set.start();
    }

    public void setMarketClickListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Adds onDismiss to the container's listener contract, which supplies
     * onMarketTemplateClick(position, template).
     */
    public interface Listener extends MarketTemplatesViewContainer.Listener {

        void onDismiss();
    }

    public static MarketTemplateDialog instantiate(int sportId, List<MarketTemplate> marketTemplates, int selectedTemplateId) {
        MarketTemplateDialog dialog = new MarketTemplateDialog();
        Bundle args = new Bundle();
        args.putInt(SPORT_ID, sportId);
        args.putString(MARKET_TEMPLATES, new Gson().toJson(marketTemplates));
        args.putInt(SELECTED_EMPLATE_EXTRA,selectedTemplateId);
        dialog.setArguments(args);
        return dialog;
    }
}
