/*
 * Pairs a Wi-Fi scan result with a user name, a password and an avatar bitmap. Identity rests on
 * userName alone: equals, hashCode and toString all use only it. Two accounts with the same name
 * therefore compare equal in sets and maps, whatever their password, avatar or scan result.
 */
package com.mivaro.netdisk.model;

import android.graphics.Bitmap;
import android.net.wifi.ScanResult;

/**
 * wifi账号
 */
public class WifiAccount {
    /**
     * The scan result, password and avatar are transient, so any serializer that honours that
     * modifier keeps only userName.
     */
    private transient ScanResult scanResult;
    private transient String password;
    private String userName;
    private transient Bitmap avatar;

    public String getPassword() {
        return password;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }
    public void setScanResult(ScanResult scanResult) {
 		this.scanResult = scanResult;
 	}

    /**
     * @param password
     *            the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * @param userName
     *            the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

 	public ScanResult getScanResult() {
		return scanResult;
	}
    public Bitmap getAvatar() {
        return avatar;
    }
    
	/**
	 * Compares userName only, null-safely, and requires the exact same class.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		WifiAccount other = (WifiAccount)obj;
		if (userName == null) {
			if (other.userName != null) {
				return false;
			}
		} else if (!userName.equals(other.userName)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());
		return result;
	}
    /**
     * Returns a fixed text when userName is null, so the result is never null.
     */
    @Override
    public String toString() {
    	if(userName==null){
    		return "userName is null";
    	}
    	return userName;
    }
}
