/*
 * Builds a list row that counts down to an event's start, showing the two participants' names, a
 * start-time label and, when both participants have a positive region id, a background image for
 * that pair of regions. getView reuses a view whose tag holds a CountdownViewHolder or inflates a
 * new one, then binds names, date and timer. displayBackImage looks up a cached bitmap by a key
 * made from both region ids and the screen orientation. On a miss, generateImageAndDisplayAsync
 * builds the bitmap off the main thread, caches it, and fades it in only if the layout's tag under
 * R.id.countdown_layout still holds that key, which is how a recycled row ignores a stale image.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentParticipant;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.ui.view.CountdownView;
import com.dalmenia.betdroid_lib.util.FlagsHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.common_lib.AsyncTaskCoroutine;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class CountdownListItem implements GeneralListItem {

    /**
     * Holds the row's views, looked up once at inflation and stored as the root's tag so later
     * binds of a recycled view skip the findViewById calls.
     */
    private static class CountdownViewHolder {
        public RelativeLayout layout;
        public TextView team1;
        public TextView team2;
        public TextView date;
        public CountdownView timer;
        public View divider;

        public CountdownViewHolder(View root) {
            layout = (RelativeLayout) root.findViewById(R.id.countdown_layout);
            team1 = (TextView)root.findViewById(R.id.countdown_label_team1);
            team2 = (TextView)root.findViewById(R.id.countdown_label_team2);
            date = (TextView)root.findViewById(R.id.countdown_label_date);
            timer = (CountdownView)root.findViewById(R.id.countdown_timer);
            divider = root.findViewById(R.id.list_item_divider);
        }
    }

    private final Event event;
    /**
     * Either participant may be null; getView then treats its region id as -1 and its title as an
     * empty string.
     */
    private final TournamentParticipant homeParticipant;
    private final TournamentParticipant awayParticipaint;

    public CountdownListItem(Event event, TournamentParticipant homeParticipant,
                             TournamentParticipant awayParticipaint)
    {
        this.event = event;
        this.homeParticipant = homeParticipant;
        this.awayParticipaint = awayParticipaint;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.COUNTDOWN;
    }

    @Override
    public int getId() {
        return -1;
    }

    @Override
    public boolean isSectionDivider() {
        return false;
    }

    @Override
    public View getView(View view, ViewGroup parent, boolean showDivider) {
        Context context = parent.getContext();
        CountdownViewHolder holder = null;
        // A view is reused only if its tag is this holder type, so a view recycled from another
        // row type is replaced by a fresh inflation.
        if ((view != null) && (view.getTag() instanceof CountdownViewHolder)) {
            holder = (CountdownViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_countdown, null, false);
            holder = new CountdownViewHolder(view);
            // The listener is registered once per inflated view, so recycled views keep it across
            // binds.
            holder.timer.registerTimerExpirationListener(new CountdownView.OnCountdownExpirationListener() {
                @Override
                public void notifyAboutTimerExpiration() {
                    // nothing to do on expiration
                }
            });
            view.setTag(holder);
        }

        // The click handler is set on every bind so a recycled row opens the event it now shows,
        // not the one it showed before.
        InstrumentationCallbacks.setOnClickListenerCalled(view, EventCardListItem.getEventClick(event));

        // A null participant maps to -1, which fails the positive test below, so no background
        // image is shown.
        int regionIdHome = homeParticipant == null ? -1 : homeParticipant.getRegionId();
        int regionIdAway = awayParticipaint == null ? -1 : awayParticipaint.getRegionId();

        // Both ids must be positive: for example, home 12 and away 0 takes the else branch and
        // clears the background.
        if ((regionIdHome > 0) && (regionIdAway > 0)) {
            displayBackImage(regionIdHome, regionIdAway, holder.layout);
        } else {
            // Clearing the key tag means a pending async image started for this layout's earlier
            // binding no longer matches in onPostExecute and is not shown.
            holder.layout.setTag(R.id.countdown_layout, null);
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable;
            // the class-level NewApi suppression covers this call.
            if(Build.VERSION.SDK_INT < 16){
                holder.layout.setBackgroundDrawable(null);
            }else{
                holder.layout.setBackground(null);
            }
        }

        holder.timer.setInitialPadding();

        // Both labels are reset to visible because a recycled row may have had them hidden by the
        // branch below.
        holder.team1.setVisibility(View.VISIBLE);
        holder.team2.setVisibility(View.VISIBLE);

        // same region on both sides: use the event's participant names
        if (regionIdHome == regionIdAway) {
            // This branch also runs when both participants are null, since -1 equals -1; with
            // fewer than two event participants both labels are hidden.
            if (event.getParticipants().size() >= 2) {
                holder.team1.setText(event.getParticipants().get(0).getName());
                holder.team2.setText(event.getParticipants().get(1).getName());
            } else {
                holder.team1.setVisibility(View.GONE);
                holder.team2.setVisibility(View.GONE);
            }
        } else {
            // Regions differ here, so each label shows its own participant's title, or an empty
            // string for a null participant.
            holder.team1.setText(homeParticipant == null ? "" : homeParticipant.getTitle());
            holder.team2.setText(awayParticipaint == null ? "" : awayParticipaint.getTitle());
        }

        // toMillis(true) makes Time work out daylight saving from its fields instead of trusting
        // its isDst flag.
        Date startDate = new Date(event.getStartTime().toMillis(true));
        String timeText = formatTimeCountdown(context, event.getStartTime());
        holder.date.setText(timeText);


        // Both dates are absolute instants, so a daylight-saving change in between needs no
        // adjustment.
        Date currentDate = new Date();

        // Milliseconds until the start: a start 30 seconds from now gives 30000.
        long timeRest = startDate.getTime() - currentDate.getTime();
        // An event that has already started gets a bare View in place of the row, so no timer is
        // started and the holder is not returned.
        if (timeRest < 0) {
            return new View(BetdroidApplication.instance());
        }

        holder.timer.setTimeRest(timeRest);
        // The timer receives the same remaining time both as its current value and as the span it
        // counts down.
        holder.timer.startTimer(timeRest);

        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * Builds the date label as a string resource followed by a newline and then either the
     * locale's time of day, for events today, or a day-month-year date.
     */
    private static String formatTimeCountdown(Context context, Time eventTime) {
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(eventTime.toMillis(true));

        // DateUtils.isToday compares against the current day in the device's time zone.
        if (DateUtils.isToday(eventTime.toMillis(true))) {

            return new StringBuilder(context.getResources().getString(R.string.string_empty))
                    .append("\n")
                    .append(timeFormat.format(date)).toString();
        } else {

            return new StringBuilder(context.getResources().getString(R.string.string_empty))
                    .append("\n")
                    .append(new SimpleDateFormat("dd-MM-yyy").format(date)).toString();
        }
    }

    /**
     * The key combines both region ids with the orientation, so portrait and landscape images are
     * cached separately; the tag is set before the lookup so the async callback can check it.
     */
    private void displayBackImage(int regionIdHome, int regionIdAway, View displayView) {
        BetdroidApplication application = BetdroidApplication.instance();
        int orientaotn = application.getResources().getConfiguration().orientation;
        String key = SystemHelper.compositeHash(regionIdHome, regionIdAway, orientaotn);
        displayView.setTag(R.id.countdown_layout, key);
        Bitmap image = application.getImageFromCache(key);

        if (image == null) {
            displayView.setBackgroundDrawable(null); // Clear back picture, becase list cell can be recycled
            generateImageAndDisplayAsync(key, regionIdHome, regionIdAway, displayView);
        } else {
            // On a cache hit the image is set at once, with no fade.
            displayView.setBackgroundDrawable(new BitmapDrawable(application.getResources(), image));
        }
    }

    private void generateImageAndDisplayAsync(final String cacheKey,
                                              final int homeRegionId, final int awayRegionId, final View displayView) {

        final BetdroidApplication application = BetdroidApplication.instance();

        new AsyncTaskCoroutine<Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs on the background thread; the bitmap is stored in the application cache
                // under the same key that displayBackImage reads, so later binds of this region
                // pair hit the cache.
                Bitmap bmp = FlagsHelper.getCountdownBackground(homeRegionId, awayRegionId);
                application.addImageToCache(cacheKey, bmp);
                return bmp;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // The tag check skips the image when the layout has since been rebound to another
                // region pair or cleared; a null result is skipped too.
                if (result != null && cacheKey.equals(displayView.getTag(R.id.countdown_layout))) {
                    Drawable[] layers = new Drawable[2];
                    // The first layer is a fully transparent color, so the transition fades the
                    // bitmap in from transparent over 250 ms.
                    layers[0] = new ColorDrawable(0);
                    layers[1] = new BitmapDrawable(application.getResources(), result);

                    final TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
                    displayView.setBackgroundDrawable(transitionDrawable);

                    final int fadeDuration = 250;
                    transitionDrawable.startTransition(fadeDuration);
                }
            }
        }.execute();

    }

}
