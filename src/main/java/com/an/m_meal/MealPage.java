/*
 * Collects one school's daily meal report (school code, served count, batch type and reason for
 * not serving), checks it on the device and sends it to a server as query parameters of an HTTP
 * GET, then shows a toast that depends on the reply. The two spinners' listeners copy the selected
 * item's code into the text views txt_batch and txt_reason. onsubmit reads those views, the edit
 * texts and the launching intent's extras, builds the request URL and starts a LongOperation. That
 * task fetches the URL off the UI thread with a client from getNewHttpClient and interprets the
 * reply on the UI thread. The "PredefinedValues" preferences keep the last school code between
 * launches, and the menu can log out, wipe those preferences or open the status chart.
 */
package com.an.m_meal;

import android.support.v7.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Activity for the meal entry form; every nested class below is used only by this screen and
 * reaches its assets and views through MealPage.this.
 */
@SuppressWarnings("deprecation")
public class MealPage extends ActionBarActivity {

    /**
     * Working copies of the form values, rebuilt and URL-encoded on every onsubmit call.
     */
    String str_scode,str_sercnt,str_reason,str_batch,str_reason_dd;
    TextView batch,reason,scode,ser_count;
    Spinner sp_batchtype,sp_reason;
    EditText txt_scode,txt_sercnt;
    /**
     * Not bound in onCreate: each view is looked up the first time its spinner reports a
     * selection, so onsubmit relies on both listeners having run.
     */
    TextView txt_batch,txt_reason;
    SharedPreferences sp_scode;
    SharedPreferences.Editor ed_scode;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * True only inside the exit window that opens after a first back press.
     */
    private boolean mRecentlyBackPressed = false;
    private Handler mExitHandler = new Handler();
    /**
     * Length of the exit window in milliseconds.
     */
    private static final long delay = 3000L;
    /**
     * Posted by the first back press and removed by the second, so the window closes on its own
     * after delay.
     */
    private Runnable mExitRunnable = new Runnable() {
        @Override
        public void run() {
            mRecentlyBackPressed = false;
        }
    };

    /**
     * Binds the layout, restores the last saved school code into its field and styles the action
     * bar title and the four field labels with the bundled fonts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meal_page);

        // The spinners are filled and given listeners before anything else, so the selection
        // callbacks that set txt_batch and txt_reason exist before the user can submit.
        initCustomSpinner1();
        initCustomSpinner2();
        scode=(TextView)findViewById(R.id.schoolcode);
        ser_count=(TextView)findViewById(R.id.served);
        batch=(TextView)findViewById(R.id.batchtype);
        reason=(TextView)findViewById(R.id.reason);
        txt_scode= (EditText) findViewById(R.id.txtschoolcd);
        txt_sercnt= (EditText) findViewById(R.id.txtserved);
        // This is the same file that action_clear wipes, which also drops the saved school code.
        sp_scode = getSharedPreferences("PredefinedValues",Context.MODE_PRIVATE);
        ed_scode = sp_scode.edit();

        // Falls back to an empty field when no school code was saved yet or after action_clear.
        txt_scode.setText(sp_scode.getString("scode", ""));

        ActionBar actionBar=getSupportActionBar(); //TITTLE OF ACTIONBAR
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3f51b5")));
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Bold.ttf");
        Typeface font2=Typeface.createFromAsset(getAssets(), "fonts/Raleway-SemiBold.ttf");
        SpannableStringBuilder SS = new SpannableStringBuilder("M-Meal");
        SS.setSpan (new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, SS.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // White colour plus the bold font applied over the whole title; CustomTypefaceSpan is what
        // lets an asset Typeface be used as a span.
        SS.setSpan (new CustomTypefaceSpan("" , font1), 0, SS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        actionBar.setTitle(SS);
        scode.setTypeface(font1);
        ser_count.setTypeface(font1);
        batch.setTypeface(font1);
        reason.setTypeface(font1);
    }

    /**
     * Needs two presses within delay to leave: the first arms mRecentlyBackPressed and shows a
     * hint, the second, if it comes before mExitRunnable resets the flag, cancels that reset and
     * performs the normal back action.
     */
    @Override
    public void onBackPressed()
    {
        if(mRecentlyBackPressed){
            // Cancels the pending reset so it cannot run after the activity is gone.
            mExitHandler.removeCallbacks(mExitRunnable);
            mExitHandler = null;
            super.onBackPressed();
        }else {
            mRecentlyBackPressed = true;
            final Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Toast.makeText(this, "Press again to close M-Meal", Toast.LENGTH_SHORT)
                    .show();
            // After 3000 ms the flag returns to false and the next press again only shows the
            // hint.
            mExitHandler.postDelayed(mExitRunnable, delay);
        }
    }

