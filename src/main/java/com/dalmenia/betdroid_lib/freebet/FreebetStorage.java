/*
 * Holds the user's free bets in memory, each wrapped with a selection state and a bet-placement
 * state, and tells registered listeners when either changes. Most reads and writes must run on the
 * main thread, which Preconditions.checkUiThread enforces. The post* and notifyBetplacement*
 * methods may be called from any thread because they hop onto the main looper first. Bets whose
 * placement is COMPLETED stay stored but are hidden from toList, getCount, isEmpty and findByCode
 * until the next update resets them. The activation flag is persisted through Prefs, while the
 * enabled flag lives only in this object.
 */
package com.dalmenia.betdroid_lib.freebet;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.util.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FreebetStorage {

    /**
     * Touched only on the main thread; ArrayList allows duplicates, so a listener added twice gets
     * two callbacks per change.
     */
    private final List<FreebetStorageChangeListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper; posting here is how background callers reach the thread-checked
     * methods.
     */
    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * At most one wrapper per free bet id, because update reuses an existing wrapper with the same
     * id; the list is re-sorted by FreeBetWrapper's natural order after each update that notifies.
     */
    private final List<FreeBetWrapper> freeBetWrappers = new ArrayList<>();
    /**
     * Defaults to true and is not persisted, unlike the activation flag.
     */
    private boolean isFreebetsEnabled = true;

    public void addChangeListener(FreebetStorageChangeListener listener) {
        Preconditions.checkUiThread();
        listeners.add(listener);
    }

    public void removeChangeListener(FreebetStorageChangeListener listener) {
        Preconditions.checkUiThread();
        listeners.remove(listener);
    }

    /**
     * Each listener gets its own posted runnable, so callbacks run on a later main-loop pass and
     * never inside the mutating call; a listener that adds or removes listeners therefore doesn't
     * disturb this loop.
     */
    private void notifyChangeListeners() {
        for (final FreebetStorageChangeListener listener : listeners) {
            uiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFreebetStorageChange();
                }
            });
        }
    }

    /**
     * A null, STARTED or PENDING placement counts as accessible; only COMPLETED hides a bet.
     */
    private boolean isFreebetAccessibleForUser(FreeBetWrapper freeBetWrapper) {
        return freeBetWrapper.getBetplacementState() != BetplacementState.COMPLETED;
    }

    private int countOfFreebetsAccessibleForUser() {
        int count = 0;
        for (FreeBetWrapper freeBetWrapper : freeBetWrappers) {
            if (isFreebetAccessibleForUser(freeBetWrapper)) {
                count++;
            }
        }
        return count;
    }

    public int getCount() {
        Preconditions.checkUiThread();
        return countOfFreebetsAccessibleForUser();
    }

    public boolean isEmpty() {
        Preconditions.checkUiThread();
        // The count is never negative, so this is true exactly when no bet is accessible.
        return countOfFreebetsAccessibleForUser() <= 0;
    }

    public boolean isFreebetsActivated() {
        // Read from Prefs on every call; nothing is cached here.
        return Prefs.isFreebetsActivated();
    }

    public void setFreebetsActivated(boolean freebetsActivated) {
        // Writes and notifies only when the value actually changes, so storing the same value
        // twice is silent.
        if (freebetsActivated != isFreebetsActivated()) {
            Prefs.setFreebetsActivated(freebetsActivated);
            notifyChangeListeners();
        }
    }

    public boolean isFreebetsEnabled() {
        return isFreebetsEnabled;
    }

    public void setFreebetsEnabled(boolean freeBetsEnabled) {
        isFreebetsEnabled = freeBetsEnabled;
    }

    @Nullable
    public FreeBet getSelectedFreebet() {
        Preconditions.checkUiThread();
        // Returns the first SELECTED wrapper in list order; markAsSelected demotes the previous
        // selection first, so this path leaves at most one selected.
        for (FreeBetWrapper freeBetWrapper : freeBetWrappers) {
            if (freeBetWrapper.getFreebetState() == FreeBetState.SELECTED) {
                return freeBetWrapper.getFreeBet();
            }
        }
        return null;
    }

    private void setFreebetState(FreeBet freeBet, FreeBetState freeBetState) {
        Preconditions.checkUiThread();
        if (freeBet == null) {
            return;
        }

        for (FreeBetWrapper freeBetWrapper : freeBetWrappers) {
            // Matching is by id, not by reference, so a new FreeBet instance from a later update
            // still finds its wrapper; listeners are notified only when the state really differs.
            if (freeBet.getId() == freeBetWrapper.getFreeBet().getId()) {
                boolean shouldNotify = freeBetWrapper.getFreebetState() != freeBetState;
                freeBetWrapper.setFreebetState(freeBetState);
                if (shouldNotify) {
                    notifyChangeListeners();
                }
            }
        }
    }

    private void setBetplacementState(FreeBet freeBet, BetplacementState betplacementState) {
        Preconditions.checkUiThread();
        if (freeBet == null) {
            return;
        }

        for (FreeBetWrapper freeBetWrapper : freeBetWrappers) {
            if (freeBet.getId() == freeBetWrapper.getFreeBet().getId()) {
                boolean shouldNotify = freeBetWrapper.getBetplacementState() != betplacementState;
                freeBetWrapper.setBetplacementState(betplacementState);
                if (shouldNotify) {
                    notifyChangeListeners();
                }
            }
        }
    }

    public void markAsDefault(FreeBet freeBet) {
        setFreebetState(freeBet, FreeBetState.DEFAULT);
    }

    public void markAsSelected(FreeBet freeBet) {
        // Example: with A selected, markAsSelected(B) sets A to DEFAULT and B to SELECTED, posting
        // two notification rounds per listener; selecting A again demotes and re-selects it, also
        // notifying twice.
        FreeBet selectedFreebet = getSelectedFreebet();
        if (selectedFreebet != null) {
            setFreebetState(selectedFreebet, FreeBetState.DEFAULT);
        }

        setFreebetState(freeBet, FreeBetState.SELECTED);
    }

    private void resetBetplacementState(FreeBet freeBet) {
        // A null placement state means no placement is in progress, and the bet counts as
        // accessible.
        setBetplacementState(freeBet, null);
    }

    private void setBetplacementStartState(FreeBet freeBet) {
        setBetplacementState(freeBet, BetplacementState.STARTED);
    }

    private void setBetplacementPendingState(FreeBet freeBet) {
        setBetplacementState(freeBet, BetplacementState.PENDING);
    }

    private void setBetplacementEndState(FreeBet freeBet) {
        setBetplacementState(freeBet, BetplacementState.COMPLETED);
    }

    @Nullable
    private FreeBetWrapper findWrapperForFreebet(Collection<FreeBetWrapper> collection, FreeBet freeBet) {
        for (FreeBetWrapper freeBetWrapper : collection) {
            if (freeBet.getId() == freeBetWrapper.getFreeBet().getId()) {
                return freeBetWrapper;
            }
        }
        return null;
    }

    @Nullable
    public FreeBet findByCode(long freebetCode) {
        // Searches only accessible bets, because it goes through toList; a COMPLETED bet with this
        // code yields null.
        List<FreeBet> freeBetList = toList();
        return findFreebetWithCode(freebetCode, freeBetList);
    }

    @Nullable
    private FreeBet findFreebetWithCode(long freebetCode, Collection<FreeBet> collection) {
        for (FreeBet freeBet : collection) {
            if (freeBet.getCode() == freebetCode) {
                return freeBet;
            }
        }
        return null;
    }

    @Nullable
    private FreeBet findFreebetWithId(long freeBetId, Collection<FreeBet> collection) {
        for (FreeBet freeBet : collection) {
            if (freeBet.getId() == freeBetId) {
                return freeBet;
            }
        }
        return null;
    }

    /**
     * Merges a fresh server list. A known id gets the new FreeBet object but keeps its selection
     * state, and COMPLETED is cleared so the bet reappears. A new id starts as DEFAULT with no
     * placement state, and stored ids missing from the input are dropped. Example: stored {1
     * COMPLETED, 2}, input {1, 3} gives 1 visible again, 3 added and 2 removed, then a sort and
     * one notification round. An empty input removes everything, while null leaves the storage
     * untouched.
     */
    public void update(Collection<FreeBet> freeBets) {
        Preconditions.checkUiThread();
        if (freeBets == null) {
            return;
        }

        boolean shouldNotify = false;
        for (FreeBet freeBet : freeBets) {
            FreeBetWrapper freeBetWrapper = findWrapperForFreebet(freeBetWrappers, freeBet);
            if (freeBetWrapper == null) {
                freeBetWrappers.add(new FreeBetWrapper(freeBet, FreeBetState.DEFAULT, null));
            } else {
                freeBetWrapper.setFreeBet(freeBet);
                if (freeBetWrapper.getBetplacementState() == BetplacementState.COMPLETED) {
                    freeBetWrapper.setBetplacementState(null);
                }
            }

            // Any non-empty input notifies, even when no field actually changed.
            shouldNotify = true;
        }

        // Iterate over freebetWrappers and remove those which are not returned by the last update
        for (Iterator<FreeBetWrapper> iterator = freeBetWrappers.iterator(); iterator.hasNext(); ) {
            FreeBet freeBet = iterator.next().getFreeBet();
            if (findFreebetWithId(freeBet.getId(), freeBets) == null) {
                iterator.remove();
                shouldNotify = true;
            }
        }

        if (shouldNotify) {
            Collections.sort(freeBetWrappers);
            notifyChangeListeners();
        }
    }

    /**
     * Null is dropped before posting; the collection is read later on the main thread, so the
     * caller should not change it afterwards.
     */
    public void postUpdate(final Collection<FreeBet> updatedFreebets) {
        if (updatedFreebets == null) {
            return;
        }
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                FreebetStorage.this.update(updatedFreebets);
            }
        });
    }

    public void clear() {
        Preconditions.checkUiThread();
        // Listeners are notified only if something was actually removed.
        if (!freeBetWrappers.isEmpty()) {
            freeBetWrappers.clear();
            notifyChangeListeners();
        }
    }

    public void postClear() {
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                FreebetStorage.this.clear();
            }
        });
    }

    public List<FreeBet> toList() {
        Preconditions.checkUiThread();
        // A new list is built on each call, so changing it doesn't affect the storage, though the
        // FreeBet objects are shared.
        List<FreeBet> freeBets = new ArrayList<>();
        for (FreeBetWrapper freeBetWrapper : freeBetWrappers) {
            if (isFreebetAccessibleForUser(freeBetWrapper)) {
                freeBets.add(freeBetWrapper.getFreeBet());
            }
        }
        return freeBets;
    }

    /**
     * Placement lifecycle: start sets STARTED and pending sets PENDING. End sets COMPLETED on
     * success, hiding the bet until the next update, or resets it to null on failure, making it
     * visible again. Every step is posted to the main thread.
     */
    public void notifyBetplacementStart(final FreeBet freeBet) {
        if (freeBet == null) {
            return;
        }
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                FreebetStorage.this.setBetplacementStartState(freeBet);
            }
        });
    }

    public void notifyBetplacementPending(final FreeBet freebet) {
        if (freebet == null) {
            return;
        }
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                setBetplacementPendingState(freebet);
            }
        });
    }

    public void notifyBetplacementEnd(final FreeBet freeBet, final boolean betplacementSuccessful) {
        if (freeBet == null) {
            return;
        }
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (betplacementSuccessful) {
                    FreebetStorage.this.setBetplacementEndState(freeBet);
                } else {
                    FreebetStorage.this.resetBetplacementState(freeBet);
                }
            }
        });
    }

    /**
     * Compares by id; a null list or a null bet returns false.
     */
    public static boolean listContainsFreebet(List<FreeBet> freeBetList, FreeBet freeBet) {
        if ((freeBetList == null) || (freeBet == null)) {
            return false;
        }

        for (int i = 0; i < freeBetList.size(); i++) {
            if (freeBetList.get(i).getId() == freeBet.getId()) {
                return true;
            }
        }
        return false;
    }

}
