package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.BcaConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.BetSlipConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CashierConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CrossSaleConfigData;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CustomChromeTabsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeaturesConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeedbackConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ForceHeaderConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.GeneralConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.LiveCasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.OfferConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PlayMarketConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PortalConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SensitivePageConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SensitiveSliderGameConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ServicesConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiblingsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiteCoreConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.TrackerConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VanillablockeddataConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VersionSpecificFeatureConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VirtualTennisConfig;
import com.dalmenia.betdroid_lib.pos.GeoLocationData;
import com.dalmenia.betdroid_lib.slidergame.SliderGameConfigData;

import java.util.List;

public class DynaconConfigInfo extends Info {

    public ForceHeaderConfig forceHeaderConfig;
    public PortalConfig portalConfig;
    public LiveCasinoConfig liveCasinoConfig;
    public CasinoConfig casinoConfig;
    public CustomChromeTabsConfig customChromeTabsConfig;
    public FeedbackConfig feedbackConfig;
    public ServicesConfig servicesConfig;
    public GeneralConfig generalConfig;
    public BcaConfig bcaConfig;
    public VanillablockeddataConfig vanillablockeddataConfig;
    public FeaturesConfig featuresConfig;
    public VirtualTennisConfig virtualTennisConfig;
    public SensitivePageConfig sensitivePageConfig;
    public SensitiveSliderGameConfig sensitiveSlideGameConfig;
    public List<CrossSaleConfigData> crossSaleConfig;
    public SliderGameConfigData sliderGameConfig;
    public GeoLocationData geoLocationData;
    public SiblingsConfig siblingsConfig;
    public VersionSpecificFeatureConfig noMobileSiteButtonConfig;
    public VersionSpecificFeatureConfig noGeoblockConfig;
    public VersionSpecificFeatureConfig startForeGroundServiceConfig;
    public SiteCoreConfig siteCoreConfig;
    public CashierConfig cashierConfig;
    public BetSlipConfig betSlipConfig;
    public OfferConfig offerConfig;
    public TrackerConfig trackerConfig;
    public PlayMarketConfig playMarketConfig;


}
