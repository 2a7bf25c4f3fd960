/*
 * Drives the app from launch through the login screen and checks where a shopper, a guest, a
 * seller and an employee each land. Setup clears the saved authentication and user-type
 * preferences so that every test starts logged out. Each test acts on views of the driver's
 * current activity and calls settle before it asserts on the activity class, the bottom navigation
 * titles or the fragment in container_body. Seller and employee accounts are made through the
 * app's repositories. Their callback results are caught in AtomicReference holders and waited for
 * with TestBackend.idleUntil.
 */
package com.zenrolio.ethriftdmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.activity.LoginActivity;
import com.zenrolio.ethriftdmo.activity.MainActivity;
import com.zenrolio.ethriftdmo.fragment.seller.main.SellerHomeFragment;
import com.zenrolio.ethriftdmo.fragment.shopper.main.UserHomeFragment;
import com.zenrolio.ethriftdmo.repository.EmployeeRepository;
import com.zenrolio.ethriftdmo.repository.SellerRepository;
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder;
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/** The start of the app: splash, login and the home of each kind of user. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Robolectric's application context, shared by the service holder and the repositories used
     * below.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private PreferenceServiceInterface preferences;
    private AppDriver driver;

    @Before
    public void loggedOut() {
        driver = new AppDriver();
        // The same preference service is read by the assertions, for example the token check after
        // a shopper logs in.
        preferences = ServiceHolder.getInstance(context).getPersistenceServices();
        // Clearing both keys drops any token or user type left by an earlier test.
        // sellerAndEmployeeLogInToTheirHomes calls this method again partway through to log the
        // seller out before the employee logs in.
        preferences.clear("pref_key_authentication");
        preferences.clear("pref_key_user_type");
    }

    @Test
    public void splashLeadsToLoginWithoutTokenAndToMainWithOne() throws Exception {
        driver.launch().settle();
        assertTrue(driver.current() instanceof LoginActivity);

        // The token's value is never checked. The test expects that any saved token sends a
        // second, fresh launch to MainActivity instead of the login screen.
        preferences.saveString("pref_key_authentication", "some-token");
        AppDriver again = new AppDriver().launch();
        again.settle();
        assertTrue(again.current() instanceof MainActivity);
    }

    @Test
    public void shopperLogsInToTheShopperHome() throws Exception {
        TestBackend.signUpShopper(context, "ann", "secret1", null);
        Activity main = logIn("ann", "secret1");
        assertNotNull(preferences.getString("pref_key_authentication"));
        // Comparing the whole list checks both the five shopper titles and their order.
        assertEquals(Arrays.asList("Home", "Search", "Have & Hold", "Local Map", "You"), navigation(main));
        assertTrue(shownFragment(main) instanceof UserHomeFragment);
    }

    @Test
    public void guestContinuesToTheGuestHome() throws Exception {
        driver.launch().settle();
        driver.current().findViewById(R.id.tv_continue_as_guest).performClick();
        driver.settle();
        Activity main = driver.current();
        assertTrue(main instanceof MainActivity);
        // Only the first item's id is compared, so the guest menu is told apart from the others by
        // id rather than by title.
        assertEquals(R.id.navigation_guest_home, ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu().getItem(0).getItemId());
        assertTrue(shownFragment(main) instanceof UserHomeFragment);
    }

    @Test
    public void sellerAndEmployeeLogInToTheirHomes() throws Exception {
        // The employee is attached to the seller's store id, so the seller has to be registered
        // first.
        String storeId = registerSeller("sam");
        registerEmployee("eve", "secret3", storeId);

        Activity seller = logIn("sam", "secret123");
        assertEquals(Arrays.asList("Home", "Products", "Have & Hold", "You"), navigation(seller));
        assertTrue(shownFragment(seller) instanceof SellerHomeFragment);

        // Clears the seller's saved token and type, so the next launch shows the login screen and
        // not Main.
        loggedOut();
        Activity employee = logIn("eve", "secret3");
        // The employee gets the seller's tabs without "You".
        assertEquals(Arrays.asList("Home", "Products", "Have & Hold"), navigation(employee));
        assertTrue(shownFragment(employee) instanceof SellerHomeFragment);
    }

    @Test
    public void loginRefusesAnEmptyUsernameAndShowsTheServersErrorOnAWrongPassword() throws Exception {
        TestBackend.signUpShopper(context, "bob", "secret4", null);
        driver.launch().settle();
        Activity login = driver.current();
        // With both fields still empty, the toast is expected right away, before any settle.
        login.findViewById(R.id.btn_sign_up).performClick();
        assertEquals("Please enter the username", ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.et_username)).setText("bob");
        ((TextView) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_sign_up).performClick();
        driver.settle();
        // A wrong password keeps the login screen. The server's message is looked for among the
        // visible texts, which are printed if the assertion fails.
        assertTrue(driver.current() instanceof LoginActivity);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Incorrect password"));
    }

    @Test
    public void anErrorOpenWhenTheDeviceTurnsClosesWithItsButtonAndTheLoginGoesOn() throws Exception {
        TestBackend.signUpShopper(context, "carl", "secret5", null);
        driver.launch().settle();
        ((TextView) driver.current().findViewById(R.id.et_username)).setText("carl");
        ((TextView) driver.current().findViewById(R.id.et_password)).setText("wrong");
        driver.current().findViewById(R.id.btn_sign_up).performClick();
        driver.settle();
        // Rotates while the error dialog is open; the message must still be visible afterwards.
        driver.rotate().settle();
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Incorrect password"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvButton).performClick();
        driver.settle();
        // Checks every dialog shown so far, so no copy of the error from before the rotation may
        // still be showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));

        ((TextView) driver.current().findViewById(R.id.et_password)).setText("secret5");
        driver.current().findViewById(R.id.btn_sign_up).performClick();
        driver.settle();
        assertTrue(driver.current() instanceof MainActivity);
    }

    /**
     * Expects a logged-out state and an existing account; asserts the login screen first and Main
     * after the tap.
     */
    private Activity logIn(String username, String password) throws Exception {
        driver.launch().settle();
        Activity login = driver.current();
        assertTrue(login instanceof LoginActivity);
        ((TextView) login.findViewById(R.id.et_username)).setText(username);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_sign_up).performClick();
        driver.settle();
        assertTrue(driver.current() instanceof MainActivity);
        return driver.current();
    }

    /**
     * Titles in menu order, as plain strings, so they can be compared with a list of literals.
     */
    private static List<String> navigation(Activity main) {
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    private static Fragment shownFragment(Activity main) {
        // container_body holds the page that each home tab shows; the cast requires a
        // FragmentActivity.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * The seller's sign-up token is saved only long enough for getSellerProfile to run as that
     * seller. The test waits until the callback stores the id, then clears the token so that the
     * later logIn starts logged out.
     */
    private String registerSeller(String username) throws Exception {
        SellerRepository sellers = SellerRepository.Companion.getInstance(context);
        preferences.saveString("pref_key_authentication", TestBackend.signUpSeller(context, username));
        AtomicReference<String> storeId = new AtomicReference<>();
        // The Kotlin callback must return Unit, so the Java lambda returns Unit.INSTANCE.
        sellers.getSellerProfile((response, error) -> { storeId.set(String.valueOf(response.getSellerProfile().getStoreid())); return Unit.INSTANCE; });
        TestBackend.idleUntil(() -> storeId.get() != null);
        preferences.clear("pref_key_authentication");
        return storeId.get();
    }

    private void registerEmployee(String username, String password, String storeId) throws Exception {
        AtomicReference<Integer> status = new AtomicReference<>();
        EmployeeRepository.Companion.getInstance(context).addEmployee("Eve", "Employee", username + "@example.com",
                username, password, "device", storeId, null, (response, error) -> { status.set(response.getStatus()); return Unit.INSTANCE; });
        TestBackend.idleUntil(() -> status.get() != null);
        // A status of 1 is what the test counts as the employee having been added.
        assertEquals(Integer.valueOf(1), status.get());
    }
}
