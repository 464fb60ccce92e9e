package com.mivaro.netdisk.model;

/**
 * One shop printer read from assets/printerInfo.xls.
 */
public class PrinterInfo {
	public String serialNumber;
	public String name;
	public String address;
	public String verifyCode;
}
