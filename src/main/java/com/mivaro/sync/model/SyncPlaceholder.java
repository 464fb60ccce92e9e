/*
 * Public class that declares no fields and no methods.
 */
package com.mivaro.sync.model;

public class SyncPlaceholder {
}
