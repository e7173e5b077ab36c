/*
 * Looks up the child views of one help page once, so binding code can use these final fields
 * instead of repeated findViewById calls.
 */
package com.dalmenia.betdroid_lib.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;

/**
 * Views of one deposit help page (R.layout.smart_help_page).
 */
class SmartHelpPageViewHolder {

    final TextView title;
    final ImageView image;
    final View imageContainer;
    final TextView description;
    final TextView bottomText;
    final TextView button;
    final View progressBar;

    /**
     * A missing id leaves its field null. A view of another type fails the TextView or ImageView
     * cast with a ClassCastException; imageContainer and progressBar are kept as plain View, so
     * they accept any view type.
     */
    SmartHelpPageViewHolder(View view) {
        title = (TextView) view.findViewById(R.id.smart_help_title);
        image = (ImageView) view.findViewById(R.id.smart_help_image);
        imageContainer = view.findViewById(R.id.smart_help_image_container);
        description = (TextView) view.findViewById(R.id.smart_help_description);
        bottomText = (TextView) view.findViewById(R.id.smart_help_bottom_text);
        button = (TextView) view.findViewById(R.id.smart_help_button);
        progressBar = view.findViewById(R.id.smart_help_progress);
    }
}
