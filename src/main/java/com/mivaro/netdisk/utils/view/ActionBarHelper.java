/*
 * Looks up two ActionBar methods by reflection, one for setting the up indicator drawable and one
 * for its content description. If either lookup fails, it searches next to the view with id
 * android.R.id.home for the ImageView that shows the up indicator. Callers read the public fields
 * afterwards: a Method field is non-null only when its lookup succeeded.
 */
package com.mivaro.netdisk.utils.view;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Method;

/**
 * 兼容低版本actionBar的东西
 *
 */
class ActionBarHelper {
	 /**
	  * Stays null unless the fallback runs and finds an ImageView beside the home view.
	  */
	 public ImageView homeIcon = null;
	    public Method setHomeAsUpIndicatorMethod = null;
	    public Method setHomeActionDescriptionMethod = null;

	    ActionBarHelper(Activity activity) {
	        try {
	            setHomeAsUpIndicatorMethod = ActionBar.class.getDeclaredMethod(
	                    "setHomeAsUpIndicator", Drawable.class);

	            setHomeActionDescriptionMethod = ActionBar.class
	                    .getDeclaredMethod("setHomeActionContentDescription",
	                            Integer.TYPE);

	        } catch (NoSuchMethodException e) {

	            // Without these methods, look for the up indicator ImageView
	            // that sits beside the home view.
	            View view = activity.findViewById(android.R.id.home);
	            if (view == null) {
	                return;
	            }

	            ViewGroup parent = (ViewGroup) view.getParent();
	            // Only a parent with exactly two children is accepted, so the child that is not
	            // home can be taken as the indicator; any other layout leaves homeIcon null.
	            if (parent.getChildCount() != 2) {
	                return;
	            }

	            View first = parent.getChildAt(0);
	            View second = parent.getChildAt(1);
	            // If the first child has the home id the second is used, otherwise the first.
	            View up = first.getId() == android.R.id.home ? second : first;

	            if (up instanceof ImageView) {
	                homeIcon = (ImageView) up;
	            }
	        }
	    }

}
