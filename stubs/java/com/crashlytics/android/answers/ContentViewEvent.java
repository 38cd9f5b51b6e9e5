// Stand-in for Crashlytics Answers' ContentViewEvent: a screen or content seen, by name and type.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent {

    public ContentViewEvent() {
        super("contentView");
    }

    public ContentViewEvent putContentName(String name) {
        put("contentName", name);
        return this;
    }

    public ContentViewEvent putContentType(String type) {
        put("contentType", type);
        return this;
    }
}
