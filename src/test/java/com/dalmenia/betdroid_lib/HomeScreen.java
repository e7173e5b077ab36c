package com.dalmenia.betdroid_lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * The home screen as the app opens it against the tests' stand-in backend: the config round ends,
 * the splash closes and the content screen is shown.
 */
public final class HomeScreen implements AutoCloseable {

    public final HomeActivity activity;
    private final ActivityController<HomeActivitySWBwines> mController;

    private HomeScreen(ActivityController<HomeActivitySWBwines> controller) {
        this.activity = controller.get();
        mController = controller;
    }

    /** The home screen once the app's start-up against the tests' backend (TestBackend) is done. */
    public static HomeScreen open() throws Exception {
        TestBackend.awaitStartUp();
        HomeScreen screen = new HomeScreen(Robolectric.buildActivity(HomeActivitySWBwines.class).setup());
        screen.waitFor(() -> screen.activity.getHomeFManager() != null
                && screen.activity.getHomeFManager().getCurrentVisibleFragment() != null);
        return screen;
    }

    /** The user leaves the screen for a moment and comes back (paused, then resumed). */
    public void leaveAndComeBack() {
        mController.pause();
        mController.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another screen comes in front and goes (the home screen stopped, then started again). */
    public void coverAndUncover() {
        mController.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen after a login of that user (as the login screen does it: the request off the main thread, then the listeners told). */
    public static HomeScreen openLoggedIn(String user, String password) throws Exception {
        HomeScreen screen = open();
        new Thread(() -> {
            Authorize.instance().login(user, password);
            new Handler(Looper.getMainLooper()).post(() -> Authorize.instance().onPostExecuteLogin());
        }).start();
        screen.waitFor(() -> screen.activity.isLoggedIn());
        return screen;
    }

    /** A touch event sent through the activity's window at that point of it, then the main looper idled. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper until the condition holds (30 s at most). */
    public void waitFor(BooleanSupplier condition) {
        TestBackend.awaitAsTimePasses(condition);
    }

    /** Taps the first event card of the lobby; returns the event detail screen it opens. */
    public ContentFragment openFirstEventDetail() {
        NavigableFragment lobby = activity.getHomeFManager().getCurrentVisibleFragment();
        firstLobbyCard().performClick();
        waitFor(() -> activity.getHomeFManager().getCurrentVisibleFragment() != lobby);
        return (ContentFragment) activity.getHomeFManager().getCurrentVisibleFragment();
    }

    /** Long press on the lobby's first event card, then a tap on that view of its more-options dialog; returns the dialog. */
    public DialogFragment tapInFirstCardOptions(int viewId) {
        firstLobbyCard().performLongClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("current_dialog_fragment") != null);
        DialogFragment options = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("current_dialog_fragment");
        waitFor(() -> options.getView() != null || options.getDialog() != null);
        View root = options.getView() != null ? options.getView() : options.getDialog().getWindow().getDecorView();
        root.findViewById(viewId).performClick();
        return options;
    }

    /** The first event card of the lobby, once the lobby shows one. */
    private View firstLobbyCard() {
        ListView list = ((ContentFragment) activity.getHomeFManager().getCurrentVisibleFragment()).getListView();
        waitFor(() -> rowOf(list, EventCardListItem.class) >= 0);
        return list.getAdapter().getView(rowOf(list, EventCardListItem.class), null, list).findViewById(R.id.eli_root_container);
    }

    /** Taps the first row of that type (its clickable view: rows may sit inside a card decorator). */
    public void tapRow(ListView list, Class<?> rowType) {
        clickable(list.getAdapter().getView(rowOf(list, rowType), null, list)).performClick();
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = clickable(((ViewGroup) view).getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }

    /** The position of the first row of that type in the list, or -1. */
    public int rowOf(ListView list, Class<?> rowType) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (rowType.isInstance(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Leaves the session of the auto-login (the app's singletons outlive the test). */
    @Override
    public void close() {
        Session.instance().setAuthorized(false);
        Session.instance().clear();
    }
}
