/*
 * Robolectric tests that drive the web-module screens, the about screen, agent search and the
 * video page, with Host.setUp run before each test. Each test launches a screen through Host and
 * acts on its views. It then checks the loaded URLs, toasts, started intents and clipboard
 * contents. page fetches the built URLs for real, so the tests also prove that the stub answers
 * them.
 */
package com.cyrevo.kybs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.main.activity.AgentSearchActivity;
import com.cyrevo.kybs.main.activity.AtrifactSourceActivity;
import com.cyrevo.kybs.main.activity.MainSourceActivity;
import com.cyrevo.kybs.main.activity.VedioPlayActivity;
import com.cyrevo.kybs.main.activity.WebSourceActivity;
import com.cyrevo.kybs.main.activity.WebStaticActivity;
import com.cyrevo.kybs.view.HTML5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs 11 to 14: web modules, about, agent search, the video page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * Reads the whole response body as UTF-8 over a real connection, so the assertions check what
     * is actually served and not only the URL that was built.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachWebModuleLoadsItsPageBehindAWaitingDialog() throws Exception {
        // These are the keywords of the categories that open WebSourceActivity; each pass launches
        // one of them and checks its title, URL, served page and waiting dialog.
        for (String keyword : new String[] {"4", "5", "7", "8", "10", "13", "14", "15", "16"}) {
            SysCategory category = Host.category(keyword);
            WebSourceActivity web = Host.launch(WebSourceActivity.class,
                    new Intent().putExtra(MainSourceActivity.INTENT_DATA, category));
            assertEquals(category.getName(), text(web, R.id.vTitleName));
            WebView view = web.findViewById(R.id.webAll);
            String url = shadowOf(view).getLastLoadedUrl();
            // The URL carries the category id and then Host.DEVICE_ID as clientId, in that order.
            assertEquals(Host.stub.baseUrl() + "/home/web.do?categoryId=" + category.getCategoryId()
                    + "&clientId=" + Host.DEVICE_ID, url);
            assertTrue(page(url).contains(category.getName()));

            WebViewClient client = shadowOf(view).getWebViewClient();
            // The page callbacks are called by hand; idling the main looper runs any work they
            // post before the dialog state is checked.
            client.onPageStarted(view, url, null);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            client.onPageFinished(view, url);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aboutShowsTheDeviceAndContactsDialsCopiesAndRefusesActivation() throws Exception {
        AtrifactSourceActivity about = Host.launch(AtrifactSourceActivity.class,
                new Intent().putExtra(MainSourceActivity.INTENT_DATA, Host.category("12")));
        assertEquals(Host.DEVICE_ID, text(about, R.id.vNumber));
        // The contacts arrive after launch, so this waits for them, while the device number was
        // already set and is asserted at once.
        Host.waitFor(() -> text(about, R.id.vJoin).equals("4008001001"));
        assertEquals("4008001002", text(about, R.id.vBuy));
        assertEquals("800100100", text(about, R.id.vQQ));

        about.findViewById(R.id.vJoin).performClick();
        // CALL_PHONE is not granted yet, so the click only shows a toast; once it is granted, the
        // next click starts ACTION_CALL with the vBuy number.
        assertEquals("没有获取拨号器权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.vBuy).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001002", call.getDataString());

        // A long press copies the device id to the clipboard and shows a toast.
        about.findViewById(R.id.vNumber).performLongClick();
        assertEquals("已成功将设备码复制到粘贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Host.DEVICE_ID, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An empty code only shows a toast; the code "ABCD-1234" is rejected, which leaves the
        // screen unactivated with the activation row still visible.
        about.findViewById(R.id.btnActivate).performClick();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        ((EditText) about.findViewById(R.id.edCode)).setText("ABCD-1234");
        about.findViewById(R.id.btnActivate).performClick();
        Host.waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, about.findViewById(R.id.linActivate).getVisibility());
        assertEquals("未激活", text(about, R.id.vState));

        for (int id : new int[] {R.id.linTeach, R.id.linGive}) {
            // The toasts are reset for each item, so a toast from an earlier click cannot satisfy
            // the check.
            ShadowToast.reset();
            about.findViewById(id).performClick();
            assertEquals("请激活后使用该功能", ShadowToast.getTextOfLatestToast());
        }
        // Neither locked item started an activity; each of the next three clicks starts one, and
        // they are read back in order.
        assertNull(shadowOf(about).getNextStartedActivity());
        String base = Host.stub.baseUrl();
        about.findViewById(R.id.vStatement).performClick();
        Intent statement = shadowOf(about).getNextStartedActivity();
        assertEquals(base + "/client/regDeclare.do", statement.getStringExtra(WebStaticActivity.WEB_URL));
        assertEquals("免责声明", statement.getStringExtra(WebStaticActivity.TITLE_SHOW));
        about.findViewById(R.id.linSelect).performClick();
        assertEquals(AgentSearchActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        // The scan item opens the video page on the same type=1 URL that the video test loads.
        about.findViewById(R.id.linScan).performClick();
        Intent scan = shadowOf(about).getNextStartedActivity();
        assertEquals(VedioPlayActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(base + "/data/qryLearn.do?type=1", scan.getStringExtra(VedioPlayActivity.WEB_URL));
    }

    @Test
    public void agentSearchAsksForANumberThenOpensTheAnswer() throws Exception {
        // The screen is launched with no extras, and an empty input shows a toast instead of
        // searching.
        AgentSearchActivity search = Host.launch(AgentSearchActivity.class, null);
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals("请输入代理号", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.edInput)).setText(" 1001 ");
        // The padded input is trimmed, so the answer URL carries agentNo=1001.
        search.findViewById(R.id.btnSearch).performClick();

        // The search opens a WebStaticActivity whose served page names the trimmed number.
        WebStaticActivity answer = (WebStaticActivity) Host.follow();
        assertEquals("代理查询", text(answer, R.id.vTitleName));
        String url = shadowOf((WebView) answer.findViewById(R.id.webAll)).getLastLoadedUrl();
        assertEquals(Host.stub.baseUrl() + "/data/qryAgent.do?agentNo=1001&clientId=" + Host.DEVICE_ID, url);
        assertTrue(page(url).contains("1001 是授权代理"));
    }

    @Test
    public void theVideoPageLeavesFullScreenBeforeClosing() throws Exception {
        String url = Host.stub.baseUrl() + "/data/qryLearn.do?type=1";
        VedioPlayActivity video = Host.launch(VedioPlayActivity.class, new Intent().putExtra(VedioPlayActivity.WEB_URL, url));
        LinearLayout holder = video.findViewById(R.id.webView_layout);
        // The holder's first child is the FrameLayout from getLayout(), and that layout's first
        // child is the HTML5WebView, which is added before the full-screen container.
        HTML5WebView web = (HTML5WebView) ((android.view.ViewGroup) holder.getChildAt(0)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(page(url).contains("<video"));
        // The activity passed onResume on to the WebView.
        assertTrue(shadowOf(web).wasOnResumeCalled());

        // A one-element array lets the lambda callback record that it ran.
        final boolean[] hidden = {false};
        View player = new View(video);
        // Calls the chrome client the way a page entering full-screen video would, with a plain
        // View as the player.
        shadowOf(web).getWebChromeClient().onShowCustomView(player, () -> hidden[0] = true);
        assertTrue(web.inCustomView());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, ((View) player.getParent()).getVisibility());
        // The first back press only leaves full screen, running the callback and showing the
        // WebView again; the second back press finishes the activity.
        video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(hidden[0]);
        assertFalse(web.inCustomView());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertFalse(video.isFinishing());
        video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(video.isFinishing());
        Host.close(video);
        // Closing the activity also paused the WebView.
        assertTrue(shadowOf(web).wasOnPauseCalled());
    }
}
