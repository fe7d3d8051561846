/*
 * A single test used as a runner: all the work happens in start, which idles Robolectric's paused
 * main looper by hand to move past the splash and waits through Host for data from background
 * work. The home activity comes from Host.follow, so it is whatever the splash started. screenshot
 * then reads the laid-out window, which NATIVE graphics mode lets draw real pixels into a bitmap.
 */
package com.cyrevo.kybs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrevo.kybs.bean.SysCategory;
import com.cyrevo.kybs.main.activity.AppStartActivity;
import com.cyrevo.kybs.main.activity.MainSourceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: `mvn -q test -Dtest=AppLauncher`. Runs the app on the stub web service as a phone
 * would: the splash, then the home screen, whose title and categories it prints; saves a
 * screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Host.setUp();
        Host.stub.setVersions("1.1", "1.0"); // the stub's own: a newer version is offered
        Host.addPicture("photo1.jpg", 640, 480);
        System.out.println("stub web service: " + Host.stub.baseUrl());

        Host.launch(AppStartActivity.class, null);
        // Advances the main looper's clock by three seconds, so that work the splash scheduled for
        // later gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final MainSourceActivity home = (MainSourceActivity) Host.follow();
        final GridView grid = home.findViewById(R.id.gvClass);
        Host.waitFor(() -> grid.getCount() > 0);
        // The pause gives background threads time to post their results, which the one-second idle
        // then runs before anything is read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("home: " + ((TextView) home.findViewById(R.id.vTitleName)).getText());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((SysCategory) grid.getItemAtPosition(i)).getName());
        }
        System.out.println("categories: " + String.join(", ", names));
        screenshot(home, new File("target/home.png"));
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height would make
        // createBitmap throw; at xhdpi, density 2, the w360dp-h640dp screen is about 720 by 1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
