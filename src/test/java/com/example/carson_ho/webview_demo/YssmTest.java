/*
 * Checks the launch flow under Robolectric. When the "yssm" flag is unset, the splash forwards to
 * the terms. Confirm stores the flag, reports through the callback set at launch and returns to
 * the splash. Refuse exits with status zero and stores nothing. A set flag keeps the splash on
 * screen.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.utils.Constants;
import com.example.carson_ho.webview_demo.utils.SplashActivity;
import com.xwsp.imxase.nearme.gamecenter.R;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YssmTest {

    /**
     * Reads the same preferences file that SplashActivity reads; each Robolectric test gets a
     * fresh application, so every test starts without the flag.
     */
    private static SharedPreferences person() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("person", Context.MODE_PRIVATE);
    }

    /** Launches the app as its launcher does; without the flag, it moves on to the terms. */
    private static Yssm launchToTerms() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails unless the splash forwarded to Yssm and finished itself, so every caller begins
        // from the terms screen.
        assertEquals(Yssm.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Yssm is built from the forwarded intent, as the system would start it.
        return Robolectric.buildActivity(Yssm.class, next).setup().get();
    }

    @Test
    public void launchWithoutFlagShowsTheTerms() {
        String text = ((TextView) launchToTerms().findViewById(R.id.textView3)).getText().toString();
        assertTrue(text.contains(Constants.Company));
        assertTrue(text.contains(Constants.Email));
        assertTrue(text.contains(Constants.Date));
    }

    @Test
    public void confirmStoresTheFlagReportsAndMovesOnToSplash() {
        Yssm yssm = launchToTerms();
        yssm.findViewById(R.id.confirm).performClick();
        assertTrue(person().getBoolean("yssm", false));
        // Exactly one log line under the splash tag means the callback installed at launch ran
        // once, and the suffix shows it reported true.
        assertEquals(1, ShadowLog.getLogsForTag("SplashActivity").size());
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").get(0).msg.endsWith("true"));
        Intent next = shadowOf(yssm).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(yssm.isFinishing());
    }

    /**
     * Thrown from checkExit so System.exit cannot end the test JVM, while carrying the exit status
     * out to the assertion.
     */
    static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    @Test
    public void refuseEndsTheProcessWithStatusZeroAndStoresNothing() {
        Yssm yssm = launchToTerms();
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so the only thing this manager changes is the exit
        // attempt.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            yssm.findViewById(R.id.refuse).performClick();
            fail("System.exit was not called");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        } finally {
            // The previous manager is restored even when an assertion fails, so later tests see
            // normal exit behaviour.
            System.setSecurityManager(previous);
        }
        assertTrue(yssm.isFinishing());
        // Uses contains rather than getBoolean, so even a stored false would fail the test.
        assertFalse(person().contains("yssm"));
        // An empty log for the tag shows the callback did not run on refuse.
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").isEmpty());
    }

    @Test
    public void launchWithFlagStaysOnTheSplash() {
        // commit writes synchronously, so the flag is stored before the splash reads it.
        person().edit().putBoolean("yssm", true).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With nothing started and no finish, the splash layout is what stays on screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
