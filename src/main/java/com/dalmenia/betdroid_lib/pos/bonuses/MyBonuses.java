/*
 * Tracks the bonus count from each periodic post-login data load and pushes changes to registered
 * listeners. The constructor registers the instance with the shared update helper, and each later
 * load calls onDataLoaded. The count becomes 0 when the feature flag is off, the data is null, or
 * its count is null. Listeners run only when the value actually changes. A new listener is sent
 * the current value at once, so it does not wait for the next change. The nested Offer maps a
 * status string onto the Status enum without regard to case.
 */
package com.dalmenia.betdroid_lib.pos.bonuses;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.PostLoginPosDataObtainListener;
import com.dalmenia.betdroid_lib.pos.PosData;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code MyBonuses} handler that subscribe to PosData changes and has logic for showing
 * bonuses count.
 *
 */
public class MyBonuses implements PostLoginPosDataObtainListener {

  public static final String SVC = "CRM.svc/";
  public static final String BONUSES = SVC + "Bonuses";
  public static final String OFFERS = "BonusOffers";
  /**
   * Same value as BONUSES, "CRM.svc/Bonuses"; SVC_OFFERS below works out to "CRM.svc/BonusOffers".
   */
  public static final String SVC_BONUSES = BONUSES;
  public static final String SVC_OFFERS = SVC + OFFERS;

  /**
   * This listener is notified about changes in {@code MyBonuses} count
   */
  public interface CountChangeListener {
    void onCountChanged(int count);
  }

  public enum Status {
    ACTIVE, ISSUED, EXPIRED, DROPPED, RELEASED, EXHAUSTED, UNKNOWN
  }

  private final BetdroidApplication mApplication;
  /**
   * Starts at 0, so a first load that also yields 0 notifies no one.
   */
  private int mCount = 0;
  /**
   * A plain ArrayList with no synchronization; it is iterated on the main thread by onDataLoaded.
   */
  final List<CountChangeListener> mCountListeners = new ArrayList<>();

  public MyBonuses(@NonNull BetdroidApplication application) {
    this.mApplication = application;
    PeriodicalUpdateTaskHelper.getInstance().addPostLoginPosDataObtainListener(this);
  }

  @MainThread
  @Override
  public void onDataLoaded(PosData posData) {
    int count = 0;
    // Every condition must hold to use the loaded value; otherwise count stays 0. For example, a
    // disabled feature turns a server count of 5 into 0.
    if (AppConfig.instance().getFeaturesConfig().isEnableMyBonuses() && posData != null && posData.getMyBonusesCount() != null) {
      count = posData.getMyBonusesCount();
    }
    // Notifies only on change: loads giving 3 then 3 fire once, while 3 then 0 fire twice.
    if (mCount != count) {
      mCount = count;
      for (CountChangeListener listener : mCountListeners) {
        listener.onCountChanged(mCount);
      }
    }
  }

  public final int getCount() {
    return mCount;
  }

  public final boolean addCountListener(@NonNull CountChangeListener listener) {
    // The callback runs before the listener is added, so it gets the current value even if no
    // change ever follows.
    listener.onCountChanged(mCount);
    return mCountListeners.add(listener);
  }

  public final boolean removeCountListener(@NonNull CountChangeListener listener) {
    return mCountListeners.remove(listener);
  }


  public static class Offer {
    private boolean isTncAccepted = true;
    private Status mStatus = Status.UNKNOWN;

    /**
     * Compares without regard to case, so "active" and "Active" both map to ACTIVE. A string that
     * matches no constant, or null, leaves the previous status in place, which at first is
     * UNKNOWN.
     */
    public void setStatus(String status) {
      Status[] statuses = Status.values();
      for (Status currentStatus : statuses) {
        if (currentStatus.toString().equalsIgnoreCase(status)) {
          mStatus = currentStatus;
        }
      }
    }

    public final Status getStatus() {
      return mStatus;
    }

    public boolean isTncAccepted() {
      return isTncAccepted;
    }

    public void setTncAccepted(boolean tncAccepted) {
      isTncAccepted = tncAccepted;
    }

  }
}
