/*
 * Checks the referral statistics opened from the member centre: the total and per-level counts,
 * the two level-one rows, and that tapping a row expands its own referees.
 */
package com.valteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.App;
import com.valteno.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(TestHost.class)
public class StatisticsTest {
	@Test
	public void referralsShowCountsAndOpenALevelOneReferee() throws Exception {
		App.signIn();
		Activity me = App.start(new Intent(RuntimeEnvironment.getApplication(), CActivity.class));
		App.click(me, R.id.lin_meun_tuijian_statistics);
		TuijianStatisticsActivity a = App.next(TuijianStatisticsActivity.class);
		// The total of 4 is the 2 level-one referrals plus the 2 level-two ones.
		assertEquals("(4)", App.text(a, R.id.txt_total));
		assertEquals("(2)", App.text(a, R.id.txt_yiji));
		assertEquals("(2)", App.text(a, R.id.txt_eji));
		LinearLayout rows = a.findViewById(R.id.lin_data);
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(0).performClick();
		TestHost.settle();
		// After the tap, the first row holds its own lin_data listing its two referees.
		LinearLayout minh = rows.getChildAt(0).findViewById(R.id.lin_data);
		assertEquals(2, minh.getChildCount());
		assertEquals("Tuan Pham", ((TextView) minh.getChildAt(0).findViewById(R.id.txt_name)).getText());
		assertFalse(rows.getChildAt(1).performClick()); // no referees of her own: nothing to open
	}
}
