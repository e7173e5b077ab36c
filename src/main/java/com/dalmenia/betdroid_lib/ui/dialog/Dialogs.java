/*
 * Defines each kind of dialog the app shows, as a set of Android resource IDs: an accent color, a
 * title, a subtitle, a message, and an OK-button text color and background drawable. The three
 * constructors differ only in which values the entry supplies; anything not supplied falls back to
 * the default button resources. ReminderDialog passes REMINDER to InfoDialogFragment.newInstance,
 * which reads these IDs.
 */
package com.dalmenia.betdroid_lib.ui.dialog;

import com.dalmenia.betdroid_lib.R;

public enum Dialogs {

    DOUBLE_BET_PREVENTION(R.color.dark_red, R.string.string_empty, R.string.string_empty, R.string.string_empty),

    BET_PLACED_SUCCESSFULLY(R.color.green, R.string.string_empty, R.string.string_empty, R.string.string_empty),
    BET_SLIP_IS_FULL(R.color.dark_red, R.string.string_empty, R.string.string_empty, R.string.string_empty),

    FAVOURITES_LIMIT_REACHED(R.color.dark_red, R.string.string_empty, R.string.string_empty, R.string.string_empty),

    /**
     * The two session-lost entries are the only ones built with the six-argument constructor, so
     * they alone override the OK button's text color and background.
     */
    SESSION_LOST_WITH_AUTO_LOGIN(R.color.dialog_info, R.string.string_empty, R.string.string_empty, R.string.string_empty, 
            R.color.ms2_brand_button_login_text_color, R.drawable.ms2_brand_button_login_background),
    SESSION_LOST_WITHOUT_AUTO_LOGIN(R.color.dialog_info, R.string.string_empty, R.string.string_empty, R.string.string_empty, 
            R.color.ms2_brand_button_login_text_color, R.drawable.ms2_brand_button_login_background),
    
    /**
     * Uses the one-argument constructor, so it gets red as its color, the same string resource for
     * title and subtitle as the other entries, and the default button styling.
     */
    REMINDER(R.string.string_empty), 
    ;

    /**
     * Every field is an int resource ID (R.color, R.string or R.drawable) and is set once per
     * constant. The code that displays the dialog resolves them against Resources.
     */
    public final int colorID;
    public final int titleID;
    public final int subtitleID;
    public final int messageID;
    public final int buttonOkColorID;
    public final int buttonOkDrawableID;

    private Dialogs(int messageID) {
        this.colorID = R.color.red;
        this.titleID = R.string.string_empty;
        this.subtitleID = R.string.string_empty;
        this.messageID = messageID;
        this.buttonOkColorID = R.color.ms2_brand_button_text_color;
        this.buttonOkDrawableID = R.drawable.ms2_brand_button_background;
    }

    private Dialogs(int colorID, int titleID, int subtitleID, int messageID) {
        this.colorID = colorID;
        this.titleID = titleID;
        this.subtitleID = subtitleID;
        this.messageID = messageID;
        this.buttonOkColorID = R.color.ms2_brand_button_text_color;
        this.buttonOkDrawableID = R.drawable.ms2_brand_button_background;
    }

    private Dialogs(int colorID, int titleID, int subtitleID, int messageID, int buttonOkColorID, int buttonOkDrawableID) {
        this.colorID = colorID;
        this.titleID = titleID;
        this.subtitleID = subtitleID;
        this.messageID = messageID;
        this.buttonOkColorID = buttonOkColorID;
        this.buttonOkDrawableID = buttonOkDrawableID;
    }
}
