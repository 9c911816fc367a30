package dev.frank.techmanager;

public class CommonUtilities {
    /**
     * Shared by both database helpers. Raising it calls their onUpgrade, which changes nothing.
     */
    static final Integer DB_VERSION = 2;
}
