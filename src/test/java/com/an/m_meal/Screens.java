/*
 * Every helper acts through views and the main looper, so tests run the same click handlers the
 * app uses. Fields are found by view id, but submit buttons by their position in the form. open
 * and report idle the main looper afterwards, so posted work has run before the caller checks
 * anything.
 */
package com.an.m_meal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens the way a user does, starting from the launcher. */
final class Screens {

    /**
     * Runs the launcher activity and returns the intent it started, which carries the status
     * extra; the launcher itself is discarded.
     */
    static Intent launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what the launcher reads as offline; it stays so until
        // Robolectric resets state for the next test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work posted during creation, so dialogs and toasts are in place when the caller
        // checks.
        idle();
        return activity;
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Clicks the button at the end of the field's form. */
    static void clickSubmit(Activity activity, int field) {
        // Assumes the field's direct parent also holds the submit button as its last child. If the
        // layout changes there, this clicks a different view.
        ViewGroup form = (ViewGroup) activity.findViewById(field).getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();
    }

    /** Logs in (both submits: the first stores the password) and returns the report screen's intent. */
    static Intent login(String mobno, String password) {
        MobileLogin login = open(MobileLogin.class, launch());
        type(login, R.id.txtmobno, mobno);
        type(login, R.id.txtpasswd, password);
        clickSubmit(login, R.id.txtmobno);
        clickSubmit(login, R.id.txtmobno);
        // Null when the login was refused and no screen was started.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Fills a report form (spinner positions: batch 1 Fresh, 2 Update; reason 0 none) and submits it. */
    static void report(Activity screen, String code, String count, int batch, int reason) {
        type(screen, R.id.txtschoolcd, code);
        type(screen, R.id.txtserved, count);
        ((Spinner) screen.findViewById(R.id.sp_batch)).setSelection(batch);
        ((Spinner) screen.findViewById(R.id.sp_reason)).setSelection(reason);
        // Lets any work posted by setText or setSelection run before the click reads the form.
        idle();
        clickSubmit(screen, R.id.txtschoolcd);
    }

    /** Runs the main looper until done, for at most 5 s (the server's reply comes on another thread). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds with a 10 ms sleep give the 5 s limit. At the limit the loop just ends
        // without failing, leaving the caller's assertion to report it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    /**
     * Compares counts rather than text, so a repeat of the same message still counts as new. On
     * timeout it returns the last toast shown, possibly an old one.
     */
    static String awaitToast(int shownBefore) throws InterruptedException {
        await(() -> ShadowToast.shownToastCount() != shownBefore);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs only tasks already due on the main looper and does not advance its clock, which the
     * back-press test relies on.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
