/*
 * Base for actions, with defaults that subclasses override. A URI is valid only with no path
 * segments, there is no background or internal work, and the action waits for config loading.
 */
package com.dalmenia.betdroid_lib.deeplinking.actions;

import android.net.Uri;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/*package */ abstract class AbstractAction implements DeepLinkAction
{
    protected Uri mUri;

    @Override
    public boolean isValidActionUri()
    {
        return DeepLinkUriValidator.isValidDomainOnlyActionUri(mUri);
    }

    @Override
    public void doInBackground() {}

    @Override
    public void runInternalDeeplink(HomeActivity h) {}

    public boolean waitConfigLoading() {return true;}

    public AbstractAction(Uri uri)
    {
        mUri = uri;
    }
}
