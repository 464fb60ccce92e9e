/*
 * Plain holder pairing a display name with a path, both public.
 */
package com.mivaro.netdisk.utils.view;

public class PathItem {
	  public PathItem(){
		  
	  }
	  public String name;
      public String path;
}
