package com.dalmenia.slidergamelib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.common_lib.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the slider game session: the offered game types, the selected one, the language and the
 * logged-in player. Talks to the slider game server at the base URL given on login:
 * <ul>
 * <li>{@code GET {baseUrl}/games?lang=xx} lists the games: {@code {"games":[{"gameType":20108,"name":"Roulette","version":"1.4.0"}]}}</li>
 * <li>{@code POST {baseUrl}/games/{gameType}/open} (bearer auth token, player JSON) answers {@code {"url":"..."}}
 * with the game page; 401 means the token expired, 403 {@code {"error":"SCREEN_NAME_MISSING"}} a missing screen name.</li>
 * </ul>
 */
public final class SliderGameManager {

    private static final String TAG = "SliderGameManager";
    private static final int TIMEOUT = 15000;

    /**
     * Told when the game types, their names or the selection change. Called on the main thread.
     */
    interface Listener {
        void onGamesChanged();
    }

    /**
     * Result of opening a game. Called on the main thread.
     */
    interface OpenGameCallback {
        void onGameUrl(int gameType, String url);

        void onAuthTokenExpired();

        void onScreenNameMissed();

        void onError(String message);
    }

    private static volatile SliderAuthorize sAuthorize;
    private static volatile int[] sGameTypes = new int[0];
    private static volatile int sCurrentGameType;
    private static volatile String sLanguage;
    /** Game type → {name, version} from the server's list. */
    private static final Map<Integer, String[]> sGames = new LinkedHashMap<>();
    private static final List<Listener> sListeners = new CopyOnWriteArrayList<>();
    /** Number of the latest game list request; only its answer is kept. */
    private static final AtomicInteger sGamesRequest = new AtomicInteger();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SliderGameManager() {
    }

    /**
     * Starts a player session. Throws IllegalStateException when the authorization has no base URL.
     */
    public static void login(SliderAuthorize authorize) {
        if (authorize == null || TextUtils.isEmpty(authorize.getBaseUrl())) {
            throw new IllegalStateException("Slider game server URL is missing");
        }
        if (TextUtils.isEmpty(authorize.getLanguage())) {
            authorize.setLanguage(sLanguage);
        }
        sAuthorize = authorize;
        sLanguage = authorize.getLanguage();
        updateGameTypes(authorize.getGameTypes(), authorize.getDefaultGameType());
        loadGames();
    }

    public static void logout() {
        sAuthorize = null;
        notifyListeners();
    }

    public static void setScreenName(String screenName) {
        SliderAuthorize authorize = sAuthorize;
        if (authorize != null) {
            authorize.setScreenName(screenName);
        }
    }

    public static int getCurrentGameType() {
        return sCurrentGameType;
    }

    static void setCurrentGameType(int gameType) {
        sCurrentGameType = gameType;
    }

    public static int[] getGameTypes() {
        return sGameTypes.clone();
    }

    /**
     * Replaces the offered game types. The current type stays while it is offered and the games are
     * unchanged; else the default type is selected when offered, else the first one.
     */
    public static void updateGameTypes(int[] gameTypes, int defaultGameType) {
        int[] types = gameTypes != null ? gameTypes.clone() : new int[0];
        boolean changed = !Arrays.equals(types, sGameTypes);
        sGameTypes = types;
        if (!contains(types, sCurrentGameType) || changed) {
            sCurrentGameType = contains(types, defaultGameType) ? defaultGameType : (types.length > 0 ? types[0] : 0);
        }
        notifyListeners();
    }

    /**
     * Selects the asked game type when it is offered.
     */
    public static void selectGameType(int gameType) {
        if (contains(sGameTypes, gameType)) {
            sCurrentGameType = gameType;
            notifyListeners();
        }
    }

    /**
     * Sets the language of the game pages. A change reloads the game names of a running session.
     */
    public static void changeLocale(String language) {
        if (language == null || language.equals(sLanguage)) {
            return;
        }
        sLanguage = language;
        SliderAuthorize authorize = sAuthorize;
        if (authorize != null) {
            authorize.setLanguage(language);
            loadGames();
        }
    }

