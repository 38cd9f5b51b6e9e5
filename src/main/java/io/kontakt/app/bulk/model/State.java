/*
 * States of the scan toggle. Each carries the string resource shown when that state is entered;
 * INIT holds 0 because a toggle never enters it.
 */
package io.kontakt.app.bulk.model;

import io.kontakt.app.R;

public enum State {

    INIT(0),
    START(R.string.bulk_refresh),
    STOP(R.string.bulk_stop);

    private int message;

    State(int message) {
        this.message = message;
    }

    /**
     * Cycle: INIT→START→STOP→START and so on. INIT is never returned, so the first toggle always
     * tries to start.
     */
    public State next() {
        State nextState;
        switch (this) {
            case INIT:
                nextState = START;
                break;
            case START:
                nextState = STOP;
                break;
            case STOP:
                nextState = START;
                break;
            default:
                throw new IllegalArgumentException("Unsopported state");
        }

        return nextState;
    }

    public int getMessage() {
        return message;
    }
}
