// Stand-in for the AltBeacon library (Identifier): a beacon id, either a UUID or a number.
package org.altbeacon.beacon;

import java.util.UUID;
import java.util.regex.Pattern;

public final class Identifier {

    private static final Pattern UUID_PATTERN =
            Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
    private static final Pattern DECIMAL_PATTERN = Pattern.compile("[0-9]{1,18}");

    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    /** Parses a UUID with dashes or a decimal number. */
    public static Identifier parse(String text) {
        if (text == null)
            throw new IllegalArgumentException("Identifier may not be null");
        String s = text.trim();
        if (UUID_PATTERN.matcher(s).matches())
            return new Identifier(UUID.fromString(s).toString());
        // Hex with 0x and UUIDs without dashes are rejected here, though the library's parse
        // accepts them.
        if (DECIMAL_PATTERN.matcher(s).matches())
            return new Identifier(Long.toString(Long.parseLong(s)));
        throw new IllegalArgumentException("Not a UUID or decimal number: " + text);
    }

    /** An identifier from a number in 0..65535. */
    public static Identifier fromInt(int value) {
        if (value < 0 || value > 0xFFFF)
            throw new IllegalArgumentException("Identifier out of range 0..65535: " + value);
        return new Identifier(Integer.toString(value));
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && value.equals(((Identifier) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
