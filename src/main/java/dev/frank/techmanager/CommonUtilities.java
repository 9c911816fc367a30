package dev.frank.techmanager;

public class CommonUtilities {
    /**
     * Shared by every database helper. Raising it calls their onUpgrade: StartActivity's migrate a
     * version-1 CLIENTIDB and GEARDB, the others change nothing.
     */
    static final Integer DB_VERSION = 2;
}
