package com.dalmenia.wrapper_bwines.host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.internal.AFa1eSDK;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.StandInBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host for the README's start command: starts the stand-in backend on the environment
 * config's port (8089), lets Robolectric create the real Application, launches HomeActivitySWBwines
 * as the launcher would, and plays a script of host events, one a line:
 * <pre>
 * wait 3000                                   let the app run for 3 s (its clock and frames run)
 * page {"eventName":"APP_INITIALIZED"}        a CCB message from the page, through the JavaScript bridge
 * push {"title":"Hi","message":"Goal!"}       a push message, delivered to AppGcmListenerService as FCM does
 * conversion {"af_status":"Non-organic"}      the install's attribution, delivered to the app's AppsFlyer conversion listener
 * open bwinex://slider                        a deep link (VIEW intent)
 * back | menu                                the back key, the menu key
 * tap view_id_name | tap Some text            a tap on a view (by id, else by the text or hint it shows; icons as \\ue98b)
 * press id | drag from to                    a long press; a long press moved to another view and lifted
 * swipe from to                               a finger on from moved over 0.2 s so that to comes to where from was
 * type field text                             a tap on the field, then the text typed into the focused field
 * login user password                         the page's login: the account API's Login, then POST_LOGIN
 * link url | download url | fileinput         the page follows a link, starts a download, asks for files
 * pick file | allow | deny | notification 1   the user answers a picker, the permission prompt; taps a notification
 * network off | network on                    the device's network goes down or comes back
 * screenshot file.png | show                  a PNG of the screen now (path from the project folder), the views now
 * </pre>
 * After each event it prints what the app did: activities started, the URL loaded in the web view
 * (which it fetches and finishes as the web view would), CCB messages to the page, notifications
 * posted and the visible views and texts when they changed; at the end it writes script.png.
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.dalmenia.wrapper_bwines.host.AppDriver -Dscript=script.txt [-DappData=folder: the app's data kept from run to run]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PageShadow.class, AppDriver.RecreateShadow.class}, application = AppDriver.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {

    /** The app on the device: it finds its servers through its environment config, as installed. */
    public static class DeviceApplication extends HostApplication {
        /** The data a previous run kept (-DappData) is back in place before the app starts. */
        @Override
        public void onCreate() {
            if (System.getProperty("appData") != null) {
                try {
                    AppData.restore(this, new File(System.getProperty("appData")));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            super.onCreate();
        }

        @Override
        protected void pointAtBackend() {
        }

        /** As installed: no hint answered yet; or as the kept data has them. */
        @Override
        protected Set<String> savedHints() {
            return PreferenceManager.getDefaultSharedPreferences(this).getStringSet("RealTimeCommunication", Collections.emptySet());
        }
    }

    /**
     * An activity's recreate(): Android starts a new instance of it, here the host (relaunch). Robolectric's own
     * (ActivityController.recreate, which ShadowActivity posts) asks for the new window's focus before a frame has
     * attached the window (the choreographer is paused: frames come only as the clock runs) and throws. It is the
     * driver's one shadow of Activity, so it keeps the managed dialogs of the tests' shadow that it replaces.
     */
    @Implements(Activity.class)
    public static class RecreateShadow extends ManagedDialogShadow {
        static final List<Activity> asked = new ArrayList<>();

        @Implementation
        @Override
        protected void recreate() {
            asked.add(realActivity);
        }
    }

    private static final int PORT = 8089;

    /** What a picker or camera outside the app is started with: the user answers them. */
    private static final List<String> PICKERS = Arrays.asList(Intent.ACTION_CHOOSER, Intent.ACTION_GET_CONTENT,
            Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_PICK, MediaStore.ACTION_IMAGE_CAPTURE);

    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private int mScripts;
    private int mNotifications;
    private int mDownloads;
    private String mScreen = "";
    /** The picker the app started and the activity that waits for its answer. */
    private Intent mPicker;
    private Activity mPickerAsker;
    /** The permission prompt shown last, and the one answered last. */
    private ShadowActivity.PermissionsRequest mPrompt;
    private ShadowActivity.PermissionsRequest mAnswered;

    public static void main(String[] args) throws Exception {
        String script = args.length > 0 ? args[0] : System.getProperty("script");
        if (script == null) {
            System.err.println("Usage: AppDriver script.txt (or -Dscript=script.txt)");
            System.exit(2);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The windows draw their frames as the main looper's clock runs: scrolls and animations run to their end.
        System.setProperty("robolectric.useRealDrawTraversals", "true");
        // The app's log lines (android.util.Log) go to stderr.
        System.setProperty("robolectric.logging", System.getProperty("robolectric.logging", "stderr"));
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
            this("The app ended its process (exit status " + status + ")");
        }

        ProcessEnded(String message) {
            super(message);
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
        // Frames come as the main looper's clock runs (every 15 ms), not each at once with the clock
        // moved on (an endless animation, such as a spinner, would then never let an idle end).
        ShadowChoreographer.setPaused(true);
        try {
            settle(1000);
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                say("> " + line);
                String[] words = line.split("\\s+", 2);
                settle(event(words[0], words.length > 1 ? words[1] : ""));
            }
        } catch (Exception e) {
            // The app ended its process (ProcessEnded, thrown outside the sandbox's class loader),
            // maybe from a task the main looper ran, which wraps it.
            Throwable end = e;
            while (end != null && !(end instanceof SecurityException)) {
                end = end.getCause();
            }
            if (end == null) {
                throw e;
            }
            say("  " + end.getMessage());
            return;
        } finally {
            endRun();
        }
        screenshot(new File(script.getPath().replaceAll("\\.[^./]*$", "") + ".png"));
    }

    /** What the app leaves for its next start: a launch alarm it set, and its data (-DappData) kept. */
    private static void endRun() throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).isActivityIntent()) {
                say("  the run ends with a launch alarm set: " + shadowOf(alarm.operation).getSavedIntent());
            }
        }
        if (System.getProperty("appData") != null) {
            AppData.save(app(), new File(System.getProperty("appData")));
            say("  app data kept in " + new File(System.getProperty("appData")).getAbsolutePath());
        }
    }

    /** Plays one event; returns how long the app runs after it (ms). */
    private long event(String name, String arg) throws Exception {
        String[] words = arg.split("\\s+", 2);
        switch (name) {
            case "wait":
                return Long.parseLong(arg);
            case "page":
                fromPage(arg);
                break;
            case "push":
                push(new JSONObject(arg));
                break;
            case "conversion":
                conversion(new JSONObject(arg));
                break;
            case "open":
                app().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arg))
                        .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "back":
                List<Dialog> showing = dialogs();
                if (showing.isEmpty()) {
                    top().onBackPressed();
                } else {
                    showing.get(showing.size() - 1).onBackPressed();
                }
                break;
            case "menu":
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
                break;
            case "tap":
                gesture(arg, arg, 0);
                break;
            case "press":
                gesture(arg, arg, 1000);
                break;
            case "drag":
                gesture(words[0], words[1], 1000);
                break;
            case "swipe":
                swipe(words[0], words[1]);
                break;
            case "type":
                type(words[0], words[1]);
                break;
            case "login":
                login(words[0], words[1]);
                break;
            case "link":
                link(arg);
                break;
            case "pick":
                pick(new File(arg));
                break;
            case "fileinput":
                fileInput();
                break;
            case "allow":
            case "deny":
                answerPrompt(name.equals("allow"));
                break;
            case "download":
                shadowOf(webView()).getDownloadListener().onDownloadStart(arg, webView().getSettings().getUserAgentString(),
                        null, URLConnection.guessContentTypeFromName(arg), -1);
                break;
            case "notification":
                notifications().get(Integer.parseInt(arg) - 1).contentIntent.send();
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

    /**
     * The ad service's side: its attribution of this install, delivered as a map to the conversion
     * listener the app registered with the AppsFlyer SDK, which (6.12.2) keeps it in the field
     * AFInAppEventParameterName.
     */
    private void conversion(JSONObject json) throws Exception {
        Map<String, Object> data = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, json.isNull(key) ? null : json.get(key));
        }
        AppsFlyerConversionListener listener = ((AFa1eSDK) AppsFlyerLib.getInstance()).AFInAppEventParameterName;
        say("  AppsFlyer: the install's conversion data goes to the app's listener " + listener.getClass().getName());
        listener.onConversionDataSuccess(data);
    }

    /**
     * A finger on the screen through the view's window: down on from's centre, held for ms, moved to
     * to's centre over 0.2 s, lifted. tap, press (long press) and drag.
     */
    private void gesture(String from, String to, long hold) {
        View view = view(from);
        View target = from.equals(to) ? view : view(to);
        if (view == null || target == null) {
            return;
        }
        stroke(view, centre(view), centre(target), hold);
    }

    /**
     * A finger down on from's centre, moved over 0.2 s (the app running between the moves) by the way
     * from to's centre to from's, lifted: what it moves brings to where from was (a pager turns to to's page).
     */
    private void swipe(String from, String to) {
        View view = view(from);
        View target = view(to);
        if (view == null || target == null) {
            return;
        }
        float[] start = centre(view);
        float[] far = centre(target);
        stroke(view, start, new float[] {2 * start[0] - far[0], 2 * start[1] - far[1]}, 0);
    }

    /** Down at start, held for hold ms, moved to end in ten steps over 0.2 s (the app running between them), lifted at end. */
    private void stroke(View view, float[] start, float[] end, long hold) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, start[0], start[1]);
        run(hold);
        for (int step = 1; !Arrays.equals(start, end) && step <= 10; step++) {
            run(20);
            touch(view, MotionEvent.ACTION_MOVE, down, start[0] + (end[0] - start[0]) * step / 10, start[1] + (end[1] - start[1]) * step / 10);
        }
        touch(view, MotionEvent.ACTION_UP, down, end[0], end[1]);
    }

    /**
     * The app runs for ms in steps of at most 20 ms, as the clock would (one idleFor jumps the clock to
     * its end, so a task that a due task posts, such as the long press after the press, would wait).
     */
    private static void run(long ms) {
        long ran = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - ran)));
            ran += 20;
        } while (ran < ms);
    }

    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** A touch event to the window that shows the view: a dialog's or the activity's. */
    private void touch(View view, int action, long down, float x, float y) {
        Window.Callback window = top();
        for (Dialog dialog : dialogs()) {
            window = dialog.getWindow().getDecorView() == view.getRootView() ? dialog : window;
        }
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The visible view with that id name, else the one showing that text or hint; dialogs first, the latest on top. */
    private View view(String target) {
        int id = app().getResources().getIdentifier(target, "id", app().getPackageName());
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs()) {
            roots.add(0, dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            View view = find(root, target, id);
            if (view != null) {
                return view;
            }
        }
        say("  (no visible view " + target + ")");
        return null;
    }

    /** A tap on the field, then the keyboard types the text into the field that has the focus. */
    private void type(String field, String text) {
        View view = view(field);
        if (view == null) {
            return;
        }
        gesture(field, field, 0);
        View focused = view.getRootView().findFocus();
        if (!(focused instanceof EditText)) {
            say("  (no field has the focus)");
            return;
        }
        EditText edit = (EditText) focused;
        int start = Math.max(0, Math.min(edit.getSelectionStart(), edit.getSelectionEnd()));
        edit.getText().replace(start, Math.max(start, Math.max(edit.getSelectionStart(), edit.getSelectionEnd())), text);
    }

    /** The lobby page's login: the account API's Login, then POST_LOGIN with the tokens it issued. */
    private void login(String user, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(EnvironmentManager.getPosApiUrl(app())
                + "/V3/Authentication.svc/Login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("x-bwin-accessId", EnvironmentManager.getPosPartnerId());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject().put("username", user).put("password", password).toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        try (InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            say("  page logs in: HTTP " + status + (status == 200 ? "" : " " + body));
            if (status != 200) {
                return;
            }
            JSONObject answer = new JSONObject(body);
            JSONObject parameters = new JSONObject().put("password", password).put("timeStamp", System.currentTimeMillis())
                    .put("countryCode", answer.getJSONObject("userData").getString("country"));
            for (String key : new String[]{"userName", "sessionToken", "userToken", "ssoToken", "nameIdentifier", "accountId",
                    "accountBalance", "accountCurrency", "screenName", "language", "workflowType"}) {
                parameters.put(key, answer.get(key));
            }
            fromPage(new JSONObject().put("eventName", "POST_LOGIN").put("parameters", parameters).toString());
        }
    }

    /** The page on the screen follows a link: the app's WebViewClient may take it, else the web view loads it. */
    private void link(String url) {
        WebView lobby = webView();
        WebView webView = lobby;
        List<WebView> webViews = new ArrayList<>();
        findWebViews(top().getWindow().getDecorView(), webViews);
        for (Dialog dialog : dialogs()) {
            findWebViews(dialog.getWindow().getDecorView(), webViews);
        }
        // The latest window's page over the lobby's (the casino page, an in-app browser), else the lobby's.
        for (WebView shown : webViews) {
            webView = shown.isShown() && shown != lobby ? shown : webView;
        }
        if (shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
            say("  the app takes the link");
        } else {
            webView.loadUrl(url);
        }
    }

    /** The picker or camera the app started answers with the file, to the activity that asked. */
    private void pick(File file) throws Exception {
        if (mPicker == null) {
            say("  (no picker open)");
            return;
        }
        Intent asked = mPicker.hasExtra(Intent.EXTRA_INTENT) ? mPicker.getParcelableExtra(Intent.EXTRA_INTENT) : mPicker;
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), out);
            }
        }
        Intent result = output != null ? null : new Intent().setData(Uri.fromFile(file.getAbsoluteFile()));
        shadowOf(mPickerAsker).receiveResult(mPicker, Activity.RESULT_OK, result);
        mPicker = null;
    }

    /** The page's file input: the web view asks the app's WebChromeClient for files. */
    private void fileInput() {
        WebView webView = webView();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
            }
        };
        if (!shadowOf(webView).getWebChromeClient().onShowFileChooser(webView,
                files -> say("  page gets files: " + Arrays.toString(files)), params)) {
            say("  (the app shows no file chooser)");
        }
    }

    /** The user answers the permission prompt on the screen; Android ends the request with the answer as an activity result. */
    private void answerPrompt(boolean allow) {
        if (mPrompt == null || mPrompt == mAnswered) {
            say("  (no permission prompt)");
            return;
        }
        mAnswered = mPrompt;
        int[] results = new int[mPrompt.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app()).grantPermissions(mPrompt.requestedPermissions);
        }
        shadowOf(top()).internalCallDispatchActivityResult("@android:requestPermissions:", mPrompt.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, mPrompt.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private static View find(View view, String text, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (id != 0 && view.getId() == id || view instanceof TextView && (glyphs(((TextView) view).getText().toString().trim()).equals(text)
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the app for ms of its clock in steps of 20 ms, each also 20 ms of real time (for its network
     * threads), doing the host's part as it goes, then reports.
     */
    private void settle(long ms) throws Exception {
        long ran = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - ran)));
            Thread.sleep(20);
            ran += 20;
            launchStarted();
            relaunch();
            closeFinished();
            loadPages();
            if (ShadowProcess.wasKilled(Process.myPid())) {
                throw new ProcessEnded("The app killed its process (Process.killProcess)");
            }
        } while (ran < ms);
        report();
    }

    /** Activities the app started: Android brings them to the front (singleTask: the one in the stack). */
    private void launchStarted() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            say("  started: " + intent + extras(intent.getExtras()));
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                say("  (outside the app: not run" + (PICKERS.contains(intent.getAction()) ? "; pick answers it)" : ")"));
                if (PICKERS.contains(intent.getAction())) {
                    mPicker = intent;
                    mPickerAsker = top();
                }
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
            // An activity that finishes in onCreate is destroyed there; the one below resumes.
            ActivityController<? extends Activity> below = mStack.get(mStack.size() - 1).pause();
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).create();
            if (started.get().isFinishing()) {
                started.destroy();
                say("  finished: " + type.getSimpleName());
                below.resume();
                continue;
            }
            mStack.add(started.start().postCreate(null).resume().visible().topActivityResumed(true));
            below.stop();
        }
    }

    /** Activities that called recreate(): each is destroyed, its state saved, and a new one starts with that state. */
    private void relaunch() {
        List<Activity> asked = new ArrayList<>(RecreateShadow.asked);
        RecreateShadow.asked.clear();
        for (int i = 0; i < mStack.size(); i++) {
            ActivityController<? extends Activity> old = mStack.get(i);
            if (asked.contains(old.get())) {
                boolean onTop = i == mStack.size() - 1;
                if (onTop) {
                    old.pause().stop();
                }
                Bundle state = new Bundle();
                old.saveInstanceState(state).destroy();
                ActivityController<? extends Activity> again = Robolectric.buildActivity(old.get().getClass(), old.get().getIntent())
                        .create(state).start().restoreInstanceState(state).postCreate(state).resume().visible();
                mStack.set(i, onTop ? again.topActivityResumed(true) : again.pause().stop());
                say("  recreated: " + old.get().getClass().getSimpleName());
            }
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

    /** The web views' part (the lobby's, the screen's and its dialogs'): each page load is fetched and finished as a web view would. */
    private void loadPages() {
        List<WebView> webViews = new ArrayList<>();
        if (webView() != null) {
            webViews.add(webView());
        }
        if (!mStack.isEmpty()) {
            findWebViews(top().getWindow().getDecorView(), webViews);
        }
        for (Dialog dialog : dialogs()) {
            findWebViews(dialog.getWindow().getDecorView(), webViews);
        }
        for (WebView webView : webViews) {
            loadPages(webView);
        }
    }

    private static void findWebViews(View view, List<WebView> out) {
        if (view instanceof WebView && !out.contains(view)) {
            out.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWebViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Each loadUrl and reload() is one page load, also of the URL the view already shows (its callbacks may load more). */
    private void loadPages(WebView webView) {
        List<String> loads = ((PageShadow) Shadow.extract(webView)).loads;
        while (!loads.isEmpty()) {
            loadPage(webView, loads.remove(0));
        }
    }

    private void loadPage(WebView webView, String url) {
        String status = "not fetched";
        try {
            if (url.startsWith("http")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                status = "HTTP " + connection.getResponseCode();
                connection.disconnect();
            }
        } catch (Exception e) {
            status = e.toString();
        }
        say("  web view loads " + url + " (" + status + ")");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        if (client != null) {
            client.onPageStarted(webView, url, null);
        }
        // The page's progress reaches 100 %, as the web view tells its WebChromeClient while it loads.
        if (shadowOf(webView).getWebChromeClient() != null) {
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        }
        if (client != null) {
            client.onPageFinished(webView, url);
        }
    }

    private void report() {
        synchronized (PageShadow.scripts) {
            for (; mScripts < PageShadow.scripts.size(); mScripts++) {
                say("  to page: " + PageShadow.scripts.get(mScripts));
            }
        }
        List<Notification> notifications = notifications();
        for (; mNotifications < notifications.size(); mNotifications++) {
            Bundle extras = notifications.get(mNotifications).extras;
            say("  notification " + (mNotifications + 1) + ": " + extras.get(Notification.EXTRA_TITLE) + " | " + extras.get(Notification.EXTRA_TEXT));
        }
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        for (; mDownloads < shadowOf(downloads).getRequestCount(); mDownloads++) {
            say("  download queued: " + shadowOf(shadowOf(downloads).getRequest(mDownloads)).getUri());
        }
        if (mStack.isEmpty()) {
            say("  (no activity left)");
            return;
        }
        ShadowActivity.PermissionsRequest prompt = shadowOf(top()).getLastRequestedPermission();
        if (prompt != null && prompt != mPrompt) {
            mPrompt = prompt;
            say("  permission prompt: " + Arrays.toString(prompt.requestedPermissions));
        }
        StringBuilder screen = new StringBuilder("  screen: " + top().getClass().getSimpleName() + "\n");
        dump(top().getWindow().getDecorView(), "    ", screen);
        for (Dialog dialog : dialogs()) {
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
            if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                out.append(" checked");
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
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View window = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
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

    /** The dialogs showing now, each once (Robolectric lists a dialog again at each showing), the latest last. */
    private static List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.remove(dialog);
                showing.add(dialog);
            }
        }
        return showing;
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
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
