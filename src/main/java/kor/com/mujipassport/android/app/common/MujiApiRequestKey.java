/*
 * Maps API request key names to constants, with UNKNOWN as the fallback.
 */
package kor.com.mujipassport.android.app.common;

public enum  MujiApiRequestKey {
    UNKNOWN(""),
    AUTH_KEY("authKey");

    private final String name;

    public String getName() {
        return name;
    }

    private MujiApiRequestKey(String name) {
        this.name = name;
    }

    /**
     * Scans the values in order for an exact, case-sensitive name match. A name with no match,
     * including null, yields UNKNOWN instead of throwing.
     */
    public static MujiApiRequestKey valueOfName(String name) {
        for (MujiApiRequestKey value : MujiApiRequestKey.values()) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        return MujiApiRequestKey.UNKNOWN;
    }
}
