package com.dalmenia.betdroid_lib.brandconfig;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigManager;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PortalConfig;

/**
 * Page URLs built from the current AppConfig: a base URL plus the path the config names for the
 * page. Every call reads the config anew, so a config update shows at once.
 */
public class AppUrls {

    private static final Portal PORTAL = new Portal();
    private static final Casino CASINO = new Casino();

    public static Portal portal() {
        return PORTAL;
    }

    public static Casino casino() {
        return CASINO;
    }

    private static PortalConfig portalConfig() {
        return AppConfig.instance().getPortalConfig();
    }

    /**
     * Pages of the web portal (portalConfig.portalUrl + "*Path").
     */
    public static class Portal {

        public String baseUrl() {
            return portalConfig().getPortalUrl();
        }

        /**
         * The lobby the wrapper shows: the config's web URL, else the environment's lobby URL,
         * with the same "&pat_version=v1" the wrapper adds to the environment's lobby URL.
         */
        public String getmWrapperBaseUrl() {
            String webUrl = portalConfig().getmWebUrl();
            if (TextUtils.isEmpty(webUrl)) {
                webUrl = EnvironmentConfigManager.getCurrentEnvironmentConfig(BetdroidApplication.instance()).getLobbyUrl();
            }
            return webUrl + "&pat_version=v1";
        }

        public String getKyc() {
            return baseUrl() + portalConfig().getKycPath();
        }

        public String getContact() {
            return baseUrl() + portalConfig().getContactPath();
        }

        public String getPromotions() {
            return baseUrl() + portalConfig().getPromotionsPath();
        }

        public String getHelpEarlyPayout() {
            return baseUrl() + portalConfig().getHelpEarlyPayoutPath();
        }

        public String getHelpEarlyPayoutTac() {
            return baseUrl() + portalConfig().getHelpEarlyPayoutTacPath();
        }

        public String getHelpExtendedOffer() {
            return baseUrl() + portalConfig().getHelpExtendedOfferPath();
        }

        public String getHelpFreeBetFaq() {
            return baseUrl() + portalConfig().getHelpFreeBetFaqPath();
        }

        public String getHelpFreeBetTac() {
            return baseUrl() + portalConfig().getHelpFreeBetTacPath();
        }

        public String getHelpGtac() {
            return baseUrl() + portalConfig().getHelpGtacPath();
        }

        public String getHelpImprint() {
            return baseUrl() + portalConfig().getHelpImprintPath();
        }

        public String getHelpProtector() {
            return baseUrl() + portalConfig().getHelpProtectorPath();
        }

        public String getHelpResponsibleGaming() {
            return baseUrl() + portalConfig().getHelpResponsibleGamingPath();
        }

        public String getHelpSliderBlackjack() {
            return baseUrl() + portalConfig().getHelpSliderBlackjackPath();
        }

        public String getHelpSliderEuroRoulette() {
            return baseUrl() + portalConfig().getHelpSliderEuroRoulettePath();
        }

        public String getHelpSliderPerfectBlackJackPro() {
            return baseUrl() + portalConfig().getHelpSliderPerfectBlackJackProPath();
        }

        public String getHelpSliderRoulette() {
            return baseUrl() + portalConfig().getHelpSliderRoulettePath();
        }

        public String getHelpSportsBettingGeneralRemarks() {
            return baseUrl() + portalConfig().getHelpSportsBettingGeneralRemarksPath();
        }

        public String getHelpSportsBettingSpecialRules() {
            return baseUrl() + portalConfig().getHelpSportsBettingSpecialRulesPath();
        }
    }

    /**
     * Casino pages: casinoConfig.baseUrl plus the casino paths of the portal config.
     */
    public static class Casino {

        public String baseUrl() {
            return AppConfig.instance().getCasinoConfig().getBaseUrl();
        }

        /**
         * The lobby of a game category, e.g. "…/lobby?category=slots"; the live-casino lobby
         * also carries "&live=true".
         */
        public String getCasinoLobby(String categoryId, boolean isLiveCasino) {
            String url = baseUrl() + portalConfig().getCasinoLobbyPath() + "?category=" + categoryId;
            return isLiveCasino ? url + "&live=true" : url;
        }

        public String getCasinoGame(String gameId) {
            return baseUrl() + portalConfig().getCasinoGamePath() + "?gameId=" + gameId;
        }
    }
}
