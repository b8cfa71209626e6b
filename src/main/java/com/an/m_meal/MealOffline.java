/*
 * Collects a school's meal report offline and sends it as one SMS. onCreate fills two spinners and
 * restores the last school code from the PredefinedValues preferences. Each spinner's listener
 * copies the chosen batch or reason code into a TextView. onsubmit then reads those TextViews, the
 * two edit fields and the launching intent's extras, saves the school code, validates the values,
 * and sends the dash-joined message before closing. The menu can wipe the saved preferences or
 * close the screen.
 */
package com.an.m_meal;

import android.support.v7.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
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

import java.util.ArrayList;

public class MealOffline extends ActionBarActivity {

	/**
	 * These hold the submitted values as text; str_batch and str_reason hold codes such as F or 3,
	 * not the display names.
	 */
	String str_scode, str_sercnt,str_reason, str_batch, str_reason_dd;
	TextView scode, ser_count, batch, reason, txt_batch, txt_reason;
	EditText txt_scode, txt_sercnt;
	Spinner sp_batchtype, sp_reason;
	SharedPreferences pref, sp_scode;
	SharedPreferences.Editor editor, ed_scode;
	/**
	 * Double-press-to-exit state: the first back press sets mRecentlyBackPressed and schedules
	 * mExitRunnable to clear it after delay milliseconds (3000), so a second press must come
	 * within three seconds to close.
	 */
	private boolean mRecentlyBackPressed = false;
	private Handler mExitHandler = new Handler();
	private static final long delay = 3000L;
	private Runnable mExitRunnable = new Runnable() {
		@Override
		public void run() {
			mRecentlyBackPressed = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal_offline);
		// The launching intent is expected to carry "mobno" and "source" extras; onsubmit reads
		// them again from the intent rather than from these locals.
		Bundle b = getIntent().getExtras();
		String mobile_no = b.getString("mobno");
		String source = b.getString("source");
		
		// Spinners are set up after setContentView because each looks up its view by id; their
		// listeners fill txt_batch and txt_reason, which onsubmit reads.
		initCustomSpinner1();
		initCustomSpinner2();

		scode = (TextView) findViewById(R.id.schoolcode);
		ser_count = (TextView) findViewById(R.id.served);
		batch = (TextView) findViewById(R.id.batchtype);
		reason = (TextView) findViewById(R.id.reason);
		txt_scode = (EditText) findViewById(R.id.txtschoolcd);
		txt_sercnt = (EditText) findViewById(R.id.txtserved);

		// This is the same preferences file that the clear menu action wipes, so after a clear the
		// school code field starts empty.
		sp_scode = getSharedPreferences("PredefinedValues",
				Context.MODE_PRIVATE);
		ed_scode = sp_scode.edit();
		txt_scode.setText(sp_scode.getString("scode", ""));
		

		// initialise colour code to header bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#3f51b5")));

		// Custom-Font
		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-Bold.ttf");
		Typeface font2 = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-SemiBold.ttf");

		SpannableStringBuilder SS = new SpannableStringBuilder(
				"M-Meal (Offline)");

		SS.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0,
				SS.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// CustomTypefaceSpan applies the asset font to the whole title; the empty family name is
		// not used by its overrides.
		SS.setSpan(new CustomTypefaceSpan("", font1), 0, SS.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		actionBar.setTitle(SS);

		scode.setTypeface(font1);
		ser_count.setTypeface(font1);
		batch.setTypeface(font1);
		reason.setTypeface(font1);

	}

	@Override
	public void onBackPressed() {
		// A second press inside the window cancels the pending reset and lets the activity close
		// normally.
		if (mRecentlyBackPressed) {
			mExitHandler.removeCallbacks(mExitRunnable);
			mExitHandler = null;
			super.onBackPressed();
		} else {
			// The first press only warns; the flag stays set until mExitRunnable runs delay ms
			// later.
			mRecentlyBackPressed = true;
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			Toast.makeText(this, "Press again to close M-Meal (Offline)",
					Toast.LENGTH_SHORT).show();
			mExitHandler.postDelayed(mExitRunnable, delay);
		}
	}

	public void onsubmit(View v) {
		Bundle b = getIntent().getExtras();
		String mobno = b.getString("mobno");
		String source = b.getString("source");
		str_scode = txt_scode.getText().toString();
		// Only the served count is trimmed; the school code is sent exactly as typed.
		str_sercnt = txt_sercnt.getText().toString().trim();
		str_reason = txt_reason.getText().toString();
		str_batch = txt_batch.getText().toString();

		// The school code is saved before validation, so it is remembered even when the submission
		// is rejected below.
		ed_scode.putString("scode", txt_scode.getText().toString());
		ed_scode.commit();

		String no = "5550100000";
		String service = "AN EDU MDM";
		// Fields are joined with dashes in a fixed order: service name, school code, served count,
		// reason code, batch code, mobile number, source. For example, school code 1234 with 25
		// served, reason 0 and batch F gives AN EDU MDM-1234-25-0-F followed by the mobile number
		// and source.
		StringBuilder sms_str = new StringBuilder(service.toString());
		sms_str.append("-");
		sms_str.append(str_scode.toString());
		sms_str.append("-");
		sms_str.append(str_sercnt.toString());
		sms_str.append("-");
		sms_str.append(str_reason.toString());
		sms_str.append("-");
		sms_str.append(str_batch.toString());
		sms_str.append("-");
		sms_str.append(mobno.toString());
		sms_str.append("-");
		sms_str.append(source.toString());
		String message = sms_str.toString();

		SmsManager sms = SmsManager.getDefault();
		// Checks run in order, and the first one that fails shows a toast and stops. A reason code
		// of 0 is the placeholder entry. A zero served count needs a real reason, while a positive
		// count with a reason is refused. So 25 served with reason 0 is sent, and 0 served with
		// reason 5 is sent.
		if (str_scode.toString().equals("")) {
			Toast.makeText(getApplicationContext(),
					"School Code left empty..!", Toast.LENGTH_LONG).show();
		} else if (str_sercnt.toString().equals("")) {
			Toast.makeText(getApplicationContext(),
					"Served Count left empty..!!", Toast.LENGTH_LONG).show();
		} else if (str_batch.toString().equals("0")) {
			Toast.makeText(getApplicationContext(),
					"Batch type not selected..!!", Toast.LENGTH_LONG).show();
		} else if (str_sercnt.toString().equals("0") && str_reason.toString().equals("0")) {
			Toast.makeText(getApplicationContext(),
					"You must select reason..!!", Toast.LENGTH_LONG).show();
		} else if (Integer.parseInt(str_sercnt) > 0 && Integer.parseInt(txt_reason.getText().toString()) > 0) {
			Toast.makeText(getApplicationContext(), "No reason required..!!", Toast.LENGTH_LONG).show();
		} else {
			// No sent or delivery intents are passed, so the toast that follows reports only that
			// the send was requested.
			sms.sendTextMessage(no, null, message, null, null);
			Toast.makeText(getApplicationContext(),
					"Message Sent successfully", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Batch entries pair a display name with the code copied into txt_batch; code 0 marks the
	 * placeholder that onsubmit rejects as "not selected".
	 */
	private void initCustomSpinner1() {
        Spinner spinnerCustom1 = (Spinner) findViewById(R.id.sp_batch);
        final ArrayList<Batch> batches = new ArrayList<Batch>();
        batches.add(new Batch("--Select--","0"));
        batches.add(new Batch("Fresh","F"));
        batches.add(new Batch("Update","U"));
        CustomSpinnerAdapter1 customSpinnerAdapter = new CustomSpinnerAdapter1(this, batches);
        spinnerCustom1.setAdapter(customSpinnerAdapter);

        spinnerCustom1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				Batch g = (Batch)parent.getItemAtPosition(position);
				txt_batch = (TextView) findViewById(R.id.txtfeedtype1);
				// Only the selected batch code, not its name, reaches the TextView that onsubmit
				// reads.
				txt_batch.setText(g.bcode);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	

}
	
	 /**
	  * Holds a spinner row: bname is shown to the user, and bcode is what gets submitted.
	  */
	 private class Batch {
	    	
	    	public String bname;
	    	public String bcode;
	    	
	    	public Batch(String batch_name, String batch_code){
	    		
	    		bname = batch_name;
	    		bcode = batch_code;
	    	}
	    }
	
/**
 * Renders Batch items for the batch spinner. getItem returns the Batch object that the listener
 * casts, and getItemId is simply the position.
 */
public class CustomSpinnerAdapter1 extends BaseAdapter implements SpinnerAdapter{

        private final Context activity;
        private ArrayList<Batch> asr;

        public CustomSpinnerAdapter1(Context context, ArrayList<Batch> asr) {
            this.asr = asr;
            activity = context;
        }

        public int getCount() {
        return asr.size();
        }

        public Object getItem(int i) {
        return asr.get(i);
         }

        public long getItemId(int i) {
        return i;
        }

//DropDownView
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // A new TextView is built, and the font reloaded from assets, on each call;
            // convertView is not reused.
            TextView txt = new TextView(MealOffline.this);
            Typeface fontdp1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Regular.ttf");
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(15);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setText(asr.get(position).bname);
            txt.setTextColor(Color.parseColor("#000000"));
            txt.setTypeface(fontdp1);
            return  txt;

        }


//Spinner View
        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {

            // The closed spinner shows the selected name centred, with the dropdown1 drawable at
            // its right end.
            TextView txt = new TextView(MealOffline.this);
            Typeface fontdp2 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Regular.ttf");
            txt.setGravity(Gravity.CENTER);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(15);
            txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown1, 0);
            txt.setText(asr.get(i).bname);
            txt.setTextColor(Color.parseColor("#000000"));
            txt.setTypeface(fontdp2);
            return  txt ;
        }
    }
	
	/**
	 * Reason codes 1 to 6 are the values onsubmit compares and sends; code 0 is the placeholder
	 * that onsubmit treats as no reason given.
	 */
	private void initCustomSpinner2() {
        Spinner spinnerCustom2 = (Spinner) findViewById(R.id.sp_reason);
        final ArrayList<Reason> reasons = new ArrayList<Reason>();
        reasons.add(new Reason("--Select--","0"));
        reasons.add(new Reason("Non availability of food","1"));
        reasons.add(new Reason("Non availability of funds, cooking cost/ingredients","2"));
        reasons.add(new Reason("Absence of cook","3"));
        reasons.add(new Reason("Food packages not arrived from NGO/SHG","4"));
        reasons.add(new Reason("Holiday in school","5"));
        reasons.add(new Reason("Others","6"));
        CustomSpinnerAdapter2 customSpinnerAdapter = new CustomSpinnerAdapter2(this, reasons);
        spinnerCustom2.setAdapter(customSpinnerAdapter);

        spinnerCustom2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				Reason gs = (Reason)parent.getItemAtPosition(position);
			 txt_reason = (TextView) findViewById(R.id.txtfeedtype2);
			 // This follows the same pattern as the batch spinner: only the code reaches
			 // txt_reason.
			 txt_reason.setText(gs.rcode);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	/**
	 * Holds a reason row: rname is displayed, and rcode is submitted.
	 */
	private class Reason {
    	
    	public String rname;
    	public String rcode;
    	
    	public Reason(String resn_name, String resn_code){
    		
    		rname = resn_name;
    		rcode = resn_code;
    	}
    }

/**
 * Mirrors CustomSpinnerAdapter1 for Reason items, using 15 instead of 16 padding.
 */
public class CustomSpinnerAdapter2 extends BaseAdapter implements SpinnerAdapter{

private final Context activity;
private ArrayList<Reason> asr;

public CustomSpinnerAdapter2(Context context, ArrayList<Reason> asr) {
this.asr = asr;
activity = context;
}

public int getCount() {
return asr.size();
}

public Object getItem(int i) {
return asr.get(i);
 }

public long getItemId(int i) {
return i;
}

//DropDownView
@Override
public View getDropDownView(int position, View convertView, ViewGroup parent) {

    TextView txt = new TextView(MealOffline.this);
    Typeface fontdp1 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Regular.ttf");
    txt.setPadding(15, 15, 15, 15);
    txt.setTextSize(15);
    txt.setGravity(Gravity.CENTER_VERTICAL);
    txt.setText(asr.get(position).rname);
    txt.setTextColor(Color.parseColor("#000000"));
    txt.setTypeface(fontdp1);
    return  txt;
    
}


//Spinner View
@Override
public View getView(int i, View view, ViewGroup viewgroup) {

    TextView txt = new TextView(MealOffline.this);
    Typeface fontdp2 = Typeface.createFromAsset(getAssets(),"fonts/Raleway-Regular.ttf");
    txt.setGravity(Gravity.CENTER);
    txt.setPadding(15, 15, 15, 15);
    txt.setTextSize(15);
    txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown1, 0);
    txt.setText(asr.get(i).rname);
    txt.setTextColor(Color.parseColor("#000000"));
    txt.setTypeface(fontdp2);
    return  txt ;
}
}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; any other item returns the superclass result.
		boolean retval = true;
		switch (item.getItemId()) {

		case R.id.action_clear:
			pref = getSharedPreferences("PredefinedValues",
					Context.MODE_PRIVATE);
			editor = pref.edit();

			// Removes every key in PredefinedValues, including the school code that onCreate
			// restores into the form.
			editor.clear();
			editor.commit();
			break;

		case R.id.action_logout:
			// Logout only closes this activity.
			finish();
			break;

		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}
		return retval;
	}

	/**
	 * Applies a given Typeface object to the text both when drawing and when measuring, so
	 * measured widths match what is drawn.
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

		private void applyCustomTypeFace(Paint paint, Typeface tf) {
			int oldStyle;
			Typeface old = paint.getTypeface();
			if (old == null) {
				oldStyle = Typeface.NORMAL;
			} else {
				oldStyle = old.getStyle();
			}

			// Styles that the previous typeface had but tf lacks are simulated. For example, an
			// old BOLD typeface with a NORMAL tf gives fake = BOLD, so fake bold is switched on.
			// If tf is itself bold, fake is 0 and nothing is simulated.
			int fake = oldStyle & ~tf.getStyle();
			if ((fake & Typeface.BOLD) != 0) {
				paint.setFakeBoldText(true);
			}

			if ((fake & Typeface.ITALIC) != 0) {
				// A negative horizontal skew slants the glyphs to imitate italic when tf has no
				// italic style.
				paint.setTextSkewX(-0.25f);
			}

			paint.setTypeface(tf);
		}
	}
}
