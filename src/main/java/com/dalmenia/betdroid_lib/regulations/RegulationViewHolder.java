/*
 * Finds the four views of the regulation block once, in the constructor, and keeps them in public
 * final fields for reuse.
 */
package com.dalmenia.betdroid_lib.regulations;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;

/**
 * Views of the regulation block inside the general help dialog.
 */
public class RegulationViewHolder {
    public final View layout;
    public final ImageView image;
    public final TextView infoMessage;
    public final ProgressBar progressBar;

    public RegulationViewHolder(View root) {
        // findViewById returns null for an id missing under root; the casts assume these view
        // types.
        layout = root.findViewById(R.id.regulation_info_layout);
        image = (ImageView) root.findViewById(R.id.regulation_info_image);
        infoMessage = (TextView) root.findViewById(R.id.regulation_info_text);
        progressBar = (ProgressBar) root.findViewById(R.id.regulation_info_progress);
    }
}
