/*
 * Builds the ordered list of items for the lobby screen. The list runs: a teaser carousel, the
 * highlights group, the top quick links, the live group, the bottom quick links and the upcoming
 * group, followed by optional message, login-duration and clock items. Lobby groups and teasers
 * are fetched through SearchManager and PosManager. Their fetch failures are swallowed and turned
 * into null, so a failed section is simply left out rather than failing the job. The live group's
 * total-count item carries a click handler that opens the live page.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.BwinConstants;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.data.info.ListItemsInfo;
import com.dalmenia.betdroid_lib.listitem.CurrentTimeListItem;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.LobbyHeaderListItem;
import com.dalmenia.betdroid_lib.listitem.LoginDurationTimeListItem;
import com.dalmenia.betdroid_lib.listitem.MessageItem;
import com.dalmenia.betdroid_lib.listitem.QuickLinksListItem;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.listitem.eventpager.EventPagerListItem;
import com.dalmenia.betdroid_lib.listitem.eventpager.TotalCountData;
import com.dalmenia.betdroid_lib.listitem.teaser.MultiTeaserListItem;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.QuickLinkGroup;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.LobbyGroup;
import com.dalmenia.betdroid_lib.search.SearchManager;
import com.dalmenia.betdroid_lib.search.SportTab;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 *                     The Lobby Background Job
 * This class responsible for preparing data from the Lobby Page.
 *
 *******************************************************************************/
public class LobbyBackgroundJob extends BackgroundJob<ListItemsInfo<GeneralListItem>>
{
    /**
     * Both are taken from the application singleton when the job is created and used for string
     * lookups.
     */
    private BetdroidApplication app = BetdroidApplication.instance();
    private Context context = BetdroidApplication.instance().getApplicationContext();

    @Override
    protected ListItemsInfo<GeneralListItem> requestData()
    {
        List<GeneralListItem> listItems = new ArrayList<>();

        // Add teasers
        List<Teaser> teasers = getTeasers();
        // A null or empty teaser result adds no carousel item.
        if(teasers != null && !teasers.isEmpty())
            listItems.add(new MultiTeaserListItem(teasers));

        // CMS QuickLinks
        Map<QuickLinkGroup.Type, QuickLinkGroup> quickLinkGroups = null;
        // Stays null without site core data; addQuickLinkGroup then adds nothing for either
        // position.
        if(app.getSiteCoreData() != null && app.getSiteCoreData().getHomePageQuickLinks() != null)
            quickLinkGroups = app.getSiteCoreData().getHomePageQuickLinks();

        // Lobby Groups (Highlights, Live, Upcoming)
        Map<LobbyGroup.Type, LobbyGroup> lobbyGroups = getLobbyGroups();
        // The order of these calls fixes the order of sections on screen.
        addLobbyGroup(listItems, lobbyGroups, LobbyGroup.Type.HIGHLIGHTS);
        addQuickLinkGroup(listItems, quickLinkGroups, QuickLinkGroup.Type.TOP);
        addLobbyGroup(listItems, lobbyGroups, LobbyGroup.Type.LIVE);
        addQuickLinkGroup(listItems, quickLinkGroups, QuickLinkGroup.Type.BOTTOM);
        addLobbyGroup(listItems, lobbyGroups, LobbyGroup.Type.UPCOMING);

        //check that we have only teaser (only teaser objects in list)
        if (listItems.size() == 1 && listItems.get(0) instanceof MultiTeaserListItem)
            listItems.add(new MessageItem());

        // Login duration time
        if(Session.instance().needLoginDurationTime() && !listItems.isEmpty())
            listItems.add(new LoginDurationTimeListItem());

        // Current time
        if(AppConfig.instance().getFeaturesConfig().isEnableTimeInfo() && !listItems.isEmpty())
            listItems.add(new CurrentTimeListItem());

        return new ListItemsInfo<>(listItems);
    }

    private Map<LobbyGroup.Type, LobbyGroup> getLobbyGroups()
    {
        Map<LobbyGroup.Type, LobbyGroup> result = null;
        try
        {
            // On any exception the result stays null, which makes every addLobbyGroup call return
            // early.
            result = SearchManager.instance().getLobbyPageEvents();
        }
        catch (Exception e)
        {}

        return result;
    }

    private void addLobbyGroup(List<GeneralListItem> listItems,
                               Map<LobbyGroup.Type, LobbyGroup> lobbyGroups,
                               LobbyGroup.Type type)
    {
        if(lobbyGroups == null || !lobbyGroups.containsKey(type))
            return;

        LobbyGroup lobbyGroup = lobbyGroups.get(type);

        // The switch uses the group's own type, not the map key it was found under.
        switch (lobbyGroup.getType())
        {
            case HIGHLIGHTS:
                if(lobbyGroup.getHighlightsEvents() != null && !lobbyGroup.getHighlightsEvents().isEmpty())
                {
                    addHeader(listItems, lobbyGroup);

                    for (Event event : lobbyGroup.getHighlightsEvents())
                    {
                        EventCardListItem listItem = new EventCardListItem(event);
                        // Inside the HIGHLIGHTS case this is always true, so every highlight card
                        // shows a countdown.
                        listItem.setShowCountdown(lobbyGroup.getType() == LobbyGroup.Type.HIGHLIGHTS);
                        listItems.add(listItem);
                    }
                }
                break;
            case LIVE:
            case UPCOMING:
                // Live and upcoming groups need both sport tabs and market templates; otherwise
                // neither a header nor a pager is added.
                if(lobbyGroup.getSportTabs() != null && !lobbyGroup.getSportTabs().isEmpty()
                        && lobbyGroup.getMarketTemplates() != null && !lobbyGroup.getMarketTemplates().isEmpty())
                {
                    addHeader(listItems, lobbyGroup);
                    // Templates must be attached to the tabs before the pager item is built from
                    // them.
                    addTemplatesToSportTabs(lobbyGroup.getMarketTemplates(), lobbyGroup.getSportTabs());
                    listItems.add(new EventPagerListItem(lobbyGroup.getType().name(),
                                                         lobbyGroup.getSportTabs(),
                                                         getTotalCountData(lobbyGroup)));
                }
                break;
        }
    }

