package com.dalmenia.betdroid_lib.initialize.loadtask;

public class HostInfo {
    private String url;
    private boolean showHeader;
    private boolean showBack;

    public HostInfo() {

    }

    public HostInfo(String url, boolean showHeader, boolean showBack) {
        this.url = url;
        this.showHeader = showHeader;
        this.showBack = showBack;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public boolean isShowBack() {
        return showBack;
    }
}
