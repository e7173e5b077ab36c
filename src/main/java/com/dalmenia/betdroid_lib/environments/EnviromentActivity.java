/*
 * Activity for choosing and editing a backend environment, shown as a row of tabs above a
 * ViewPager with one page per environment config. On each resume it reloads all configs,
 * initializes EnvPages with them and the saved edited data, rebuilds the pager and tabs, and
 * restores the saved selection and item switches from EnvPrefs. The pager and the tabs keep each
 * other in sync through their listeners. On pause, unless the restart dialog was cancelled, it
 * saves the environment name, item switches, custom configs and edited values. Going back after
 * switching environments offers a restart that clears cached hosts and relaunches the process.
 */
package com.dalmenia.betdroid_lib.environments;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.config.ConfigTemplates;
import com.dalmenia.betdroid_lib.environments.config.EnvPageData;
import com.dalmenia.betdroid_lib.environments.config.EnvPages;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigManager;
import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemStringValue;
import com.dalmenia.betdroid_lib.eventbus.GcmEvent;
import com.dalmenia.betdroid_lib.eventbus.GcmEventListener;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnviromentActivity extends FragmentActivity implements TextWatcher, EnvTabsView.OnTabSelectListener,
												GcmEventListener {
   public static final String TAG = EnviromentActivity.class.getSimpleName();

   /**
    * Name of the environment on screen. Page changes and name edits update it, and
    * applyEnvironment looks up the index to save by this name.
    */
   protected String currentEnvName;

   /**
    * Static, so it outlives the activity instance; loadConfigs replaces it on each resume. Page,
    * tab and index positions all follow this list's order.
    */
   private static List<EnvironmentConfigData> configs;

   private ViewPager mViewPager;
   private EnviromentPagerAdapter mEnvPagerAdapter;
   private EnvTabsAdapter tabsAdapter;
   private EnvTabsView tabsView;
   private Button registerOnGcm;

   /**
    * Index of the environment selected at this instance's first state restore, or -1 before that.
    * Page changes compare against it to set envChanged.
    */
   private int lunchEnvironment = -1;

   /**
    * True when the shown page differs from lunchEnvironment; onBackPressed uses it to decide
    * whether to offer a restart.
    */
   private boolean envChanged;

   private int previousCopyIndex = -1;
   private Button deleteEnv;
   private Button copyEnv;
   private Button restartEnv;
   private TextView app_launch_time_txt;
   /**
    * Set when the restart dialog is cancelled, so onPause skips saving and the next back press
    * just closes the screen.
    */
   private boolean isCancel = false;

   @Override
   @SuppressLint("InlinedApi")
   protected void onCreate(Bundle savedInstanceState) {
      Logger.i(TAG, "onCreate");
      super.onCreate(savedInstanceState);
      setContentView(R.layout.envsrc_activity);

       initUI();
   }

   /**
    * init UI
    */
   private void initUI() {
      Logger.v(TAG,"initUI GCM: OtherLevels trackingId is:"+TrackerHandler.getInstance().getTrackingId());
      app_launch_time_txt = (TextView)findViewById(R.id.app_launch_time_txt);
      app_launch_time_txt.setText(""+ AppTimeStats.launchTime);

       mViewPager = (ViewPager)findViewById(R.id.enviroment_tab_pager);
       registerOnGcm = (Button) findViewById(R.id.register_on_gcm_env_button);
       String env = EnvPrefs.getCurrentEnvName(getApplicationContext());
       // With no saved environment name, the button label shows Prod.
       if (StringHelper.isEmptyString(env)) {
          env = "Prod";
       }
       registerOnGcm.setText(getString(R.string.env_config_register_on_gcm) + " (" + env + ")");
       InstrumentationCallbacks.setOnClickListenerCalled(registerOnGcm, new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               registerOnGCM();
           }
       });
       // Delete and copy start hidden; enableDeleteButton only changes the enabled state, never
       // visibility.
       deleteEnv = (Button) findViewById(R.id.delete_env_button);
       deleteEnv.setVisibility(View.GONE);
       copyEnv = (Button) findViewById(R.id.copy_env_button);
       copyEnv.setVisibility(View.GONE);
       restartEnv = (Button) findViewById(R.id.restart_env_button);
   }

   @Override
    protected void onResume() {
       System.out.println("way01 EnviromentActivity.onResume ");
        super.onResume();
        // Order matters. Configs and EnvPages must be loaded before the pager and tabs read them,
        // and restoreStateAfterLoadConfig needs tabsView for setTabPosition.
        loadConfigs();
        initPager();
        initTabs();
        restoreStateAfterLoadConfig();
        // Read after the restore so it reflects the page just selected.
        int envIndex = getCurrentEnvIndex();
        enableDeleteButton(configs.get(envIndex).isEditable());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((BetdroidApplication)getApplication()).getEventBus().register(this);
   }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        System.out.println("way01 EnviromentActivity.onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);
        // Landscape and undefined orientations pass 150 as the indicator offset, and portrait
        // passes 50.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                moveIndicator(150);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                moveIndicator(50);
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                moveIndicator(150);
                break;
        }
        int index = getCurrentEnvIndex();
        enableDeleteButton(configs.get(index).isEditable());
        setTabPosition(index);
    }

    /**
     * With 150, the bounds run from width minus the converted 150 to width minus the converted
     * 110, which places the group indicator near the right edge. A current page holding the env
     * vars list must exist.
     */
    private void moveIndicator(int indicatorePosition) {
        if (mEnvPagerAdapter != null) {
            int width = mEnvPagerAdapter.getScreenWidth();
            ((ExpandableListView) getCurrentPage().findViewById(R.id.list_env_vars_list_view))
                    .setIndicatorBounds(
                            width - mEnvPagerAdapter.GetDipsFromPixel(indicatorePosition),
                            width - mEnvPagerAdapter.GetDipsFromPixel(indicatorePosition - 40)
                    );
        }
    }

    private void initPager() {
        mEnvPagerAdapter = new EnviromentPagerAdapter(this, EnvPages.getInstance().getPages());
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mEnvPagerAdapter);
        mViewPager.setWillNotCacheDrawing(true);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on each page change and brings envChanged, currentEnvName, the delete
                // button and the tab highlight in line with the new page.
                envChanged = position != lunchEnvironment;
                currentEnvName = configs.get(position).getName();
                enableDeleteButton(configs.get(position).isEditable());
                setTabPosition(position);
            }
        });
    }

    /**
     * When the returned index equals the new page count, it steps back one; with 2 pages left, an
     * index of 2 becomes 1.
     */
    public void removeView(View view) {
        int index = mEnvPagerAdapter.removeView(mViewPager, view);
        mEnvPagerAdapter.notifyDataSetChanged();
        if (index == mEnvPagerAdapter.getCount()) {
            index--;
        }
        mViewPager.setCurrentItem(index);
    }

    public View getCurrentPage() {
        return mEnvPagerAdapter.getView(mViewPager.getCurrentItem());
    }

    /**
     * Each call makes a fresh adapter over the static configs. A tab click moves the pager and the
     * tab highlight.
     */
    private void initTabs() {
        tabsView = (EnvTabsView) findViewById(R.id.tabs_layout);
        tabsAdapter = new EnvTabsAdapter(getApplicationContext(), configs);
        tabsView.setAdapter(tabsAdapter);
        tabsView.setOnTabSelectorListener(new EnvTabsView.OnTabSelectListener() {

            @Override
            public int onTabSelected(int id) {
                setAndSelectTabPosition(id);
                return 0;
            }
        });
    }

    /**
     * When the page actually changes, onPageSelected also selects the tab, so the tab can be
     * selected twice.
     */
    public void setAndSelectTabPosition(int index) {
        setPagePosition(index);
        setTabPosition(index);
    }

    private void setPagePosition(int index) {
        mViewPager.setCurrentItem(index);
    }

    private void setTabPosition(int index) {
        tabsView.selectTab(index);
    }

    /**
     * Falls back to the first config when no name is saved or the saved name matches none; names
     * compare ignoring case.
     */
    private void restoreStateAfterLoadConfig() {
        currentEnvName = EnvPrefs.getCurrentEnvName(getApplicationContext());
        if (currentEnvName == null) {
            currentEnvName = configs.get(0).getName();
        }
        int index = findIndexByEnvName(currentEnvName);
        if (index < 0) {
            index = 0;
        }
        // Only the first restore of this instance records the launch index. Later resumes keep it,
        // so envChanged stays relative to the original environment.
        if (lunchEnvironment < 0) {
            lunchEnvironment = index;
        }
        setAndSelectTabPosition(index);
        envChanged = index != lunchEnvironment;
        EnvironmentConfigData configData = configs.get(index);
        EnvPageData pageData = EnvPages.getInstance().getPages().get(index);

        // set state
        Context ctx = getApplicationContext();

        ConfigPageHolder<ItemStringValue> itemHolders = ConfigPageHolder.create();

        // Each optional item starts from the config's own enabled value. A switch saved in
        // EnvPrefs under the item's full name overrides it, and the result is written into the
        // page data at the holder's index.
        for (ConfigTemplates.StringItemOptional item : configData.tags.stringItemsOptional) {
            boolean defVal = configData.isValueEnabled(item);
            int pos = itemHolders.getItemHolder(item.getFullName()).getIndex();

            boolean enabled = EnvPrefs.isConfigItemEnabled(ctx, item, defVal);
            pageData.setValueEnabled(pos, enabled);
        }

    }

    /**
     * Returns the first case-insensitive match, or -1 when configs is null or nothing matches.
     */
    private int findIndexByEnvName(String name) {
        if (configs != null) {
            for (EnvironmentConfigData config : configs) {
                if (config.getName().equalsIgnoreCase(name)) {
                    return configs.indexOf(config);
                }
            }
        }
        return -1;
    }

    private int getCurrentEnvIndex() {
        return mViewPager.getCurrentItem();
    }

    private void copyEnvironmet() {
    }

    private void deleteEnvironmet() {
    }

    /**
     * register on GCM
     * 
     */
    private void registerOnGCM() {
        // re-register on GCM
        ((BetdroidApplication) this.getApplication()).registerOnGCM(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause unless the restart dialog was cancelled.
        if (!isCancel)
        applyEnvironment();
        ((BetdroidApplication)getApplication()).getEventBus().unregister(this);

    }

    private void loadConfigs() {
        configs = EnvironmentConfigManager.loadAllConfigs(getApplicationContext());
        Logger.e("way01", "EnviromentActivity.loadConfigs configs" + Arrays.toString(configs.toArray()) );

        EnvironmentConfigData currentConf = EnvironmentConfigManager.getCurrentEnvironmentConfig(getApplicationContext());
        String json = EnvPrefs.getEditedData(getApplicationContext());
        // EnvPages gets the configs, the current config's name and the stored edited-data string,
        // which is null when nothing was saved.
        EnvPages.getInstance().init(configs, currentConf.getName(), json);
    }

    /**
     * Reverses restoreStateAfterLoadConfig. It reads each optional item's switch from the page
     * data at the same holder index and stores all switches with the current name in one commit.
     * It then saves the configs and the edited values that EnvPages builds.
     */
    private void applyEnvironment() {
        int index = findIndexByEnvName(currentEnvName);
        if (index < 0)
            index = 0;

        EnvironmentConfigData configData = configs.get(index);
        EnvPageData pageData = EnvPages.getInstance().getPages().get(index);
        Context ctx = getApplicationContext();

        ConfigPageHolder<ItemStringValue> itemHolders = ConfigPageHolder.create();

        // item id, value
        List<Tuple.AB<String, Boolean>> editedConfigItems = new ArrayList<Tuple.AB<String, Boolean>>();

        for (ConfigTemplates.StringItemOptional item : configData.tags.stringItemsOptional) {
            int pos = itemHolders.getItemHolder(item.getFullName()).getIndex();
            boolean val = pageData.isValueEnabled(pos);
            editedConfigItems.add(Tuple.of(item.getFullName(), val));
        }

        EnvPrefs.setCurrentEnv(ctx, currentEnvName, editedConfigItems);
        EnvironmentConfigManager.saveCustomConfig(getApplicationContext(), configs);

        EnvPrefs.setEditedData(ctx, EnvPages.getInstance().buildAllEditedValuesXml());
    }

    /**
     * Confirm applies the environment and restarts. Cancel sets isCancel and goes back, so
     * onBackPressed now finishes the activity and onPause skips saving.
     */
    private void showRestartApplicationDialog() {
        UiHelper.showDialog(this, getBaseContext().getString(R.string.apply_env_and_restart),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        applyEnvRestartApp(null);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        isCancel = true;
                        onBackPressed();
                    }
                }, getBaseContext().getString(R.string.login_cancel_button_text));
    }

    /**
     * RESTART_DELAY is 250 ms: the alarm fires the app's launch intent 250 ms after now, once
     * System.exit has ended this process.
     */
    private void restartApp() {
        // application delay
        int RESTART_DELAY = 250;

        // Saving and clearing the cached config and lobby hosts and the event data happen before
        // exit, so the relaunched process reads only the chosen environment's state.
        applyEnvironment();
        //clear config_host and lobby_host
        Prefs.setLastAvailableConfigHost(this,null);
        Prefs.setLobbyurl(this,null);
        //clear kinesis data
        Prefs.clearKenisisData(this);
        Prefs.clearKibanaEnableEventsData(this);

        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY, mPendingIntent);
        // Must run after the alarm is set; the process ends here, and the app comes back only
        // through the alarm.
        System.exit(0);


    }

    @Override
    public void onBackPressed() {
        if (envChanged && !isCancel) {

            showRestartApplicationDialog();
        } else
            super.onBackPressed();
    }

    public void applyEnvRestartApp(View view) {
        // restartApp runs applyEnvironment again, so the saves happen twice.
        applyEnvironment();
        clearCookies();
        restartApp();
    }

    private void clearCookies(){
    }


	private void onEnvironmentChanged() {
		enableRestartButton(envChanged);
	}
		
        private void enableRestartButton(boolean enableButton) {
		restartEnv.setEnabled(enableButton);
		restartEnv.setClickable(enableButton);
	}
   
	private void enableDeleteButton(boolean enableButton) {
		deleteEnv.setEnabled(enableButton);
		deleteEnv.setClickable(enableButton);
	}
	private void enableCopyButton(boolean enableButton) {
		copyEnv.setEnabled(enableButton);
		copyEnv.setClickable(enableButton);
	}

    @Override
    public void afterTextChanged(Editable s) {
        /* do nothing */
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* do nothing */
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        saveEnvName(s);

    }

    /**
     * If s is empty, the config and currentEnvName keep the config's current name, but the tab
     * label is still set to s. Renaming changes currentEnvName, so applyEnvironment's lookup finds
     * the renamed config.
     */
    public void saveEnvName(final CharSequence s) {
        View view = tabsView.getTabViewAtIndex(getCurrentEnvIndex());
        if (view != null) {
            String text = "";
            if (StringHelper.isEmptyString(s.toString())) {
                text = configs.get(getCurrentEnvIndex()).getName();
            } else {
        		text = s.toString();
            }
        	configs.get(getCurrentEnvIndex()).setName(text);
        	currentEnvName = text;
        	final TextView name = ((TextView) view.findViewById(R.id.tab_name));
        	name.post(new Runnable() {
        		
        		@Override
        		public void run() {
        			name.setText(s);
        		}
        	});
        }
    }

	/**
	 * Sets only the page; the pager's listener then updates the tab highlight.
	 */
	@Override
	public int onTabSelected(int id) {
		setPagePosition(id);
		return 0;
	}

    /**
     * Shows a toast for the start and the result of GCM registration. Events arrive only while the
     * activity is registered on the bus, between onResume and onPause.
     */
    @Override
    public void onEventMainThread(GcmEvent event) {
        if (event.getType() == GcmEvent.EventType.REGISTRATION_STARTED) {
            Toast.makeText(this, getString(R.string.env_config_gcm_regisration_started), Toast.LENGTH_SHORT).show();
        } else if (event.getType() == GcmEvent.EventType.REGISTRATION_FINISHED) {
            Toast.makeText(
                    this,
                    event.isSuccessfull() ? getString(R.string.env_config_gcm_regisration_finished_successfully)
                            : getString(R.string.env_config_gcm_regisration_finished_with_fail), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