    private List<Teaser> getTeasers()
    {
        List<Teaser> teasers = null;
        try
        {
            // Returns null when teasers are disabled or the fetch throws, an empty list when none
            // exist, and otherwise only the teasers that survive the filter below.
            if(AppConfig.instance().getFeaturesConfig().isEnableTeasers())
                teasers = PosManager.instance().getLobbyPageTeasers();
        }
        catch (Exception e)
        {}

        if(teasers == null)
            return null;

        if (teasers.isEmpty())
            return Collections.emptyList();

        String[] eventIds = new String[teasers.size()];
        for (int i = 0; i < teasers.size(); i++)
        {
            Teaser teaser = teasers.get(i);
            // The array runs parallel to the teaser list; a teaser without an event id gets a null
            // slot.
            eventIds[i] = (teaser.getEventId() == null) ? null : teaser.getEventId().toString();
        }

        List<Event> events;
        try
        {
            events = SearchManager.instance().getEventsForTeaser(eventIds);
        }
        catch (Exception e)
        {
            return null;
        }

        List<Teaser> result = new ArrayList<>();

        for (Teaser teaser : teasers)
        {
            Event event = findEventById(events, teaser.getEventId());

            // Only teasers whose matched event is finished are dropped. With T1 on a finished
            // event, T2 without an event and T3 on a running event, the result is T2 with a null
            // event and T3.
            if (event == null || !event.isFinished())
            {
                teaser.setEvent(event);
                result.add(teaser);
            }
        }

        return result;
    }

    /**
     * Linear search that returns the first event with a matching id, or null.
     */
    private static Event findEventById(List<Event> events, Long eventId)
    {
        if (eventId == null || events == null)
            return null;

        for (Event event : events)
        {
            if (eventId.equals(event.getId()))
                return event;
        }

        return null;
    }

    // Create Header item
    private void addHeader(List<GeneralListItem> listItems, LobbyGroup lobbyGroup)
    {
        // A type whose name resource id is 0 gets no header.
        if(lobbyGroup.getType().nameResId != 0)
            listItems.add(new LobbyHeaderListItem(context.getString(lobbyGroup.getType().nameResId)));
    }

    // Assign Market templates to appropriate tabs
    private void addTemplatesToSportTabs(Map<Integer, List<MarketTemplate>> templateMap, List<SportTab> sportTabs)
    {
        for (SportTab sportTab : sportTabs)
        {
            // Tabs are matched by their id as an int. A tab without templates gets an empty list,
            // so it never holds null.
            List<MarketTemplate> templates = templateMap.get(sportTab.getId().intValue());
            if(templates == null)
                templates = new ArrayList<>();
            sportTab.setMarketTemplates(templates);
        }
    }

    // Total Count info
    private TotalCountData getTotalCountData(LobbyGroup lobbyGroup)
    {
        // Only a positive total count produces data, and of the group types only LIVE does;
        // upcoming always gets null.
        if(lobbyGroup.getTotalCount() == null || lobbyGroup.getTotalCount() <= 0)
            return null;

        switch (lobbyGroup.getType())
        {
            case LIVE:
                return getLiveTotalCountData(lobbyGroup);
            default:
                return null;
        }
    }

    // Total count item of the live group, opens the live page on click
    @SuppressLint("StringFormatMatches")
    private TotalCountData getLiveTotalCountData(LobbyGroup lobbyGroup)
    {
        // The first three characters of the color resource's string form are cut, and the rest
        // goes after the # in the font tag. The bold text is then passed as the format argument of
        // the hint string.
        String bold = String.format("<b><font color=\"#%s\">%s</font></b>",
                app.getString(R.color.red_vivid).substring(3),
                app.getString(R.string.string_empty));
        String hint = app.getString(R.string.string_empty, bold).toUpperCase();

        TotalCountData totalCountData = new TotalCountData(Html.fromHtml(hint), lobbyGroup.getTotalCount());
        totalCountData.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Activity activity = AppHelper.getInstance().getCurrentActivity();
                // Clicks do nothing unless the current activity is a HomeActivity; that one opens
                // the live page on its highlights group.
                if(activity != null && activity instanceof HomeActivity)
                    ((HomeActivity) activity).getHomeFManager().openLivePage(BwinConstants.LIVE_PAGE_HIGHLIGHTS_GROUP_ID);
            }
        });
        return totalCountData;
    }

    // Quick Links
    private void addQuickLinkGroup(List<GeneralListItem> listItems,
                                   Map<QuickLinkGroup.Type, QuickLinkGroup> quickLinkGroups,
                                   QuickLinkGroup.Type type)
    {
        if(quickLinkGroups == null || type == null || !quickLinkGroups.containsKey(type))
            return;

        QuickLinkGroup quickLinkGroup = quickLinkGroups.get(type);
        // A group without merged links adds nothing, not even its title.
        if(quickLinkGroup.getMergedQuickLinks() != null)
        {
            if(quickLinkGroup.getTitle() != null)
                listItems.add(new LobbyHeaderListItem(quickLinkGroup.getTitle()));

            listItems.add(new QuickLinksListItem(quickLinkGroup.getMergedQuickLinks()));
        }
    }
}
