package com.mivaro.thirdClass.core;

import java.util.ArrayList;

/**
 * DevInf 1.1 CTCap (mapping 38): one flat element listing several content types. Each CTType
 * group is held as a CTCap; CTCapV1Handler reads and writes the flat form.
 */
public class CTCapV1 {
	protected ArrayList ctCaps = new ArrayList();

	protected CTCapV1() {
	}
}
