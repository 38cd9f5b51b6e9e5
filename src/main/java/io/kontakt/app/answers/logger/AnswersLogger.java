/*
 * Static front over the shared Answers instance. Login, search and content-view events pass
 * straight through, while app events are turned into a custom event carrying the same name and
 * attributes. The instance is fetched once, when the class is first loaded.
 */
package io.kontakt.app.answers.logger;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SearchEvent;

import io.kontakt.app.answers.event.KontaktEvent;

import java.util.Map;

public final class AnswersLogger {
    private static final Answers answers = Answers.getInstance();

    public static void logLogin(LoginEvent loginEvent) {
        answers.logLogin(loginEvent);
    }

    public static void logSearch(SearchEvent searchEvent) {
        answers.logSearch(searchEvent);
    }

    public static void logContentView(ContentViewEvent contentViewEvent) {
        answers.logContentView(contentViewEvent);
    }

    /**
     * Copies every attribute entry onto a new custom event named after the app event, then sends
     * it; an empty map yields an event with no attributes.
     */
    public static void logCustomEvent(KontaktEvent kontaktEvent) {
        CustomEvent customEvent = new CustomEvent(kontaktEvent.getName());
        Map<String, String> attributes = kontaktEvent.getAttributes();
        for (String key : attributes.keySet()) {
            customEvent.putCustomAttribute(key, attributes.get(key));
        }
        answers.logCustom(customEvent);
    }
}
