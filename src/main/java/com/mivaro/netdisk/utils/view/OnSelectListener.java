/*
 * Receives the chosen WifiAccount; ScaleCircleAnimationListener calls it when its animation ends.
 */
package com.mivaro.netdisk.utils.view;

import com.mivaro.netdisk.model.WifiAccount;

public interface OnSelectListener {  
    public void onSelect(WifiAccount receiver);  
}
