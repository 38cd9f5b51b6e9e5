package io.kontakt.app.preview.common.viewmodel;

/**
 * One entry of a choice list: the label is what the list shows, the value is what the item stores
 * and what the current value is matched against.
 */
public final class ChoiceAdapterItem {

    private final String label;
    private final String value;

    private ChoiceAdapterItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * The value is shown as it is.
     */
    public static ChoiceAdapterItem of(String value) {
        // The label and the value are the same string.
        return new ChoiceAdapterItem(value, value);
    }

    public static ChoiceAdapterItem of(String label, String value) {
        return new ChoiceAdapterItem(label, value);
    }

    /**
     * Same as of(value).
     */
    public static ChoiceAdapterItem create(String value) {
        return of(value);
    }

    /**
     * Shows the description next to the name, for example "PRODUCTION (https://host)"; the
     * description is the value.
     */
    public static ChoiceAdapterItem createWithDescription(String name, String description) {
        return new ChoiceAdapterItem(String.format("%s (%s)", name, description), description);
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
