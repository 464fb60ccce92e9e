/*
 * Three touch modes: idle, dragging or scaling.
 */
package com.mivaro.netdisk.utils.view;

enum TouchMode {
	NONE, DRAG, SCALE
}
