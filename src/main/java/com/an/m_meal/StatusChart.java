/*
 * Styles the action bar, builds the status URL from the school code in the launching intent, and
 * fetches it off the main thread. The reply text goes into txt_status as it is, or a toast appears
 * when the request fails. The URL's root comes from MealPage.server().
 */
package com.an.m_meal;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Shows the status of the school whose code comes in the "sdise" extra, as the server gives it.
 */
@SuppressWarnings("deprecation")
public class StatusChart extends ActionBarActivity {

    /**
     * Assigned in onCreate before the request starts, so onPostExecute finds it set when it runs
     * later on the main thread.
     */
    TextView txt_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_chart);
        txt_status = (TextView) findViewById(R.id.txtstatus);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3f51b5")));
        SpannableStringBuilder SS = new SpannableStringBuilder("Status Chart");
        SS.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, SS.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Loads the font from the app's assets each time the screen is created; if that asset file
        // is missing, createFromAsset throws.
        SS.setSpan(new TypefaceSpan(Typeface.createFromAsset(getAssets(), "fonts/Raleway-Bold.ttf")), 0, SS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        actionBar.setTitle(SS);

        // The launching intent must carry the "sdise" extra. With no extras, getString fails with
        // a NullPointerException. If the key is absent, getString gives null and trim() fails.
        String sdise = getIntent().getExtras().getString("sdise");
        // Only spaces are escaped. trim drops outer blanks and each inner space becomes %20, so "
        // SC 1 " is sent as sdise=SC%201. Other characters go into the query unchanged.
        new LongOperation().execute(MealPage.server() + "statuschart.aspx?sdise=" + sdise.trim().replace(" ", "%20"));
    }

    /**
     * Fetches the status on a worker thread; a null result means the request failed.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        /**
         * Runs on the worker thread and uses only urls[0]. BasicResponseHandler returns the body
         * for 2xx replies and throws HttpResponseException, an IOException, for any status of 300
         * or above. So a 400 reply also ends in null.
         */
        protected String doInBackground(String... urls) {
            DefaultHttpClient client = new DefaultHttpClient();
            try {
                return client.execute(new HttpGet(urls[0]), new BasicResponseHandler());
            } catch (IOException e) {
                return null;
            } finally {
                // Runs on every path, success or failure, releasing the connections of the client
                // made for this one call.
                client.getConnectionManager().shutdown();
            }
        }

        protected void onPostExecute(String content) {
            // Null stands for any failed request; an empty but successful reply is shown as empty
            // text, not as an error.
            if (content == null) {
                Toast.makeText(getApplicationContext(), "Error Occurred", Toast.LENGTH_SHORT).show();
            } else {
                txt_status.setText(content);
            }
        }
    }
}
