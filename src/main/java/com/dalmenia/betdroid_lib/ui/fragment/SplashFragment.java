package com.dalmenia.betdroid_lib.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.data.DataPreloader;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * Keeps the splash up until the first config and data are loaded, then tells the activity through
 * {@link SplashCallbackListener#onCloseSplash()} and removes itself. Has no view: the splash
 * itself is the activity's splash_logo layout.
 */
public class SplashFragment extends Fragment {

    private static final String TAG = "splash_fragment";

    public interface SplashCallbackListener {
        void onCloseSplash();
    }

    private BroadcastReceiver mDataPreloadedReceiver;

    /**
     * Adds the splash to the activity unless the first data is already loaded.
     *
     * @return true if the splash is shown and onCloseSplash will follow.
     */
    public static boolean instantiate(HomeActivity activity) {
        if (!DataPreloader.getInstance(activity).isPreloadData()) {
            return false;
        }
        if (activity.getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            activity.getSupportFragmentManager().beginTransaction().add(new SplashFragment(), TAG).commitAllowingStateLoss();
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataPreloadedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closeSplash();
            }
        };
        DataPreloader.getInstance(getActivity()).registerReceiverFirstDataPreloaded(mDataPreloadedReceiver);
        // The data may have arrived between instantiate and now.
        if (!DataPreloader.getInstance(getActivity()).isPreloadData()) {
            closeSplash();
        }
    }

    @Override
    public void onDestroy() {
        unregister();
        super.onDestroy();
    }

    private void closeSplash() {
        if (mDataPreloadedReceiver == null) {
            return;
        }
        unregister();
        if (getActivity() instanceof SplashCallbackListener) {
            ((SplashCallbackListener) getActivity()).onCloseSplash();
        }
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private void unregister() {
        if (mDataPreloadedReceiver != null && getActivity() != null) {
            DataPreloader.getInstance(getActivity()).unregisterReceiverDataPreloaded(mDataPreloadedReceiver);
        }
        mDataPreloadedReceiver = null;
    }
}