    /**
     * Name → version of the offered games the server has listed.
     */
    public static Map<String, String> getVersions(Context context) {
        Map<String, String> versions = new LinkedHashMap<>();
        synchronized (sGames) {
            for (int type : sGameTypes) {
                String[] game = sGames.get(type);
                if (game != null && !TextUtils.isEmpty(game[1])) {
                    versions.put(game[0], game[1]);
                }
            }
        }
        return versions;
    }

    /**
     * The name the server gave the game, or null.
     */
    static String getGameName(int gameType) {
        synchronized (sGames) {
            String[] game = sGames.get(gameType);
            return game != null ? game[0] : null;
        }
    }

    static void addListener(Listener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    static void removeListener(Listener listener) {
        sListeners.remove(listener);
    }

    /**
     * Listeners are views, so they hear about changes on the main thread only.
     */
    private static void notifyListeners() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners();
                }
            });
            return;
        }
        for (Listener listener : sListeners) {
            listener.onGamesChanged();
        }
    }

    private static boolean contains(int[] types, int type) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    private static void loadGames() {
        final SliderAuthorize authorize = sAuthorize;
        if (authorize == null) {
            return;
        }
        final int request = sGamesRequest.incrementAndGet();
        new AsyncTaskCoroutine<Void, Map<Integer, String[]>>() {
            @Override
            protected Map<Integer, String[]> doInBackground(Void... params) {
                try {
                    String lang = authorize.getLanguage() != null ? authorize.getLanguage() : "";
                    HttpURLConnection connection = open(authorize.getBaseUrl() + "/games?lang=" + URLEncoder.encode(lang, "UTF-8"));
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Logger.w(TAG, "game list: HTTP " + connection.getResponseCode());
                        return null;
                    }
                    JSONArray games = new JSONObject(read(connection.getInputStream())).getJSONArray("games");
                    Map<Integer, String[]> result = new LinkedHashMap<>();
                    for (int i = 0; i < games.length(); i++) {
                        JSONObject game = games.getJSONObject(i);
                        result.put(game.getInt("gameType"), new String[]{game.optString("name"), game.optString("version")});
                    }
                    return result;
                } catch (IOException | JSONException e) {
                    Logger.e(TAG, "game list: " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Map<Integer, String[]> games) {
                if (games != null && request == sGamesRequest.get()) {
                    synchronized (sGames) {
                        sGames.clear();
                        sGames.putAll(games);
                    }
                    notifyListeners();
                }
            }
        }.execute();
    }

    /**
     * Asks the server for the page of a game for the logged-in player.
     */
    static void openGame(final int gameType, final OpenGameCallback callback) {
        final SliderAuthorize authorize = sAuthorize;
        if (authorize == null) {
            callback.onAuthTokenExpired();
            return;
        }
        new AsyncTaskCoroutine<Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = open(authorize.getBaseUrl() + "/games/" + gameType + "/open");
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Authorization", "Bearer " + authorize.getAuthToken());
                    JSONObject body = authorize.toJson();
                    body.put("gameType", gameType);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    int status = connection.getResponseCode();
                    String answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                    return new Object[]{status, answer};
                } catch (IOException | JSONException e) {
                    return new Object[]{-1, e.getMessage()};
                }
            }

            @Override
            protected void onPostExecute(Object[] result) {
                int status = (Integer) result[0];
                String answer = (String) result[1];
                try {
                    if (status == HttpURLConnection.HTTP_OK) {
                        callback.onGameUrl(gameType, new JSONObject(answer).getString("url"));
                    } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        callback.onAuthTokenExpired();
                    } else if (status == HttpURLConnection.HTTP_FORBIDDEN
                            && "SCREEN_NAME_MISSING".equals(new JSONObject(answer).optString("error"))) {
                        callback.onScreenNameMissed();
                    } else {
                        callback.onError("HTTP " + status + ": " + answer);
                    }
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                }
            }
        }.execute();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestProperty("Accept", "application/json");
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
