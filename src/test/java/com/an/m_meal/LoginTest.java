/*
 * Follows the login path from the launcher through MobileLogin using the Screens helpers. It
 * checks the status extra, the information dialog on first open, and the two-submit login that
 * first stores a password and later compares against it. Robolectric gives each test fresh app
 * state, while screens opened within one test share it.
 */
package com.an.m_meal;

import static com.an.m_meal.Screens.clickSubmit;
import static com.an.m_meal.Screens.goOffline;
import static com.an.m_meal.Screens.launch;
import static com.an.m_meal.Screens.open;
import static com.an.m_meal.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void launcherOpensLoginWithNetworkStatus() {
        Intent online = launch();
        assertEquals(MobileLogin.class.getName(), online.getComponent().getClassName());
        assertEquals("online", online.getStringExtra("status"));

        // Clearing the active network makes every later launch in this test report offline.
        goOffline();
        assertEquals("offline", launch().getStringExtra("status"));
    }

    @Test
    public void noticeShowsUntilOkIsPressed() {
        open(MobileLogin.class, launch());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("Information :-", shadowOf(notice).getTitle());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Once OK has been pressed, reopening the login screen shows no new dialog, so the latest
        // dialog is still the dismissed one.
        open(MobileLogin.class, launch());
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loginStoresPasswordThenOpensReport() {
        // Offline, so the login leads to MealOffline rather than the online report screen.
        goOffline();
        MobileLogin login = open(MobileLogin.class, launch());
        clickSubmit(login, R.id.txtmobno);
        assertEquals("Please enter a valid Mobile no.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.txtmobno, "9876543210");
        clickSubmit(login, R.id.txtmobno);
        assertEquals("Please enter a Password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.txtpasswd, "secret");
        // The first complete submit only stores the password and starts nothing; the second starts
        // the report screen.
        clickSubmit(login, R.id.txtmobno);
        assertNull(shadowOf(login).getNextStartedActivity());
        clickSubmit(login, R.id.txtmobno);
        Intent report = shadowOf(login).getNextStartedActivity();
        assertEquals(MealOffline.class.getName(), report.getComponent().getClassName());
        assertEquals("9876543210", report.getStringExtra("mobno"));
        // The offline login passes source "S"; the online login checked in OnlineReportTest passes
        // "D".
        assertEquals("S", report.getStringExtra("source"));

        // A new login screen in the same test shows the saved mobile number. A password differing
        // from the stored one is refused and starts no screen.
        login = open(MobileLogin.class, launch());
        assertEquals("9876543210", ((EditText) login.findViewById(R.id.txtmobno)).getText().toString());
        type(login, R.id.txtpasswd, "guess");
        clickSubmit(login, R.id.txtmobno);
        assertEquals("Invalid Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
