/*
 * Helpers for tests that start a local BackendServer once per JVM, point the app at it through the
 * "ethrift.api.url" system property, and sign users up through the app's own repositories. Each
 * sign-up helper passes the repository a callback that stores the response in an AtomicReference.
 * It then calls idleUntil to run the Robolectric main looper until that reference is filled,
 * asserts a status of 1 and returns the session token. Call server() before anything that reads
 * the property.
 */
package com.zenrolio.ethriftdmo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenrolio.ethriftdmo.model.bean.ShopperInfo;
import com.zenrolio.ethriftdmo.model.request.SellerSignup;
import com.zenrolio.ethriftdmo.model.response.ShopperSignupResponse;
import com.zenrolio.ethriftdmo.model.response.SellerSignupRespone;
import com.zenrolio.ethriftdmo.repository.LoginRepository;
import com.zenrolio.ethriftdmo.repository.SellerRepository;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import kotlin.Unit;

import stubs.backend.BackendServer;

/**
 * Starts the stand-in backend once for the test JVM and points the app's network layer at it,
 * before the app builds its process-wide NetworkServicesImpl.
 */
public final class TestBackend {

    /**
     * Shared by every caller. It is set only inside the synchronized server(), so concurrent first
     * calls start a single server.
     */
    private static BackendServer server;

    public static synchronized BackendServer server() {
        if (server == null) {
            // Port 0 is passed, and the URL published below comes from the server's own baseUrl()
            // rather than from a fixed address.
            server = BackendServer.start(0);
            // The property is set only on the first start; later calls return the same server
            // without setting it again.
            System.setProperty("ethrift.api.url", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper, as a device would, until done holds or ten seconds have passed. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Deadline of 10,000 ms from now. If done never holds, the loop just ends and the caller's
        // own checks decide the outcome.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, where repository callbacks can be
            // delivered. The short sleep lets work on other threads progress between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Signs a store owner up through the app's SellerRepository, as the seller sign-up does, and
     * returns the session token.
     */
    public static String signUpSeller(Context context, String userName) throws InterruptedException {
        // An empty change keeps every default field as set below.
        return signUpSeller(context, userName, signup -> { });
    }

    /** As signUpSeller, with the sign-up first changed by change (store type, place, pictures, …). */
    public static String signUpSeller(Context context, String userName, Consumer<SellerSignup> change) throws InterruptedException {
        SellerSignup signup = new SellerSignup();
        signup.setStoreName("Second Chance Thrift");
        signup.setFirstName("Rosa");
        signup.setLastName("Diaz");
        signup.setPhone("(415) 555-0134");
        signup.setEmail(userName + "@example.com");
        signup.setUserName(userName);
        signup.setPassword("secret123");
        signup.setAddressOne("12 Market St");
        signup.setCity("San Francisco");
        signup.setState("CA");
        signup.setCountry("US");
        signup.setZipcode("94105");
        signup.setMondayOpen("09:00:00");
        signup.setMondayClose("17:00:00");
        signup.setTuesdayOpen("09:00:00");
        signup.setTuesdayClose("17:00:00");
        signup.setWednesdayOpen("09:00:00");
        signup.setWednesdayClose("17:00:00");
        signup.setThursdayOpen("09:00:00");
        signup.setThursdayClose("17:00:00");
        signup.setFridayOpen("09:00:00");
        signup.setFridayClose("17:00:00");
        signup.setSaturdayOpen("N/A");
        signup.setSaturdayClose("N/A");
        signup.setSundayOpen("N/A");
        signup.setSundayClose("N/A");
        signup.setLatitude("37.79");
        signup.setLongitude("-122.40");
        signup.setVendorID("1");
        signup.setDeviceType("Android");
        signup.setDeviceID("device-1");
        signup.setHaveHoldFee("2");
        // Runs after every default is set, so change can override any of them.
        change.accept(signup);
        // The callback may run on another thread, and the AtomicReference makes its write visible
        // to the polling loop.
        AtomicReference<SellerSignupRespone> registered = new AtomicReference<>();
        SellerRepository.Companion.getInstance(context).sellerRegistration(signup,
                (response, error) -> { registered.set(response); return Unit.INSTANCE; });
        idleUntil(() -> registered.get() != null);
        // Any status other than 1 fails the test here, before the token is read. If no response
        // arrived in time, getStatus is called on null instead.
        assertEquals(1, registered.get().getStatus());
        return registered.get().getSellerInfo().getToken();
    }

    /**
     * Signs a shopper up through the app's LoginRepository, as the shopper sign-up does, and
     * returns the session token.
     */
    public static String signUpShopper(Context context, String userName, String password, File photo) throws InterruptedException {
        ShopperInfo shopper = new ShopperInfo();
        shopper.setFirstName("Ann");
        shopper.setLastName("Lee");
        shopper.setAge("30");
        shopper.setGender("Female");
        shopper.setEmail(userName + "@example.com");
        shopper.setPhone("5551234567");
        shopper.setUsername(userName);
        shopper.setPassword(password);
        AtomicReference<ShopperSignupResponse> registered = new AtomicReference<>();
        // The device id "device", the type "Android" and the photo file go to the repository as
        // given, alongside the shopper details.
        LoginRepository.Companion.getInstance(context).attemptShopperSignUp(shopper, "device", "Android", photo,
                (response, error) -> { registered.set(response); return Unit.INSTANCE; });
        idleUntil(() -> registered.get() != null);
        assertEquals(1, registered.get().getStatus());
        // The shopper's token comes from getAuthToken, whereas the seller's comes from getToken.
        return registered.get().getShopperInfo().getAuthToken();
    }
}
