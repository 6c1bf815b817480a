package app.util;

import java.util.UUID;

public class UuidUtils {
    public static String randomUuid() {
        // Concatenation gives UUID.toString(): 36 characters with hyphens.
        return UUID.randomUUID() + "";
    }
}
