/*
 * Drives the map tab through openMap, which opens the main screen for a market and clicks the
 * orders checkbox to reach the map screen. The tests cover downloading and keeping the first
 * floor's map file, switching floors through the floor dialog, and a failed download on the first
 * floor or on a later floor. They also cover a market with no floor data, whose dialog, once
 * cancelled, closes the map.
 */
package com.map.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The map tab. */
public class MapTest extends AppTestBase {

	/**
	 * The click that opens the map is expected to leave checkBox_orders unchecked, and the map
	 * screen is the next activity started from the main screen.
	 */
	static MapMainActivity openMap(String marketNo, String marketName) {
		Lookicloude_mapActivity main = openMain(marketNo, marketName);
		main.findViewById(R.id.checkBox_orders).performClick();
		assertFalse(((CheckBox) main.findViewById(R.id.checkBox_orders)).isChecked());
		return next(main, MapMainActivity.class);
	}

	@Test
	public void theMapTabDownloadsTheFirstFloorsMapKeepsItAndShowsIt() {
		MapMainActivity map = openMap("M001", "朝阳大悦城");
		waitFor("the first floor's map", () -> shown(map.getWindow().getDecorView(), "m001_1.pdf") != null);
		assertNotNull(shown(map.getWindow().getDecorView(), "朝阳大悦城"));
		// The map is expected to be kept as a file named from the market number in lower case and
		// the floor, M001 and floor 1 giving m001_1.pdf, under this folder of external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "tencent/OpenSDK/Logs/com.tencent.pao/m001_1.pdf").isFile());
		map.findViewById(R.id.button_break).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void theFloorButtonListsTheFloorsAndShowsThePickedOnesMap() {
		MapMainActivity map = openMap("M001", "朝阳大悦城");
		waitFor("the first floor's map", () -> map.findViewById(R.id.button_floor) != null);
		map.findViewById(R.id.button_floor).performClick();
		waitFor("the floors", () -> dialog() != null && shown(dialog().getWindow().getDecorView(), "3楼") != null);
		assertNotNull(shown(dialog().getWindow().getDecorView(), "1楼"));
		pick("2楼");
		waitFor("the second floor's map", () -> shown(map.getWindow().getDecorView(), "m001_2.pdf") != null);
		assertNull(shown(map.getWindow().getDecorView(), "m001_1.pdf"));
		assertEquals(2, ((ViewGroup) map.findViewById(R.id.main)).getChildCount());
	}

	@Test
	public void aFirstFloorWhoseMapCantBeHadSaysSo() {
		openMap("M003", "中关村广场");
		waitFor("the failure", () -> "地图下载失败".equals(toast()));
	}

	@Test
	public void aFloorWhoseMapCantBeHadKeepsTheShownFloorAndSaysSoWithoutHoldingTheScreen() {
		MapMainActivity map = openMap("M004", "正大广场");
		waitFor("the first floor's map", () -> map.findViewById(R.id.button_floor) != null);
		map.findViewById(R.id.button_floor).performClick();
		waitFor("the floors", () -> dialog() != null && shown(dialog().getWindow().getDecorView(), "2楼") != null);
		// The sndh.latency property delays the floor download by 1000, yet the pick must return in
		// under half a second (500_000_000 ns), so the click must not wait for the download.
		System.setProperty("sndh.latency", "1000");
		try {
			long before = System.nanoTime();
			tap(dialog().getWindow().getDecorView(), "2楼");
			assertTrue("the pick waited for the download", System.nanoTime() - before < 500_000_000L);
			waitFor("the failure", () -> "地图下载失败".equals(toast()));
		} finally {
			// Cleared in finally so the delay does not carry into later tests, whether or not the
			// assertions passed.
			System.clearProperty("sndh.latency");
		}
		// After the failed pick, the first floor's map, m004_1.pdf, is still the one shown.
		assertNotNull(shown(map.getWindow().getDecorView(), "m004_1.pdf"));
	}

	@Test
	public void aMarketWithNoFloorsSaysSoAndCancellingClosesTheMap() {
		MapMainActivity map = openMap("M002", "国贸商城");
		waitFor("the dialog", () -> dialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// A market with no floors gets an alert titled with the no-map-data text instead of a map.
		assertEquals("没有地图数据", shadowOf(alert).getTitle().toString());
		alert.cancel();
		waitFor("the map to close", map::isFinishing);
	}
}
