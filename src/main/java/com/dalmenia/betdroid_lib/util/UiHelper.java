/*
 * Static helpers for the UI: dialog builders, dp and sp to pixel conversion and screen metrics,
 * placeholder replacement from string resources, event times in the user's formats, fitting text
 * size to a width, setup of preference titles and header close buttons, hiding the keyboard, and
 * saving tracker config from AppConfig into Prefs as JSON. The createDialog overloads chain from
 * fewest to most arguments, and the dialogs they build cannot be cancelled.
 */
package com.dalmenia.betdroid_lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.TrackerConfig;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for dialogs, sizes, texts and the keyboard.
 */
public final class UiHelper {

    /** Duration of the fragment slide animations, in milliseconds. */
    public static final long FRAGMENT_ANIMATION_DURATION = 300;

    /** Up to two decimals with a dot, e.g. 12.5 gives "12.5" and -250.0 gives "-250". */
    public static final DecimalFormat DOUBLE_HALF_FORMATTER = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

    /** Text placeholders that the replace methods fill in. */
    private static final String BRAND_NAME_PLACEHOLDER = "-*brand_name*-";
    /**
     * String.replace swaps the text literally, not as a regex, so the dashes and asterisks need no
     * escaping.
     */
    private static final String APP_NAME_PLACEHOLDER = "-*app_name*-";
    private static final String LABEL_PLACEHOLDER = "-*label*-";
    private static final String YEAR_PLACEHOLDER = "-*year*-";
    private static final String AGE_RESTRICTION_PLACEHOLDER = "-*age_restriction*-";

    /** Smallest text size adjustTextSizeToWidth shrinks to, in sp. */
    private static final float MIN_TEXT_SIZE_SP = 8;

    private UiHelper() {
    }

    /**
     * A new formatter for amounts and odds, e.g. 1234.5 gives "1234.50". DecimalFormat is not
     * thread-safe, so each caller gets its own.
     */
    public static DecimalFormat doubleToStringFormatter() {
        // The pattern #0.00 with US symbols gives 0.5 as "0.50" and 1234.567 as "1234.57". It uses
        // a dot for decimals and no grouping separator.
        return new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * Converts with the display density and then truncates. For example, 10 dp at density 1.5
     * gives 15, and 3 dp at 1.5 gives 4 (4.5 truncated).
     */
    public static int getPixelForDp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Gives the width and height in pixels of the default display, as DisplayMetrics reports them
     * for the current rotation.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform dimension by name. getIdentifier returns 0 when the resource is
        // not found, and then the height is 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    // Dialogs

    /**
     * A dialog with the message and an OK button; not shown yet.
     */
    public static Dialog createDialog(Activity activity, String message, DialogInterface.OnClickListener positiveListener) {
        // The label of the positive button is the platform's localized OK text.
        return createDialog(activity, message, positiveListener, activity.getString(android.R.string.ok));
    }

    public static Dialog createDialog(Activity activity, String message, DialogInterface.OnClickListener positiveListener,
                                      String positiveText) {
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so
        // only the button closes it.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positiveListener)
                .create();
    }

    /**
     * A two-button variant: like the others it cannot be cancelled, so closing goes through one of
     * the buttons.
     */
    public static Dialog createDialog(Activity activity, String message, DialogInterface.OnClickListener positiveListener,
                                      String positiveText, DialogInterface.OnClickListener negativeListener, String negativeText) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }

    /**
     * Shows a dialog with an OK button and a second button with the given text.
     */
    public static void showDialog(Activity activity, String message, DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener, String negativeText) {
        // The dialog is built and shown at once, so no reference to it is kept to dismiss it
        // later.
        createDialog(activity, message, positiveListener, activity.getString(android.R.string.ok), negativeListener, negativeText)
                .show();
    }

