package com.dalmenia.betdroid_lib.listitem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.deeplinking.DeepLinkActionActivity;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickLinkTest {

    /** A quick link of the CMS in the lobby opens its link as a deep link. */
    @Test
    public void lobbyQuickLinkOpensItsDeepLink() throws Exception {
        // the CMS content comes with the app's start, before the lobby is built
        TestBackend.awaitStartUp();
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return BetdroidApplication.instance().getSiteCoreData() != null;
        });
        try (HomeScreen home = HomeScreen.open()) {
            ListView list = ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getListView();
            home.waitFor(() -> home.rowOf(list, QuickLinksListItem.class) >= 0);
            // the first link's icon name ("live") shows its glyph of the icon font (fonts/client_font.json)
            View row = list.getAdapter().getView(home.rowOf(list, QuickLinksListItem.class), null, list);
            assertEquals("\u25cf", ((TextView) row.findViewById(R.id.quick_link_cell_icon)).getText().toString());
            home.tapRow(list, QuickLinksListItem.class);

            Intent started = shadowOf(home.activity).getNextStartedActivity();
            assertEquals(DeepLinkActionActivity.class.getName(), started.resolveActivity(home.activity.getPackageManager()).getClassName());
            assertEquals("bwinex://navigation?scheme=https&url=127.0.0.1%2Fsports%2Flive", started.getDataString());
        }
    }
}
