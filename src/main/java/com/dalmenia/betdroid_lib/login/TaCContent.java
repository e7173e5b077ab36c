package com.dalmenia.betdroid_lib.login;

/**
 * Terms and conditions as shown by AuthorizeTACDialog: HTML text, checkbox text, title and the
 * submit button label.
 */
public class TaCContent {
    public final String TaCText;
    public final String checkBoxText;
    public final String TaCTitle;
    public final String submitText;

    public TaCContent(String text, String checkBoxText, String title, String submitText) {
        this.TaCText = text;
        this.checkBoxText = checkBoxText;
        this.TaCTitle = title;
        this.submitText = submitText;
    }
}
