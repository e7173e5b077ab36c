/*
 * Looks up the child views of one tutorial page once and keeps them in final fields for later
 * binding.
 */
package com.dalmenia.betdroid_lib.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;

/**
 * Views of one tutorial page (R.layout.tutorial_viewpager_item).
 */
class TutorialViewHolder {

    final TextView title;
    final TextView text;
    final ImageView image;
    final View progressBar;
    final View buttonContinue;

    /**
     * A missing id leaves its field null, and a wrong view type fails its cast here at
     * construction.
     */
    TutorialViewHolder(View view) {
        title = (TextView) view.findViewById(R.id.tutorial_title);
        text = (TextView) view.findViewById(R.id.tutorial_text);
        image = (ImageView) view.findViewById(R.id.tutorial_image);
        progressBar = view.findViewById(R.id.tutorial_progress);
        buttonContinue = view.findViewById(R.id.tutorial_button_continue);
    }
}
