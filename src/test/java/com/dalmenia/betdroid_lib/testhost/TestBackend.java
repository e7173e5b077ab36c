package com.dalmenia.betdroid_lib.testhost;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.StandInBackend;

/**
 * The stand-in backend for tests: started once, on a free port, from stubs/backend/data, the first
 * time url() is asked. HostApplication calls pointAppAt before the app starts, so every app a test
 * creates is online (the active network has INTERNET, which the app's NetworkManager waits for) and
 * finds its servers there through the device's saved state (the last config host and the lobby
 * URL); the app's first config fetch then runs against it. awaitStartUp() waits for that
 * start-up; await(...) polls any condition with a deadline (awaitOnMain and awaitAsTimePasses run the
 * main looper meanwhile). startEdited(...) starts one more backend whose prod config a test has
 * changed (point the app's saved host at it to serve that config).
 */
public final class TestBackend {

    private static StandInBackend sBackend;

    private TestBackend() {
    }

    public static synchronized String url() {
        if (sBackend == null) {
            try {
                sBackend = StandInBackend.start(0, new File("stubs/backend/data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return "http://127.0.0.1:" + sBackend.port();
    }

    public static void pointAppAt(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Prefs.setLastAvailableConfigHost(context, url());
        Prefs.setLobbyurl(context, url() + "/lobby/?channel=app");
    }

    public static StandInBackend startEdited(Consumer<JsonObject> editProdConfig) {
        return startEdited("config.json", config -> editProdConfig.accept(config.getAsJsonObject("prod")));
    }

    /** One more backend whose data file of that name (e.g. accounts.json) a test has changed. */
    public static StandInBackend startEdited(String dataFile, Consumer<JsonObject> edit) {
        try {
            Path dir = Files.createTempDirectory("standin");
            dir.toFile().deleteOnExit();
            for (File file : new File("stubs/backend/data").listFiles()) {
                Files.copy(file.toPath(), dir.resolve(file.getName()));
                dir.resolve(file.getName()).toFile().deleteOnExit();
            }
            Path editedFile = dir.resolve(dataFile);
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(editedFile), StandardCharsets.UTF_8)).getAsJsonObject();
            edit.accept(data);
            Files.write(editedFile, data.toString().getBytes(StandardCharsets.UTF_8));
            return StandInBackend.start(0, dir.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Waits until this app's start-up is done: its first config is in, the content objects built
     * on it exist and the start-up checks have run (AppConfig outlives a test; these are the app's
     * own). Runs the main looper meanwhile.
     */
    public static void awaitStartUp() {
        BetdroidApplication app = BetdroidApplication.instance();
        awaitOnMain(() -> app.getUpdateStatus() != null && app.getFreebetStorage() != null);
    }

    /** await(condition), running the main looper (the work due on it) before each check. */
    public static void awaitOnMain(BooleanSupplier condition) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    /** await(condition), letting 20 ms of the main looper's clock pass before each check. */
    public static void awaitAsTimePasses(BooleanSupplier condition) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Condition not met within 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
