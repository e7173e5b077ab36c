/*
 * Shows one game group as a list row whose name is drawn in bold with an icon glyph when the group
 * is selected, and in a different color when the group is locked. Selection is fixed when the item
 * is built, and getMarketGroup returns the group for callers that handle the row.
 */
package com.dalmenia.betdroid_lib.listitem;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.search.GameGroup;

public class GameGroupsListItem extends BaseGeneralListItem<GameGroupsListItem.Holder> {

    private GameGroup gameGroup;
    /**
     * Set only in the constructor, so showing a different selection needs a new item.
     */
    private boolean isGameGroupSelected;

    static class Holder extends ListItemHolder {
        TextView groupName;
        TextView selectedIcon;
        View container;
        View divider;

        public Holder(View rootView) {
            super(rootView);
            groupName = (TextView)rootView.findViewById(R.id.game_group_title);
            selectedIcon = (TextView)rootView.findViewById(R.id.group_selected_icon);
            container = rootView.findViewById(R.id.game_group_container);
            divider = rootView.findViewById(R.id.list_item_divider);
        }
    }

    public GameGroupsListItem(GameGroup gameGroup, boolean isSelected) {
        super(Holder.class);
        this.gameGroup = gameGroup;
        isGameGroupSelected = isSelected;
    }

    @Override
    public ListItemViewType getViewType() {
        return ListItemViewType.GAME_GROUP;
    }

    @Override
    protected Holder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_game_group, parent, false);
        Holder holder = new Holder(root);
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewGroup parent, Holder holder, boolean showDivider) {

        // Locked groups use the text2 color and others main_text_color.
        int textColor = getTextColor(parent.getContext(), gameGroup.isLocked());
        holder.groupName.setTextColor(textColor);
        String text = gameGroup.getGroupName();
        if (isGameGroupSelected) {
            // The name is wrapped in bold tags and later passed through Html.fromHtml, so markup
            // or entities already in a group name are rendered too; for example "&amp;" shows as
            // "&".
            text = "<b>" + text + "</b>";
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.selectedIcon.setText("\ue995");
        } else {
            // Hiding the icon matters for recycled rows that earlier showed a selected group.
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // The container's selected state follows the item's selection on every bind, so a recycled
        // row doesn't keep a stale value.
        holder.container.setSelected(isGameGroupSelected);
        holder.groupName.setText(Html.fromHtml(text));
        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    private int getTextColor(Context ctx, boolean isLocked) {
        return ctx.getResources().getColor((isLocked) ? R.color.text2 : R.color.main_text_color);
    }

    public GameGroup getMarketGroup() {
        return this.gameGroup;
    }
}
