package com.zy.uikit.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jalbenor.start.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class WebActivityTest {

    private static final String URL = "https://example.com/page";

    private ActivityController<WebActivity> controller;
    private WebActivity activity;

    /** Launches the page as the game would, from its activity, and starts the intent it sent. */
    private WebView launch() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.launch(caller, URL);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        activity = controller.get();
        AgentWebFragment fragment = (AgentWebFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AgentWebFragment.class.getName());
        return fragment.agentWeb.getWebCreator().getWebView();
    }

    @Test
    public void launchLoadsThePageAndTheToolbarShowsItsTitle() {
        WebView webView = launch();
        ShadowWebView web = shadowOf(webView);
        assertEquals(URL, web.getLastLoadedUrl());

        TextView title = activity.findViewById(R.id.toolbar_title);
        web.getWebChromeClient().onReceivedTitle(webView, "Example");
        assertEquals("Example", title.getText().toString());
        web.getWebChromeClient().onReceivedTitle(webView, "ABCDEFGHIJKLMN");
        assertEquals("ABCDEFGHIJ...", title.getText().toString());
    }

    @Test
    public void recreationKeepsTheOneRestoredPage() {
        launch();
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void menuRefreshesCopiesAndOpensInTheBrowser() {
        WebView webView = launch();
        activity.findViewById(R.id.iv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(menu).getOnMenuItemClickListener();

        assertTrue(listener.onMenuItemClick(menu.getMenu().findItem(R.id.refresh)));
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        assertTrue(listener.onMenuItemClick(menu.getMenu().findItem(R.id.copy)));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(listener.onMenuItemClick(menu.getMenu().findItem(R.id.default_browser)));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());
    }

    @Test
    public void backGoesBackInThePageHistoryThenClosesTheActivity() {
        WebView webView = launch();
        ShadowWebView web = shadowOf(webView);
        View back = activity.findViewById(R.id.iv_back);
        // The back button shows off the start page only.
        assertEquals(View.GONE, back.getVisibility());
        web.getWebViewClient().onPageStarted(webView, "https://example.com/other", null);
        assertEquals(View.VISIBLE, back.getVisibility());
        web.getWebViewClient().onPageStarted(webView, URL, null);
        assertEquals(View.GONE, back.getVisibility());

        web.pushEntryToHistory(URL);
        web.pushEntryToHistory("https://example.com/a");
        web.pushEntryToHistory("https://example.com/b");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("https://example.com/a", webView.getUrl());
        back.performClick();
        assertEquals(URL, webView.getUrl());
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
