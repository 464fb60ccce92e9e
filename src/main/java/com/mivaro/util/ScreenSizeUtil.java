package com.mivaro.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenSizeUtil {
	
	public static boolean isFiveInchScreen(Context context){
		WindowManager wm = (WindowManager) context
                .getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      DisplayMetrics dm = new DisplayMetrics();
      display.getMetrics(dm);
      //长宽英寸的平方
      double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
      double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
      //对角线英寸除以密度后取整
      double screenInches = Math.round(Math.sqrt(x + y)/dm.density);
	      
       if (screenInches == 5){
           return true;
           }else{
        	return false;
           }
	}
}
