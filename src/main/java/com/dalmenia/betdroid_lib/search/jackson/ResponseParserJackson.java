package com.dalmenia.betdroid_lib.search.jackson;

import android.text.format.Time;

import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import org.json.JSONException;

/**
 * Base of the sports-offer parsers. A response is one object:
 * <pre>
 * {"header": {"events_count": 12, "page_size": 20, "page_number": 0,
 *             "server_time": "2016-05-01T12:00:00Z"},
 *  "items": { ... }}
 * </pre>
 * Each header field is handed to its hook, and the items object to {@link #onResponseItems}.
 * Other keys are skipped.
 */
public abstract class ResponseParserJackson {

    private static final JsonFactory JSON_FACTORY = new JsonFactory();

    /**
     * Called with the parser on the START_OBJECT of "items"; must leave it on the matching
     * END_OBJECT.
     */
    protected abstract void onResponseItems(JsonParser jp) throws Exception;

    protected void onHeaderEventsCount(JsonParser jp) throws Exception {
    }

    protected void onHeaderPageSize(JsonParser jp) throws Exception {
    }

    protected void onHeaderPageNumber(JsonParser jp) throws Exception {
    }

    protected void onHeaderServerTime(JsonParser jp) throws Exception {
    }

    /**
     * Called once the whole response is read.
     */
    protected void onEndParse() {
    }

    public void parse(byte[] response) throws Exception {
        JsonParser jp = JSON_FACTORY.createParser(response);
        try {
            if (jp.nextToken() != JsonToken.START_OBJECT) {
                throw new JSONException("Error");
            }
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String name = jp.getCurrentName();
                JsonToken token = jp.nextToken();
                if ("header".equals(name) && token == JsonToken.START_OBJECT) {
                    parseHeader(jp);
                } else if ("items".equals(name) && token == JsonToken.START_OBJECT) {
                    onResponseItems(jp);
                } else {
                    jp.skipChildren();
                }
            }
            onEndParse();
        } finally {
            jp.close();
        }
    }

    private void parseHeader(JsonParser jp) throws Exception {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            jp.nextToken();
            if ("events_count".equals(name)) {
                onHeaderEventsCount(jp);
            } else if ("page_size".equals(name)) {
                onHeaderPageSize(jp);
            } else if ("page_number".equals(name)) {
                onHeaderPageNumber(jp);
            } else if ("server_time".equals(name)) {
                onHeaderServerTime(jp);
            } else {
                jp.skipChildren();
            }
        }
    }

    /**
     * An event has a video when the response named one.
     */
    protected void setIsVideoAvailable(Event event) {
        event.setVideoAvailable(!StringHelper.isEmptyString(event.getVideoId()));
    }

    public static Time newTimeObject() {
        return new Time();
    }

    /**
     * Reads an RFC 3339 time such as "2016-05-01T12:00:00Z" into the given Time, moved to the
     * device's time zone.
     */
    public static Time parseTime(Time time, String text) {
        time.parse3339(text);
        time.switchTimezone(Time.getCurrentTimezone());
        return time;
    }
}
