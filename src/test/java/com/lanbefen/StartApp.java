/*
 * Boots the app's launcher screen against an in-process loopback server and writes its visible
 * text to standard output. The server address, the session fields and the access token are all set
 * before the activity is built, so they are in place when it starts. The test then waits until the
 * balance, success/fail and commission views hold text, so the printout shows loaded figures
 * rather than empty fields.
 */
package com.lanbefen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanbefen.constants.AppConstants;
import com.lanbefen.network.TokenProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The start command (see README): starts the backend stand-in, signs in as the user and role given
 * with -Duser and -Drole (sign-in itself is not part of this program, so this sets the session
 * values it would), launches the launcher activity under Robolectric and prints its screen.
 * Run on its own: mvn test -Dtest=StartApp -Duser=NAME -Drole=ROLE [-Ddenomination=true]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppTest.runAsOnDevice();
        // Port 0, the default, lets the server take any free port, and url() then reports the port
        // it actually bound.
        Backend backend = Backend.start(Integer.getInteger("port", 0));
        System.setProperty("backend.url", backend.url());
        AppConstants.userName = System.getProperty("user", "retailer1");
        AppConstants.role = System.getProperty("role", "Retailer");
        AppConstants.email = AppConstants.userName + "@example.com";
        AppConstants.userId = AppConstants.userName;
        AppConstants.showDenomination = Boolean.getBoolean("denomination");
        // The balances default to 1000 and 5000. A non-numeric -Dbalance or -DdmrBalance throws
        // NumberFormatException before anything is launched.
        TokenProvider.accessToken = backend.signIn(AppConstants.userName,
                Double.parseDouble(System.getProperty("balance", "1000")),
                Double.parseDouble(System.getProperty("dmrBalance", "5000")));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView balance = activity.findViewById(in.krishtechnology.R.id.txtBalance);
        TextView counts = activity.findViewById(in.krishtechnology.R.id.txtSuccessFail);
        TextView commission = activity.findViewById(in.krishtechnology.R.id.txtCommission);
        AppTest.waitFor("the home screen", () -> balance.length() > 0 && counts.length() > 0 && commission.length() > 0);
        System.out.println("=== " + activity.getTitle() + " (" + AppConstants.userName + ", " + AppConstants.role + ")");
        print(activity.getWindow().getDecorView());
        backend.stop();
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        // Button is tested before TextView because Button is a TextView subclass, so in the other
        // order buttons would print without brackets. A hidden view ends the walk for its whole
        // subtree, and an empty TextView prints nothing.
        if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
