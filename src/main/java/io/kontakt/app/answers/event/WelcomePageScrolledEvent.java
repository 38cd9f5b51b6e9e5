/*
 * Analytics event for scrolling the welcome pager, reporting a page number.
 */
package io.kontakt.app.answers.event;

import java.util.Collections;
import java.util.Map;

public class WelcomePageScrolledEvent extends KontaktEvent {

    private final int pageNumber;

    public WelcomePageScrolledEvent(int pageNumber) {
        super(Type.WELCOME_PAGE_SCROLLED);
        this.pageNumber = pageNumber;
    }

    /**
     * The int is sent as its decimal string, so page 2 becomes "2".
     */
    @Override
    public Map<String, String> getAttributes() {
        return Collections.singletonMap("Page number", String.valueOf(pageNumber));
    }
}
