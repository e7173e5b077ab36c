/*
 * Hosts a help-style preferences screen whose content and behaviour come from a helper chosen by a
 * string extra. The static show methods start this activity with that extra. onCreate applies the
 * theme, loads the shared header XML and asks PrefsActivityHelperFactory for the matching
 * AbstractPrefsActivityHelper, and it finishes at once if the extra or the helper is missing.
 * onCreate, onResume and onPause then hand the activity to that helper, and onResume and onPause
 * also flip AppState.applicationAlive and notify AppHelper. Each lifecycle override reports to
 * InstrumentationCallbacks before calling super.
 */
package com.dalmenia.betdroid_lib.prefs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;

import com.appdynamics.eumagent.runtime.BuildInfo;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.prefs.helper.AbstractPrefsActivityHelper;
import com.dalmenia.betdroid_lib.tracking.Tracker;

public class PrefsSubActivity extends PreferenceActivity {

	/**
	 * Intent extra key whose string value selects the helper; it must be the same key in
	 * showPrefsSubActivity and onCreate.
	 */
	public static final String SUB_ACTIVITY_HELPER = "sub_activity_helper";

	private AbstractPrefsActivityHelper mHelper;

	static {
		// Sets the BuildInfo flag once when the class loads; any Throwable is swallowed, so this
		// block cannot make class loading fail.
		try {
			if (!BuildInfo.appdynamicsGeneratedBuildId_b84789a8_128b_44fd_bb90_46058f0e30a5) {
				BuildInfo.appdynamicsGeneratedBuildId_b84789a8_128b_44fd_bb90_46058f0e30a5 = true;
			}
		} catch (Throwable e) {}
	}

	public static void showGeneralHelp(Activity fromActivity) {
		showPrefsSubActivity(fromActivity, "settings_general_help_helper");
	}

	public static void showResponsableGamingScreen(Activity fromActivity) {
		showPrefsSubActivity(fromActivity, "settings_responsable_gaming_helper");
	}

	public static void showEarlyPayoutHelp(Activity fromActivity) {
		showPrefsSubActivity(fromActivity, "earlypayout_settings_help_helper");
	}

	private static void showPrefsSubActivity(Activity fromActivity, String helperType) {
		if (fromActivity != null) {
			Intent intent = new Intent(fromActivity, PrefsSubActivity.class);

			intent.putExtra(SUB_ACTIVITY_HELPER, helperType);

			fromActivity.startActivity(intent);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		InstrumentationCallbacks.onCreateCalled(this, savedInstanceState); 
		// The theme is set before super.onCreate so it is in place when the window is created;
		// below ICE_CREAM_SANDWICH the theme is left as it was.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setTheme(R.style.Theme_Activity_Settings);
		}

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings_help_header);

		// If the extra is missing or the factory returns no helper for its value, the screen
		// finishes.
		if (getIntent().hasExtra(SUB_ACTIVITY_HELPER)) {
			mHelper = PrefsActivityHelperFactory.getInstance()
					.getHelper(getIntent().getExtras().getString(SUB_ACTIVITY_HELPER));

			if (mHelper != null) {
				mHelper.onCreate(this);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Focus can be regained many times, for example after a dialog closes, so the help page is
		// tracked on each gain rather than only once.
		if (hasFocus) {
			Tracker.handleHelpPage(this);
		}
	}

   @Override
   protected void onResume() {
      InstrumentationCallbacks.onResumeCalled(this);
      AppHelper.getInstance().onResumePrefsActivity(this);
      super.onResume();

      mHelper.onResume(this);

      // Set true here and false in onPause, so the flag follows whether this screen is in the
      // foreground.
      AppState.applicationAlive.set(true);

		InitializeManager.getInstance().resetReminderDialog();
   }

   @Override
   protected void onPause() {
      InstrumentationCallbacks.onPauseCalled(this);
      super.onPause();
      AppHelper.getInstance().onPausePrefsActivity();

      mHelper.onPause(this);

      AppState.applicationAlive.set(false);
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      InstrumentationCallbacks.dispatchTouchEventCalled(this, event);
      return super.dispatchTouchEvent(event);
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      InstrumentationCallbacks.onConfigurationChangedCalled(this, newConfig); 
      super.onConfigurationChanged(newConfig);
   }

   @Override
   protected void onDestroy() {
      InstrumentationCallbacks.onDestroyCalled(this);
      super.onDestroy();
   }

   @Override
   protected void onRestart() {
      InstrumentationCallbacks.onRestartCalled(this);
      super.onRestart();
   }

   @Override
   protected void onStart() {
      InstrumentationCallbacks.onStartCalled(this);
      super.onStart();
   }

   @Override
   protected void onStop() {
      InstrumentationCallbacks.onStopCalled(this);
      super.onStop();
   }
}
