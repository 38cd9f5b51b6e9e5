/*
 * Maps the eight transmit power levels 0 to 7 to display labels carrying their dBm figure;
 * fromValue scans values() for a matching level and throws IllegalArgumentException for any number
 * outside 0 to 7.
 */
package io.kontakt.app.preview.beacon.model;

public enum TxPowerValue {

    POWER_0(0, "0 (-30dBm)"), POWER_1(1, "1 (-20dBm)"),
    POWER_2(2, "2 (-16dBm)"), POWER_3(3, "3 (-12dBm)"),
    POWER_4(4, "4 (-8dBm)"), POWER_5(5, "5 (-4dBm)"),
    POWER_6(6, "6 (0dBm)"), POWER_7(7, "7 (4dBm)");

    private int value;
    private String displayValue;

    TxPowerValue(int value, String name) {
        this.value = value;
        this.displayValue = name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Gives only the bare level as text, e.g. "3" for POWER_3, whereas getDisplayValue gives "3
     * (-12dBm)".
     */
    public String getValueText() {
        return String.valueOf(value);
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public static TxPowerValue fromValue(int value) {
        for(TxPowerValue power : values()) {
            if(value == power.getValue()) {
                return power;
            }
        }

        throw new IllegalArgumentException("Not supported tx power");
    }
}
