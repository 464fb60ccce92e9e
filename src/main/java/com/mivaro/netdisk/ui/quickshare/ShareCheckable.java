/*
 * Declares a single yes-or-no query, canHandle, for implementers to answer.
 */
package com.mivaro.netdisk.ui.quickshare;

public interface ShareCheckable {    
    public boolean canHandle();
}
