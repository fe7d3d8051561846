/*
 * Robolectric tests, with Host.setUp run before each one. home() launches MainSourceActivity and
 * blocks until its grid holds 16 categories, so each test starts from a loaded home screen.
 * Background results are awaited with Host.waitFor, while timed behaviour is driven by idling the
 * main looper for set durations. The back-to-exit test traps System.exit and restores the previous
 * SecurityManager afterwards.
 */
package com.cyrevo.kybs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrevo.kybs.base.JFZSApplication;
import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.bean.SysUser;
import com.cyrevo.kybs.enumall.MainClassEnum;
import com.cyrevo.kybs.enumall.VersionUpdateEnum;
import com.cyrevo.kybs.file.VersionUtility;
import com.cyrevo.kybs.main.activity.AppStartActivity;
import com.cyrevo.kybs.main.activity.AtrifactSourceActivity;
import com.cyrevo.kybs.main.activity.MainSourceActivity;
import com.cyrevo.kybs.main.activity.WebStaticActivity;
import com.cyrevo.kybs.network.HttpCallBack;
import com.cyrevo.kybs.network.HttpTask;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.SignUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;

/** Jobs 1 to 5: start, home, category routing, exit, version update; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private static MainSourceActivity home() throws Exception {
        MainSourceActivity home = Host.launch(MainSourceActivity.class, null);
        GridView grid = home.findViewById(R.id.gvClass);
        // The grid is filled by background work, so its count is polled rather than read once.
        Host.waitFor(() -> grid.getCount() == 16);
        return home;
    }

    @Test
    public void startLogsInCountsTheLaunchAndOpensHome() throws Exception {
        AppStartActivity start = Host.launch(AppStartActivity.class, null);
        // Three seconds of main-looper time carry the splash forward; the token check then waits
        // for login to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Host.waitFor(() -> JFZSApplication.getInstance().getToken() != null);

        assertEquals(MainSourceActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The launch count is kept in the private preferences file TimesOfLogin under the key
        // times, read the same way PreferencesUtility reads ints, with 0 when unset.
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("TimesOfLogin", Context.MODE_PRIVATE).getInt("times", 0));
        // The user starts unactivated, with status 0, which keeps the categories locked in the
        // later tests.
        assertEquals(0, (int) JFZSApplication.getInstance().getSysUser().getActiveStatus());
        assertNotNull(JFZSApplication.getInstance().getToken());
    }

    @Test
    public void homeShowsTheAdStripAndTheCategoriesAndAnAdOpensItsPage() throws Exception {
        MainSourceActivity home = home();
        assertEquals("加粉", ((SysCategory) ((GridView) home.findViewById(R.id.gvClass)).getItemAtPosition(0)).getName());
        assertNotNull(JFZSApplication.getInstance().getToken());
        ViewPager pager = home.findViewById(R.id.vpAd);
        LinearLayout dots = home.findViewById(R.id.linPoint);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());

        // After 3000 ms of looper time, the ad strip has moved from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        // Clicking the first page opens WebStaticActivity on an ad.do URL, with a title that
        // starts with 广告.
        pager.getChildAt(0).performClick();
        Intent ad = shadowOf(home).getNextStartedActivity();
        assertEquals(WebStaticActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra(WebStaticActivity.WEB_URL).contains("/ad.do?id="));
        assertTrue(ad.getStringExtra(WebStaticActivity.TITLE_SHOW).startsWith("广告"));
    }

    @Test
    public void categoriesStayLockedUntilActivatedButAbout() throws Exception {
        MainSourceActivity home = home();
        GridView grid = home.findViewById(R.id.gvClass);
        for (int i = 0; i < grid.getCount(); i++) {
            SysCategory category = (SysCategory) grid.getItemAtPosition(i);
            ShadowToast.reset();
            // A null view is enough for the grid's item listener; each click is followed by
            // reading the next started activity.
            grid.performItemClick(null, i, i);
            Intent opened = shadowOf(home).getNextStartedActivity();
            // Only the category whose keyword maps to ATRIFACT_SOURCE opens; every other one
            // starts nothing and shows the activation prompt as a toast.
            if (MainClassEnum.getMainClass(category.getKeyword()) == MainClassEnum.ATRIFACT_SOURCE) {
                assertEquals(AtrifactSourceActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("关于神器", ((SysCategory) opened.getSerializableExtra(MainSourceActivity.INTENT_DATA)).getName());
            } else {
                assertNull(category.getName(), opened);
                assertEquals("请激活后使用该功能", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() throws Exception {
        MainSourceActivity home = home();
        // The first press shows a toast; waiting 3.2 s lets the three-second window lapse, so the
        // second press shows the toast again instead of exiting.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(3200);
        ShadowToast.reset();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        SecurityManager before = System.getSecurityManager();
        // System.exit is caught by a SecurityManager that allows every permission but refuses
        // exit, which turns the third press into a SecurityException naming status 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous SecurityManager is restored in finally, so later tests run without the
            // exit trap.
            System.setSecurityManager(before);
        }
        // Even with exit refused, the activity is already finishing.
        assertTrue(home.isFinishing());
    }

    @Test
    public void anUpdateIsAskedForThenDownloadedInRangesAndInstalled() throws Exception {
        // With a newer version on offer, home asks first with the 检测新版本 dialog.
        Host.stub.setVersions("1.1", "1.0");
        MainSourceActivity home = home();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnSure) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("检测新版本", ((TextView) ask.findViewById(R.id.vTitle)).getText().toString());
        ask.findViewById(R.id.btnSure).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        ProgressBar bar = download.findViewById(R.id.pbDownload);

        // The download runs in the background; the install intent marks its end, after which the
        // bar is full and the dialog is closed.
        Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, bar.getProgress());
        assertFalse(download.isShowing());
        byte[] served;
        try (InputStream in = new URL(Host.stub.baseUrl() + "/apk/kybs-1.1.apk").openStream()) {
            served = in.readAllBytes();
        }
        // The installed file must match the served APK byte for byte, which shows the
        // range-by-range download lost and repeated nothing.
        assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void aForcedUpdateDownloadsAtOnceAndAFailedOneToasts() throws Exception {
        // With these versions, home downloads the update and starts the installer without asking.
        Host.stub.setVersions("1.2", "1.1");
        MainSourceActivity home = home();
        Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        // A direct call with a URL that is not served; the failure shows a toast and starts no
        // installer.
        VersionUtility.showUpDialog(home, 2, Host.stub.baseUrl() + "/none.apk", false);
        Host.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutADeviceIdNothingLoads() throws Exception {
        // With no device id, home only shows the permission hint as a toast, and the grid stays
        // empty.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(null);
        MainSourceActivity home = Host.launch(MainSourceActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查相应手机获取设备号权限，请开启后重启软件！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) home.findViewById(R.id.gvClass)).getCount());
    }

    @Test
    public void httpTaskHandsOnEachOutcome() throws Exception {
        MainSourceActivity home = home();
        final StringBuilder calls = new StringBuilder();
        // Records each callback in the order it is called, so the final string proves one outcome
        // per request.
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void callSuccess(String result) {
                calls.append("success;");
            }

            @Override
            public void callFiled(String result) {
                calls.append("failed;");
            }

            @Override
            public void callUnKnown() {
                calls.append("unknown;");
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("clientId", Host.DEVICE_ID);
        // This login is accepted, so the first outcome is success.
        new HttpTask(home).excutePosetRequest(ServerUrlEnum.CLIENT_LOGIN, map, false, callBack);
        Host.waitFor(() -> calls.length() > 0);
        map.put("activeNo", "123456");
        // An unknown activation code reaches callFiled, together with the 激活码无效 toast.
        new HttpTask(home).excutePosetRequest(ServerUrlEnum.CLIENT_ACTIVEUSER, map, false, callBack);
        Host.waitFor(() -> calls.toString().endsWith("failed;"));
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        // Nothing listens on port 1 here, so the next request fails at the network level and gives
        // callUnKnown with the 网络异常 toast.
        ServerUrlEnum.BASE_URL.setMethod("http://127.0.0.1:1/kybswebservice");
        new HttpTask(home).excutePosetRequest(ServerUrlEnum.CLIENT_LOGIN, map, false, callBack);
        Host.waitFor(() -> calls.toString().endsWith("unknown;"));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals("success;failed;unknown;", calls.toString());
    }

    @Test
    public void rulesTheJobsRestOn() {
        // JsonUtility returns null for null input, non-JSON input or a missing key, and reads a
        // numeric field back as its string.
        assertNull(JsonUtility.fromString(null, "status"));
        assertNull(JsonUtility.fromString("<html>", "status"));
        assertNull(JsonUtility.fromBean("{\"status\":\"1\"}", "info", SysUser.class));
        assertEquals("1", JsonUtility.fromString("{\"status\":1}", "status"));
        assertEquals(2, JsonUtility.fromList("{\"info\":[{\"id\":\"1\"},{\"id\":\"2\"}]}", "info", SysCategory.class).size());

        // Codes that match nothing fall back to UNKNOWN in both enums.
        assertEquals(VersionUpdateEnum.UNKNOWN, VersionUpdateEnum.getVersionUpdate(7));
        assertEquals(MainClassEnum.UNKNOWN, MainClassEnum.getMainClass("99"));

        JFZSApplication app = JFZSApplication.getInstance();
        // isSign is true only with a user whose activeStatus is 1; no user, an unset status and 0
        // all give false.
        app.setSysUser(null);
        assertFalse(SignUtility.isSign());
        SysUser user = new SysUser();
        app.setSysUser(user);
        assertFalse(SignUtility.isSign());
        user.setActiveStatus(0);
        assertFalse(SignUtility.isSign());
        user.setActiveStatus(1);
        assertTrue(SignUtility.isSign());
        // The user is cleared again so that the shared application state does not leak into other
        // tests.
        app.setSysUser(null);
    }
}