    /**
     * Unlike createDialog, this dialog stays cancelable and takes any Context. Its OK button only
     * dismisses it.
     */
    public static void showInfoDialogWithOkButton(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * A spinner dialog with the message; not shown yet.
     */
    public static ProgressDialog createProgressDialog(Activity activity, String message) {
        // An indeterminate spinner that back cannot close, so whoever shows it must also dismiss
        // it.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    // Texts

    public static String replaceBrandName(Context context, String text) {
        return replace(text, BRAND_NAME_PLACEHOLDER, context.getString(R.string.unity_brand_name));
    }

    public static String replaceAppName(Context context, String text) {
        return replace(text, APP_NAME_PLACEHOLDER, context.getString(R.string._app_name));
    }

    public static String replaceLabel(Context context, String text) {
        return replace(text, LABEL_PLACEHOLDER, context.getString(R.string.label_name));
    }

    public static String replaceAgeRestriction(Context context, String text) {
        return replace(text, AGE_RESTRICTION_PLACEHOLDER, context.getString(R.string.age_restriction));
    }

    /**
     * Fills in the current year, e.g. in a copyright line.
     */
    public static String replaceYear(String text) {
        // Takes the current year from the device calendar, so the placeholder becomes four digits
        // in the local time zone.
        return replace(text, YEAR_PLACEHOLDER, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
    }

    private static String replace(String text, String placeholder, String value) {
        // A null text comes back as null. Every occurrence of the placeholder is replaced, and a
        // text without it is returned unchanged.
        return text == null ? null : text.replace(placeholder, value);
    }

    /**
     * Sets the text, and hides the view when the text is empty.
     */
    public static void updateTextAndVisibility(TextView textView, CharSequence text, TextView.BufferType type) {
        textView.setText(text, type);
        // Both null and an empty text set GONE, which also gives up the view's layout space. Any
        // other text makes the view VISIBLE again.
        textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Start of an event for its card or header: the time for today, else date and time.
     */
    public static String getEventStartTime(Context context, Event event) {
        Time startTime = event.getStartTime();
        // An event with no start time gives an empty string instead of a failure.
        if (startTime == null) {
            return "";
        }
        // toMillis(true) ignores the Time's own DST flag and works out daylight saving from its
        // time zone.
        Date date = new Date(startTime.toMillis(true));
        String time = DateFormat.getTimeFormat(context).format(date);
        // Today's events show only the time. Other events get the user's date format, then a
        // space, then the time.
        if (TimeHelper.isToday(date)) {
            return time;
        }
        return DateFormat.getDateFormat(context).format(date) + " " + time;
    }

    /**
     * Time of day in the user's 12 or 24 hour format.
     */
    public static String formatTime(Context context, Time time) {
        if (time == null) {
            return "";
        }
        return DateFormat.getTimeFormat(context).format(new Date(time.toMillis(true)));
    }

    public static void setTypeface(TextView textView, int style) {
        // Typeface.create keeps the current family and applies style, such as Typeface.BOLD.
        textView.setTypeface(Typeface.create(textView.getTypeface(), style));
    }

    /**
     * Shrinks the text size until the text fits into maxWidth pixels.
     */
    public static void adjustTextSizeToWidth(TextView textView, int maxWidth) {
        // Starts from the current size in pixels, so this overload can only shrink the text.
        fitTextSize(textView, maxWidth, textView.getTextSize());
    }

    /**
     * Starts from maxTextSizeSp and shrinks the text size until the text fits into maxWidth pixels.
     */
    public static void adjustTextSizeToWidth(TextView textView, int maxWidth, int maxTextSizeSp) {
        // Converting with the SP unit applies the user's font scale to the starting size.
        float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxTextSizeSp,
                textView.getResources().getDisplayMetrics());
        fitTextSize(textView, maxWidth, maxSize);
    }

    private static void fitTextSize(TextView textView, int maxWidth, float maxSizePx) {
        // The lower bound is 8 sp in pixels. The loop stops there even if the text still does not
        // fit.
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                textView.getResources().getDisplayMetrics());
        // Measures the whole text as one line with the view's own paint, leaving out wrapping and
        // padding.
        String text = textView.getText().toString();
        float size = maxSizePx;
        // Setting the start size first undoes any shrinking left by an earlier call.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // Steps down one pixel at a time. For example, a text 250 px wide at 40 px with maxWidth
        // 200 ends near 32 px, because its width grows about in step with the size.
        while (size > minSize && textView.getPaint().measureText(text) > maxWidth) {
            size -= 1;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    // Views

    public static void makePreferenceTitleTwoLine(View preferenceView) {
        // android.R.id.title is the title of the standard preference layout. A layout without it
        // is left alone.
        TextView title = preferenceView.findViewById(android.R.id.title);
        if (title != null) {
            title.setSingleLine(false);
            title.setMaxLines(2);
        }
    }

    public static void makePreferenceTitleMultiline(View preferenceView) {
        TextView title = preferenceView.findViewById(android.R.id.title);
        if (title != null) {
            title.setSingleLine(false);
            // Integer.MAX_VALUE removes the line limit.
            title.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Lets the view take all clicks, so they do not reach the views below it.
     */
    public static void setClickListenerMock(View view) {
        // Setting even an empty listener makes the view clickable, so it takes the click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumed
            }
        });
    }

    /**
     * The close button of a web activity's header closes the activity.
     */
    public static void setupMS2HeaderCloseButton(FontIconTextView closeButton) {
        // true makes a tap finish the whole activity.
        setupCloseButton(closeButton, true);
    }

    /**
     * The close button of the free-bet screen's header goes back like the back key.
     */
    public static void setupMS2FreebetHeader(View rootView) {
        // Nothing happens when the root has no header with this id.
        View header = rootView.findViewById(R.id.ms2_fragment_header);
        if (header != null) {
            setupCloseButton((TextView) header.findViewById(R.id.ms2_header_close_button), false);
        }
    }

    private static void setupCloseButton(TextView closeButton, final boolean finishActivity) {
        closeButton.setText("\uEA34");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // A view whose context is not an Activity, such as a wrapped one, makes the tap do
                // nothing.
                if (!(context instanceof Activity)) {
                    return;
                }
                // finish closes the activity at once. onBackPressed first lets fragment back
                // stacks and the activity's own back handling run.
                if (finishActivity) {
                    ((Activity) context).finish();
                } else {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    // Keyboard

    public static void hideKeyboard(Activity activity) {
        // A null activity is ignored.
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view, the decor view's window token is used, which still belongs to
            // the activity window.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void hideVirtualKeyboard(final View view, long delayMillis) {
        // The window token is read when the posted task runs, after delayMillis, not when it is
        // posted.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, delayMillis);
    }

    // Logger configuration

    /**
     * Keeps the server's Kinesis logger config for the next start (BetdroidApplication reads it
     * before any config is loaded).
     */
    public static void setKensisiConfig(Context context) {
        // Any step of the chain may be null. Only a complete config is saved, and otherwise the
        // value saved earlier in Prefs stays.
        TrackerConfig trackerConfig = AppConfig.instance().getTrackerConfig();
        if (trackerConfig != null && trackerConfig.getAppLoggerConfig() != null
                && trackerConfig.getAppLoggerConfig().getKensisConfig() != null) {
            // Gson writes the config object as a JSON string for Prefs.
            Prefs.setKenisisData(context, new Gson().toJson(trackerConfig.getAppLoggerConfig().getKensisConfig()));
        }
    }

    /**
     * Keeps the server's Kibana event switches for the next start.
     */
    public static void setKibanaEnableEventsConfig(Context context) {
        TrackerConfig trackerConfig = AppConfig.instance().getTrackerConfig();
        // As with the Kinesis config, a missing value leaves the earlier Prefs entry untouched.
        if (trackerConfig != null && trackerConfig.getEnableKibanaEvents() != null) {
            Prefs.setKibanaEnableEventsData(context, new Gson().toJson(trackerConfig.getEnableKibanaEvents()));
        }
    }
}
