/*
 * Keeps the open pages on a stack and acts as the listener each page reports to when its
 * transition ends. A page is pushed only when it reports opened and popped only when it reports
 * closed, so mid-transition the stack top is still the page being left. isTransitioning is set
 * when a transition starts and cleared in those callbacks; until then openPage returns false and
 * back presses are swallowed.
 */
package com.dalmenia.betdroid_lib.page;

import android.os.Build;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

import java.util.Stack;

public class PageNavigation implements NavigationPage.Listener {
    private boolean isTransitioning;
    private Stack<NavigationPage> mPages = new Stack<>();

    public PageNavigation() { }

    public boolean onBackPressed() {
        if (isTransitioning) return true;

        // Needs at least one page on the stack, since peek on an empty Stack throws
        // EmptyStackException.
        if (mPages.peek().onBackPressed()) {
            return true; // page handled it itself, do nothing
        } else {
            if (mPages.size() == 1) {
                return false; // handle it in Activity / close application
            } else {
                closeCurrentPage();
                return true;
            }
        }
    }

    public boolean openPage(NavigationPage newPage) {
        return openPage(newPage, false);
    }

    public boolean openPageInstantly(NavigationPage newPage) {
        return openPage(newPage, true);
    }

    private boolean openPage(NavigationPage newPage, boolean instantly) {
        if (isTransitioning) return false;

        isTransitioning = true;

        // Registered for this one transition; onOpened unregisters it.
        newPage.registerListener(this);

        final NavigationPage oldPage = mPages.isEmpty() ? null : mPages.peek();
        if (oldPage != null) {
            oldPage.onOverlapping();
        }

        if (instantly) {
            newPage.openInstantly();
        } else {
            newPage.open();
        }

        return true;
    }

    // keep old page in stack and add new page to top of stack
    private void addPageToStack(NavigationPage newPage) {
        mPages.push(newPage);
    }

    private NavigationPage removeCurrentPageFromStack() {
        return mPages.pop();
    }

    private void closeCurrentPage() {
        NavigationPage pageToClose = mPages.peek();

        isTransitioning = true;
        pageToClose.registerListener(this);

        // Stack indexes from the bottom, so with three pages size - 2 = 1 is the page just under
        // the top.
        NavigationPage nextPage = mPages.size() > 1 ? mPages.get(mPages.size() - 2) : null;
        pageToClose.close();
        if (nextPage != null) {
            // This page was set GONE when it was overlapped, so it is shown again to appear behind
            // the sliding page.
            nextPage.getView().setVisibility(View.VISIBLE);
            nextPage.onReleasing();
        }
    }

    @Override public void onOpened(NavigationPage page) {
        page.unregisterListener(this);

        // The new page is not on the stack yet, so the top is the page it now covers.
        NavigationPage prevPage = mPages.isEmpty() ? null : mPages.peek();
        if (prevPage != null) {
            prevPage.onOverlapped();
            prevPage.getView().setVisibility(View.GONE);
        }

        addPageToStack(page);
        isTransitioning = false;
    }

    @Override public void onClosed(NavigationPage page) {
        page.unregisterListener(this);

        // Reads the stack top rather than the argument, relying on the closing page being on top;
        // translation is reset so the view starts at 0 if reused.
        final View pageView = mPages.peek().getView();
        pageView.setVisibility(View.GONE);
        ViewHelper.setTranslationX(pageView, 0);
        ViewHelper.setTranslationY(pageView, 0);

        removeCurrentPageFromStack();

        // before Ice Cream Sandwich, wipe the animation so the view actually disappears
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            pageView.clearAnimation();
            pageView.setVisibility(View.GONE);
        }

        // closeCurrentPage runs only with two or more pages, so a page remains here to be
        // released.
        mPages.peek().onReleased();

        isTransitioning = false;
    }

    public NavigationPage getCurrentPage() {
        return mPages.isEmpty() ? null : mPages.peek();
    }

    public void onResume() {
        getCurrentPage().onResume();
    }

    public void onPause() {
        getCurrentPage().onPause();
    }

    public void notifyPagesDestroyed() {
        for (NavigationPage page : mPages) {
            page.onDestroy();
        }
    }
}
