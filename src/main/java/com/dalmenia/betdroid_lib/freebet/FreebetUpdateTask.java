/*
 * Fetches the current user's free bets off the main thread; PosManager fills the list passed to
 * it. When the session is not logged in, NotLoggedInException is caught and the list is returned
 * as it stands.
 */
package com.dalmenia.betdroid_lib.freebet;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.NotLoggedInException;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.common_lib.AsyncTaskCoroutine;

import java.util.ArrayList;
import java.util.List;

class FreebetUpdateTask extends AsyncTaskCoroutine<Void, List<FreeBet>> {

    @Override
    protected List<FreeBet> doInBackground(Void... params) {
        BetdroidApplication application = BetdroidApplication.instance();
        ArrayList<FreeBet> freeBetList = new ArrayList<>();
        try {
            PosManager.instance().getFreeBets(Session.instance().getPosSession(), application, freeBetList);
        } catch (NotLoggedInException ignore) {
        }
        return freeBetList;
    }

}
