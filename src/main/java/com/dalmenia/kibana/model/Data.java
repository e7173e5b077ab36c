/*
 * Pairs a category with a message for Gson to write as JSON under the keys category and message;
 * it has no getters.
 */
package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("message")
    private String message;

    public Data(String category, String message) {
        this.category = category;
        this.message = message;
    }
}
