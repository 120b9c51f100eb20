/*
 * Opens HTWebViewActivity on a pay URL and checks its toolbar buttons, its link handling and which
 * pay notification it posts on leaving. An observer registered for ON_PAY_SUCCESS and
 * ON_PAY_FAILED records the names in posted; it is removed after each test so that each list holds
 * only the posts of its own test's activity.
 */
package com.zaltevel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.zaltevel.mhj.uc.R;
import com.zaltevel.notification.HTNotificationCenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HTWebViewActivityTest {
	private static final String URL = "http://pay.example/spay/start";
	private final List<String> posted = new ArrayList<String>();
	private final HTNotificationCenter.HTObserver observer = new HTNotificationCenter.HTObserver() {
		@Override
		public void onNotification(String name, Object object) {
			posted.add(name);
		}
	};

	@Before
	public void setUp() {
		HTNotificationCenter.getInstance().addObserver("ON_PAY_SUCCESS", observer);
		HTNotificationCenter.getInstance().addObserver("ON_PAY_FAILED", observer);
	}

	@After
	public void tearDown() {
		HTNotificationCenter.getInstance().removeObserver("ON_PAY_SUCCESS", observer);
		HTNotificationCenter.getInstance().removeObserver("ON_PAY_FAILED", observer);
	}

	/**
	 * The URL and the toolbar flag travel as intent extras; setup() takes the activity through
	 * create, start and resume, so the first page load has already happened when this returns.
	 */
	private static HTWebViewActivity open(boolean hideToolBar) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTWebViewActivity.class)
				.putExtra("url", URL).putExtra("isHideToolBar", hideToolBar);
		return Robolectric.buildActivity(HTWebViewActivity.class, intent).setup().get();
	}

	@Test
	public void toolbarNavigatesTheLoadedPage() {
		HTWebViewActivity activity = open(false);
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
		assertEquals(URL, web.getLastLoadedUrl());
		// Two history entries give back and forward each a page to go to.
		web.pushEntryToHistory(URL);
		web.pushEntryToHistory("http://pay.example/a");
		for (int id : new int[] { R.id.btn_webview_back, R.id.btn_webview_forward, R.id.btn_webview_refresh }) {
			ImageButton button = activity.findViewById(id);
			// Each button must carry a bitmap image, not just a click listener.
			assertNotNull(((BitmapDrawable) button.getDrawable()).getBitmap());
			button.performClick();
		}
		assertEquals(1, web.getGoBackInvocations());
		assertEquals(1, web.getGoForwardInvocations());
		assertEquals(1, web.getReloadInvocations());
		// A link followed inside the page loads in the same WebView and posts nothing.
		web.getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.webView), "http://pay.example/b");
		assertEquals("http://pay.example/b", web.getLastLoadedUrl());
		assertTrue(posted.isEmpty());
		activity.findViewById(R.id.btn_webview_close).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(List.of("ON_PAY_FAILED"), posted);
	}

	@Test
	public void finishCloseUrlPostsPaySuccessAndCloses() {
		HTWebViewActivity activity = open(false);
		WebView view = activity.findViewById(R.id.webView);
		// A page starting on a spay/finishclose URL finishes the activity at once; the later back
		// press still leaves only the one ON_PAY_SUCCESS, with no ON_PAY_FAILED.
		shadowOf(view).getWebViewClient().onPageStarted(view, "http://pay.example/spay/finishclose?o=1", null);
		assertTrue(activity.isFinishing());
		activity.onBackPressed();
		assertEquals(List.of("ON_PAY_SUCCESS"), posted);
	}

	@Test
	public void backWithoutPayPostsPayFailed() {
		HTWebViewActivity activity = open(false);
		// Leaving before any finishclose page counts as a failed pay.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(List.of("ON_PAY_FAILED"), posted);
	}

	@Test
	public void toolbarHiddenWhenAsked() {
		HTWebViewActivity activity = open(true);
		assertEquals(View.GONE, activity.findViewById(R.id.barLayout).getVisibility());
		// With the toolbar hidden the close button is disabled, though the page is still loaded.
		assertFalse(activity.findViewById(R.id.btn_webview_close).isEnabled());
		assertEquals(URL, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
