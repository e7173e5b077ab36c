package com.dalmenia.betdroid_lib.pos;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Security questions of the login workflow, keyed by question id in server order. The answers go
 * back to sendSLLAnswers under the same ids.
 */
public class SLLQuestions {
    private final Map<String, String> questions = new LinkedHashMap<>();

    public void put(String id, String question) {
        questions.put(id, question);
    }
}
