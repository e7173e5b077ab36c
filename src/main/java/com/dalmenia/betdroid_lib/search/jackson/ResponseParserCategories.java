/*
 * Collects sport categories from a response into a map keyed by category id, exposed through
 * IResponseParserCategories. onResponseItems looks for a categories array and turns each object's
 * id and name into a MyAlertsData, skipping every other key.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.search.MyAlertsData;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.HashMap;
import java.util.Map;

public class ResponseParserCategories extends ResponseParserJackson implements IResponseParserCategories {

    /**
     * Filled by onResponseItems and returned as is by getCategories, so it stays empty until a
     * response has been parsed.
     */
    private Map<Long, MyAlertsData> mMap = new HashMap<Long, MyAlertsData>();

	@Override
	protected void onResponseItems(JsonParser jp) throws Exception {
        String curName;
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            jp.nextToken(); // move to value
            curName = jp.getCurrentName();

            if (curName.equals("categories")) {
                // A category without an id is dropped, and a repeated id replaces the earlier
                // entry because HashMap.put overwrites.
                while (jp.nextToken() != JsonToken.END_ARRAY) {// go to next category
                    Long sportId = null;
                    MyAlertsData myAlertsData = new MyAlertsData();
                    while (jp.nextToken() != JsonToken.END_OBJECT) {// go through fields of category
                        curName = jp.getCurrentName();
                        jp.nextToken(); // move to value

                        if (curName.equals("id")) {
                            sportId = jp.getValueAsLong();
                            myAlertsData.setSportId(sportId);
                        } else if (curName.equals("name")) {
                            myAlertsData.setName(jp.getText());
                        } else {
                            jp.skipChildren(); // skip
                        }
                    }
                    if (sportId != null) {
                        mMap.put(sportId, myAlertsData);
                    }
                }
            } else {
                jp.skipChildren(); // skip
            }
        }
	}

	@Override
	public Map<Long, MyAlertsData> getCategories() {
		return mMap;
	}

}
