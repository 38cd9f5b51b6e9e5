// Stand-in for Crashlytics Answers: records each logged event in memory (EVENTS) and writes it to the log.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    /**
     * Every event logged since the start (or since a test cleared it), oldest first.
     */
    public static final List<AnswersEvent> EVENTS = new CopyOnWriteArrayList<>();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logLogin(LoginEvent event) {
        record(event);
    }

    public void logSearch(SearchEvent event) {
        record(event);
    }

    public void logContentView(ContentViewEvent event) {
        record(event);
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    /**
     * Only kept in memory and the log; Crashlytics Answers uploads events.
     */
    private void record(AnswersEvent event) {
        EVENTS.add(event);
        Log.i(TAG, event.toString());
    }
}
