package com.dalmenia.betdroid_lib.initialize.loadtask;

import android.util.Log;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.RSADecrypt;
import com.dalmenia.betdroid_lib.data.background_job.BackgroundJob;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;
import com.dalmenia.betdroid_lib.hard_crypt.HardCrypt;
import com.dalmenia.betdroid_lib.network.http.HttpHelper;
import com.dalmenia.betdroid_lib.network.http.HttpResponse;
import com.dalmenia.betdroid_lib.pos.PosImpl;
import com.dalmenia.betdroid_lib.tracking.FabricLogger;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;
import com.turbomanage.httpclient.ParameterMap;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynaconConfigLoadTask extends BackgroundJob<DynaconConfigInfo> {

    private static final String TAG = "BWIN_BLOCKING";

    private static AtomicBoolean isRunning = new AtomicBoolean(false);
    private static final long REQUEST_RETRY_INTERVAL_SECONDS = 30;
    private BetdroidApplication application;
    private List<String> dynamicConfigHosts;
    private boolean isFirstRun;
    private List<String> hostnamesList;
    private String lastAvailableConfigHost;
    private int currentHostIndex;
    private boolean hasFallbackDomain;

    private volatile static String successEvasionDomain;
    private volatile static List<String> successDynamicConfigHosts;

    public DynaconConfigLoadTask(boolean isFirstRun) {
        super();
        this.isFirstRun = isFirstRun;
        application = BetdroidApplication.instance();
        dynamicConfigHosts = Prefs.getDynamicConfigHosts(application);
        lastAvailableConfigHost = Prefs.getLastAvailableConfigHost(application);
    }

    @Override
    protected DynaconConfigInfo requestData() {
        isRunning.set(true);
        lastAvailableConfigHost = Prefs.getLastAvailableConfigHost(application);
        dynamicConfigHosts = Prefs.getDynamicConfigHosts(application);
        hostnamesList = buildHostList(dynamicConfigHosts);
        DynaconConfigInfo config = null;
        currentHostIndex = 0;
        while (true) {
            // on app start the first request goes out immediately, otherwise wait for an active activity
            if (!isFirstRun && !AppState.appHasActiveActivity.get()) {
                sleep();
                continue;
            }
            checkEvasionDomain();
            config = loadConfigFile(buildConfigUrl(lastAvailableConfigHost));
            if (config == null && !hasFallbackDomain) {
                checkFallbackDomain();
            }

            if (config != null && config.servicesConfig != null) {
                saveDynamicConfigHosts(config.servicesConfig.getPosApiUrl());
            }

            if (config != null) {
                checkEvasionDomain();   // Check it one more time cause it might be set in time of call Dynacon config
                if (hasFallbackDomain) {
                    hasFallbackDomain = false;
                }
                Logger.i(Logger.Type.AntiBlocking, "Config is valid - task is finished");
                isRunning.set(false);
                return config;
            }

            if (hostnamesList.size() != 0 && currentHostIndex < hostnamesList.size()) {
                lastAvailableConfigHost = hostnamesList.get(currentHostIndex);
                currentHostIndex++;
                if (currentHostIndex == hostnamesList.size()) {
                    currentHostIndex = 0;
                    sleep();
                }
            } else {
                currentHostIndex = 0;
                sleep();
            }

            Prefs.setLastAvailableConfigHost(application, lastAvailableConfigHost);
            Logger.i(Logger.Type.AntiBlocking, "Saved new last successful host from hostslist: " + lastAvailableConfigHost);
        }
    }

    private void checkEvasionDomain() {
        synchronized (DynaconConfigLoadTask.class) {
            if (successEvasionDomain != null) {
                Logger.i(Logger.Type.AntiBlocking, "ExternalConfigLoadTask checkEvasionDomain. Hosts will be overwritten to envasion hosts");
                lastAvailableConfigHost = successEvasionDomain;
                Prefs.setLastAvailableConfigHost(application, successEvasionDomain);
                Logger.i(Logger.Type.AntiBlocking, "Saved last successful host " + successEvasionDomain);

                hostnamesList = buildHostList(successDynamicConfigHosts);
                saveDynamicConfigHosts(successDynamicConfigHosts);

                currentHostIndex = 0;
                successEvasionDomain = null;
                successDynamicConfigHosts = null;
            }
        }
    }

    private void checkFallbackDomain() {
        try {
            hasFallbackDomain = true;
            HttpResponse httpResponse = null;
            httpResponse = HttpHelper.instance().performGet(buildAWSUrl(), null, null, null, true);
            if (httpResponse.getStatus() == 200) {
                RSADecrypt.updateDomainHosts(httpResponse.getBodyAsString(), hostnamesList);
            }
        } catch (Exception e) {
            Logger.e(Logger.Type.Exception, e.getMessage());
        }
    }

    private void saveDynamicConfigHosts(List<String> dynamicConfigHosts) {
        this.dynamicConfigHosts = dynamicConfigHosts;
        Prefs.setLastDnsFileLoadTime(application, System.currentTimeMillis());
        Prefs.setDynamicConfigHosts(application, this.dynamicConfigHosts);
    }

    private List<String> buildHostList(List<String> configDomains) {
        List<String> hostnamesList = new ArrayList<>();

        hostnamesList.addAll(configDomains);

        String jsonStr = HardCrypt.decryptFromAssets(application.getApplicationContext(), "additional-info.txt");
        Logger.i(Logger.Type.AntiBlocking, "DynaconConfigLoadTask.buildHostList jsonStr=" + jsonStr);

        try {
            JSONObject rsaDecrypted = new JSONObject(jsonStr);
            JSONArray jsonArr = rsaDecrypted.getJSONArray("dns_hosts");
            for (int i = 0; i < jsonArr.length(); i++) {
                hostnamesList.add(jsonArr.getString(i));
            }
        } catch (JSONException e) {
            Logger.e(e);
            Logger.e(Logger.Type.AntiBlocking, "DynaconConfigLoadTask.buildHostList Error");
        }

        return hostnamesList;
    }

    @Nullable
    public static DynaconConfigInfo loadConfigFile(String configUrl) {
        try {
            Logger.i(Logger.Type.AntiBlocking, "Load config file on " + configUrl);
            if (!AppTimeStats.isFirstDynaconCallDone) {
                AppTimeStats.batchInit = System.currentTimeMillis();
                String message = Utility.formatTime((AppTimeStats.batchInit - AppTimeStats.applicationLaunch) / 1000d);
                FabricLogger.logOnFabricCustomEventForTimeStats("AppInit_To_BchInit", message);
                Logger.e("Performance", "AppInit_To_BchInit:::" + message);
            }
            HttpResponse httpResponse = HttpHelper.instance().performPost(configUrl, "application/json", PosImpl.buildJsonRequestBody(buildRequestEndPointsUrl()).getBytes(), getHeadersMap(), null);
            if (httpResponse != null && httpResponse.getStatus() == 200) {
                DynaconConfigInfo result = new DynaconConfigParser().parseDynaconConfigInfo(httpResponse.getBodyAsString());
                Logger.e("Performance", "Dynacon response success : " + (result != null));
                if (!AppTimeStats.isFirstDynaconCallDone) {
                    AppTimeStats.isFirstDynaconCallDone = true;
                    String message = Utility.formatTime((System.currentTimeMillis() - AppTimeStats.batchInit) / 1000d);
                    String message1 = Utility.formatTime((System.currentTimeMillis() - AppTimeStats.applicationLaunch) / 1000d);
                    FabricLogger.logOnFabricCustomEventForTimeStats("Batch_Done", message);
                    FabricLogger.logOnFabricCustomEventForTimeStats("AppInit_To_BchDone", message1);
                    Logger.e("Performance", "Batch_Done::" + message);
                    Logger.e("Performance", "AppInit_To_BchDone::" + message1);
                }
                return result;
            } else {
                Logger.e("Performance", "Dynacon response failed");
                FabricLogger.getInstance().logException(FabricLogger.LOGGER.BATCH_CRASH, configUrl + " batch call not successful status = " + httpResponse.getStatus());
            }
        } catch (URISyntaxException | MalformedURLException e) {
            Logger.e("Performance", "Dynacon response exception : " + Log.getStackTraceString(e));
            FabricLogger.getInstance().logException(FabricLogger.LOGGER.BATCH_CRASH, configUrl + " ::Exception StackTrace " + Log.getStackTraceString(e));
        } catch (Exception e) {
            Logger.e("Performance", "Dynacon response exception : " + Log.getStackTraceString(e));
            FabricLogger.getInstance().logException(FabricLogger.LOGGER.BATCH_CRASH, configUrl + " ::Exception StackTrace " + Log.getStackTraceString(e));
        }

        return null;
    }

    private static Map<String, String> getHeadersMap() {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept", "application/json");
        headersMap.put("x-bwin-accessId", EnvironmentManager.getPosPartnerId());
        headersMap.put("Accept-Language", BwinLanguage.getLanguagePrefix());
        headersMap.put("User-Agent", ActivityHelper.agentString(BetdroidApplication.instance()));
        headersMap.put("Content-Type", "application/json");
        headersMap.put("Accept-Encoding", "gzip");
        return headersMap;
    }

    private static ParameterMap getParametersMap() {
        ParameterMap queryMap = new ParameterMap();
        EnvironmentConfigData currentEnvironmentConfig = EnvironmentManager.getCurrentEnvironmentConfig(BetdroidApplication.instance());
        String value = currentEnvironmentConfig.getName().toLowerCase();
        if (currentEnvironmentConfig.isProduction()) {
            value = "prod";
        } else if (value.equalsIgnoreCase("staging")) {
            value = "beta";
        }
        queryMap.add("env", value);

        String labelName = BetdroidApplication.instance().getBrandConfig().getLabelNameForBatchCall();
        if (labelName != null) {
            queryMap.add("label", labelName.toLowerCase());
        }

        return queryMap;
    }

    // method name is misleading, we also use this method for getting geoLocation data
    public static List<Tuple.AB> buildRequestEndPointsUrl() {
        List<Tuple.AB> list = new ArrayList<>();
        list.add(Tuple.of("DYNACON_CONFIG", PosImpl.getStringUrlWithParams(PosImpl.DYNACON_CONFIG_PATH, getParametersMap())));
        list.add(Tuple.of("GEOLOCATION_DATA", "GeoLocation.svc/IP/"));
        return list;
    }

    public static String buildConfigUrl(String url) {
        return url + "/V3/Batch.svc/";
    }

    private String buildAWSUrl() {
        return "https://s3-eu-west-1.amazonaws.com/game-clients/antiblocking" + File.separator + BetdroidApplication.instance().getString(R.string.aws_evasion_domain_key) + File.separator + "domain.txt";
    }

    private void sleep() {
        try {
            Logger.i(Logger.Type.AntiBlocking, "Start sleeping " + REQUEST_RETRY_INTERVAL_SECONDS + " seconds");
            for (int i = 0; i < REQUEST_RETRY_INTERVAL_SECONDS; i++) { // Iterative sleep to be able to break sleeping if new successEvasionDomain (new successDynamicConfigHosts) appeared
                if (successEvasionDomain != null) {
                    Logger.i(Logger.Type.AntiBlocking, "Sleeping interrupted cause new EvasionDomain received: " + successEvasionDomain);
                    break;
                }
                Thread.sleep(TimeUnit.SECONDS.toMillis(1));
            }
            Logger.i(Logger.Type.AntiBlocking, "Stop sleeping!");
        } catch (InterruptedException ignored) {
        }
    }

    private long getDnsUpdatePeriod() {
        return TimeUnit.HOURS.toMillis(1);
    }

    public static synchronized void setSuccessEvasionDomainAndHosts(String successEvasionDomain, List<String> successDynamicConfigHosts) {
        DynaconConfigLoadTask.successEvasionDomain = successEvasionDomain;
        DynaconConfigLoadTask.successDynamicConfigHosts = successDynamicConfigHosts;
    }

    public static boolean isRunning() {
        return isRunning.get();
    }

}
