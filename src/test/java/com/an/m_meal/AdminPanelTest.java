/*
 * Builds AdminPanel under Robolectric and checks the grid's item count against the static
 * prgmNameList, and that the first item view's text is "MDM Entry".
 */
package com.an.m_meal;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminPanelTest {

    @Test
    public void gridShowsTheProgramNames() {
        AdminPanel panel = Robolectric.buildActivity(AdminPanel.class).setup().get();
        GridView grid = (GridView) panel.findViewById(R.id.gridView1);
        assertEquals(AdminPanel.prgmNameList.length, grid.getCount());
        assertEquals("MDM Entry", ((TextView) grid.getChildAt(0)).getText().toString());
    }
}
