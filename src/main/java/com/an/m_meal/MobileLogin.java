/*
 * Shows a one-time information dialog, then a login screen that checks the typed mobile number and
 * password against values kept in the "PredefinedValues" preferences file. onCreate reads the
 * stored "alert" flag and last mobile number, and styles the action bar title with a bundled font
 * through CustomTypefaceSpan. submit validates both fields, stores the password on first use or
 * compares it otherwise, and on a match saves the number and opens MealPage or MealOffline
 * depending on the launching intent's "status" extra. The preferences file is the only state
 * shared between steps and launches.
 */
package com.an.m_meal;

import android.support.v7.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MobileLogin extends ActionBarActivity {

	EditText txtpassword,txtmobno;
	SharedPreferences pref,prefpass,prefalert;

	SharedPreferences.Editor editor,editorpass,ed_alert;

	TextView txtalert;
	String getalert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_login);

		// All three preference handles open the same file, so a value written through one editor
		// can be read through any of them.
		pref = getSharedPreferences("PredefinedValues", Context.MODE_PRIVATE);
		editor = pref.edit(); 

		prefpass = getSharedPreferences("PredefinedValues", Context.MODE_PRIVATE);
		editorpass = prefpass.edit(); 

		prefalert = getSharedPreferences("PredefinedValues", Context.MODE_PRIVATE);
		ed_alert = prefalert.edit(); 
		// The "" default makes a missing key count the same as an empty one, so the dialog appears
		// until OK has been pressed once.
		getalert = prefalert.getString("alert", "");

		if(getalert.toString().equals(""))
		{
			AlertDialog.Builder ad1 = new AlertDialog.Builder(MobileLogin.this); 
			ad1.setTitle("Information :-");

			// Back and outside touches can't dismiss the dialog, so the flag is only set through
			// the OK button.
			ad1.setCancelable(false);

			ad1.setMessage("1. Please remember your password for future login."
					+ "\n\n 2. To reset Mobile No or Password click on Reset User after Login.");

			ad1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

					// Any non-empty value would skip the dialog on later launches; "1" is what
					// gets stored.
					getalert="1"; 
					ed_alert.putString("alert", getalert.toString());
					ed_alert.commit();
				}

			});

			AlertDialog alert = ad1.create();
			alert.show();
		}


		txtmobno=(EditText)findViewById(R.id.txtmobno);
		txtpassword=(EditText)findViewById(R.id.txtpasswd);
		txtalert=(TextView)findViewById(R.id.txtalert);

		// Prefills the number saved by the last successful login, or leaves the field empty if
		// none was saved.
		txtmobno.setText(pref.getString("mobno",""));

		//Set Action Bar Title ..

		ActionBar actionBar = getSupportActionBar();

		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#3f51b5"));

		actionBar.setBackgroundDrawable(colorDrawable);

		Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Bold.ttf"); 
		Typeface.createFromAsset(getAssets(), "fonts/Raleway-SemiBold.ttf"); 

		SpannableStringBuilder SS = new SpannableStringBuilder("M-Meal");
		SS.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, SS.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// Covers the whole title; the empty family name has no effect because CustomTypefaceSpan
		// overrides both drawing and measuring.
		SS.setSpan (new CustomTypefaceSpan("", font1), 0, SS.length(),   
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		actionBar.setTitle(SS);
	}



	public void submit(View v)
	{
		String source;

		String password;

		// An empty result means no password has been stored yet, which selects the first-login
		// branch below.
		password = pref.getString("pass", "");
		// "online" sends the user to MealPage; any other value sends them to MealOffline.
		String status = getIntent().getExtras().getString("status");

		//////////////Mobile Number///////////////////
		if(txtmobno.getText().toString().equals(""))
		{
			Toast.makeText(getApplicationContext(),"Please enter a valid Mobile no.",Toast.LENGTH_LONG).show();
			return;
		}
		////////////////Password ////////////////////
		else if (txtpassword.getText().toString().equals("")) 
		{

			Toast.makeText(getApplicationContext(),"Please enter a Password",Toast.LENGTH_LONG).show();
			return;
		}
		// First login: store the entered password
		if (password.toString().equals("")) {

			// The typed password becomes the stored one. This branch neither saves the number nor
			// navigates, so the next submit goes through the comparison.
			editorpass.putString("pass", txtpassword.getText().toString());
			editorpass.commit();

		}

		else if(!txtpassword.getText().toString().equals(password.toString()) )
		{
			Toast.makeText(getApplicationContext(),"Invalid Password",Toast.LENGTH_LONG).show();

		}
		else 
		{

			// Only reached when the typed password equals the stored one.
			editor.putString("mobno", txtmobno.getText().toString());
			editor.commit();

			if(status.toString().equals("online"))
			{
				// "D" marks the online path and "S" the offline path in the extras passed on.
				source="D";
				
				Intent i = new Intent(this, MealPage.class);
				//Sending data to next page.
				i.putExtra("mobno",txtmobno.getText().toString());
				i.putExtra("source",source.toString());

				// Together these flags start the target in a fresh task and clear the old one, so
				// pressing back does not return to this login screen.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
			else
			{
				source="S";

				Intent i = new Intent(this, MealOffline.class);
				//Sending data to next page.
				i.putExtra("mobno",txtmobno.getText().toString());
				i.putExtra("source",source.toString());

				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}


			
		}

	}

	/**
	 * Draws and measures text with a given Typeface object, which a plain TypefaceSpan selects
	 * only by family name.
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

			// Fake styles the new typeface lacks
			int fake = oldStyle & ~tf.getStyle();
			if ((fake & Typeface.BOLD) != 0) {
				paint.setFakeBoldText(true);
			}

			if ((fake & Typeface.ITALIC) != 0) {
				// A negative skew slants the glyphs to the right, imitating italic.
				paint.setTextSkewX(-0.25f);
			}
			paint.setTypeface(tf);
		}
	}

}
