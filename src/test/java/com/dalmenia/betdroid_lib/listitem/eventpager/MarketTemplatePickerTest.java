/*
 * Opens the market-template picker from the event pager's market line, clicks the second template
 * and waits until the line shows that template's name. Three helpers walk the view tree. clickable
 * climbs to the nearest ancestor with a click listener, withTemplate finds the n-th view tagged
 * with a MarketTemplate in depth-first order, and picker finds the dialog among the activity's
 * fragments once its view exists.
 */
package com.dalmenia.betdroid_lib.listitem.eventpager;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.HomeScreen;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.ui.dialog.MarketTemplateDialog;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketTemplatePickerTest {

    /** The pager's market line opens the template picker; the template picked there is the one the pager shows. */
    @Test
    public void pickedTemplateIsShownInThePager() throws Exception {
        try (HomeScreen home = HomeScreen.open()) {
            ListView list = ((ContentFragment) home.activity.getHomeFManager().getCurrentVisibleFragment()).getListView();
            home.waitFor(() -> home.rowOf(list, EventPagerListItem.class) >= 0);
            // Scrolls to the pager row so that its views, the market line among them, get laid out
            // as children of the list.
            list.setSelection(home.rowOf(list, EventPagerListItem.class));
            home.waitFor(() -> marketLine(list) != null);
            // The name text view may not carry the click listener, so the click goes to the
            // nearest ancestor that does.
            clickable(marketLine(list)).performClick();
            home.waitFor(() -> picker(home) != null);

            // Index 1 is the second tagged view in depth-first order. Its name is read from the
            // tag before the click so the line can be compared with it afterwards.
            View second = withTemplate(picker(home).getView(), 1);
            String name = ((MarketTemplate) second.getTag()).getName();
            second.performClick();
            // marketLine is checked for null again because the list may rebuild its rows after the
            // pick.
            home.waitFor(() -> marketLine(list) != null && name.equals(((TextView) marketLine(list)).getText().toString()));
            assertEquals(name, ((TextView) marketLine(list)).getText().toString());
        }
    }

    /**
     * Returns null until a MarketTemplateDialog is attached and has created its view, so waitFor
     * can poll it.
     */
    private static MarketTemplateDialog picker(HomeScreen home) {
        for (androidx.fragment.app.Fragment fragment : home.activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MarketTemplateDialog && fragment.getView() != null) {
                return (MarketTemplateDialog) fragment;
            }
        }
        return null;
    }

    /**
     * Finds the first view with that id among the list's laid-out rows, or null when no such row
     * is on screen.
     */
    private static View marketLine(ListView list) {
        return list.findViewById(R.id.coupon_market_name);
    }

    /**
     * Expects some ancestor, or the view itself, to have an OnClickListener, since the loop climbs
     * parents until one does.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The n-th template view of the picker (templates carry their MarketTemplate as tag). */
    private static View withTemplate(View view, int[] left) {
        // left is a one-element array so that one countdown is shared across all recursive calls.
        // The post-decrement compares first, so for index 1 the first tagged view sees 1 and moves
        // on, and the second sees 0 and is returned.
        if (view.getTag() instanceof MarketTemplate && left[0]-- == 0) {
            return view;
        }
        // Only ViewGroups have children, and the first non-null match ends the search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withTemplate(((ViewGroup) view).getChildAt(i), left);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Wraps the index in the shared counter array that the recursive overload decrements.
     */
    private static View withTemplate(View view, int index) {
        return withTemplate(view, new int[] {index});
    }
}
