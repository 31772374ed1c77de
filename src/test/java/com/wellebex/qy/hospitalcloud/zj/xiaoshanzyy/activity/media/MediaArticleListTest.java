/*
 * Checks the article list in two modes: a paged column opened from the launcher that loads more on
 * demand, and the news column opened with media_name 16 that shows every item at once. Rows are
 * read by calling the adapter's getView directly, so they need no layout. The paged test waits on
 * adapter counts that include the footer row. The news test also checks the newest item time
 * written to the "app_config" preferences.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.ServerTestBase;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;

public class MediaArticleListTest extends ServerTestBase {

	private static String title(ListView lv, int i, int id) {
		// A null convert view makes getView build a fresh row each call, independent of what is on
		// screen.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void pagedColumnLoadsMoreAndOpensArticle() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.mui_module_special_doctor).performClick();
		MediaArticleList list = (MediaArticleList) follow(main);
		ListView lv = list.findViewById(R.id.mediaarticle_list_listview);
		// 21 rows are 20 articles plus the load-more footer, which the adapter counts as position
		// 20.
		waitFor(() -> lv.getAdapter().getCount() == 21);
		assertEquals("曹阳 主任医师", title(lv, 5, R.id.item_hospitalnewslist_title2));
		View footer = lv.getAdapter().getView(20, null, lv);
		TextView more = footer.findViewById(R.id.loadMoreButton);
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals("加载更多", more.getText().toString());

		more.performClick();
		// Runs 200 ms of simulated time so tasks posted with a delay also run; idle alone, as used
		// by waitFor, runs only tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		waitFor(() -> lv.getAdapter().getCount() == 26);
		// The count grows from 21 to 26, so five articles were appended; the footer stays in the
		// list but is hidden.
		assertEquals(View.GONE, footer.getVisibility());
		assertEquals("王建国 主任医师", title(lv, 24, R.id.item_hospitalnewslist_title2));

		// Position 21 is the first appended article; even with a null view the click opens its
		// detail with that article's news_id as data.
		lv.performItemClick(null, 21, 21);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(MediaArticleDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("{\"news_id\":\"e04\"}", next.getStringExtra("data"));
	}

	/** Hospital news: no footer, server order (newest first) reversed, images only where given, newest time kept by AppConfig. */
	@Test
	public void hospitalNewsReversedWithoutFooterAndStoresNewestTime() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		// openActivity with a made style skips the module buttons and passes media_name 16 as the
		// data.
		main.openActivity(main.makeStyle(MediaArticleList.class, 0, "院内资讯", "back", "返回", null, null),
				"{\"media_name\":16}");
		MediaArticleList list = (MediaArticleList) follow(main);
		ListView lv = list.findViewById(R.id.mediaarticle_list_listview);
		waitFor(() -> lv.getAdapter() != null);
		ListAdapter a = lv.getAdapter();
		// With no footer, all 4 rows are articles.
		assertEquals(0, lv.getFooterViewsCount());
		assertEquals(4, a.getCount());
		String[] titles = {"医院开展义诊活动", "春节门诊安排", "新门诊楼投入使用", "中医药文化周启幕"};
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], title(lv, i, R.id.item_hospitalnewslist_title));
		}
		assertEquals("2026-01-08 09:00", title(lv, 0, R.id.item_hospitalnewslist_time));
		View withImage = a.getView(2, null, lv);
		assertEquals(View.VISIBLE, withImage.findViewById(R.id.item_hospitalnewslist_image).getVisibility());
		// the row reused for an article without an image shows none
		assertEquals(View.GONE, a.getView(3, withImage, lv).findViewById(R.id.item_hospitalnewslist_image).getVisibility());
		// After the reversal row 0 is the oldest item, while the stored value is the newest item's
		// time, kept with seconds.
		assertEquals("2026-03-03 14:00:00", list.getSharedPreferences("app_config", Context.MODE_PRIVATE)
				.getString("hospital_dynamic_new_data", null));
	}
}
