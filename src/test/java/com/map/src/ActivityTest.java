/*
 * Drives the activities tab, with its whole-mall and counter pages, and the activity detail screen
 * through taps. The tests read list rows straight from the adapters and wait on the main looper
 * with the base class helpers until replies arrive.
 */
package com.map.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.Data.Model.json_pinglun_mode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import json.json_quanguanhuodong;
import json.json_zhuanguihuodong;

import org.junit.Test;

/** The activities tab and the activity screen. */
public class ActivityTest extends AppTestBase {

	static ListView wholeMall(Lookicloude_mapActivity main) {
		main.findViewById(R.id.checkBox_activity).performClick();
		// The tab's page may not exist until the click has been handled, so the test waits instead
		// of reading it at once.
		waitFor("the whole-mall page", () -> main.findViewById(R.id.MyListView1) != null);
		return (ListView) main.findViewById(R.id.MyListView1);
	}

	static List<String> counterNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (Object row : rows(list)) {
			// Rows must be counter activity data; any other row type fails with a
			// ClassCastException.
			names.add(((json_zhuanguihuodong.zhuanguihuodongData) row).getAcname());
		}
		return names;
	}

	@Test
	public void theWholeMallPageLoadsTheNextPageAndShowsTheLastShortOne() {
		ListView list = wholeMall(openMain("M001", "朝阳大悦城"));
		waitFor("the first page", () -> rows(list).size() == 10);
		// The extra footer tap during the slow reply must not add a second page: the count goes
		// from 10 to 12 only.
		loadMoreAndTapTheFooter(list);
		waitFor("the last page", () -> rows(list).size() == 12);
		assertEquals("没有全馆活动了", toast());
		assertEquals("积分兑换", ((json_quanguanhuodong.quanguanhuodongData) rows(list).get(11)).getAcname());
		assertEquals("A012", ((json_quanguanhuodong.quanguanhuodongData) rows(list).get(11)).acno);
	}

	@Test
	public void theCounterPageSortsByTimeClicksOrCommentsAndLoadsMoreInThatOrder() {
		Lookicloude_mapActivity main = openMain("M001", "朝阳大悦城");
		wholeMall(main);
		main.findViewById(R.id.counters_activities).performClick();
		ListView list = (ListView) main.findViewById(R.id.MyListView2);
		waitFor("the newest first", () -> rows(list).size() == 10 && counterNames(list).get(0).equals("新机体验"));
		assertTrue(((android.widget.CheckBox) main.findViewById(R.id.counters_activities)).isChecked());
		main.findViewById(R.id.fengleiButton).performClick();
		pick("点击数");
		// Picking a sort refills the list, and the test checks only the leading names in each
		// order.
		waitFor("the most clicked first", () -> counterNames(list).subList(0, 2).equals(Arrays.asList("比萨买一送一", "跑鞋特卖")));
		main.findViewById(R.id.fengleiButton).performClick();
		pick("评论数");
		waitFor("the most commented first", () -> counterNames(list).subList(0, 3).equals(Arrays.asList("女装满减", "比萨买一送一", "跑鞋特卖")));
		assertNotNull(shown(main.getWindow().getDecorView(), "评论数：3"));
		assertNotNull(shown(main.getWindow().getDecorView(), "女装满减(ONLY)"));
		loadMoreAndTapTheFooter(list);
		waitFor("the next page", () -> rows(list).size() == 12);
		// Twelve distinct names across the two pages show that the next page repeats none of the
		// first.
		assertEquals(12, new java.util.HashSet<String>(counterNames(list)).size());
		// a sort change and a load more on their way together: each answer is read from its own request
		main.findViewById(R.id.fengleiButton).performClick();
		pick("时间");
		// Load more is tapped right after the time sort is picked, and the list must end at the
		// new first page of 10, not 10 plus an appended page.
		list.findViewById(R.id.loadingmore).performClick();
		waitFor("the newest first", () -> rows(list).size() == 10 && counterNames(list).get(0).equals("新机体验"));
	}

	@Test
	public void theActivityScreenShowsItsCommentsAndPostsANewOne() throws Exception {
		Lookicloude_mapActivity main = openMain("M001", "朝阳大悦城");
		ListView list = wholeMall(main);
		waitFor("the first page", () -> rows(list).size() == 10);
		tapRow(list, 1);
		ShopsMessage2 screen = next(main, ShopsMessage2.class);
		assertEquals("圣诞狂欢", ((TextView) screen.findViewById(R.id.shopsName)).getText().toString());
		waitFor("the activity", () -> screen.findViewById(R.id.listView1) != null && ((ListView) screen.findViewById(R.id.listView1)).getAdapter() != null);
		assertNotNull(shown(screen.getWindow().getDecorView(), "圣诞节购物送礼品。"));
		ListView comments = (ListView) screen.findViewById(R.id.listView1);
		assertEquals(0, rows(comments).size());

		tap(screen.getWindow().getDecorView(), "评论");
		AlertDialog dialog = (AlertDialog) dialog();
		screen.pl_edi.setText("礼品 很多，100%满意\n下次再来");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the new comment", () -> rows(comments).size() == 1);
		json_pinglun_mode added = (json_pinglun_mode) rows(comments).get(0);
		assertEquals("wangwu99", added.getDisuser());
		assertEquals("礼品 很多，100%满意\n下次再来", added.getDistext());
		// Read back as another client would, the stored text has its space and newline turned into
		// underscores, while the app's own list shows the text as typed.
		assertTrue(server("huodong_activexq?acno=A002&userno=1003&bgflag=0&lens=10").contains("\"distext\":\"礼品_很多，100%满意_下次再来\""));

		// The second dialog is sent without setting its field; the post is refused with 评论失败 and
		// the list keeps one row.
		tap(screen.getWindow().getDecorView(), "评论");
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the refusal", () -> "评论失败".equals(toast()));
		assertEquals(1, rows(comments).size());

		tap(screen.getWindow().getDecorView(), "分享");
		tap(screen.getWindow().getDecorView(), "返回");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aCommentSentBeforeTheActivityHasLoadedIsPostedAndListed() {
		Lookicloude_mapActivity main = openMain("M001", "朝阳大悦城");
		ListView list = wholeMall(main);
		waitFor("the first page", () -> rows(list).size() == 10);
		tapRow(list, 3);
		// The delay is set before the screen starts, so its activity is still loading when the
		// comment is sent.
		System.setProperty("sndh.latency", "1000");
		ShopsMessage2 screen = next(main, ShopsMessage2.class);
		try {
			tap(screen.getWindow().getDecorView(), "评论");
			screen.pl_edi.setText("抢先评论");
			((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		} finally {
			// It is cleared in finally so later requests run without the delay, even if a step
			// fails.
			System.clearProperty("sndh.latency");
		}
		// The comment must still show once the activity has loaded.
		waitFor("the activity with the comment", () -> shown(screen.getWindow().getDecorView(), "抢先评论") != null);
	}
}
