package app.util;

import java.util.UUID;

public class UuidUtils {
    public static String randomUuid() {
        // Concatenation gives UUID.toString(): 36 characters with hyphens.
        return UUID.randomUUID() + "";
    }

    /** Row and file ids: a random UUID with hyphens, as randomUuid. */
    public static String createUUID() {
        return randomUuid();
    }

    public static String getUuid() {
        return randomUuid();
    }
}
