// Stand-in for Crashlytics Answers' ContentViewEvent: a screen or content seen, by name and type.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent {

    public ContentViewEvent() {
        super("contentView");
    }

    /**
     * Content name.
     */
    public ContentViewEvent a(String name) {
        put("contentName", name);
        return this;
    }

    /**
     * Content type.
     */
    public ContentViewEvent b(String type) {
        put("contentType", type);
        return this;
    }
}
