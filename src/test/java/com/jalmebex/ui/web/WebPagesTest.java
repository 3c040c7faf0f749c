/*
 * Tests the web pages behind the cloud timeline's menu and pay button and behind the gallery
 * drawer's theme row, all served by a ReplacementServer set up fresh for each test. No page is
 * rendered: a test reads the URL its WebView last loaded, fetches that page itself over a URL
 * connection, and hands the page's first link to the WebView's client through follow, whose true
 * answer means the client took the link over. server.put replaces a page's body at its path, so a
 * test picks which link comes first.
 */
package com.jalmebex.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.db.EngineDatabaseProvider;
import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.stubs.server.CloudPhotoApi;
import com.jalmebex.ui.backup.widget.NewTitleView;
import com.jalmebex.ui.backup.widget.TitleView;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.WebPagesApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The cloud timeline's account and pay pages and the theme list, loaded from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private ReplacementServer server;
    private WebPagesApi pages;

    @Before
    public void setUp() throws Exception {
        // Registers EngineDatabaseProvider under its authority so content resolver calls to it are
        // answered during the test.
        Robolectric.setupContentProvider(EngineDatabaseProvider.class, EngineDatabaseProvider.AUTHORITY);
        server = new ReplacementServer();
        pages = new WebPagesApi(server);
        // Timeline requests go to CloudPhotoApi and the English pages to WebPagesApi, kept in
        // pages so a test can mark a payment.
        server.handle(CloudPhotoApi.PREFIX, new CloudPhotoApi()).handle(WebPagesApi.prefix("en"), pages)
                .start().redirectApp();
        // Credentials are set on the UserCredentials singleton before any activity is built.
        UserCredentials.getInstance().setUserName("owner@mail.example");
        UserCredentials.getInstance().setPassword("token-1");
    }

    @After
    public void tearDown() {
        // Runs even when the test has already stopped the server itself, as
        // drawerThemeRowOpensTheThemeList does.
        server.stop();
    }

    @Test
    public void timelineOpensTheAccountAndPayPages() throws Exception {
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Opening the dialog makes the gallery start the timeline, whose Intent is then used to
        // build it.
        PhotoCloudTimeLineActivity.showProtectSpaceDialog(gallery, 0);
        Activity timeline = Robolectric.buildActivity(PhotoCloudTimeLineActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();

        // The menu's first row (the account) opens the account page; its close link ends it.
        NewTitleView title = (NewTitleView) timeline.findViewById(R.id.title_layout);
        // The menu button's ripple hands its click to the title view.
        title.onClick(title.getImgBtnMenu());
        // The menu is the popup window the application showed last.
        ListView menu = (ListView) shadowOf(timeline.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.photo_trim_menu_list);
        menu.performItemClick(null, 0, 0);
        AccountWebViewActivity account = Robolectric.buildActivity(AccountWebViewActivity.class,
                shadowOf(timeline).getNextStartedActivity()).setup().get();
        String accountUrl = shadowOf(account.webView).getLastLoadedUrl();
        // The account page's body becomes a single jsbridge close link, which follow hands to the
        // client.
        server.put(new URL(accountUrl).getPath(), "<a href=\"jsbridge://account/close\">x</a>".getBytes("UTF-8"));
        assertTrue(follow(account.webView, fetch(accountUrl)));
        assertTrue(account.isFinishing());

        // The pay button opens the pay page: unpaid until the billing side says otherwise.
        title.getImgBtnPay().performClick();
        PayWebViewActivity pay = Robolectric.buildActivity(PayWebViewActivity.class,
                shadowOf(timeline).getNextStartedActivity()).setup().get();
        String payUrl = shadowOf(pay.webView).getLastLoadedUrl();
        // Fetched while still unpaid; its first link, followed below, is the invite link.
        String page = fetch(payUrl);
        assertTrue(page.contains(">unpaid<"));
        // The pay URL's uuid query parameter names the payment that WebPagesApi marks paid; a
        // fresh fetch then shows "paid".
        pages.setPaid(Uri.parse(payUrl).getQueryParameter("uuid"));
        assertTrue(fetch(payUrl).contains(">paid<"));
        // The page's invite link and the title's invite button both open the invite-code dialog.
        assertTrue(follow(pay.webView, page));
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite.isShowing());
        // Dismissed so the next isShowing check can pass only for a dialog opened by the title's
        // button.
        invite.dismiss();
        ((TitleView) pay.findViewById(R.id.title_layout)).onClick(pay.getMenuImageButton());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The drawer's last row opens the theme list; its market link opens the store; a failed load shows the error view. */
    @Test
    public void drawerThemeRowOpensTheThemeList() throws Exception {
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView drawer = (ListView) gallery.findViewById(R.id.drawer_list);
        // The last row is at count - 1; the clicked view is null and the id 0.
        drawer.performItemClick(null, drawer.getCount() - 1, 0);
        PhoneThemeWebViewActivity themes = Robolectric.buildActivity(PhoneThemeWebViewActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        String url = shadowOf(themes.webView).getLastLoadedUrl();
        // The query must be exactly f=qp_leftmenu, with no other parameter.
        assertEquals("f=qp_leftmenu", new URL(url).getQuery());
        server.put(new URL(url).getPath(), "<a href=\"market://details?id=com.theme.blue\">x</a>".getBytes("UTF-8"));
        assertTrue(follow(themes.webView, fetch(url)));
        Intent store = shadowOf(themes).getNextStartedActivity();
        Intent view = store.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.theme.blue",
                String.valueOf((view != null ? view : store).getData()));

        // With the server stopped the fetch must throw IOException; fail() throws an
        // AssertionError, which this catch does not take. The catch then reports a connect error
        // to the WebView's client by hand, after which the refresh button's parent must be
        // visible.
        server.stop();
        try {
            fetch(url);
            fail();
        } catch (IOException refused) {
            shadowOf(themes.webView).getWebViewClient().onReceivedError(themes.webView, WebViewClient.ERROR_CONNECT, "", url);
        }
        assertEquals(View.VISIBLE, ((View) themes.findViewById(R.id.refresh_btn).getParent()).getVisibility());
    }

    /** What the WebView does when the page's first link is followed. */
    private static boolean follow(WebView web, String page) {
        // The first href value in the page; the assertion fails when the page has no link.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
    }

    private static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end and otherwise at least one byte, so the loop stops only at
        // the end of the body.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
