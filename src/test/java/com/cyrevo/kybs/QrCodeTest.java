/*
 * Exercises the three QR-code list screens and their detail screens, saving a QR image, and
 * uploading a code, against a stub that Host.setUp resets before each test. Lists are opened with
 * a home category, waited on until they hold ten rows, paged, closed and reopened; clicking a row
 * is followed into its detail screen. Uploads go either through UploadWxActivity, after
 * UserLoginService has stored a token, or straight through HttpUtil with a form built here. NATIVE
 * graphics mode makes Bitmap encoding and decoding real, and the size and byte checks depend on
 * that.
 */
package com.cyrevo.kybs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevo.kybs.allservce.UserLoginService;
import com.cyrevo.kybs.base.JFZSApplication;
import com.cyrevo.kybs.bean.SysQrcode;
import com.cyrevo.kybs.main.activity.BothListActivity;
import com.cyrevo.kybs.main.activity.BothSourceActivity;
import com.cyrevo.kybs.main.activity.GroupListActivity;
import com.cyrevo.kybs.main.activity.GroupSourceActivity;
import com.cyrevo.kybs.main.activity.MainSourceActivity;
import com.cyrevo.kybs.main.activity.PublicListActivity;
import com.cyrevo.kybs.main.activity.PublicSourceActivity;
import com.cyrevo.kybs.main.activity.UploadWxActivity;
import com.cyrevo.kybs.network.HttpUtil;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.utility.MkIgUtility;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 9 and 10: the three QR-code lists and their details, saving a QR image, uploading a QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private static <T extends Activity> T list(Class<T> cls, String keyword) throws Exception {
        // Passes the stub's home category for that keyword under INTENT_DATA, which the list
        // screens read.
        return Host.launch(cls, new Intent().putExtra(MainSourceActivity.INTENT_DATA, Host.category(keyword)));
    }

    private static ListView waitForRows(Activity activity, int id) throws Exception {
        ListView list = activity.findViewById(id);
        // Ten rows is one full page in every list here.
        Host.waitFor(() -> list.getCount() == 10);
        return list;
    }

    private static String title(ListView list, int position) {
        return ((SysQrcode) list.getItemAtPosition(position)).getTitle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads everything at a URL, here an image address the stub returned, so it can be compared
     * with the bytes that were sent.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void eachListShowsAPageOfItsTypeTurnsKeepsItAndOpensADetail() throws Exception {
        // Each entry gives the list screen, home keyword, list view id, detail screen, and the
        // title prefix the stub uses for that type. Titles are the prefix plus a running number,
        // e.g. 交流群1 leads page one and 交流群11 leads page two.
        Object[][] lists = {{BothListActivity.class, "2", R.id.lvBoth, BothSourceActivity.class, "互粉好友"},
                {GroupListActivity.class, "3", R.id.lvGroup, GroupSourceActivity.class, "交流群"},
                {PublicListActivity.class, "11", R.id.lvPublic, PublicSourceActivity.class, "公众号"}};
        for (Object[] each : lists) {
            Activity activity = list(((Class<?>) each[0]).asSubclass(Activity.class), (String) each[1]);
            ListView list = waitForRows(activity, (Integer) each[2]);
            assertEquals(each[4] + "1", title(list, 0));
            activity.findViewById(R.id.btnTitleOther).performClick();
            // Waits on the title, not the count, since the count stays at ten across pages.
            Host.waitFor(() -> title(list, 0).equals(each[4] + "11"));
            // Pressing the title bar's right button only gives the activation toast.
            activity.findViewById(R.id.btn_right).performClick();
            assertEquals("请激活后使用该功能", ShadowToast.getTextOfLatestToast());
            Host.close(activity);

            Activity again = list(((Class<?>) each[0]).asSubclass(Activity.class), (String) each[1]);
            ListView relisted = again.findViewById((Integer) each[2]);
            // The reopened list must land on page two again. Its first title is checked as well as
            // the count, because a stale page one would also hold ten rows.
            Host.waitFor(() -> relisted.getCount() == 10 && title(relisted, 0).equals(each[4] + "11"));
            // Position 2 on page two is item 13, which the detail screen must show as its name.
            relisted.performItemClick(null, 2, 2);
            Activity detail = Host.follow();
            assertEquals(each[3], detail.getClass());
            Host.waitFor(() -> text(detail, R.id.vName).equals(each[4] + "13"));
        }
        // Pictures load on a pool of 3 threads, not a thread each.
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().matches("uil-pool-\\d+-thread-([4-9]|\\d{2,})")));
    }

    @Test
    public void aListOpenedWithoutItsCategoryToastsAndClosesCleanly() throws Exception {
        // Without INTENT_DATA each list shows the error toast when created, and must still close
        // through its lifecycle without throwing.
        for (Class<? extends Activity> cls : List.of(BothListActivity.class, GroupListActivity.class, PublicListActivity.class)) {
            Activity activity = Host.launch(cls, new Intent());
            assertEquals("请检查相应权限是否开启或者手机内存空间是否足够", ShadowToast.getTextOfLatestToast());
            Host.close(activity);
        }
    }

    @Test
    public void aDetailStepsToItsNeighboursAndSavesItsImage() throws Exception {
        // Image loading is paused, so the QR image is not there yet when it is long-pressed; the
        // save then fails and writes nothing.
        ImageLoader.getInstance().pause();
        BothListActivity both = list(BothListActivity.class, "2");
        ListView list = waitForRows(both, R.id.lvBoth);
        String second = title(list, 1);
        list.performItemClick(null, 1, 1);
        BothSourceActivity detail = (BothSourceActivity) Host.follow();
        Host.waitFor(() -> text(detail, R.id.vName).equals(second));
        detail.findViewById(R.id.igCode).performLongClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // The failed save leaves the jfzs folder in place but empty; if the folder were missing,
        // list() would return null and this line would throw.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "jfzs").list().length);
        ImageLoader.getInstance().resume();
        assertFalse(text(detail, R.id.vWx).isEmpty());
        assertFalse(text(detail, R.id.vCity).isEmpty());
        assertFalse(text(detail, R.id.vIntroduce).isEmpty());
        // Next and Before step through the list's own rows from position 1. From row 0, Before
        // only toasts that this is already the first.
        detail.findViewById(R.id.btnNext).performClick();
        Host.waitFor(() -> text(detail, R.id.vName).equals(title(list, 2)));
        detail.findViewById(R.id.btnBefore).performClick();
        Host.waitFor(() -> text(detail, R.id.vName).equals(second));
        detail.findViewById(R.id.btnBefore).performClick();
        Host.waitFor(() -> text(detail, R.id.vName).equals(title(list, 0)));
        detail.findViewById(R.id.btnBefore).performClick();
        Host.waitFor(() -> "已经是第一个了".equals(ShadowToast.getTextOfLatestToast()));

        ImageView code = detail.findViewById(R.id.igCode);
        // Long-presses only once the loader has no pending URI for the view, so the image has been
        // set.
        Host.waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(code) == null);
        code.performLongClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "jfzs").listFiles();
        // Exactly one file is saved, and it decodes 96 pixels wide.
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(96, image.getWidth());
    }

    @Test
    public void anUploadChecksItsFormThenSendsTheCodeThatThenShowsInItsList() throws Exception {
        Host.addPicture("code.jpg", 300, 300);
        // The service is created directly, and the test waits for its token, because the stub
        // refuses uploads that lack the login token (see theServerRefusesAnUploadWithAWrongToken).
        Robolectric.buildService(UserLoginService.class).create();
        Host.waitFor(() -> JFZSApplication.getInstance().getToken() != null);
        UploadWxActivity upload = Host.launch(UploadWxActivity.class, new Intent().putExtra(UploadWxActivity.UPLOAD_TYPE, "3"));
        // Each press fails on the first empty field, in this order, and that field is then filled.
        // At step 1 the area picker is confirmed with its defaults; at steps 0, 2 and 3 the text
        // fields get 新群0, 新群2 and 新群3. Step 4 (no picture yet) ends the loop.
        String[] toasts = {"请输入标题", "请选择省市", "请输入微信", "请输入介绍", "请选择二维码"};
        int[] fields = {R.id.edTitle, 0, R.id.edWx, R.id.edIntroduce};
        for (int i = 0; i < toasts.length; i++) {
            upload.findViewById(R.id.btnUpload).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i == 1) {
                Host.pickArea(upload.findViewById(R.id.vCity)).findViewById(R.id.btnSure).performClick();
            } else if (i < fields.length) {
                ((EditText) upload.findViewById(fields[i])).setText("新群" + i);
            }
        }

        // The picker finishes with a result once the first picture is tapped. Robolectric does not
        // pass that result back by itself, so receiveResult hands it to the upload screen.
        upload.findViewById(R.id.igCode).performClick();
        Activity pick = Host.follow();
        ((android.widget.GridView) pick.findViewById(R.id.gvPicture)).performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        shadowOf(upload).receiveResult(new Intent(upload, pick.getClass()), shadowOf(pick).getResultCode(),
                shadowOf(pick).getResultIntent());
        upload.findViewById(R.id.btnUpload).performClick();
        // The upload screen finishing marks the upload as accepted.
        Host.waitFor(upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        GroupListActivity group = list(GroupListActivity.class, "3");
        ListView list = waitForRows(group, R.id.lvGroup);
        // The new upload, of type 3, leads the group list, with the default area 广州市 and the first
        // title typed.
        SysQrcode uploaded = (SysQrcode) list.getItemAtPosition(0);
        assertEquals("新群0", uploaded.getTitle());
        assertEquals("广州市", uploaded.getAreaName());
        // The app keeps the file it sent under jfzs_上传; the stub must serve back exactly those
        // bytes.
        File sent = new File(Environment.getExternalStorageDirectory(), "jfzs_上传").listFiles()[0];
        assertArrayEquals(Files.readAllBytes(sent.toPath()), fetch(uploaded.getQrcodeImg()));
    }

    @Test
    public void theServerRefusesAnUploadWithAWrongToken() throws Exception {
        String picture = Host.addPicture("code.jpg", 120, 120);
        Map<String, String> fields = new HashMap<>();
        for (String field : new String[] {"title", "area_id", "description", "account"}) {
            fields.put(field, field + "值");
        }
        fields.put("clientId", Host.DEVICE_ID);
        // Every field is filled, but the token was never issued by login, so the stub answers with
        // the expired-login message.
        fields.put("token", "not-the-login-token");
        fields.put("type", "2");
        Map<String, String> files = new HashMap<>();
        files.put("path", picture);
        String refused = HttpUtil.sendPOSTWithFilesForString(ServerUrlEnum.QRCODE_SAVECODE.getMethod(), files, fields, "UTF-8");
        assertEquals("登录已失效，请重新登录", JsonUtility.fromString(refused, "msg"));

        HashMap<String, String> login = new HashMap<>();
        login.put("clientId", Host.DEVICE_ID);
        // Logging in with the same device id gives a token, and the same form is accepted with it.
        fields.put("token", JsonUtility.fromString(
                HttpUtil.sendPOSTForString(ServerUrlEnum.CLIENT_LOGIN.getMethod(), login, "UTF-8"), "token"));
        SysQrcode saved = JsonUtility.fromBean(
                HttpUtil.sendPOSTWithFilesForString(ServerUrlEnum.QRCODE_SAVECODE.getMethod(), files, fields, "UTF-8"),
                "info", SysQrcode.class);
        assertEquals("title值", saved.getTitle());
        assertEquals("account值", saved.getAccount());
        assertEquals("description值", saved.getDescriptions());
        // The stored image is served back byte for byte as it was sent from the file on disk.
        assertArrayEquals(Files.readAllBytes(new File(picture).toPath()), fetch(saved.getQrcodeImg()));
    }

    @Test
    public void picturesAreSampledDownByTheirLongSide() throws Exception {
        // Each case is width, height and expected decoded width: 1920x1080 comes back 480 wide (a
        // quarter), 1080x1920 comes back 540 wide (a half), and 1000x1000 is not reduced.
        int[][] cases = {{1920, 1080, 480}, {1080, 1920, 540}, {1000, 1000, 1000}};
        for (int[] each : cases) {
            Bitmap bitmap = MkIgUtility.compressImageFromFile(Host.addPicture("p.jpg", each[0], each[1]));
            assertNotNull(bitmap);
            assertEquals(each[2], bitmap.getWidth());
        }
    }
}
