/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.mivaro.sync.contacts;

public abstract class ContactSyncBase {

}
