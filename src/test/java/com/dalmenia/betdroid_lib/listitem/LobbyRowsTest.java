package com.dalmenia.betdroid_lib.listitem;

import static org.junit.Assert.assertEquals;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LobbyRowsTest {

    @Test
    public void lobbyRowsRenderAndEventCardOpensEventDetail() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ContentFragment detail = home.openFirstEventDetail();
            assertEquals(ContentDescriptionType.event_detail, detail.getContentDescription().type);
        }
    }
}
