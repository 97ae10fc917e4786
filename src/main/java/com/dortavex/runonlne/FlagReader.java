package com.dortavex.runonlne;

/**
 * Reads the ad flag, the suite attribute RFWP.
 */
public final class FlagReader {

    private static FlagReader instance;

    /**
     * Created on first use and then reused.
     */
    public static FlagReader getInstance() {
        if (instance == null) {
            instance = new FlagReader();
        }
        return instance;
    }

    /**
     * Null when the suite has no RFWP attribute.
     */
    public String readFlag() {
        // Goes through the static RunOnLineMidlet.midlet, which must be set before this is called.
        return RunOnLineMidlet.midlet.getAppProperty("RFWP");
    }
}
