package com.valteno.activity;

import static org.junit.Assert.assertTrue;

import com.valteno.App;
import com.valteno.TestHost;
import com.valteno.activity.thanbach.ShoppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(TestHost.class)
public class StartTest {
	@Test
	public void launcherLeadsToTheMainTabs() throws Exception {
		assertTrue(App.launch() instanceof WelcomeActivity);
		TimiActivity tabs = App.next(TimiActivity.class);
		assertTrue(App.tab(tabs) instanceof ShoppingActivity);
	}

	@Test
	public void memberSignsInWithPhoneAndPassword() throws Exception {
		App.signIn();
		assertTrue(com.valteno.util.util.ValueUtil.getSystemSetting().getF_mNo().equals("M1001"));
	}
}
