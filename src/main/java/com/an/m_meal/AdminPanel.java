/*
 * Shows a grid of the fixed labels in prgmNameList. Each label is rendered as a simple single-line
 * list item through an ArrayAdapter, and no selection listener is attached to the grid.
 */
package com.an.m_meal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;

public class AdminPanel extends Activity {

	Context context;
	GridView gv;

	ArrayList prgmName;

	public static String[] prgmNameList = { "MDM Entry", "MDM User", "Tollfree User", "Jsp",
			"Microsoft .Net", "Android", "PHP", "Jquery", "JavaScript" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_panel);
		
		gv = findViewById(R.id.gridView1);
		gv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, prgmNameList));
	}
}
