package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.search.MyAlertsData;

import java.util.Map;

/**
 * A parser that gives alert names by id.
 */
public interface IResponseParserCategories {

    Map<Long, MyAlertsData> getCategories();
}
