/*
 * Checks where the app goes at start. launchAndWait finds the manifest's launcher activity,
 * asserts it is WelcomeActivity, builds it with Robolectric, waits for it to finish and returns
 * the next activity it started. Each test first puts a Login into CacheManager: a fresh Login in
 * one test and the cached one marked logged in in the other. It then compares the started screen's
 * class name.
 */
package com.galdavio.android.partjob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The manifest's launcher shows the welcome screen, then Login on a new install and Home with a
 * cached login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent launchAndWait() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The query looks only at launcher activities in this app's package, and found.get(0)
        // takes the first match; if there were no match, the call would throw before any screen
        // starts.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(WelcomeActivity.class.getName(), found.get(0).activityInfo.name);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, main).setup().get();
        // Polls at most 50 times, 100 ms apart, so about five seconds. If the welcome screen never
        // finishes, the loop just ends, and getNextStartedActivity may return null, which then
        // fails in the caller's getComponent().
        for (int i = 0; i < 50 && !welcome.isFinishing(); i++) {
            Thread.sleep(100);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newInstallGoesToLogin() throws Exception {
        CacheManager.getInstance().setLogin(new Login());
        assertEquals(LoginActivity.class.getName(), launchAndWait().getComponent().getClassName());
    }

    @Test
    public void cachedLoginGoesToHome() throws Exception {
        // Changes only the logged-in flag on the cached Login, so its other cached fields stay as
        // they are.
        Login login = CacheManager.getInstance().getLogin();
        login.setLogin(true);
        CacheManager.getInstance().setLogin(login);
        assertEquals(HomeActivity.class.getName(), launchAndWait().getComponent().getClassName());
    }
}
