package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One log entry: what happened ({@link Data}) and its type.
 */
public class KibanaLog {

    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("type")
    private String type;

    public KibanaLog(Data data, String type) {
        this.data = data;
        this.type = type;
    }
}
