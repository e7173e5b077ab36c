/*
 * Shows one ticker message as a row with an optional time and the message text. The constructor
 * passes Holder.class to BaseGeneralListItem. onCreateViewHolder inflates
 * list_item_ticker_message, and onBindViewHolder fills it from the stored Message.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.Message;
import com.dalmenia.betdroid_lib.search.Scoreboard;
import com.dalmenia.betdroid_lib.util.StringHelper;

public class TickerMessageListItem extends BaseGeneralListItem<TickerMessageListItem.Holder> {
    private Scoreboard mScoreboard;
    private Message mTickerMessage;
    private int mSportId;

    public TickerMessageListItem(Scoreboard scoreboard, Message tickerMessage, int sportId) {
        super(Holder.class);
        mScoreboard = scoreboard;
        mTickerMessage = tickerMessage;
        mSportId = sportId;
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup parentView) {
        // Inflating against parentView with attachToRoot false applies the parent's layout params
        // without adding the view to it.
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.list_item_ticker_message, parentView, false);

        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(ViewGroup parentView, Holder holder, boolean showDivider) {
        String timeText = mTickerMessage.getTimeText();
        holder.time.setText(timeText);
        // An empty time text hides the time view, so untimed messages take no space. Visibility is
        // set on every bind because a holder may be reused for a message of the other kind.
        holder.time.setVisibility(StringHelper.isEmptyString(timeText) ? View.GONE : View.VISIBLE);
        holder.message.setText(mTickerMessage.getText());
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.TICKER_MESSAGE;
    }

    static class Holder extends ListItemHolder {
        TextView icon;
        TextView time;
        TextView message;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.ticker_icon);
            time = view.findViewById(R.id.ticker_time);
            message = view.findViewById(R.id.ticker_message);
        }
    }
}
