// Stand-in for Crashlytics Answers' event base: an event type and its attributes, in the order they were put.
package com.crashlytics.android.answers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent {

    private final String type;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    AnswersEvent(String type) {
        this.type = type;
    }

    void put(String key, Object value) {
        attributes.put(key, value);
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    @Override
    public String toString() {
        return type + attributes;
    }
}
