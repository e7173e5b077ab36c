package com.dalmenia.betdroid_lib.pos;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.PostLoginPosDataObtainListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-spins counter fed by post-login data. Listeners hear only real changes of the value.
 */
public class MyFreeSpins implements PostLoginPosDataObtainListener {
    static final String PATH = "Wallet.svc/FreeSpins/Count";

    public interface CountChangeListener {
        /**
         * Invoked whenever {@link MyFreeSpins MyFreeSpins} counter value changes.
         *
         * @param newCount the new value of MyFreeSpins counter.
         */
        void onFreeSpinsCountChanged(int newCount);
    }

    private final List<CountChangeListener> mCountListeners = new ArrayList<>();

    private int mCount = 0;

    /**
     * Constructs new object of {@link MyFreeSpins MyFreeSpins} counter.<br>
     * Note registers the object in the {@link PeriodicalUpdateTaskHelper Periodical Update Task Helper}.
     */
    public MyFreeSpins() {
        // The constructor registers the object, so every post-login data load updates this
        // counter.
        PeriodicalUpdateTaskHelper.getInstance().addPostLoginPosDataObtainListener(this);
    }

    @Override
    public void onDataLoaded(PosData posData) {
        int newCount;
        // If the feature is off, the data is null or the count is null, the counter becomes 0.
        // Disabling the feature therefore clears a count that is already shown.
        if (AppConfig.instance().getFeaturesConfig().isEnableFreeSpins() && posData != null && posData.getMyFreeSpinsCount() != null) {
            newCount = posData.getMyFreeSpinsCount();
        } else {
            newCount = 0;
        }

        // Listeners are notified only when the value differs, so repeated loads with the same
        // count stay silent.
        if (mCount != newCount) {
            mCount = newCount;
            for (CountChangeListener listener : mCountListeners) {
                listener.onFreeSpinsCountChanged(mCount);
            }
        }
    }

    /** @return Current value of {@link MyFreeSpins MyFreeSpins} counter. */
    public final int getCount() {
        return mCount;
    }

    /**
     * Adds a listener for {@link MyFreeSpins MyFreeSpins} counter changes. If you add a listener
     * the listener will be notified of a current counter value.
     *
     * @param listener a listener to add.
     * @return {@code true} if the listener was successfully added, otherwise {@code false}.
     */
    public final boolean addCountListener(@NonNull CountChangeListener listener) {
        // The current value is delivered before the listener is added. A listener added twice is
        // stored twice and notified twice on each change.
        listener.onFreeSpinsCountChanged(mCount);
        return mCountListeners.add(listener);
    }

    /**
     * Removes listener from {@link MyFreeSpins MyFreeSpins} counter changes listeners.
     *
     * @param listener a listener to remove.
     * @return {@code true} if the listener was successfully removed, otherwise {@code false}.
     */
    public final boolean removeCountListener(@NonNull CountChangeListener listener) {
        return mCountListeners.remove(listener);
    }
}
