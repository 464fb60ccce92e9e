package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.PrinterInfo;

/**
 * Lists printers: name, address and the code to enter at the printer.
 */
public class PrinterInfoAdapter extends InflatingListAdapter<PrinterInfo> {

	public PrinterInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_printer_info, null);
		}
		PrinterInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.printer_name)).setText(info.name);
		((TextView) convertView.findViewById(R.id.printer_address)).setText(info.address);
		((TextView) convertView.findViewById(R.id.printer_code)).setText(info.verifyCode);
		return convertView;
	}
}
