/*
 * Holds one UserDataModel in a static field that any caller can read or replace; the lazily
 * created instance carries no state, since both accessors are static.
 */
package com.dalmenia.betdroid_lib.ui.navigation;

import com.pos.gvc.gvclibrary.model.UserDataModel;

public class AppUserDataModel {

    private static UserDataModel sUserDataModel;
    private static AppUserDataModel userDataModel;

    public static UserDataModel getsUserDataModel() {
        return sUserDataModel;
    }

    public static void setsUserDataModel(UserDataModel sUserDataModel) {
        AppUserDataModel.sUserDataModel = sUserDataModel;
    }

    private AppUserDataModel() {

    }

    public static AppUserDataModel getInstance() {
        if (userDataModel == null) {
            userDataModel = new AppUserDataModel();
        }
        return userDataModel;
    }

}
