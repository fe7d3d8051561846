package com.cyrevo.kybs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cyrevo.kybs.base.JFZSApplication;
import com.cyrevo.kybs.main.activity.AppStartActivity;
import com.cyrevo.kybs.main.activity.MainSourceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs 1 to 5: start, home, category routing, exit, version update. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void startLogsInCountsTheLaunchAndOpensHome() throws Exception {
        AppStartActivity start = Host.launch(AppStartActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Host.waitFor(() -> JFZSApplication.getInstance().getToken() != null);

        assertEquals(MainSourceActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("TimesOfLogin", Context.MODE_PRIVATE).getInt("times", 0));
        assertEquals(0, (int) JFZSApplication.getInstance().getSysUser().getActiveStatus());
        assertNotNull(JFZSApplication.getInstance().getToken());
    }
}
