/*
 * Drives the first-start tutorial through the initialization manager on an opened home screen. The
 * tutorial must first be due. Finishing background initialization must then put a TutorialFragment
 * up as the current dialog. Its continue button closes it, after which the same tutorial list is
 * no longer due and a fragment tagged "communicator" appears.
 */
package com.dalmenia.betdroid_lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseBooleanArray;
import android.view.View;

import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import com.dalmenia.betdroid_lib.pos.TutorialData;
import com.dalmenia.betdroid_lib.pos.TutorialDataWrapper;
import com.dalmenia.betdroid_lib.rtc.LiveHintTest;
import com.dalmenia.betdroid_lib.ui.fragment.TutorialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LiveHintTest.FirstStart.class)
public class TutorialTest {

    @Test
    public void pagerShowsOnFirstStartAndNotAfterItWasSeenThenTheHintsCome() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            // The site-core content of the start-up round: a "default" tutorial
            List<TutorialDataWrapper> tutorials = Collections.singletonList(new TutorialDataWrapper("default",
                    Collections.singletonList(new TutorialData("", "Welcome", "Swipe"))));
            // The list is set on the application before the check, so the check and the fragment
            // both work from the same one-page "default" tutorial.
            BetdroidApplication.instance().setTutorialData(tutorials);
            assertTrue(InitializeManager.isNeedShowTutorialDialog(tutorials));
            // Only the tutorial dialog is flagged, and no update is required, so the finished
            // initialization has just this one dialog to put up.
            SparseBooleanArray dialogs = new SparseBooleanArray();
            dialogs.put(InitializeManager.DIALOG_TUTORIAL, true);
            InitializeManager.getInstance().onFinishBackgroundInitialization(InitializeManager.DIALOG_TUTORIAL, UpdateStatus.not_required, dialogs);
            home.waitFor(() -> home.activity.getSupportFragmentManager().findFragmentByTag("current_dialog_fragment") instanceof TutorialFragment);
            TutorialFragment pager = (TutorialFragment) home.activity.getSupportFragmentManager().findFragmentByTag("current_dialog_fragment");
            // The fragment's view comes after the fragment is added, so the test waits for the
            // button itself and not only for the fragment.
            home.waitFor(() -> pager.getView() != null && pager.getView().findViewById(R.id.tutorial_button_continue) != null);

            pager.getView().findViewById(R.id.tutorial_button_continue).performClick();
            home.waitFor(() -> home.activity.getSupportFragmentManager().findFragmentByTag("current_dialog_fragment") == null);
            // Seeing the pager once changes the answer for the same list, which keeps the pager
            // from showing again.
            assertFalse(InitializeManager.isNeedShowTutorialDialog(tutorials));
            // The "communicator" fragment only has to appear after the pager is gone; its content
            // is not checked.
            home.waitFor(() -> home.activity.getSupportFragmentManager().findFragmentByTag("communicator") != null);
        }
    }
}
