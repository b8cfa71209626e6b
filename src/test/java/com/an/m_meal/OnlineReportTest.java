/*
 * Each test starts a new in-memory MealServer and logs in online against it, so entries from one
 * test never reach the next. The mmeal.server property holds the server's address from login until
 * teardown. Replies arrive on a worker thread, so checks poll with await and awaitToast instead of
 * reading results right after a click.
 */
package com.an.m_meal;

import static com.an.m_meal.Screens.await;
import static com.an.m_meal.Screens.awaitToast;
import static com.an.m_meal.Screens.login;
import static com.an.m_meal.Screens.open;
import static com.an.m_meal.Screens.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.MealServer;

/** MealPage and StatusChart against the stand-in server, started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class OnlineReportTest {

    private HttpServer server;
    private Intent page;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose, and the actual port is read back from getAddress. Only
        // SC1 has a registered mobile, so SC2 is used to get the unregistered reply.
        server = MealServer.start(0, "SC1:9876543210");
        System.setProperty("mmeal.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/middaymeal/api/");
        page = login("9876543210", "secret");
        assertEquals("D", page.getStringExtra("source"));
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so no later test is pointed at the address of a stopped server.
        System.clearProperty("mmeal.server");
    }

    /**
     * Opens a new MealPage and submits a report of 25 served, Fresh (1) or Update (2), with no
     * reason. Returns the first toast shown after the click. The screen must be finishing on the
     * success text and stay open on every other reply.
     */
    private String upload(String code, int batch) throws InterruptedException {
        MealPage screen = open(MealPage.class, page);
        // Counting toasts before the submit lets awaitToast tell a new toast from an earlier one
        // with the same text.
        int shown = ShadowToast.shownToastCount();
        report(screen, code, "25", batch, 0);
        String reply = awaitToast(shown);
        assertEquals(reply.equals("Data Successfully Uploaded"), screen.isFinishing());
        return reply;
    }

    @Test
    public void uploadActsOnTheServerReply() throws Exception {
        // A second Fresh entry on the same day is refused and an Update after it is accepted. Once
        // the server is stopped, the request fails and the screen shows its own error text.
        assertEquals("Data Successfully Uploaded", upload("SC1", 1));
        assertEquals("Please select Batch Type as Update..!!", upload("SC1", 1));
        assertEquals("Data Successfully Uploaded", upload("SC1", 2));
        assertTrue(upload("SC2", 1).startsWith("Mobile No. is not registered"));
        server.stop(0);
        assertEquals("Error Occurred", upload("SC1", 2));
    }

    @Test
    public void statusChartShowsTheSchoolsEntries() throws Exception {
        upload("SC1", 1);
        MealPage screen = open(MealPage.class, page);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_status));
        Intent chart = shadowOf(screen).getNextStartedActivity();
        assertEquals("SC1", chart.getStringExtra("sdise"));
        // Today's line from the server: the date, batch letter F, count 25 and 0, matching the
        // upload above.
        assertEquals(LocalDate.now() + " F 25 0", status(chart));
        // putExtra changes the same intent, so the chart now asks for SC2, which has no entries.
        assertEquals("No entries for SC2", status(chart.putExtra("sdise", "SC2")));

        server.stop(0);
        int shown = ShadowToast.shownToastCount();
        open(StatusChart.class, chart);
        assertEquals("Error Occurred", awaitToast(shown));
    }

    /**
     * Waits for the text view to fill, since it stays empty until the fetch completes. If it never
     * fills within the wait, the empty text is returned and the assertion fails.
     */
    private static String status(Intent chart) throws InterruptedException {
        TextView text = (TextView) open(StatusChart.class, chart).findViewById(R.id.txtstatus);
        await(() -> text.length() > 0);
        return text.getText().toString();
    }
}
