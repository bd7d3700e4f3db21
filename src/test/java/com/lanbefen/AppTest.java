package com.lanbefen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbefen.constants.AppConstants;
import com.lanbefen.constants.RoleConstants;
import com.lanbefen.network.TokenProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs each test against the backend stand-in, signed in as a retailer with fresh wallets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;

    static {
        runAsOnDevice();
    }

    /**
     * Retrofit picks its platform by the VM's name once, when first used. On a device it delivers
     * replies on the main thread; under Robolectric it must see Android's name to do the same.
     */
    public static void runAsOnDevice() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Before
    public void signIn() {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("backend.url", backend.url());
        }
        backend.reset();
        TokenProvider.accessToken = backend.signIn("retailer1", 1000.0, 5000.0);
        AppConstants.userName = "retailer1";
        AppConstants.role = RoleConstants.retailer;
        AppConstants.email = "retailer1@example.com";
        AppConstants.balance = 0.0;
        AppConstants.dmrBalance = 0.0;
        AppConstants.notification = "";
        AppConstants.pagerName = "";
    }

    /** Runs the main looper until the condition holds; the backend answers on other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view under root, in layout order, whose text is the given one. */
    protected static TextView findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
