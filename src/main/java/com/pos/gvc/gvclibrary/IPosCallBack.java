package com.pos.gvc.gvclibrary;

/**
 * Result of a flow that returns no data (forgot password).
 */
public interface IPosCallBack {
    void successCallBack();

    void failure(String errMessage);
}
