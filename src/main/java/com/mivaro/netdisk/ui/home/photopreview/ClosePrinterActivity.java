/*
 * Lists nearby printers. onCreate starts a PrinterInfoLoader that reports to PrinterInfoHandler,
 * reads a fixed table of printers from the printerInfo.xls asset and shows a locating dialog. The
 * list view gets its PrinterInfoAdapter before any loading starts.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.location.PrinterInfoLoader;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.adapter.PrinterInfoAdapter;
import com.mivaro.netdisk.model.PrinterInfo;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ClosePrinterActivity extends SuningNetDiskActivity {

	private View backButton;
	private ListView fileListView;
	List<PrinterInfo> printerInfos;
	PrinterInfoAdapter printerInfoAdapter;
	TextView titleTextView;
	private PrinterInfoLoader printerInfoLoader;
	private Handler handler = new PrinterInfoHandler(this);
	ProgressDialog loadingDialog;

	/**
	 * Reads rows 1 to 65 of the first sheet, skipping row 0, and copies columns 1 to 4 into serial
	 * number, name, address and verify code. Any exception discards the rows already read, returns
	 * null and shows a toast. The workbook and stream are closed in every case, and a failure
	 * while closing the stream is ignored.
	 */
	private List<PrinterInfo> loadPrinterList() {
		List<PrinterInfo> printerInfos = new ArrayList<PrinterInfo>();
		PrinterInfo printerInfo;
		jxl.Workbook workbook = null;
		InputStream in = null;
		try {
			in = getAssets().open("printerInfo.xls");
			workbook = jxl.Workbook.getWorkbook(in);
			jxl.Sheet sheet = workbook.getSheet(0);
			for (int i = 1; i < 66; i++) {
				printerInfo = new PrinterInfo();
				printerInfo.serialNumber = sheet.getCell(1, i).getContents();
				printerInfo.name = sheet.getCell(2, i).getContents();
				printerInfo.address = sheet.getCell(3, i).getContents();
				printerInfo.verifyCode = sheet.getCell(4, i).getContents();
				printerInfos.add(printerInfo);
			}
		} catch (Exception e) {
			printerInfos = null;
			showToast("读取附近打印机信息失败");
		} finally {
			if (workbook != null) {
				workbook.close();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return printerInfos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_close_printer);
		backButton = findViewById(R.id.back);
		titleTextView = (TextView) findViewById(R.id.title);
		fileListView = (ListView) findViewById(R.id.list_files);
		backButton.setOnClickListener(new BackClickListener(this));
		loadingDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress,
				R.string.locating);
		printerInfoAdapter = new PrinterInfoAdapter(this);
		fileListView.setAdapter(printerInfoAdapter);
		printerInfoLoader = new PrinterInfoLoader(this, handler);
		// The loader starts before the spreadsheet is read on the main thread, and the dialog
		// appears only after that read returns.
		printerInfoLoader.start();
		printerInfos = loadPrinterList();
		loadingDialog.show();
	}
}
