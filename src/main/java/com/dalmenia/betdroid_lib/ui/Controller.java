package com.dalmenia.betdroid_lib.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * Takes over the view work of a fragment; the fragment forwards each lifecycle call to it.
 */
public interface Controller {

    void attach(HomeActivity activity);

    void create(Bundle savedInstanceState);

    /**
     * @param root the fragment's root view, into which the controller puts its views
     */
    void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, ViewGroup root);

    void activityCreated(Bundle savedInstanceState);

    void viewStateRestored(Bundle savedInstanceState);

    void start();

    void resume();

    void pause();

    void stop();

    void destroyView();

    void detach();

    /**
     * @return true when the back press was handled
     */
    boolean back();
}
