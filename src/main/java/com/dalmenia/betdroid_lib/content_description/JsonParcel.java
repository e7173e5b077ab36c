/*
 * Implements AbstractParcel on top of an org.json JSONArray. Writes append values in call order,
 * and reads walk the array with a cursor, so reads must mirror the write order. Every read
 * advances the cursor in a finally block, so a failed or missing value still uses up its slot and
 * later reads stay aligned. On failure a read returns null or -1, or leaves the int array
 * untouched, rather than throwing.
 */
package com.dalmenia.betdroid_lib.content_description;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonParcel extends AbstractParcel {
    private final JSONArray jsonArray;
    /**
     * Position of the next value to read, starting at the first element.
     */
    private int index = 0;

    public JsonParcel(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public void writeLongObj(Long value) {
        if (value != null) {
            jsonArray.put(value);
        } else {
            jsonArray.put((String) null);
        }
    }

    @Override
    public Long readLongObj() {
        try {
            String value = jsonArray.getString(index);
            // The literal text 'null' is read back as a null Long.
            if (value == null || "null".equals(value)) {
                return null;
            } else {
                return Long.valueOf(value);
            }
        } catch (JSONException e) {
            return null;
        } finally {
            index++;
        }
    }

    @Override
    public void writeString(String value) {
        jsonArray.put(value);
    }

    @Override
    public String readString() {
        try {
            // The text 'null' in a slot is returned as a null String.
            if (("null").equals(jsonArray.getString(index))) {
                return null;
            } else {
                return jsonArray.getString(index);
            }
        } catch (JSONException e) {
            return null;
        } finally {
            index++;
        }
    }

    @Override
    public void writeInt(int value) {
        jsonArray.put(value);
    }

    @Override
    public int readInt() {
        try {
            return jsonArray.getInt(index);
        } catch (JSONException e) {
            // Returns -1 when the slot is missing or does not hold an integer.
            return -1;
        } finally {
            index++;
        }
    }

    @Override
    public void writeLong(long value) {
        jsonArray.put(value);
    }

    @Override
    public long readLong() {
        try {
            return jsonArray.getLong(index);
        } catch (JSONException e) {
            return -1;
        } finally {
            index++;
        }
    }

    @Override
    public void writeIntArray(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int value : values) {
            // Each value is followed by '-', so {3,-1,7} is stored as '3--1-7-'.
            sb.append(value).append("-");
        }
        jsonArray.put(sb.toString());
    }

    @Override
    public void readIntArray(int[] values) {
        try {
            // Splitting only on a '-' that follows a digit keeps minus signs intact: '3--1-7-'
            // gives '3', '-1' and '7', and split drops the trailing empty piece. The caller's
            // array must be at least as long as the stored one.
            String[] strArray = jsonArray.getString(index).split("(?<=\\d)-");
            for (int j = 0; j < strArray.length; j++) {
                try {
                    values[j] = Integer.parseInt(strArray[j]);
                } catch (NumberFormatException nfe) {
                    // A piece that cannot be parsed becomes 0, and the remaining pieces are still
                    // read.
                    values[j] = 0;
                }
            }
        } catch (JSONException e) {
        } finally {
            index++;
        }
    }
}
