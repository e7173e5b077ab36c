/*
 * Caller-facing result of login and registration: a UserDataModel on success, or a message.
 */
package com.pos.gvc.gvclibrary;

import com.pos.gvc.gvclibrary.model.UserDataModel;

public interface IPosDataCallBack {
    void successCallBack(UserDataModel userDataModel);

    void failure(String errMessage);
}
