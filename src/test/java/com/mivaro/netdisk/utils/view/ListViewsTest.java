package com.mivaro.netdisk.utils.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;

import com.mivaro.netdisk.ModelSortComparator;
import com.mivaro.netdisk.model.LocalFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The loading cup, the quick-return list's measures and the local photo order. */
@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {

	@Test
	public void theCupStopsEvenWithAProgressStepAlreadySent() {
		CupClipLoadingView cup = new CupClipLoadingView(RuntimeEnvironment.getApplication());
		cup.start();
		// the step runs and sends its progress message, then the cup is stopped before it is handled
		cup.updateTask.run();
		cup.stop();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(0, cup.progressDrawable.getLevel());
	}

	@Test
	public void aSecondLayoutKeepsTheMeasuredTotalHeight() {
		QuickReturnListView list = new QuickReturnListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		list.measureItems();
		int total = list.getTotalHeight();
		assertTrue(total > 0);
		list.measureItems();
		assertEquals(total, list.getTotalHeight());
	}

	private static LocalFile file(String name, long modified, boolean directory) {
		LocalFile f = new LocalFile();
		f.name = name;
		f.modified = modified;
		f.directory = directory;
		return f;
	}

	@Test
	public void localFilesSortFoldersFirstThenNewestAndEqualTimesCompareEqual() {
		ModelSortComparator order = new ModelSortComparator(null);
		LocalFile a = file("a.jpg", 1000, false);
		assertEquals(0, order.compare(a, file("b.jpg", 1000, false)));
		List<LocalFile> files = new ArrayList<>(Arrays.asList(file("old.jpg", 1000, false), file("DCIM", 10, true),
				file("new.jpg", 5000, false)));
		Collections.sort(files, order);
		List<String> names = new ArrayList<>();
		for (LocalFile f : files)
			names.add(f.name);
		assertEquals(Arrays.asList("DCIM", "new.jpg", "old.jpg"), names);
	}
}
