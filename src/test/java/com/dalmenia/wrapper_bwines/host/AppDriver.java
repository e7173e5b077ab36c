package com.dalmenia.wrapper_bwines.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.gcm.AppGcmListenerService;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.wrapper_bwines.HostApplication;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host for the README's start command: starts the stand-in backend on the environment
 * config's port (8089), lets Robolectric create the real Application, launches HomeActivitySWBwines
 * as the launcher would, and plays a script of host events, one a line:
 * <pre>
 * wait 3000                                   let the app run for 3 s
 * page {"eventName":"APP_INITIALIZED"}        a CCB message from the page, through the JavaScript bridge
 * push {"title":"Hi","message":"Goal!"}       a push message, delivered to AppGcmListenerService as FCM does
 * open bwinex://slider                        a deep link (VIEW intent)
 * back | menu                                the back key, the menu key
 * tap view_id_name | tap Some text            a tap on a view (by id, else by the text it shows; icons as \\ue98b)
 * network off | network on                    the device's network goes down or comes back
 * screenshot file.png | show                  a PNG of the screen now (path from the project folder), the views now
 * </pre>
 * After each event it prints what the app did: activities started, the URL loaded in the web view
 * (which it fetches and finishes as the web view would), CCB messages to the page, notifications
 * posted and the visible views and texts when they changed; at the end it writes script.png.
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.dalmenia.wrapper_bwines.host.AppDriver -Dscript=script.txt
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class, application = AppDriver.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {

    /** The app on the device: it finds its servers through its environment config, as installed. */
    public static class DeviceApplication extends HostApplication {
        @Override
        protected void pointAtBackend() {
        }

        /** As installed: no hint answered yet. */
        @Override
        protected Set<String> savedHints() {
            return Collections.emptySet();
        }
    }

    private static final int PORT = 8089;

    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private String mUrl;
    private int mScripts;
    private int mNotifications;
    private String mScreen = "";

    public static void main(String[] args) throws Exception {
        String script = args.length > 0 ? args[0] : System.getProperty("script");
        if (script == null) {
            System.err.println("Usage: AppDriver script.txt (or -Dscript=script.txt)");
            System.exit(2);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("appdriver.script", new File(script).getAbsolutePath());
        // The app may end its own process (System.exit): the host reports it instead of ending.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ProcessEnded(status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        // The servers run before the device starts the app.
        StandInBackend backend = StandInBackend.start(PORT, new File("stubs/backend/data"));
        Result result = new JUnitCore().run(AppDriver.class);
        backend.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.setSecurityManager(null);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app called System.exit. */
    static class ProcessEnded extends SecurityException {
        ProcessEnded(int status) {
            super("The app ended its process (exit status " + status + ")");
        }
    }

    @Test
    public void play() throws Exception {
        File script = new File(System.getProperty("appdriver.script"));
        List<String> lines = Files.readAllLines(script.toPath(), StandardCharsets.UTF_8);
        say("> launch " + HomeActivitySWBwines.class.getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app(), HomeActivitySWBwines.class));
        mStack.add(Robolectric.buildActivity(HomeActivitySWBwines.class, launcher).setup());
        HostApplication.holdUpright(app());
        settle(1000);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            say("> " + line);
            String[] words = line.split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            try {
                settle(event(words[0], arg));
            } catch (SecurityException e) {
                say("  " + e.getMessage());
                return;
            }
        }
        screenshot(new File(script.getPath().replaceAll("\\.[^./]*$", "") + ".png"));
    }

    /** Plays one event; returns how long the app runs after it (ms). */
    private long event(String name, String arg) throws Exception {
        switch (name) {
            case "wait":
                return Long.parseLong(arg);
            case "page":
                fromPage(arg);
                break;
            case "push":
                push(new JSONObject(arg));
                break;
            case "open":
                app().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arg))
                        .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "back":
                top().onBackPressed();
                break;
            case "menu":
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
                break;
            case "tap":
                tap(arg);
                break;
            case "network":
                HostApplication.setOnline(app(), arg.equals("on"));
                break;
            case "screenshot":
                screenshot(new File(arg));
                break;
            case "show":
                mScreen = "";
                break;
            default:
                throw new IllegalArgumentException("Unknown event: " + name);
        }
        return 300;
    }

    /** The page's side: its script calls the bridge object the app added to the web view. */
    private void fromPage(String json) throws Exception {
        WebView webView = webView();
        if (webView == null) {
            say("  (no web view on the screen)");
            return;
        }
        for (String name : new String[]{"NativeInterface"}) {
            Object bridge = shadowOf(webView).getJavascriptInterface(name);
            if (bridge == null) {
                continue;
            }
            for (Method method : bridge.getClass().getMethods()) {
                if (method.getName().equals("messageFromWeb") && method.isAnnotationPresent(JavascriptInterface.class)) {
                    method.invoke(bridge, json);
                    return;
                }
            }
        }
        say("  (the web view has no bridge)");
    }

    /** A data message as FCM hands it to the app's messaging service. */
    private void push(JSONObject data) {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, data.optString(key));
        }
        bundle.putString("google.message_id", "driver-" + System.nanoTime());
        bundle.putString("from", "stand-in-sender");
        AppGcmListenerService service = Robolectric.buildService(AppGcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    /** A tap on the visible view with that id name, or else on the one showing that text (its clickable parent). */
    private void tap(String target) {
        int id = top().getResources().getIdentifier(target, "id", "com.dalmenia.betdroid_lib");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = null;
        for (View root : new View[]{dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null,
                top().getWindow().getDecorView()}) {
            if (root != null && view == null) {
                view = id != 0 ? root.findViewById(id) : null;
                view = view != null && view.isShown() ? view : find(root, target);
            }
        }
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            say("  (no visible view " + target + ")");
            return;
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && glyphs(((TextView) view).getText().toString().trim()).equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the app for ms of real time, doing the host's part as it goes, then reports. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            launchStarted();
            closeFinished();
            loadPage();
        } while (System.currentTimeMillis() < end);
        report();
    }

    /** Activities the app started: Android brings them to the front (singleTask: the one in the stack). */
    private void launchStarted() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            say("  started: " + intent + extras(intent.getExtras()));
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                say("  (outside the app: not run)");
                continue;
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                say("  (no such activity: " + info.activityInfo.name + ")");
                continue;
            }
            ActivityController<? extends Activity> existing = null;
            for (ActivityController<? extends Activity> controller : mStack) {
                if (controller.get().getClass() == type) {
                    existing = controller;
                }
            }
            if (existing != null && (HomeActivitySWBwines.class == type
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0)) {
                boolean onTop = top() == existing.get();
                while (top() != existing.get()) {
                    ActivityController<? extends Activity> above = mStack.remove(mStack.size() - 1);
                    close(above);
                    say("  closed: " + above.get().getClass().getSimpleName());
                }
                if (onTop) {
                    existing.pause().newIntent(intent).resume();
                } else {
                    existing.newIntent(intent).restart().resume();
                }
                continue;
            }
            mStack.get(mStack.size() - 1).pause().stop();
            mStack.add(Robolectric.buildActivity(type, intent).setup());
        }
    }

    private void closeFinished() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = mStack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == mStack.size() - 1;
                mStack.remove(i);
                close(controller);
                say("  finished: " + controller.get().getClass().getSimpleName());
                if (wasTop && !mStack.isEmpty()) {
                    mStack.get(mStack.size() - 1).restart().resume();
                }
            }
        }
    }

    private static void close(ActivityController<? extends Activity> controller) {
        controller.pause().stop().destroy();
    }

    /** The web view's part: a newly loaded URL is fetched and finished as a web view would. */
    private void loadPage() {
        WebView webView = webView();
        String url = webView != null ? shadowOf(webView).getLastLoadedUrl() : null;
        if (url == null || url.equals(mUrl)) {
            return;
        }
        mUrl = url;
        String status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            status = "HTTP " + connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            status = e.toString();
        }
        say("  web view loads " + url + " (" + status + ")");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        if (client != null) {
            client.onPageStarted(webView, url, null);
            client.onPageFinished(webView, url);
        }
    }

    private void report() {
        synchronized (PageShadow.scripts) {
            for (; mScripts < PageShadow.scripts.size(); mScripts++) {
                say("  to page: " + PageShadow.scripts.get(mScripts));
            }
        }
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        for (; mNotifications < notifications.size(); mNotifications++) {
            Bundle extras = notifications.get(mNotifications).extras;
            say("  notification: " + extras.get(Notification.EXTRA_TITLE) + " | " + extras.get(Notification.EXTRA_TEXT));
        }
        if (mStack.isEmpty()) {
            say("  (no activity left)");
            return;
        }
        StringBuilder screen = new StringBuilder("  screen: " + top().getClass().getSimpleName() + "\n");
        dump(top().getWindow().getDecorView(), "    ", screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("  dialog:\n");
            dump(dialog.getWindow().getDecorView(), "    ", screen);
        }
        if (!screen.toString().equals(mScreen)) {
            mScreen = screen.toString();
            System.out.print(mScreen);
        }
    }

    /** Visible views that have an id or a text, indented by depth. */
    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = null;
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = null;
            }
        }
        String text = view instanceof TextView ? glyphs(((TextView) view).getText().toString().trim()) : "";
        boolean shown = id != null || !text.isEmpty() || view instanceof WebView;
        if (shown) {
            out.append(indent).append(view.getClass().getSimpleName());
            if (id != null) {
                out.append(" #").append(id);
            }
            if (!text.isEmpty()) {
                out.append(" \"").append(text.replace("\n", " ")).append('"');
            }
            if (view instanceof WebView) {
                out.append(" url=").append(((WebView) view).getUrl());
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), shown ? indent + "  " : indent, out);
            }
        }
    }

    /** Icon-font glyphs (private use characters) written as \\uXXXX. */
    private static String glyphs(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            out.append(c >= '\ue000' && c <= '\uf8ff' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.toString();
    }

    private void screenshot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("  screenshot: " + file.getAbsolutePath());
    }

    private WebView webView() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Activity activity = mStack.get(i).get();
            if (activity instanceof HomeActivityWrapper && ((HomeActivityWrapper) activity).webContainer != null) {
                return ((HomeActivityWrapper) activity).webContainer.getWebView();
            }
        }
        return null;
    }

    private Activity top() {
        return mStack.get(mStack.size() - 1).get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String extras(Bundle extras) {
        if (extras == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(" extras:");
        for (String key : extras.keySet()) {
            out.append(' ').append(key).append('=').append(extras.get(key));
        }
        return out.toString();
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
