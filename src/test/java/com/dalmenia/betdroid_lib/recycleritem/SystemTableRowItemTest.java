/*
 * Builds the system-table row's view holder through RecyclerItemType into a bare FrameLayout
 * parent. It then binds a SystemTableRowItem and checks which stake columns, divider and space end
 * up visible.
 */
package com.dalmenia.betdroid_lib.recycleritem;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalmenia.betdroid_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemTableRowItemTest {

    /** A mid-card row of a 3-bet system shows 3 stake columns and its divider. */
    @Test
    public void midCardRowShowsOneStakeColumnPerBetAndItsDivider() {
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        SystemTableRowItem.Holder holder = (SystemTableRowItem.Holder) RecyclerItemType.SYSTEM_TABLE_ROW.createViewHolder(parent);
        // The item is made with 3 and true; the other bind arguments are null or false, so only
        // the item's own values decide the result.
        new SystemTableRowItem(3, true).onBindViewHolder(holder, null, null, false, false);

        ViewGroup stakes = holder.itemView.findViewById(R.id.system_table_stakes_container);
        for (int i = 0; i < stakes.getChildCount(); i++) {
            // Index i is expected visible when below 3 and gone otherwise: with 5 columns, 0 to 2
            // show and 3 to 4 are gone.
            assertEquals("stake " + i, i < 3 ? View.VISIBLE : View.GONE, stakes.getChildAt(i).getVisibility());
        }
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.dotted_divider).getVisibility());
        // While the divider shows, the space view must be gone.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.space).getVisibility());
    }
}
