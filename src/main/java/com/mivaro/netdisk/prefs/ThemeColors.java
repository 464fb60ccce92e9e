/*
 * Loads two palettes of eight theme colors from the app resources into static arrays that every
 * instance shares. The constructor resolves color_1 through color_8 into primaryColors and
 * color_11 through color_88 into secondaryColors, index for index, and the getters return those
 * same arrays. Until a ThemeColors object has been constructed, both arrays hold only nulls.
 */
package com.mivaro.netdisk.prefs;

import android.content.Context;

import com.mivaro.netdisk.R;

import java.util.ArrayList;

public class ThemeColors {

	/**
	 * Static and public, so each constructor call overwrites the values seen by all holders, and
	 * any code can change them directly.
	 */
	public static Integer[] primaryColors = new Integer[8];
	public static Integer[] secondaryColors = new Integer[8];

	public ThemeColors(Context context) {
		int p1 = context.getResources().getColor(R.color.color_1);
		int p2 = context.getResources().getColor(R.color.color_2);
		int p3 = context.getResources().getColor(R.color.color_3);
		int p4 = context.getResources().getColor(R.color.color_4);
		int p5 = context.getResources().getColor(R.color.color_5);
		int p6 = context.getResources().getColor(R.color.color_6);
		int p7 = context.getResources().getColor(R.color.color_7);
		int p8 = context.getResources().getColor(R.color.color_8);
		primaryColors[0] = p1;
		primaryColors[1] = p2;
		primaryColors[2] = p3;
		primaryColors[3] = p4;
		primaryColors[4] = p5;
		primaryColors[5] = p6;
		primaryColors[6] = p7;
		primaryColors[7] = p8;

		int s1 = context.getResources().getColor(R.color.color_11);
		int s2 = context.getResources().getColor(R.color.color_22);
		int s3 = context.getResources().getColor(R.color.color_33);
		int s4 = context.getResources().getColor(R.color.color_44);
		int s5 = context.getResources().getColor(R.color.color_55);
		int s6 = context.getResources().getColor(R.color.color_66);
		int s7 = context.getResources().getColor(R.color.color_77);
		int s8 = context.getResources().getColor(R.color.color_88);
		secondaryColors[0] = s1;
		secondaryColors[1] = s2;
		secondaryColors[2] = s3;
		secondaryColors[3] = s4;
		secondaryColors[4] = s5;
		secondaryColors[5] = s6;
		secondaryColors[6] = s7;
		secondaryColors[7] = s8;

	}

	public Integer[] getPrimaryColors() {
		return primaryColors;
	}

	public Integer[] getSecondaryColors() {
		return secondaryColors;
	}

}
