/*
 * Covers what both report screens share by looping over a MealPage opened with the online login's
 * intent and a MealOffline opened with the offline one. It also covers the SMS that MealOffline
 * sends. The @Before method logs in online first and then switches the network off, so both
 * intents come from one test. Every later launch in the test sees offline.
 */
package com.an.m_meal;

import static com.an.m_meal.Screens.goOffline;
import static com.an.m_meal.Screens.idle;
import static com.an.m_meal.Screens.launch;
import static com.an.m_meal.Screens.login;
import static com.an.m_meal.Screens.open;
import static com.an.m_meal.Screens.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The report screens: the offline SMS, and what MealPage and MealOffline share. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Both come from logins with the same credentials; only the network state at login differs.
     */
    private Intent online, offline;

    @Before
    public void logIn() {
        online = login("9876543210", "secret");
        goOffline();
        offline = login("9876543210", "secret");
    }

    /**
     * Each call opens two new activities, so every loop works on freshly created screens.
     */
    private Activity[] screens() {
        return new Activity[] {open(MealPage.class, online), open(MealOffline.class, offline)};
    }

    @Test
    public void offlineReportGoesBySms() {
        MealOffline screen = open(MealOffline.class, offline);
        report(screen, "SC1", "25", 1, 0);

        // Robolectric's SmsManager shadow records the last message instead of sending it, so its
        // destination and text can be checked.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550100000", sms.getDestinationAddress());
        // The hyphen-joined fields follow a fixed prefix in this order: school code, count, 0,
        // batch letter, mobile number, source.
        assertEquals("AN EDU MDM-SC1-25-0-F-9876543210-S", sms.getText());
        assertEquals("Message Sent successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checksStopBadReports() {
        // Each bad form must give its own toast and leave the screen open. The cases are an empty
        // code, an empty or blank count, and no batch (position 0). The last two are a count of 0
        // with no reason, and a reason given for a non-zero count.
        for (Activity screen : screens()) {
            report(screen, "", "25", 1, 0);
            assertEquals("School Code left empty..!", ShadowToast.getTextOfLatestToast());
            report(screen, "SC1", "", 1, 0);
            assertEquals("Served Count left empty..!!", ShadowToast.getTextOfLatestToast());
            report(screen, "SC1", "   ", 1, 0);
            assertEquals("Served Count left empty..!!", ShadowToast.getTextOfLatestToast());
            report(screen, "SC1", "25", 0, 0);
            assertEquals("Batch type not selected..!!", ShadowToast.getTextOfLatestToast());
            report(screen, "SC1", "0", 1, 0);
            assertEquals("You must select reason..!!", ShadowToast.getTextOfLatestToast());
            report(screen, "SC1", "25", 1, 5);
            assertEquals("No reason required..!!", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
        // No bad report may reach the SMS stage, including those on MealOffline.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void resetUserClearsSavedValues() {
        // The dialog shown by the logins in @Before is dismissed here, so a dialog showing on the
        // later launch can only come after the reset.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (Activity screen : screens()) {
            // The count is left empty so the submit is refused and the screen stays open for the
            // menu click.
            report(screen, "SC1", "", 1, 0);
            assertTrue(shadowOf(screen).clickMenuItem(R.id.action_clear));
            assertTrue(screen.getSharedPreferences("PredefinedValues", Context.MODE_PRIVATE).getAll().isEmpty());
        }
        // After the reset, the login screen shows a new information dialog again, as on a first
        // run.
        open(MobileLogin.class, launch());
        assertNotSame(notice, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void logoutClosesTheScreen() {
        // Logout must finish each screen directly, with no further step before isFinishing is
        // true.
        for (Activity screen : screens()) {
            assertTrue(shadowOf(screen).clickMenuItem(R.id.action_logout));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void backTwiceWithinThreeSecondsCloses() {
        for (Activity screen : screens()) {
            screen.onBackPressed();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Press again to close M-Meal"));
            // idleFor moves the main looper's clock past three seconds. The first press has then
            // expired, and this press only starts a new window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            // Running due tasks without moving the clock keeps the second press within its window,
            // so the third press closes the screen.
            idle();
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }
}
