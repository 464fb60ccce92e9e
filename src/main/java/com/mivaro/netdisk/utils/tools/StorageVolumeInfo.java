/*
 * Mutable holder for one storage volume's mount point, mount state and label; the label is read
 * back only through toString, which uses the "SDCardInfo" prefix.
 */
package com.mivaro.netdisk.utils.tools;

public class StorageVolumeInfo {

	private String label;
	private String mountPoint;
	private boolean mounted;
	
	public String getMountPoint() {
		return mountPoint;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setMounted(boolean mounted) {
		this.mounted = mounted;
	}
	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}	
	public boolean isMounted() {
		return mounted;
	}
	@Override
	public String toString() {
		return "SDCardInfo [label=" + label + ", mountPoint=" + mountPoint
				+ ", mounted=" + mounted + "]";
	}
	
}
