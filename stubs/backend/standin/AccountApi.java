// Stands in for the account (POS) API under {posHost}/V3/<Service>.svc/<Operation>, read by pos/PosImpl, PosImplLogin and the gvclibrary login SDK.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers from accounts.json: accounts with passwords, balances and currencies (one blocked, one that must
 * accept the terms first), sessions kept in memory, per-account push tokens, live-alert subscriptions,
 * favourites, screen names, bets to cash out, product closures, SMS-notification state and bonus/free-spin
 * counts (PosData), and the SiteCore content (terms, quick links, teasers, cross-sale offer). Every call is a JSON POST; a session travels in the
 * x-bwin-sessionToken / x-bwin-userToken headers (the SDK spells them x-bwin-session-token / -user-token).
 * Errors are {code, message, values} (plus errorCode/errorMessage for the SDK); 401 means no valid session.
 * Uploaded documents are stored under a temp folder ({@link #documents()}).
 */
class AccountApi extends Api {

    /** The services this API serves, each mounted as /V3/&lt;service&gt;. */
    static final String[] SERVICES = {"Authentication.svc", "Wallet.svc", "Account.svc", "Documents.svc", "Notification.svc",
            "Betting.svc", "LiveAlerts.svc", "Favourites.svc", "Time.svc", "SiteCore.svc"};

    private static final String CLAIMS = "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier";
    private static final String REAL_PLAYER = "http://api.ralvetro.com/v3/user/realplayer";
    private static final String CATEGORY = "http://api.ralvetro.com/v3/user/accountcategoryId";
    /** The operations that act for a session (the others answer anyone). */
    private static final Set<String> SESSION_OPS = Set.of("FinalizeWorkflow", "TermsAndConditions/Accept", "Logout", "RefreshSessionToken",
            "SessionInfo", "Balance", "Info", "PostLogin", "ScreenName", "ScreenName/Check", "ScreenName/Set", "MaxSize", "Upload", "Register",
            "FreeBets", "CashOut", "CashOut/Status", "Subscriptions", "Subscribe", "Sports", "PosData", "SMSNotification", "Closure");
    /** SMSNotificationData.Status, in its order (the answer gives the index). */
    private static final List<String> SMS_STATUSES = List.of("Disabled", "Free", "NormalON", "NormalOFF");
    /** Operations a session may call while its login still waits for the terms to be accepted. */
    private static final Set<String> WORKFLOW_OPS = Set.of("FinalizeWorkflow", "Logout", "TermsAndConditions/Accept");

    /** A login: its tokens and account. */
    private static class Session {
        final JsonObject account;
        final String userToken = UUID.randomUUID().toString();
        final String ssoToken = UUID.randomUUID().toString();
        String sessionToken = UUID.randomUUID().toString();

        Session(JsonObject account) {
            this.account = account;
        }
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Path documents;

    AccountApi(File dataFile) throws IOException {
        super(dataFile);
        documents = Files.createTempDirectory("standin-documents");
    }

    /** Where uploads are stored: {folder}/{accountId}/{documentId}-{fileName}. */
    Path documents() {
        return documents;
    }

    @Override
    protected synchronized JsonElement answer(Request request) {
        if (!contains(data.getAsJsonArray("access_ids"), request.headers.getFirst("x-bwin-accessId"))) {
            throw error(403, "unknown_access_id");
        }
        // a list body (live alerts, favourites) is read as {"list": [...]}
        JsonElement sent = request.body.isEmpty() ? new JsonObject() : JsonParser.parseString(request.body);
        JsonObject body = sent.isJsonObject() ? sent.getAsJsonObject() : obj("list", sent);
        switch (request.path) {
            case "Login":
                return login(body);
            case "AutoLogin":
                return loginAnswer(open(bySsoToken(str(body, "ticket")).account));
            case "ServerTime":
                return obj("utc", System.currentTimeMillis());
            case "TermsAndConditions":
                return tacItem(data.getAsJsonObject("tac"));
            case "AppContent": {
                JsonObject content = data.getAsJsonObject("sitecore").deepCopy();
                content.add("homePageQuickLinks", data.get("quick_links"));
                return content;
            }
            case "QuickLinks":
                return data.get("quick_links");
            case "BottomBar":
                return data.get("bottom_bar");
            case "SpecialTournaments":
                return data.get("special_tournaments");
            case "LobbyTeasers":
                return data.get("lobby_teasers");
            case "CrossSaleOffer":
                return data.get("cross_sale_offer");
            default:
                if (!SESSION_OPS.contains(request.path)) {
                    throw new Failure(404, obj("code", 404, "message", "No such operation: " + request.path, "values", ""));
                }
                return withSession(request, body);
        }
    }

    private JsonElement withSession(Request request, JsonObject body) {
        Session session = sessions.get(String.valueOf(header(request, "x-bwin-sessionToken", "x-bwin-session-token")));
        if (session == null || !session.userToken.equals(header(request, "x-bwin-userToken", "x-bwin-user-token"))
                || mustAcceptTerms(session.account) && !WORKFLOW_OPS.contains(request.path)) {
            throw error(401, "not_logged_in");
        }
        JsonObject account = session.account;
        switch (request.path) {
            case "FinalizeWorkflow":
            case "TermsAndConditions/Accept":
                account.addProperty("needs_tac", false);
                return request.path.equals("FinalizeWorkflow") ? loginAnswer(session) : obj("accepted", true);
            case "Logout":
                sessions.remove(session.sessionToken);
                return obj("loggedOut", true);
            case "RefreshSessionToken":
                sessions.remove(session.sessionToken);
                session.sessionToken = UUID.randomUUID().toString();
                sessions.put(session.sessionToken, session);
                return obj("sessionToken", session.sessionToken);
            case "SessionInfo":
                return obj("valid", true, "accountId", account.get("id").getAsLong());
            case "Balance":
                return balance(account);
            case "PosData":
                return obj("balance", balance(account), "bonusesCount", number(account, "bonuses"), "freeSpinsCount", number(account, "free_spins"),
                        "quickDepositEnabled", account.has("quick_deposit") && account.get("quick_deposit").getAsBoolean());
            case "SMSNotification": {
                JsonObject sms = kept(account, "sms", new JsonObject()).getAsJsonObject();
                return obj("fee", number(sms, "fee"), "smsCounter", number(sms, "counter"), "status", Math.max(0, SMS_STATUSES.indexOf(str(sms, "status"))));
            }
            case "Closure":
                return closures(account);
            case "Info":
                return obj("accountId", account.get("id").getAsLong(), "firstname", str(account, "first_name"), "lastname", str(account, "last_name"),
                        "email", str(account, "email"), "country", str(account, "country"), "screenName", str(account, "screen_name"),
                        "dateOfBirth", millis(account, "date_of_birth"), "registrationDate", millis(account, "registered"));
            case "PostLogin":
                return obj("allowedEarlyPayout", account.has("bets"));
            case "ScreenName":
                return obj("screenName", str(account, "screen_name"));
            case "ScreenName/Check":
                return obj("available", screenNameFree(str(body, "screenName"), account));
            case "ScreenName/Set":
                if (!screenNameFree(str(body, "screenName"), account)) {
                    throw error(400, "screen_name_taken");
                }
                account.addProperty("screen_name", str(body, "screenName"));
                return obj("success", true);
            case "MaxSize":
                return obj("maxSize", data.get("document_max_size_kb").getAsInt());
            case "Upload":
                return upload(account, body);
            case "Register":
                System.out.println("  stand-in: push token registered for device " + str(body, "deviceId") + ": " + str(body, "token"));
                kept(account, "push_tokens", new JsonObject()).getAsJsonObject().addProperty(str(body, "deviceId"), str(body, "token"));
                return obj("registered", true);
            case "FreeBets":
                return kept(account, "free_bets", new JsonArray());
            case "CashOut":
            case "CashOut/Status":
                return cashOut(account, str(body, request.path.equals("CashOut") ? "betNumber" : "token"), request.path.equals("CashOut"));
            case "Subscriptions":
                return kept(account, "live_alerts", new JsonArray());
            case "Subscribe":
                return obj("subscriptions", subscribe(kept(account, "live_alerts", new JsonArray()).getAsJsonArray(), body.getAsJsonArray("list")));
            default: // Sports
                account.add("favourites", body.get("list"));
                return obj("favourites", body.getAsJsonArray("list").size());
        }
    }

    // ---- login

    private JsonObject login(JsonObject body) {
        JsonObject account = null;
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if (str(a.getAsJsonObject(), "user").equalsIgnoreCase(str(body, "username"))) {
                account = a.getAsJsonObject();
            }
        }
        if (account == null || !str(account, "password").equals(str(body, "password"))) {
            throw error(403, "invalid_credentials");
        }
        if (account.has("blocked") && account.get("blocked").getAsBoolean()) {
            throw error(403, "blocked");
        }
        return loginAnswer(open(account));
    }

    private Session open(JsonObject account) {
        Session session = new Session(account);
        sessions.put(session.sessionToken, session);
        return session;
    }

    private Session bySsoToken(String ticket) {
        for (Session session : sessions.values()) {
            if (session.ssoToken.equals(ticket)) {
                return session;
            }
        }
        throw error(403, "invalid_credentials");
    }

    /** The nested shape PosImpl.makeLoginResponse reads and the flat one of the SDK's PosApiLoginResponse. */
    private JsonObject loginAnswer(Session session) {
        JsonObject a = session.account;
        long id = a.get("id").getAsLong();
        JsonArray claims = new JsonArray();
        claims.add(obj("type", CLAIMS, "value", String.valueOf(id)));
        claims.add(obj("type", REAL_PLAYER, "value", "True"));
        claims.add(obj("type", CATEGORY, "value", str(a, "category")));
        return obj("errorCode", 0, "sessionToken", session.sessionToken, "userToken", session.userToken, "ssoToken", session.ssoToken,
                "workflowType", mustAcceptTerms(a) ? 1 : 0, "userName", str(a, "user"), "screenName", str(a, "screen_name"),
                "language", "en", "accountId", String.valueOf(id), "nameIdentifier", String.valueOf(id), "realPlayer", true,
                "accountBalance", a.get("balance").getAsDouble(), "accountCurrency", str(a, "currency"), "claims", claims,
                "userData", obj("accountId", id, "email", str(a, "email"), "country", str(a, "country"),
                        "balance", a.get("balance").getAsDouble(), "currency", str(a, "currency"), "dateOfBirth", millis(a, "date_of_birth")));
    }

    private static boolean mustAcceptTerms(JsonObject account) {
        return account.has("needs_tac") && account.get("needs_tac").getAsBoolean();
    }

    // ---- account

    private static JsonObject balance(JsonObject account) {
        return obj("balance", account.get("balance").getAsDouble(), "currency", str(account, "currency"), "owedAmount", 0);
    }

    /** The account's product closures, each blocked from its start until its end (without an end, for good), and the limits. */
    private JsonObject closures(JsonObject account) {
        long now = System.currentTimeMillis();
        JsonArray products = new JsonArray();
        for (Map.Entry<String, JsonElement> e : kept(account, "closures", new JsonObject()).getAsJsonObject().entrySet()) {
            JsonObject closure = e.getValue().getAsJsonObject();
            boolean indefinitely = !closure.has("till");
            JsonObject product = obj("productId", e.getKey(), "isBlockedIndefinitely", indefinitely, "blockedOn", millis(closure, "on"),
                    "isBlocked", now >= millis(closure, "on") && (indefinitely || now < millis(closure, "till")));
            if (!indefinitely) {
                product.addProperty("blockedTill", millis(closure, "till"));
            }
            products.add(product);
        }
        JsonObject answer = data.getAsJsonObject("closure_limits").deepCopy();
        answer.add("products", products);
        return answer;
    }

    private boolean screenNameFree(String name, JsonObject self) {
        if (!name.matches("[A-Za-z0-9_]{3,20}")) {
            return false;
        }
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if (a != self && str(a.getAsJsonObject(), "screen_name").equalsIgnoreCase(name)) {
                return false;
            }
        }
        return true;
    }

    private JsonObject upload(JsonObject account, JsonObject body) {
        byte[] content = Base64.getDecoder().decode(str(body, "content"));
        if (content.length > data.get("document_max_size_kb").getAsInt() * 1024) {
            throw error(400, "document_too_large");
        }
        String documentId = UUID.randomUUID().toString();
        try {
            Path folder = Files.createDirectories(documents.resolve(String.valueOf(account.get("id").getAsLong())));
            Files.write(folder.resolve(documentId + "-" + new File(str(body, "fileName")).getName()), content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return obj("documentId", documentId);
    }

    /** A bet's early payout: PayoutSucceeded credits the balance once, after which the bet is paid out. */
    private JsonObject cashOut(JsonObject account, String betNumber, boolean payOut) {
        JsonObject bet = account.has("bets") ? account.getAsJsonObject("bets").getAsJsonObject(betNumber) : null;
        if (bet == null || bet.has("paid")) {
            JsonArray errors = new JsonArray();
            errors.add(obj("code", 3000, "message", bet == null ? "Unknown bet " + betNumber : "The bet is already paid out."));
            return obj("type", "PayoutFailed", "errors", errors);
        }
        String type = str(bet, "type");
        double payout = bet.has("payout") ? bet.get("payout").getAsDouble() : 0;
        if (payOut && type.equals("PayoutSucceeded")) {
            account.addProperty("balance", account.get("balance").getAsDouble() + payout);
            bet.addProperty("paid", true);
        }
        return obj("type", type, "actualPayout", type.equals("PayoutSucceeded") ? payout : 0, "expectedPayout", payout,
                "errors", bet.has("errors") ? bet.get("errors") : new JsonArray());
    }

    /** The terms as a SiteCore item: Fields text and title, Items checkboxtext and submitbutton. */
    private static JsonObject tacItem(JsonObject tac) {
        JsonArray fields = new JsonArray();
        fields.add(obj("Key", "title", "Content", str(tac, "title")));
        fields.add(obj("Key", "text", "Content", str(tac, "text")));
        JsonArray items = new JsonArray();
        items.add(obj("Key", "checkboxtext", "Fields", array(obj("Key", "text", "Content", str(tac, "checkbox")))));
        items.add(obj("Key", "submitbutton", "Fields", array(obj("Key", "label", "Content", str(tac, "submit")))));
        return obj("Item", obj("Fields", fields, "Items", items));
    }

    // ---- small helpers

    private Failure error(int status, String name) {
        JsonObject e = data.getAsJsonObject("errors").getAsJsonObject(name);
        return new Failure(status, obj("code", e.get("code").getAsInt(), "message", str(e, "message"), "values", "",
                "errorCode", e.get("code").getAsInt(), "errorMessage", str(e, "message")));
    }

    private static String header(Request request, String name, String sdkName) {
        String value = request.headers.getFirst(name);
        return value != null ? value : request.headers.getFirst(sdkName);
    }

    // ---- live alerts: each change replaces the kept entry for its sport/league/event; an unsubscription only removes it

    private static int subscribe(JsonArray kept, JsonArray changes) {
        for (JsonElement change : changes) {
            JsonObject c = change.getAsJsonObject();
            kept.asList().removeIf(k -> str(k.getAsJsonObject(), "mSportId").equals(str(c, "mSportId"))
                    && str(k.getAsJsonObject(), "mLeagueId").equals(str(c, "mLeagueId"))
                    && str(k.getAsJsonObject(), "mEventId").equals(str(c, "mEventId")));
            if (!str(c, "mAction").equals("unsubscription")) {
                kept.add(c);
            }
        }
        return kept.size();
    }

    private static JsonElement kept(JsonObject account, String name, JsonElement empty) {
        if (!account.has(name) || account.get(name).isJsonNull()) {
            account.add(name, empty);
        }
        return account.get(name);
    }

    private static long millis(JsonObject o, String name) {
        return LocalDate.parse(str(o, name)).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    private static Number number(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsNumber() : 0;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
