package com.lanbefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanbefen.dashBoard.FabIconTopReportsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import in.krishtechnology.R;

public class MainActivityTest extends AppTest {

    @Test
    public void homeShowsWalletsAndOpensAllReports() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.txtBalance);
        waitFor("balances", () -> balance.getText().length() > 0);
        assertEquals("BAL : \u20B9 1000.00    DMT : \u20B9 5000.00", balance.getText().toString());

        findByText(activity.getWindow().getDecorView(), "All Reports").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FabIconTopReportsActivity.class.getName(), next.getComponent().getClassName());
    }
}