    /**
     * Click handler for the submit button: reads the form, saves the school code, checks the
     * values in a fixed order and, only if all checks pass, sends them.
     */
    public void onsubmit (View v)
    {
        // Expects the launching intent to carry the "mobno" and "source" extras; source is
        // appended to the URL without encoding.
        Bundle b = getIntent().getExtras();
        String mobno = b.getString("mobno");
        String source = b.getString("source");

        str_scode=txt_scode.getText().toString();
        str_sercnt=txt_sercnt.getText().toString().trim();
        str_reason=txt_reason.getText().toString();
        str_batch=txt_batch.getText().toString();

        // Each field has spaces turned into %20 first, then is trimmed and has remaining edge or
        // newline whitespace replaced. For example, "AB 12" becomes "AB%2012". The served count is
        // trimmed as it is read, so one typed as only spaces is empty.
        str_scode=str_scode.toString().replace(" ", "%20");
        str_scode=str_scode.trim().replaceAll("^\\s|\n\\s|\\s$","%20");
        str_sercnt=str_sercnt.toString().replace(" ", "%20");
        str_sercnt=str_sercnt.trim().replaceAll("^\\s|\n\\s|\\s$","%20");
        str_reason=str_reason.toString().replace(" ", "%20");
        str_reason=str_reason.trim().replaceAll("^\\s|\n\\s|\\s$","%20");
        str_batch=str_batch.toString().replace(" ", "%20");
        str_batch=str_batch.trim().replaceAll("^\\s|\n\\s|\\s$","%20");
        mobno=mobno.toString().replace(" ", "%20");
        mobno=mobno.trim().replaceAll("^\\s|\n\\s|\\s$","%20");

        // The raw, unencoded text is stored before validation, so the school code is remembered
        // even when the submission is then rejected.
        ed_scode.putString("scode", txt_scode.getText().toString());
        ed_scode.commit();

        // Checks are tried in order and only the first failing one is shown. Served count "0" with
        // reason "0" asks for a reason. Served "5" with reason "2" says no reason is needed.
        // Served "0" with reason "3", or served "5" with reason "0", passes every check and is
        // sent. Integer.parseInt is reached only after the empty and "0" checks.
        if(str_scode.toString().equals(""))
        {
            Toast.makeText(getApplicationContext(), "School Code left empty..!", Toast.LENGTH_LONG).show();
        }
        else if(str_sercnt.toString().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Served Count left empty..!!",Toast.LENGTH_LONG).show();
        }
        else if(str_batch.toString().equals("0"))
        {
            Toast.makeText(getApplicationContext(), "Batch type not selected..!!", Toast.LENGTH_LONG).show();
        }
        else if(str_sercnt.toString().equals("0")&& str_reason.toString().equals("0"))
        {
            Toast.makeText(getApplicationContext(), "You must select reason..!!", Toast.LENGTH_LONG).show();
        }
        else if((Integer.parseInt(str_sercnt) > 0) && (Integer.parseInt(txt_reason.getText().toString()) > 0))
        {
            Toast.makeText(getApplicationContext(), "No reason required..!!", Toast.LENGTH_LONG).show();
        }
         else
         {
            // Tabs and line breaks left in any field also become %20. For example, school code "AB
            // 12", served "5", reason "0", batch "F" gives the query
            // ?&scode=AB%2012&sercnt=5&recode=0&btype=F&mob=<number>&srce=<source> after
            // mealpage.aspx.
            String serverURL = server() + "mealpage.aspx?&scode="+str_scode.replaceAll("\\t|\\r?\\n","%20")+"&sercnt="+str_sercnt.replaceAll("\\t|\\r?\\n","%20")+"&recode="+str_reason.replaceAll("\\t|\\r?\\n","%20")+"&btype="+str_batch.replaceAll("\\t|\\r?\\n","%20")+"&mob="+mobno.replaceAll("\\t|\\r?\\n","%20")+"&srce="+source.toString();
            new LongOperation().execute(serverURL);
        }
    }

