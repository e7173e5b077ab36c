package com.dalmenia.betdroid_lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.data.DataPreloader;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInBackend;

/**
 * The home screen as the app opens it, with the stand-in backend on a free port: the device goes
 * online, the config round ends, the splash closes and the content screen is shown. The sports
 * API is the config's betSearchUrl.
 */
public final class HomeScreen implements AutoCloseable {

    public final StandInBackend backend;
    public final HomeActivity activity;

    private HomeScreen(StandInBackend backend, HomeActivity activity) {
        this.backend = backend;
        this.activity = activity;
    }

    public static HomeScreen open() throws Exception {
        StandInBackend backend = StandInBackend.start(0, new File("stubs/backend/data"));
        BetdroidApplication app = BetdroidApplication.instance();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Until the backend serves the config batch, the config round ends as the loader ends it
        // without an answer, and the sports API is set as the config would set it.
        AppConfig.instance().updateConfigs(null);
        AppConfig.instance().getServicesConfig().setBetSearchUrl(backend.url("/sports"));
        waitUntil(() -> app.getAutoLoginTrigger() != null);
        HomeActivity activity = Robolectric.buildActivity(HomeActivitySWBwines.class).setup().get();
        HomeScreen screen = new HomeScreen(backend, activity);
        DataPreloader.getInstance(app).startPreloadFirstData();
        screen.waitFor(() -> activity.getHomeFManager() != null
                && activity.getHomeFManager().getCurrentVisibleFragment() != null);
        return screen;
    }

    /** Lets time pass on the main looper until the condition holds (10 s at most). */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * The session a login leaves (tokens, SSO token, authorized), until the tests log in through
     * the account API.
     */
    public void loggedIn() {
        Session.instance().getPosSession().updateTokens("session", "user");
        Session.instance().getPosSession().setSsoTokenString("sso");
        Session.instance().setAuthorized(true);
    }

    /** Taps the first event card of the lobby; returns the event detail screen it opens. */
    public ContentFragment openFirstEventDetail() throws InterruptedException {
        NavigableFragment lobby = activity.getHomeFManager().getCurrentVisibleFragment();
        ListView list = ((ContentFragment) lobby).getListView();
        waitFor(() -> rowOf(list, EventCardListItem.class) >= 0);
        View card = list.getAdapter().getView(rowOf(list, EventCardListItem.class), null, list);
        card.findViewById(R.id.eli_root_container).performClick();
        waitFor(() -> activity.getHomeFManager().getCurrentVisibleFragment() != lobby);
        return (ContentFragment) activity.getHomeFManager().getCurrentVisibleFragment();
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

    @Override
    public void close() {
        backend.stop();
    }
}
