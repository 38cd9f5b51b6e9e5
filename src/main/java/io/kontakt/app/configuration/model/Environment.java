/*
 * Lists the backend environments, each tied to its API base URL, and fromApiUrl maps a stored URL
 * back to its constant.
 */
package io.kontakt.app.configuration.model;

public enum Environment {

    PRODUCTION("https://api.backend.example"),
    TEST("https://testapi.backend.example"),
    ACCEPT("https://acceptapi.backend.example"),
    MOCK("http://192.168.86.50");

    private final String apiUrl;

    Environment(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public static Environment fromApiUrl(String text) {
        for (Environment e : Environment.values()) {
            // Matches ignoring case; unmatched or null text falls through and returns null.
            if (e.apiUrl.equalsIgnoreCase(text)) {
                return e;
            }
        }
        return null;
    }
}
