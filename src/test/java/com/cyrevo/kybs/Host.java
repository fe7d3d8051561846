/*
 * Test harness that the tests call into. setUp must run first: it replaces the static stub, points
 * the app's base URL at it, and installs the device id, contacts provider and mounted storage that
 * the later helpers read. launch stores each Activity's controller in a static map so close can
 * drive that Activity's lifecycle. follow opens the next Activity the app started, through launch.
 * waitFor is the only pump: each pass idles the main looper and creates any started Services, so
 * asynchronous app work only moves forward while a test is inside it.
 */
package com.cyrevo.kybs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.TelephonyManager;
import android.view.View;

import com.cyrevo.kybs.bean.MainSourceBean;
import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.network.HttpUtil;
import com.cyrevo.kybs.network.ServerUrlEnum;
import com.cyrevo.kybs.utility.JsonUtility;
import com.cyrevo.kybs.view.wheel.WheelView;
import com.cyrevo.kybs.stubs.ContactsStubProvider;
import com.cyrevo.kybs.stubs.StubWebService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part, shared by the launcher and the tests: the stub web service, what a phone gives
 * the app (device id, contacts, pictures), and starting each Activity and Service the app asks for.
 */
public class Host {

    /**
     * Given to the shadow TelephonyManager in setUp, and sent by QrCodeTest as clientId in the
     * forms it builds itself.
     */
    public static final String DEVICE_ID = "860000000000001";
    /**
     * Static so helpers and tests share one instance; setUp replaces it each time it runs.
     */
    public static StubWebService stub;

    /** Starts a fresh stub with the app's own version as its latest, points the app at it and readies the device. */
    public static void setUp() throws Exception {
        // Stops the stub left by an earlier setUp before starting another, so only one runs at a
        // time.
        if (stub != null) {
            stub.stop();
        }
        stub = StubWebService.start(0);
        stub.setVersions("1.0", "1.0");
        // The app is pointed at whatever address the stub reports, so no port is fixed in this
        // code.
        ServerUrlEnum.BASE_URL.setMethod(stub.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the device id is set, since TelephonyManager.getDeviceId requires
        // READ_PHONE_STATE.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
        // Registered under the contacts authority so ContactsContract URIs, from the app and from
        // phoneBook, reach ContactsStubProvider.
        Robolectric.setupContentProvider(ContactsStubProvider.class, "com.android.contacts");
        // A mounted state lets addPicture and the app's image saving write under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Puts a picture of the given size in the gallery folder and returns its path. */
    public static String addPicture(String name, int width, int height) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The result is ignored: mkdirs returns false when the folder already exists from an
        // earlier picture.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid fill; callers check the picture's dimensions and file bytes, not its colours.
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Reusing a name overwrites the earlier file, as picturesAreSampledDownByTheirLongSide
            // does with p.jpg.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** The home screen's category of that keyword, as the stub serves it. */
    public static SysCategory category(String keyword) throws Exception {
        // Fetches the home index from the current stub on every call, posting an empty form.
        String index = HttpUtil.sendPOSTForString(ServerUrlEnum.HOME_INDEX.getMethod(), new HashMap<>(), "UTF-8");
        // Returns the first category whose keyword matches; if none matches, the test fails rather
        // than getting null.
        for (SysCategory category : JsonUtility.fromBean(index, "info", MainSourceBean.class).getListCate()) {
            if (category.getKeyword().equals(keyword)) {
                return category;
            }
        }
        throw new AssertionError("no category " + keyword);
    }

    /** The phone book: each contact's phone number with its name. */
    public static Map<String, String> phoneBook() {
        // Maps raw_contact_id to display name, filled from name rows.
        Map<Long, String> names = new HashMap<>();
        Map<String, String> book = new LinkedHashMap<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[] {"raw_contact_id", "mimetype", "data1"}, null, null, "mimetype, _id")) {
            while (c.moveToNext()) {
                if (c.getString(1).equals(StructuredName.CONTENT_ITEM_TYPE)) {
                    names.put(c.getLong(0), c.getString(2));
                } else {
                    // Every row that is not a name is taken as a number. data1 is the key, so two
                    // contacts with one number leave a single entry carrying the later contact's
                    // name.
                    book.put(c.getString(2), names.get(c.getLong(0)));
                }
            }
        }
        return book;
    }

    public static String[] items(WheelView wheel) {
        // Null displayed values, meaning nothing has loaded yet, become an empty array so wait
        // conditions can read length directly.
        return wheel.getDisplayedValues() == null ? new String[0] : wheel.getDisplayedValues();
    }

    /** Opens the area picker from its row and waits for each wheel to load. */
    public static Dialog pickArea(View row) throws Exception {
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the squire wheel, the last in the cascade, is waited on; more than one item there
        // is taken as the picker being ready.
        WheelView squire = dialog.findViewById(R.id.wvSquire);
        waitFor(() -> items(squire).length > 1);
        return dialog;
    }

    /**
     * Keyed by the instance launch returned. close removes the entry, so closing an Activity
     * twice, or one not opened by launch, throws NullPointerException.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the Activity through create, start, postCreate, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Leaves the screen as Back would: paused, stopped and destroyed. */
    public static void close(Activity activity) {
        // finish comes first so the Activity reports isFinishing while its lifecycle is driven
        // down.
        activity.finish();
        controllers.remove(activity).pause().stop().destroy();
    }

    /** Waits for the next Activity the app asks for and opens it. */
    public static Activity follow() throws Exception {
        // peek leaves the intent queued; the get on the next line takes it off, so a later follow
        // sees the next one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class comes from the intent's component, so only explicit intents can be followed;
        // an implicit one has no component and throws here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(cls, intent);
    }

    /** Runs the main looper, and creates each Service the app starts, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        // 15-second deadline. It is checked after the condition, so even a late pass still gets
        // one last check after idling.
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            // Idling runs work posted to the main thread, including results that worker threads
            // post back.
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            // Started Services are drained on every pass and built with flags 0 and startId 1;
            // nothing here destroys them.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            // A short sleep gives background threads time between passes.
            Thread.sleep(10);
        }
    }
}
