/*
 * Drives the app screen by screen from its launch intent. show builds each started activity and
 * follows any chain of activities they start at once. print dumps every text view in the window.
 * start replays the tap list against whichever activity is current, so each tap acts on the screen
 * the previous one left.
 */
package com.example.carson_ho.webview_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, under Robolectric (its host here), and prints each screen
 * that comes up. -Dtap=id,... clicks those views, in order, on the screen that is up. Not a test:
 * run it with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent resolves the activity the manifest marks as launcher, so the run
        // begins where a user's tap on the icon would.
        Activity activity = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // An unset property gives an empty string, whose split yields a single empty name that is
        // skipped below, so no taps happen.
        for (String name : System.getProperty("tap", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            System.out.println("tap: " + name);
            // The view id is looked up by its resource entry name in the app's own package, the
            // same names printTexts shows before the colon.
            activity.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName())).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A click that starts nothing reprints the same screen, so text changes it made become
            // visible; otherwise the newly started chain is followed.
            activity = next == null ? print(activity) : show(next);
        }
    }

    /** Builds the activity of the intent, prints it and follows what it starts; returns the last. */
    private static Activity show(Intent intent) throws ClassNotFoundException {
        // Loops because a freshly created activity may start another at once, as the splash does
        // when it forwards to the terms; only the last one is returned.
        while (true) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start and resume, so its layout is in place
            // before printing.
            Activity activity = print(Robolectric.buildActivity(type, intent).setup().get());
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                return activity;
            }
        }
    }

    private static Activity print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    private static void printTexts(View view) {
        if (view instanceof TextView) {
            // Views without an id print their bare text; others are prefixed with their resource
            // entry name.
            System.out.println((view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ")
                    + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Recursion reaches every TextView in the tree; leaf views of other kinds print
            // nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
