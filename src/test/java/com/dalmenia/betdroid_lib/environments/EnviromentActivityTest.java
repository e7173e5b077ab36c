/*
 * Runs the environment-switching screen end to end. An edited config lists the device's IP for the
 * settings icon, so the home screen's environment button answers a long click, and the intent it
 * starts opens the environment screen. The test selects the second environment page, turns on
 * value editing and edits the WebPortal group's baseUrl through its dialog. It backs out to get
 * the restart prompt, destroys both activities and checks the saved environment name. Finally it
 * clears EnvironmentManager's cached config by reflection, as a new process would start without
 * it, and fetches the config again to check the edit is applied.
 */
package com.dalmenia.betdroid_lib.environments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigLoadTask;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;
import com.google.gson.JsonArray;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class EnviromentActivityTest {

    /**
     * Value typed into the edit dialog and later expected as the portal URL; the test only
     * compares it as text.
     */
    private static final String EDITED_PORTAL = "http://127.0.0.1:1/edited-portal/";

    private StandInBackend mBackend;

    @After
    public void forgetEnvironment() throws Exception {
        // Clearing the cached environment after each test keeps the switched environment from
        // leaking into the next test in the same JVM.
        startNewProcess();
        if (mBackend != null) {
            mBackend.stop();
        }
    }

    @Test
    public void switchesEnvironmentWithAnEditedValueAppliedOnTheNextFetch() throws Exception {
        BetdroidApplication app = BetdroidApplication.instance();
        // Waits for start-up to finish before the edited config below is loaded and applied.
        TestBackend.awaitStartUp();
        // The settings icon shows for the devices whose IP the config lists.
        JsonArray deviceIps = new JsonArray();
        deviceIps.add(SystemHelper.getLocalIpAddress(app));
        // startEdited takes a function that changes the config JSON before it is served; here it
        // adds the device's address as the ipAddress array under generalConfig.settingsIconConfig.
        mBackend = TestBackend.startEdited(config -> config.getAsJsonObject("generalConfig")
                .getAsJsonObject("settingsIconConfig").add("ipAddress", deviceIps));
        // Loads the config from the edited backend's URL and applies it, so the home activity
        // built next sees the device in the settings icon list.
        AppConfig.instance().updateConfigs(DynaconConfigLoadTask.loadConfigFile(DynaconConfigLoadTask.buildConfigUrl(url(mBackend))));

        ActivityController<HomeActivitySWBwines> homeScreen = Robolectric.buildActivity(HomeActivitySWBwines.class).setup();
        HomeActivitySWBwines home = homeScreen.get();
        // performLongClick returns true only when a long-click listener handled it, so this also
        // checks that the button is wired.
        assertTrue(home.findViewById(R.id.btn_envs).performLongClick());
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<EnviromentActivity> controller = Robolectric.buildActivity(EnviromentActivity.class, intent).setup();
        EnviromentActivity screen = controller.get();

        // Each environment is a page listing its groups and items; the second one is "test".
        ViewPager pager = screen.findViewById(R.id.enviroment_tab_pager);
        // One page per environment; index 1 is the test environment.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // The current page is read after setCurrentItem so it is the test environment's page.
        View page = screen.getCurrentPage();
        ((CheckBox) page.findViewById(R.id.env_edit_values_check_box)).setChecked(true);
        ExpandableListView list = page.findViewById(R.id.list_env_vars_list_view);
        EnvExpandableListAdapter adapter = (EnvExpandableListAdapter) list.getExpandableListAdapter();
        int group = groupIndex(adapter, "WebPortal");
        // The WebPortal group's first child is the baseUrl item, which the dialog below edits.
        assertEquals("baseUrl", adapter.getChild(group, 0).getTagName());

        // Edit the portal URL through the value dialog.
        adapter.getChildView(group, 0, false, null, list).findViewById(R.id.env_config_chooser).performClick();
        // getLatestDialog returns the value dialog the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.env_item_value_editable)).setText(EDITED_PORTAL);
        dialog.findViewById(R.id.env_dlg_btn_ok).performClick();

        // Leaving after a switch offers the restart; leaving the screen saves the choice.
        screen.onBackPressed();
        // The alert's message is compared to the string resource, which proves the switch was
        // noticed before leaving.
        assertEquals(screen.getString(R.string.apply_env_and_restart), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        controller.pause().stop().destroy();
        homeScreen.pause().stop().destroy(); // a home left resumed would hear the next test's config
        // The saved name is read after destroy, so it must come from storage rather than from the
        // screen.
        assertEquals("test", EnvPrefs.getCurrentEnvName(app));

        // After the restart, the next fetch asks for the "test" config and carries the edit.
        startNewProcess();
        // This fetch uses the default backend URL; after the restart the request is built for the
        // saved test environment.
        AppConfig config = AppConfig.instance().updateConfigs(DynaconConfigLoadTask.loadConfigFile(DynaconConfigLoadTask.buildConfigUrl(TestBackend.url())));
        assertEquals("(c) Stand-in test", config.getGeneralConfig().getCopyright());
        assertEquals(EDITED_PORTAL, config.getPortalConfig().getPortalUrl());
    }

    /**
     * Linear search by tag name; it throws AssertionError so that a missing group fails the test
     * with the group's name rather than with an index error later.
     */
    private static int groupIndex(EnvExpandableListAdapter adapter, String tag) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (tag.equals(adapter.getGroup(i).getTagName())) {
                return i;
            }
        }
        throw new AssertionError("No group " + tag);
    }

    /** A new process reads the environment and its saved edits again. */
    private static void startNewProcess() throws ReflectiveOperationException {
        // Reflection on the static field mCurrentConfig; set(null, null) uses no instance because
        // the field is static and stores null, and a renamed field makes getDeclaredField throw
        // NoSuchFieldException.
        Field current = EnvironmentManager.class.getDeclaredField("mCurrentConfig");
        current.setAccessible(true);
        current.set(null, null);
    }

    private static String url(StandInBackend backend) {
        // Builds a local URL from the port the backend bound.
        return "http://127.0.0.1:" + backend.port();
    }
}
