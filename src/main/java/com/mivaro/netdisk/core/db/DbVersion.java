/*
 * Holds the database schema version, set to 2, as a public static field.
 */
package com.mivaro.netdisk.core.db;

public class DbVersion {
    public static int VERSION = 2;
}
