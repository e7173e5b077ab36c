package com.pos.gvc.gvclibrary.poscalls;

import com.google.gson.Gson;
import com.pos.gvc.gvclibrary.PosApiRequest;

/**
 * A POS API call whose answer is JSON read with Gson.
 */
public abstract class PosApiDataRequest extends PosApiRequest {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    protected static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
