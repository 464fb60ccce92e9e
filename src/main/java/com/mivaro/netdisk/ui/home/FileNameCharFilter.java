/*
 * Input filter that rejects the nine file name characters \ / : * ? " < > | and allows all others.
 */
package com.mivaro.netdisk.ui.home;

import android.text.LoginFilter;

public class FileNameCharFilter extends LoginFilter.UsernameFilterGeneric {
  
  @Override
  public boolean isAllowed(char c) {
    return "\\/:*?\"<>|".indexOf(c) < 0;
  }
}
