/*
 * Runs periodic background fetches for each InfoType on one shared scheduled pool of five threads,
 * and passes the results on to registered listeners. A caller starts a type with a FetchInfoTask.
 * ScheduledDataExecutor binds that task to the type's background job, schedules it with a fixed
 * delay, and stores the future under its InfoType. Because of that, later stop, isActive or
 * restart calls find the entry even though each public method builds a new InfoData. Each tick
 * does work only while the app has an active activity; the task's onFinishLoad then posts results
 * to handlers and listeners. Cross-sale offers and post-login POS data are the two feeds this
 * class wires up itself.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import android.content.Context;
import android.os.Handler;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.data.InfoData;
import com.dalmenia.betdroid_lib.data.InfoDataFactory;
import com.dalmenia.betdroid_lib.data.InfoType;
import com.dalmenia.betdroid_lib.data.background_job.IBackgroundJob;
import com.dalmenia.betdroid_lib.pos.CrossSaleOfferData;
import com.dalmenia.betdroid_lib.pos.PosData;
import com.dalmenia.common_lib.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
public class PeriodicalUpdateTaskHelper {
    /**
     * Static because FetchInfoTask.onFinishLoad reaches it without a helper reference; it is
     * assigned in the constructor, so the default onFinishLoad needs the singleton to have been
     * created first.
     */
    protected static Handler sUIThreadHandler;
    private final ScheduledDataExecutor dataExecutor;

    protected BetdroidApplication mApplication;
    protected Context mContext;

    private static PeriodicalUpdateTaskHelper instance;

    /**
     * Copy-on-write lists let listeners be added or removed from any thread while a notify loop,
     * which runs on executor threads, iterates over them.
     */
    protected List<PostLoginPosDataObtainListener> mPostLoginPosDataListeners;
    protected List<CrossSaleOfferObtainListener> mCrossSaleOfferListeners;

    /**
     * Builds the singleton lazily under a class lock, checking twice so that calls after creation
     * skip the lock; the first call needs BetdroidApplication.instance() to be usable because the
     * constructor reads its context.
     */
    public static PeriodicalUpdateTaskHelper getInstance() {
        if (instance == null) {
            synchronized (PeriodicalUpdateTaskHelper.class) {
                if (instance == null) {
                    instance = new PeriodicalUpdateTaskHelper();
                }
            }
        }
        return instance;
    }

    protected PeriodicalUpdateTaskHelper() {
        mApplication = BetdroidApplication.instance();
        mContext = mApplication.getApplicationContext();
        mCrossSaleOfferListeners = new CopyOnWriteArrayList<>();
        mPostLoginPosDataListeners = new CopyOnWriteArrayList<>();

        // Bound to the application's main looper, so runnables posted here from executor threads
        // run on the main thread.
        sUIThreadHandler = new Handler(mContext.getMainLooper());
        dataExecutor = new ScheduledDataExecutor();
    }

    public FetchInfoTask getPeriodicalCrossSaleOfferUpdateTask() {
        // Replaces onFinishLoad entirely, so the default UI-thread hook is bypassed and every run
        // publishes a value, failed or not. For example, a job with an error gives info null and
        // data null, which clears the stored offer and sends null to each listener.
        return new FetchInfoTask() {
            @Override
            protected void onFinishLoad() {
                CrossSaleOfferInfo info = !getBackgroundJob().hasError()
                        ? ((CrossSaleOfferInfo) getBackgroundJob().getInfo())
                        : null;
                final CrossSaleOfferData data = (info != null && info.hasData()) ? info.getCrossSaleOffer() : null;

                // Stored through the application's handler rather than directly, so the write
                // happens on that handler's thread.
                mApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mApplication.setCrossSaleOfferData(data);
                    }
                });

                notifyCrossSaleOfferListeners(data);
            }
        };
    }

    public void startPeriodicalCrossSaleOfferUpdateTask() {
        InfoData infoData = InfoDataFactory.newInstance(InfoType.cross_sale_offer);
        dataExecutor.start(infoData, getPeriodicalCrossSaleOfferUpdateTask());
    }

    /**
     * Cancels the schedule, interrupting a fetch in progress, then clears the stored offer and
     * sends null to listeners so consumers drop stale data.
     */
    public void stopPeriodicalCrossSaleOfferUpdateTask() {
        InfoData infoData = InfoDataFactory.newInstance(InfoType.cross_sale_offer);
        dataExecutor.stop(infoData);
        mApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mApplication.setCrossSaleOfferData(null);
            }
        });

        notifyCrossSaleOfferListeners(null);
    }

    public boolean isCrossSaleOfferUpdateTaskActive() {
        InfoData infoData = InfoDataFactory.newInstance(InfoType.cross_sale_offer);
        return dataExecutor.isActive(infoData);
    }

    public void addCrossSaleOfferObtainListener(CrossSaleOfferObtainListener listener) {
        mCrossSaleOfferListeners.add(listener);
    }

    public void removeCrossSaleOfferObtainListener(CrossSaleOfferObtainListener listener) {
        mCrossSaleOfferListeners.remove(listener);
    }

    /**
     * Posts one runnable per listener to the application handler; all callbacks share the same
     * data reference and run later in post order, not during this call.
     */
    public void notifyCrossSaleOfferListeners(final CrossSaleOfferData data) {
        for (final CrossSaleOfferObtainListener l : mCrossSaleOfferListeners) {
            mApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    l.onDataLoaded(data);
                }
            });
        }
    }

    public FetchInfoTask getPeriodicalPostLoginPosDataUpdateTask() {
        return new FetchInfoTask() {
            @Override
            protected void onFinishLoad() {
                // On success the job's info is cast to PosData; it may still be null, and
                // listeners then receive null just as they do on error.
                if (!getBackgroundJob().hasError()) {
                    PosData data = (PosData) getBackgroundJob().getInfo();
                    notifyPostLoginPosDataListeners(data);
                } else {
                    notifyPostLoginPosDataListeners(null);
                }
            }
        };
    }

    public void startPeriodicalPostLoginPosDataUpdateTask() {
        startPeriodicalUpdateTask(InfoType.post_login_pos_data, getPeriodicalPostLoginPosDataUpdateTask());
    }

    public void stopPeriodicalPostLoginPosDataUpdateTask() {
        stopPeriodicalUpdateTask(InfoType.post_login_pos_data);
        // Listeners receive null after stopping, as they do for the cross-sale feed.
        notifyPostLoginPosDataListeners(null);
    }

    public void forceUpdatePostLoginPosDataTask() {
        forceUpdateTask(InfoType.post_login_pos_data, getPeriodicalPostLoginPosDataUpdateTask());
    }

    public boolean isPostLoginPosDataUpdateTaskActive() {
        return isPeriodicalUpdateTaskActive(InfoType.post_login_pos_data);
    }

    public void addPostLoginPosDataObtainListener(PostLoginPosDataObtainListener listener) {
        mPostLoginPosDataListeners.add(listener);
    }

    public void removePostLoginPosDataObtainListener(PostLoginPosDataObtainListener listener) {
        mPostLoginPosDataListeners.remove(listener);
    }

    private void notifyPostLoginPosDataListeners(final PosData data) {
        for (final PostLoginPosDataObtainListener l : mPostLoginPosDataListeners) {
            mApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    l.onDataLoaded(data);
                }
            });
        }
    }

    public void startPeriodicalUpdateTask(InfoType infoType, FetchInfoTask task) {
        InfoData infoData = InfoDataFactory.newInstance(infoType);
        dataExecutor.start(infoData, task);
    }

    public void stopPeriodicalUpdateTask(InfoType infoType) {
        InfoData infoData = InfoDataFactory.newInstance(infoType);
        dataExecutor.stop(infoData);
    }

    public boolean isPeriodicalUpdateTaskActive(InfoType infoType) {
        InfoData infoData = InfoDataFactory.newInstance(infoType);
        return dataExecutor.isActive(infoData);
    }

    /**
     * Runs the task once on a new maximum-priority thread outside the pool; any scheduled run for
     * the type keeps its own timing and map entry. The task is bound to the background job of the
     * InfoData made here, and the active-activity check still applies.
     */
    public void forceUpdateTask(InfoType infoType, PeriodicalUpdateTaskHelper.FetchInfoTask task) {
        InfoData infoData = InfoDataFactory.newInstance(infoType);
        task.setSearchTask(infoData.getBackgroundJob());
        Thread thread = new Thread(task);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * setSearchTask must be called before run, which start and forceUpdateTask both do; otherwise
     * doUpdate is called on a null job.
     */
    public static class FetchInfoTask implements Runnable {
        private IBackgroundJob searchTask;

        @Override
        public void run() {
            // With no active activity the tick does nothing and the schedule waits for the next
            // one. An exception escaping doUpdate or onFinishLoad stops all further scheduled runs
            // for that type, and isActive then reports false.
            if (AppState.appHasActiveActivity.get()) {
                onPreStartLoad();
                searchTask.doUpdate();
                onFinishLoad();
            }
        }

        /**
         * Default hook: switches to the main thread and calls onFinishLoadUIThread only when the
         * job has no error and returned non-null info; subclasses that override this method skip
         * that check.
         */
        protected void onFinishLoad() {
            PeriodicalUpdateTaskHelper.sUIThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!searchTask.hasError() && searchTask.getInfo() != null) {
                        onFinishLoadUIThread();
                    }
                }
            });
        }

        protected void onFinishLoadUIThread() {

        }

        public IBackgroundJob getBackgroundJob() {
            return searchTask;
        }

        protected void onPreStartLoad() {

        }

        public void setSearchTask(IBackgroundJob searchTask) {
            this.searchTask = searchTask;
        }
    }

    /**
     * Keeps one ThreadsInfo per InfoType holding the latest future and its runnable; all types
     * share one pool of five threads, so at most five fetches run at the same time.
     */
    private static class ScheduledDataExecutor {
        private static final int POOL_SIZE = 5;
        private static final String TAG = "ScheduledDataExecutor ";

        private ScheduledExecutorService executor;
        private Map<InfoType, ThreadsInfo> threadsInfo = new HashMap<InfoType, ThreadsInfo>();

        class ThreadsInfo {
            ScheduledFuture<?> future;
            Runnable runnable;

            public ThreadsInfo (ScheduledFuture<?> future, Runnable runnable) {
                this.future = future;
                this.runnable = runnable;
            }
        }

        public ScheduledDataExecutor() {
            executor = Executors.newScheduledThreadPool(POOL_SIZE);
        }

        /**
         * Reschedules the stored runnable to run at once, but only if cancelling the current
         * future succeeds; cancel returns false when the future has already finished or been
         * cancelled, so a stopped type stays stopped.
         */
        public void reset(InfoData data) {
            Logger.i(Logger.Type.Initialization, TAG + "reset() " + data.getInfoType());

            ThreadsInfo currentThreadInfo = threadsInfo.get(data.getInfoType());
            if (currentThreadInfo != null) {
                if (currentThreadInfo.future.cancel(true)) {
                    currentThreadInfo.future = executor.scheduleWithFixedDelay(
                            currentThreadInfo.runnable,
                            0,
                            data.getStartDelay(),
                            TimeUnit.MILLISECONDS);
                }
            }
        }

        public void shutdown() {
            Logger.i(Logger.Type.Initialization, TAG + "shutdown()");
            executor.shutdown();
        }

        /**
         * A stopped type keeps its map entry, so this checks the future's state rather than only
         * whether an entry exists.
         */
        public boolean isActive(InfoData data) {
            ThreadsInfo currentThreadInfo = threadsInfo.get(data.getInfoType());
            return currentThreadInfo != null
                    && !currentThreadInfo.future.isDone()
                    && !currentThreadInfo.future.isCancelled();
        }

        public void start(InfoData data) {
            Logger.i(Logger.Type.Initialization, TAG + "start() " + data.getInfoType());
            start(data, new FetchInfoTask());
        }

        /**
         * cancel(true) interrupts a run in progress; the entry stays in the map.
         */
        public void stop(InfoData data) {
            Logger.i(Logger.Type.Initialization, TAG + "stop() " + data.getInfoType());
            ThreadsInfo currentThreadInfo = threadsInfo.get(data.getInfoType());
            if (currentThreadInfo != null) {
                currentThreadInfo.future.cancel(true);
            }
        }

        /**
         * When the same type is started again, the old future is cancelled without interruption,
         * so its current fetch may still finish while the new schedule begins.
         */
        public void start(InfoData data, FetchInfoTask searchTask) {
            Logger.i(Logger.Type.Initialization, TAG + "start " + data.getInfoType());
            InfoType type = data.getInfoType();
            searchTask.setSearchTask(data.getBackgroundJob());
            ThreadsInfo previousThreadInfo = threadsInfo.get(type);
            if (previousThreadInfo != null) {
                previousThreadInfo.future.cancel(false);
            }
            // Fixed delay measures the interval from the end of one run to the start of the next.
            // With a start delay of 0 and an interval of 30000 ms, the first fetch runs at once
            // and each later one starts 30 s after the previous one finished.
            ScheduledFuture<?> scheduledFuture = executor.scheduleWithFixedDelay(
                    searchTask,
                    data.getStartDelay(),
                    data.getUpdateInterval(),
                    TimeUnit.MILLISECONDS);

            threadsInfo.put(type, new ThreadsInfo(scheduledFuture, searchTask));
        }
    }
}
