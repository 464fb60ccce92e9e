package com.mivaro.util;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class LocalConfigStore {

	private Context context;

	public LocalConfigStore(Context cxt) {
		this.context = cxt;
	}

	public synchronized String getValue(String key) {
		String value = "";
		Properties props = new Properties();
		FileInputStream in = null;
		try {
			in = context.openFileInput("saved.cfg");
			props.load(in);
			value = props.get(key).toString();
		} catch (FileNotFoundException e) {
			Log.e("GeneralInformationGet", "文件不存在");
		} catch (Exception e) {

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return value;
	}

	public synchronized void appendValue(String key, String value) {
		FileInputStream in = null;
		FileOutputStream out = null;
		Properties props = new Properties();
		try {
			try {
				in = context.openFileInput("saved.cfg");
				props.load(in);
				if(props.get(key) != null){
					String sourceValue = props.get(key).toString();
					value = sourceValue + "#@#" + value;
				}
				props.put(key, value);
			} catch (FileNotFoundException e) {
				props.put(key, value);
			} catch (Exception e) {

			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			out = context.openFileOutput("saved.cfg", Context.MODE_PRIVATE);
			props.store(out, "");
		} catch (FileNotFoundException e) {

		} catch (Exception e) {

		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public synchronized void removeValue(String key) {
		
		Logger.log("deletesaveddata------:" + key);
		FileInputStream in = null;
		FileOutputStream out = null;
		Properties props = new Properties();
		try {
			in = context.openFileInput("saved.cfg");
			props.load(in);
			props.remove(key);
			out = context.openFileOutput("saved.cfg",Context.MODE_PRIVATE);
		    props.store(out, "");
		} catch (FileNotFoundException e) {

			Logger.log(e.toString());
		} catch (Exception e) {
			
			Logger.log(e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public synchronized void putValue(String key, String value) {
		FileInputStream in = null;
		FileOutputStream out = null;
		Properties props = new Properties();
		try {
			try {
				in = context.openFileInput("saved.cfg");
				props.load(in);
				props.put(key, value);
			} catch (FileNotFoundException e) {
				props.put(key, value);
			} catch (Exception e) {

			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			out = context.openFileOutput("saved.cfg", Context.MODE_PRIVATE);
			props.store(out, "");
		} catch (FileNotFoundException e) {

		} catch (Exception e) {

		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
