package com.mivaro.netdisk;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * The app's process is the test's JVM: myPid gives its pid, so that /proc/&lt;pid&gt;/stat, which the
 * analytics' CPU sampling reads, exists (Robolectric's own answer is 0).
 */
@Implements(Process.class)
public class HostProcess extends ShadowProcess {
	@Implementation
	protected static int myPid() {
		return (int) ProcessHandle.current().pid();
	}
}