    /**
     * The scheme's server, read at each request: the system property mmeal.server points it
     * elsewhere.
     */
    static String server() {
        return System.getProperty("mmeal.server", "https://school-portal.example/middaymeal/api/");
    }

    /**
     * Builds an HTTP 1.1 client with UTF-8 content charset whose HTTPS sockets come from
     * MySSLSocketFactory and whose connections go through a thread-safe manager.
     */
    public HttpClient getNewHttpClient() {
        DefaultHttpClient client;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, which only satisfies the Apache
            // SSLSocketFactory constructor; the actual sockets come from the inner SSLContext.
            trustStore.load(null, null);

            SSLSocketFactory sf = new MySSLSocketFactory(trustStore);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            // Plain sockets on port 80 for http URLs and the custom factory on port 443 for https
            // URLs; other schemes are not registered.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            client = new DefaultHttpClient(ccm, params);
        }
        catch (Exception e) {
            // Any failure while setting up the key store, TLS context or registry falls back to a
            // client with the library's default settings, so callers always get a client.
            client = new DefaultHttpClient();
        }

        return client;
    }

    /**
     * Fills the batch spinner. Each entry pairs the label shown to the user with the code that is
     * sent as btype.
     */
    private void initCustomSpinner1()
    {
        Spinner spinnerCustom1 = (Spinner) findViewById(R.id.sp_batch);

        // Spinner Drop down elements
        ArrayList<Batch> batches = new ArrayList<Batch>();
        // The placeholder's code "0" is what onsubmit treats as no batch chosen.
        batches.add(new Batch("--Select--", "0"));
        batches.add(new Batch("Fresh", "F"));
        batches.add(new Batch("Update", "U"));

        // Creating adapter for spinner
        CustomSpinnerAdapter1 customSpinnerAdapter = new CustomSpinnerAdapter1(this, batches);

        // attaching data adapter to spinner
        spinnerCustom1.setAdapter(customSpinnerAdapter);

        spinnerCustom1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies only the code, not the label, into txt_batch; for example choosing
                // "Update" puts "U" there.
                Batch g = (Batch)parent.getItemAtPosition(position);
                txt_batch = (TextView) findViewById(R.id.txtfeedtype1);
                txt_batch.setText(g.bcode);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Fills the reason spinner the same way. The codes "0" to "6" are sent as recode and are
     * parsed as an integer by onsubmit.
     */
    private void initCustomSpinner2()
    {
        Spinner spinnerCustom2 = (Spinner) findViewById(R.id.sp_reason);

        // Spinner Drop down elements
        ArrayList<Reason> reasons = new ArrayList<Reason>();
        // Code "0" means no reason; onsubmit demands a non-zero code when the served count is "0".
        reasons.add(new Reason("--Select--", "0"));
        reasons.add(new Reason("Non availability of food", "1"));
        reasons.add(new Reason("Non availability of funds, cooking cost/ingredients", "2"));
        reasons.add(new Reason("Absence of cook", "3"));
        reasons.add(new Reason("Food packages not arrived from NGO/SHG", "4"));
        reasons.add(new Reason("Holiday in school", "5"));
        reasons.add(new Reason("Others", "6"));

        // Creating adapter for spinner
        CustomSpinnerAdapter2 customSpinnerAdapter = new CustomSpinnerAdapter2(this, reasons);

        // attaching data adapter to spinner
        spinnerCustom2.setAdapter(customSpinnerAdapter);

        spinnerCustom2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies only the reason code into txt_reason; for example "Absence of cook" puts
                // "3" there.
                Reason gs = (Reason)parent.getItemAtPosition(position);
                txt_reason = (TextView) findViewById(R.id.txtfeedtype2);
                txt_reason.setText(gs.rcode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Logout closes this screen, clear wipes every saved preference, including the stored school
     * code, and status opens the chart screen. Handled items return true and all other items go to
     * the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean flag = true;
        switch(item.getItemId())
        {
            case R.id.action_logout:
                finish();
                break;
            case R.id.action_clear:
                pref = getSharedPreferences("PredefinedValues", Context.MODE_PRIVATE);
                editor = pref.edit();
                editor.clear();
                editor.commit();
                Toast.makeText(getApplicationContext(), "Your User has been reset. Please login with new user credential", Toast.LENGTH_LONG).show();
                break;
            case R.id.action_status:
                // Passes whatever is currently typed in the school code field as "sdise", even if
                // it was never submitted.
                Intent i = new Intent();
                i.putExtra("sdise",txt_scode.getText().toString());
                i.setClass(this, StatusChart.class);
                startActivity(i);
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * One task per submission: it is built and executed in onsubmit, and its field initializers
     * run on the UI thread at that moment.
     */
    private class LongOperation extends AsyncTask<String, Void, Void> {

        /**
         * A fresh client for each task, which doInBackground shuts down after its single request.
         */
        HttpClient httpclient = getNewHttpClient();
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(MealPage.this);
        private String Content;

        protected void onPreExecute() {
            Dialog.setMessage("Please wait....");
            Dialog.show();
            // Tapping outside the dialog does not dismiss it, so the form stays blocked until
            // onPostExecute.
            Dialog.setCanceledOnTouchOutside(false);

        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {


            try {
                // Only the first URL passed to execute is fetched.
                HttpGet httpget = new HttpGet(urls[0]);

                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string for a successful status and
                // throws for a status of 300 or above, which ends up in the
                // ClientProtocolException branch and sets Error.
                Content = httpclient.execute(httpget, responseHandler);
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                Log.e(Error, "Whats");
            } catch (IOException e) {
                Error = e.getMessage();
                Log.e(Error, "Another");
            }
            // Each task has its own client, so its connections are closed once the reply is read.
            httpclient.getConnectionManager().shutdown();
            return null;
        }

        /**
         * Runs on the UI thread after the request. On a transport or status error the form stays
         * open for another try; otherwise the body is matched against the server's short replies.
         */
        protected void onPostExecute(Void unused)
        {
            Dialog.dismiss();

            if (Error != null) {

                Toast.makeText(getApplicationContext(), "Error Occurred", Toast.LENGTH_SHORT).show();

            }
            else
            {
                // "U" and "F" mean the chosen batch type does not match what the server expects
                // for this school, so the user is told to pick the other one; the screen stays
                // open.
                if(Content.toString().equals("U"))
                {
                    Toast.makeText(getApplicationContext(), "Please select Batch Type as Update..!!", Toast.LENGTH_LONG ).show();
                }
                else if(Content.toString().equals("F"))
                {
                    Toast.makeText(getApplicationContext(), "Please select Batch Type as Fresh..!!", Toast.LENGTH_LONG ).show();
                }
                else if(Content.toString().equals("E"))
                {
                    Toast.makeText(getApplicationContext(), "Mobile No. is not registered to the School DISE Code. Check your Mobile No. or School Dise Code", Toast.LENGTH_LONG ).show();
                }
                else if(Content.toString().equals("Data Inserted"))
                {
                    Toast.makeText(getApplicationContext(), "Data Successfully Uploaded", Toast.LENGTH_LONG ).show();
                    // Closes the form after a successful upload; an unrecognised reply below also
                    // closes it.
                    finish();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Oops..! Something went wrong.", Toast.LENGTH_LONG ).show();
                    finish();
                }
            }
        }
    }

    /**
     * Hands the Apache client sockets made by a TLS SSLContext instead of by the superclass's own
     * context.
     */
    public class MySSLSocketFactory extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // Use the platform's default trust managers
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // Layered socket over an existing connection to the given host and port, as the Apache
            // client uses it.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * One batch spinner entry: bname is displayed and bcode is what gets submitted.
     */
    private class Batch
    {
        //Constructor.
        public Batch(String batch_name,String batch_code)
        {
            bname  = batch_name;
            bcode  = batch_code;


        }
        public String bname;
        public String bcode;



    }
    /**
     * One reason spinner entry: rname is displayed and rcode is what gets submitted.
     */
    private class Reason
    {
        //Constructor.
        public Reason(String resn_name,String resn_code)
        {
            rname  = resn_name;
            rcode  = resn_code;


        }
        public String rname;
        public String rcode;


    }
    /**
     * Adapter for the batch spinner; item ids are simply list positions.
     */
    public class CustomSpinnerAdapter1 extends BaseAdapter implements SpinnerAdapter {
        private final Context activity;
        private ArrayList<Batch> asr;

        public CustomSpinnerAdapter1(Context context,  ArrayList<Batch> asr) {
            this.asr = asr;
            activity = context;
        }

        public int getCount()
        {
            return asr.size();
        }

        public Object getItem(int i)
        {
            return asr.get(i);
        }

        public long getItemId(int i)
        {
            return i;
        }

        /**
         * Builds the row for the open list: left-aligned, vertically centred text showing bname. A
         * new TextView and Typeface are created on every call, since convertView is not reused.
         */
        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            TextView txt = new TextView(MealPage.this);
            Typeface fontdp1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.ttf");
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(15);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setText(asr.get(position).bname);
            txt.setTextColor(Color.parseColor("#000000"));
            txt.setTypeface(fontdp1);
            return txt;

        }

        /**
         * Builds the closed spinner's view: centred text with the dropdown1 arrow drawable on its
         * right.
         */
        public View getView(int i, View view, ViewGroup viewgroup) {
            TextView txt = new TextView(MealPage.this);
            Typeface fontdp2 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.ttf");
            txt.setGravity(Gravity.CENTER);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(15);
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown1, 0);
            txt.setText(asr.get(i).bname);
            txt.setTextColor(Color.parseColor("#000000"));
            txt.setTypeface(fontdp2);
            return txt;
        }
    }
    /**
     * Adapter for the reason spinner; the same layout as CustomSpinnerAdapter1, but with 15-pixel
     * padding and showing rname.
     */
    public class CustomSpinnerAdapter2 extends BaseAdapter implements SpinnerAdapter {
        private final Context activity;
        private ArrayList<Reason> asr;

        public CustomSpinnerAdapter2(Context context,  ArrayList<Reason> asr) {
            this.asr = asr;
            activity = context;
        }

        public int getCount()
        {
            return asr.size();
        }

        public Object getItem(int i)
        {
            return asr.get(i);
        }

        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            TextView txt = new TextView(MealPage.this);
            Typeface fontdp1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.ttf");
            txt.setPadding(15, 15, 15, 15);
            txt.setTextSize(15);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setText(asr.get(position).rname);
            txt.setTextColor(Color.parseColor("#000000"));
            txt.setTypeface(fontdp1);
            return txt;

        }

        public View getView(int i, View view, ViewGroup viewgroup) {
            TextView txt = new TextView(MealPage.this);
            Typeface fontdp2 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.ttf");
            txt.setGravity(Gravity.CENTER);
            txt.setPadding(15, 15, 15, 15);
            txt.setTextSize(15);
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown1, 0);
            txt.setText(asr.get(i).rname);
            txt.setTextColor(Color.parseColor("#000000"));
            txt.setTypeface(fontdp2);
            return txt;
        }
    }

    /**
     * Span that applies a Typeface object, which the plain TypefaceSpan cannot do because it takes
     * only a family name.
     */
    public class CustomTypefaceSpan extends TypefaceSpan {

        private final Typeface newType;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        /**
         * Keeps a style the paint already had when the new typeface lacks it, by faking it with a
         * bold stroke or a skew.
         */
        private void applyCustomTypeFace(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = Typeface.NORMAL;
            } else {
                oldStyle = old.getStyle();
            }

            // Style bits of the old typeface that tf does not have. For example, old BOLD (1) with
            // a NORMAL tf gives 1, so bold is faked; old BOLD_ITALIC (3) with a BOLD tf gives 2,
            // so only italic is faked by skewing.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }

}
