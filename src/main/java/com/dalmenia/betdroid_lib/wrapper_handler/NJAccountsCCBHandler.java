/*
 * Routes three web container events to native screens. OpenLogin and OpenRegistration first make
 * sure an NJAccountsManager exists over the activity's native login layout, built from POS and
 * portal URLs. They then open its login or registration flow. OpenInNewWebView launches
 * SelfStandingWebViewActivity on the link carried by the event. When native login succeeds, the
 * manager's listener reports back through the web container callback and loads the lobby, while
 * back presses and activity results are forwarded to the manager when one exists.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.SelfStandingWebViewActivity;
import com.dalmenia.betdroid_lib.ui.navigation.NJAccountsManager;
import com.dalmenia.betdroid_lib.util.Utility;
import com.google.gson.Gson;
import com.norvomex.bwinwebviewengine.WebContainerInterface;
import com.norvomex.bwinwebviewengine.WebViewEventListener;
import com.pos.gvc.gvclibrary.model.PosApiDataResponse;
import com.pos.gvc.gvclibrary.poscalls.PosApiDataRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NJAccountsCCBHandler extends WebContainerInterface {
    private HomeActivity mActivity;
    /**
     * Created lazily on the first login or registration event and reused afterwards; set to null
     * when the brand has no native login.
     */
    private NJAccountsManager njAccountsManager;

    public NJAccountsCCBHandler(HomeActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        // Every failure inside, including a missing parameter or an absent manager, is printed and
        // swallowed, so the web page gets no error reply.
        try {
            if (isEventMatched(json, "OpenLogin")) {
                initialiseNativeLoginFlow();
                openLoginFlow();
            } else if (isEventMatched(json, "OpenRegistration")) {
                initialiseNativeLoginFlow();
                openRegistrationFlow();
            } else if (isEventMatched(json, "OpenInNewWebView")) {
                String url = json.getJSONObject("parameters").getString("link");
                // A missing link throws JSONException from getString and an empty one throws here;
                // both end in the catch below without opening anything.
                if (TextUtils.isEmpty(url)) {
                    throw new RuntimeException("No URL in CCB OpenInNewWebView : " + json);
                }
                Intent overlayIntent = new Intent(mActivity, SelfStandingWebViewActivity.class);
                overlayIntent.putExtra("urlContent", Utility.fixUrl(url));
                overlayIntent.putExtra("titleContent", "");
                overlayIntent.putExtra("requestContent", "");
                // The overlay shows no title and its forward, back and reload controls are
                // disabled.
                overlayIntent.putExtra("enable_forward", false);
                overlayIntent.putExtra("enable_backward", false);
                overlayIntent.putExtra("enable_reload", false);
                mActivity.startActivity(overlayIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValidCCB(String s) {
        return false;
    }

    private boolean isEventMatched(JSONObject json, String event) {
        try {
            return json.getString("eventName").equalsIgnoreCase(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void initialiseNativeLoginFlow() {
        View loginRootView = mActivity.findViewById(R.id.layout_native_login);
        // If the activity has no native login layout the field is left unchanged, so the login and
        // registration flows work then only if an earlier call created the manager.
        if (loginRootView != null) {
            if (BetdroidApplication.instance().getBrandConfig().hasNativeLogin()) {
                // An existing manager is kept, so the listener and the dynacon data are built only
                // once per handler.
                njAccountsManager = njAccountsManager != null ? njAccountsManager :
                        new NJAccountsManager(
                                mActivity,
                                loginRootView,
                                getNativeLoginDynaconData(),
                                new NJAccountsManager.Listener() {
                                    @Override
                                    public void onLoginSuccess(boolean newAccount, Map<String, Object> userData) {
                                        WebViewEventListener.WebContainerCallback webContainerCallback = getWebContainerCallback();
                                        if (webContainerCallback != null) {
                                            // A new account first gets a REGISTRATION message
                                            // holding only accountId, language, accountCurrency
                                            // and timeStamp. Then the POST_LOGIN message with all
                                            // user data is sent and the lobby URL is loaded.
                                            // Nothing is sent when no callback is attached.
                                            if (newAccount) {
                                                Map<String, Object> data = new HashMap<>();
                                                data.put("accountId", userData.get("accountId"));
                                                data.put("language", userData.get("language"));
                                                data.put("accountCurrency", userData.get("accountCurrency"));
                                                data.put("timeStamp", userData.get("timeStamp"));
                                                webContainerCallback.messageToNative(CCBConstants.getFormattedCCBJson("REGISTRATION", data));
                                            }

                                            webContainerCallback.messageToNative(CCBConstants.getFormattedCCBJson("POST_LOGIN", userData));
                                            webContainerCallback.loadURL(Utility.constructURL(Prefs.getLobbyurl(mActivity)));
                                        }
                                    }
                                });
            } else {
                loginRootView.setVisibility(View.GONE);
                njAccountsManager = null;
            }
        }
    }

    /**
     * Assumes initialiseNativeLoginFlow left a non-null manager; otherwise the exception is caught
     * in messageFromWeb.
     */
    private void openLoginFlow() {
        njAccountsManager.openLoginFlow(true);
    }

    private void openRegistrationFlow() {
        njAccountsManager.register();
    }

    private PosApiDataResponse getNativeLoginDynaconData() {
        String portalServerBaseURL = AppUrls.portal().baseUrl();
        Map<String, String> posUrls = new HashMap<>();
        // The POS API URL gets /V3/ appended, so a base URL ending in /api becomes one ending in
        // /api/V3/. The four portal URLs are the portal base URL joined directly with each
        // configured path.
        posUrls.put("pos_api_url", EnvironmentManager.getPosApiUrl(mActivity) + "/V3/");
        posUrls.put("pos_api_accessid", EnvironmentManager.getPosUrls(mActivity).partner_id);
        posUrls.put("registration_url", portalServerBaseURL + AppConfig.instance().getPortalConfig().getRegistrationPath());
        posUrls.put("forgot_password_url", portalServerBaseURL + AppConfig.instance().getPortalConfig().getForgotPasswordPath());
        posUrls.put("post_login_url", portalServerBaseURL + AppConfig.instance().getPortalConfig().getPostLoginPath());
        posUrls.put("work_flow_url", portalServerBaseURL + AppConfig.instance().getPortalConfig().getWorkflowPath());

        // The map is serialised with Gson and parsed back by PosApiDataRequest.fromJson to obtain
        // a typed PosApiDataResponse.
        String posUrlsAsString = new Gson().toJson(posUrls);
        return PosApiDataRequest.fromJson(posUrlsAsString, PosApiDataResponse.class);
    }

    public boolean onBackPressed() {
        // Returns true only when a manager exists and it handled the back press; false leaves the
        // back press to the caller.
        return njAccountsManager != null && njAccountsManager.onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (njAccountsManager != null)
            njAccountsManager.onActivityResult(requestCode, resultCode, intent);
    }
}
