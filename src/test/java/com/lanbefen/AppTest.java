/*
 * Base class for the Robolectric tests. The first test to run starts one backend for the whole JVM
 * and publishes its address in the backend.url system property. Before every test the backend is
 * reset and the app's static session state is overwritten, so no test sees another's login,
 * balances or refund fields. Subclasses seed data with call, addSender and transfer, which reach
 * the backend over plain HTTP using the app's own encryption. They then drive screens, using
 * waitFor to idle the main looper until asynchronous replies have landed, and findByText to locate
 * views by label.
 */
package com.lanbefen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.constants.RoleConstants;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.GenericResponse;
import com.lanbefen.network.ApiClient;
import com.lanbefen.network.TokenProvider;
import com.lanbefen.refund.RefundState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs each test against the backend stand-in, signed in as a retailer with fresh wallets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by every subclass in the JVM; signIn creates it lazily and it is not stopped here, so
     * later tests only reset it.
     */
    protected static Backend backend;

    static {
        // Runs when the class is first loaded, before any test can touch Retrofit, so Retrofit's
        // one-time choice is made while the name is swapped.
        runAsOnDevice();
    }

    /**
     * Retrofit picks its platform by the VM's name once, when first used. On a device it delivers
     * replies on the main thread; under Robolectric it must see Android's name to do the same.
     */
    public static void runAsOnDevice() {
        // Saved so the finally block can restore the real name even if loading throws; later
        // readers of the property see the true value.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Passing true forces static initialisation now, while the property still reads as the
            // swapped name.
            Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // Without Retrofit on the classpath every subclass fails at class load instead of
            // running.
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Before
    public void signIn() {
        // Starts at most once per JVM; later tests reuse the running instance and its URL.
        if (backend == null) {
            backend = Backend.start(0);
            // Published before any screen is built, so code that reads backend.url finds this
            // instance.
            System.setProperty("backend.url", backend.url());
        }
        // Clears data left by earlier tests; assertions on exact counts and transaction ids rely
        // on starting from empty.
        backend.reset();
        // Main wallet 1000.0 and DMT wallet 5000.0 are the figures the dashboard tests later read
        // back as 1000.00 and 5000.00. call also sends this token as Keydata.
        TokenProvider.accessToken = backend.signIn("retailer1", 1000.0, 5000.0);
        // These static fields outlive a test, so each is reset to the retailer profile; tests
        // needing another role overwrite AppConstants.role afterwards.
        AppConstants.userName = "retailer1";
        AppConstants.role = RoleConstants.retailer;
        AppConstants.email = "retailer1@example.com";
        AppConstants.balance = 0.0;
        AppConstants.dmrBalance = 0.0;
        AppConstants.notification = "";
        AppConstants.pagerName = "";
        AppConstants.showDenomination = false;
        // Refund fields are static as well and would otherwise carry one test's input into the
        // next.
        RefundState.senderMobile = "";
        RefundState.senderNumber = "";
        RefundState.bankName = "";
        RefundState.ifsc = "";
    }

    /** Calls the backend as another client of it would, to set up data; returns the decrypted body. */
    protected static String call(String path, String json) {
        try {
            // A fresh ApiClient gives the same encrypt and decrypt the app uses, so the backend
            // receives the request in the app's format.
            ApiClient apiClient = new ApiClient();
            // The encrypted JSON travels URL-encoded in the Request parameter and the token in
            // Keydata; the POST itself has no body.
            URL url = new URL(backend.url() + path + "?Request=" + URLEncoder.encode(apiClient.encrypt(json), "UTF-8")
                    + "&Keydata=" + TokenProvider.accessToken);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // The reply is a JSON envelope whose body field holds the encrypted payload that is
            // decrypted below.
            GenericResponse reply = new Gson().fromJson(new InputStreamReader(connection.getInputStream(),
                    StandardCharsets.UTF_8), GenericResponse.class);
            return apiClient.decrypt(reply.getBody());
        } catch (Exception e) {
            // Any connection, HTTP or parsing failure fails the calling test at once.
            throw new AssertionError(e);
        }
    }

    /** A registered sender with one beneficiary, its account verified or not: {senderId, beneficiaryId}. */
    protected static int[] addSender(String mobile, String name, String beneficiary, String account, boolean verified) {
        // Registers sender and beneficiary in one request, and the reply carries both new ids.
        // Values are concatenated into the JSON, so arguments must not contain quotes.
        JsonObject ids = JsonParser.parseString(call("emoneyTransfer.asmx/SendertBeneficiaryRegistration",
                "{\"Name\":\"" + name + "\",\"BeneficiaryName\":\"" + beneficiary + "\",\"MobileNo\":\"" + mobile
                        + "\",\"AccountNo\":\"" + account + "\",\"AccountType\":\"Savings\",\"IFSC\":\"SBIN0001234\","
                        + "\"BankName\":\"State Bank of India\"}")).getAsJsonObject();
        int senderId = ids.get("SenderID").getAsInt(), beneficiaryId = ids.get("BeneficiaryID").getAsInt();
        String pair = "\"SenderID\":" + senderId + ",\"BeneficiaryID\":" + beneficiaryId;
        // Must follow the registration, since it sends the OTP the backend recorded for this
        // mobile when registering it.
        call("emoneyTransfer.asmx/VerifyRegistrationRequest", "{" + pair + ",\"Otp\":\"" + backend.lastOtp(mobile) + "\"}");
        // Unverified beneficiaries are left as they are; MainActivityTest uses one to produce a
        // failed transfer.
        if (verified) call("emoneyTransfer.asmx/VerifyAccount", "{" + pair + "}");
        return new int[]{senderId, beneficiaryId};
    }

    /**
     * Amount is sent as a string inside the JSON. The decrypted reply is returned unparsed, so a
     * caller that cares about the outcome must inspect it.
     */
    protected static String transfer(int[] ids, int amount) {
        return call("emoneyTransfer.asmx/MoneyTransferCall", "{\"SenderID\":" + ids[0] + ",\"BeneficiaryID\":" + ids[1]
                + ",\"Amount\":\"" + amount + "\"}");
    }

    /** Runs the main looper until the condition holds; the backend answers on other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Ten-second wall-clock deadline.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs the callbacks already posted to the main thread, so the condition
            // sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is still checked once after the final idle before fail throws and ends
            // the loop.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // A short pause lets background threads deliver replies before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view under root, in layout order, whose text is the given one. */
    protected static TextView findByText(View root, String text) {
        // contentEquals compares against any CharSequence, including styled text, without
        // converting it first.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            // Depth-first in child index order, so the first match in that order wins; null means
            // nothing matched.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
