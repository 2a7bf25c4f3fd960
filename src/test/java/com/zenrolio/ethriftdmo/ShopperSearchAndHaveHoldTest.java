/*
 * Drives the shopper side of the app end to end under Robolectric, by clicking real views and
 * reading their texts. Each test seeds stores and products through the seller repositories, signs
 * a shopper up and logs in through the login screen. It then works the search filters, the Have &
 * Hold request or the Have & Hold tab. The app moves forward only through the driver's settle
 * calls, which waitFor repeats until a condition holds. The AUTH preference is shared state:
 * store() and the hold-list test put the seller token there, and must clear or restore it before
 * the shopper acts again. Payments go through test hooks on the card dialog and on the server
 * gateway, which the tests reset in finally blocks.
 */
package com.zenrolio.ethriftdmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.writeincodes.stripepayment.StripePaymentDialogWithExtraFields;
import com.zenrolio.ethriftdmo.activity.LoginActivity;
import com.zenrolio.ethriftdmo.activity.MainActivity;
import com.zenrolio.ethriftdmo.activity.ProductActivity;
import com.zenrolio.ethriftdmo.activity.SearchResultActivity;
import com.zenrolio.ethriftdmo.activity.ShopperHHProductActivity;
import com.zenrolio.ethriftdmo.adapter.viewpager.CustomViewPagerAdapter;
import com.zenrolio.ethriftdmo.fragment.shopper.main.UserHaveAndHoldFragment;
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData;
import com.zenrolio.ethriftdmo.repository.AddProductRepository;
import com.zenrolio.ethriftdmo.repository.SellerHaveAndHoldRepository;
import com.zenrolio.ethriftdmo.repository.SellerRepository;
import com.zenrolio.ethriftdmo.repository.StoreRepository;
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder;
import com.zenrolio.ethriftdmo.service.notifications.EthriftFirebaseMessagingService;
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/** Shopper search with its filters, the Have & Hold request and the Have & Hold tab. */
@RunWith(RobolectricTestRunner.class)
public class ShopperSearchAndHaveHoldTest {

    /**
     * Preference key for the auth token. The tests save the seller token under it before seller
     * repository calls, and clear or restore it afterwards.
     */
    private static final String AUTH = "pref_key_authentication";

    /**
     * Robolectric application context, shared by the preference service and every repository
     * fetched in this class.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private PreferenceServiceInterface preferences;
    /**
     * Recreated for each test. Its current() is the activity that the helpers read and click on.
     */
    private AppDriver driver;
    /**
     * Token of the seller that store() created last. The hold-list test uses it to act as that
     * seller.
     */
    private String sellerToken;
    /** The saved card that the app last offered. */
    private String offer;

    /**
     * Clears both the auth token and the user type, so that logIn starts on LoginActivity, which
     * it asserts.
     */
    @Before
    public void loggedOut() {
        // The stores sign up at the stand-in's San Francisco address; the shopper stands near them.
        driver = new AppDriver().moveTo(37.78, -122.41);
        // Fetched again for each test, after the driver has been built.
        preferences = ServiceHolder.getInstance(context).getPersistenceServices();
        preferences.clear(AUTH);
        preferences.clear("pref_key_user_type");
    }

    @Test
    public void searchFiltersByKeywordCategoryStoreAndRatingAndOpensAResult() throws Exception {
        // Products come in name, category, price triples: Alpha gets two products and Beta one.
        // Each store call leaves AUTH cleared again.
        String alpha = store("alpha_s", "Alpha Thrift S", "Denim jacket", "12", "21.50", "Wool scarf", "21", "14.75");
        String beta = store("beta_s", "Beta Thrift S", "Denim skirt", "11", "33.25");
        TestBackend.signUpShopper(context, "sue_s", "secret12", null);
        Activity main = logIn("sue_s");
        // Posted once the shopper is logged in: Alpha is rated 5 and Beta 2, which the store
        // rating filter set to 4 separates later.
        review(alpha, "5");
        review(beta, "2");
        navigate(main, R.id.navigation_shopper_search);

        ((TextView) main.findViewById(R.id.etKeyword)).setText("denim");
        // apply reports only those of the listed prices that the results show. The keyword alone
        // keeps the two denim items and drops the scarf at 14.75.
        assertEquals(prices("21.50", "33.25"), apply(main, "21.50", "33.25", "14.75"));
        // Reset must empty the keyword field. With no filter left at all, Apply is expected to
        // stay on MainActivity.
        tap(main, R.id.tvReset);
        assertEquals("", ((TextView) main.findViewById(R.id.etKeyword)).getText().toString());
        tap(main, R.id.tvApply);
        // A fixed settle rather than waitFor, because the expected outcome is that nothing opens.
        driver.settle(2000, false);
        assertTrue("nothing to search for", driver.current() instanceof MainActivity);

        // Category drills into sub-lists, first Women and then Tops, and the path stays shown, so
        // Category, Women and the sibling Dresses are visible together.
        tapText("Category");
        waitFor(() -> has("Women"));
        tapText("Women");
        waitFor(() -> has("Tops"));
        assertTrue(texts().containsAll(List.of("Category", "Women", "Dresses")));
        tapText("Tops");
        // Tops with no keyword keeps only the jacket at 21.50.
        assertEquals(prices("21.50"), apply(main, "21.50", "33.25", "14.75"));
        tap(main, R.id.tvReset);

        // The store filter alone, set to Beta, leaves only Beta's skirt.
        tapText("Store/Seller");
        waitFor(() -> has("Beta Thrift S"));
        tapText("Beta Thrift S");
        assertEquals(prices("33.25"), apply(main, "21.50", "33.25", "14.75"));
        tap(main, R.id.tvReset);

        ((RecyclerView) main.findViewById(R.id.rvFilters)).scrollToPosition(9);
        // Scrolls first so that the rating rows are laid out: tapText finds only views that are
        // shown.
        driver.settle(500, false);
        // Progress 75 must read as "4 Rating" for both rating filters. The Have & Hold rating is
        // reset before the store rating is set, so only the store rating applies.
        tapText("Have & Hold Rating");
        ((SeekBar) main.findViewById(R.id.seekBar)).setProgress(75);
        assertTrue(has("4 Rating"));
        tap(main, R.id.tvReset);
        tapText("Store Rating");
        ((SeekBar) main.findViewById(R.id.seekBar)).setProgress(75);
        assertTrue(has("4 Rating"));
        // A store rating of 4 keeps both of Alpha's products (rated 5) and drops Beta's (rated 2).
        assertEquals(prices("21.50", "14.75"), apply(main, "21.50", "33.25", "14.75"));

        // This time the results screen stays open, so that the scarf can be opened by its price
        // label. The product title then confirms the right item.
        tap(main, R.id.tvApply);
        waitFor(() -> driver.current() instanceof SearchResultActivity);
        tapText("$ 14.75");
        waitFor(() -> driver.current() instanceof ProductActivity);
        assertEquals("Wool scarf", ((TextView) driver.current().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void storeFilterKeepsAStorePickedBeforeTheStoreNameSearch() throws Exception {
        // Both stores have a linen product, so the keyword alone would match both.
        store("gamma_t", "Gamma Thrift T", "Linen cap", "12", "16.10");
        store("delta_t", "Delta Thrift T", "Linen bag", "12", "17.20");
        TestBackend.signUpShopper(context, "tom_t", "secret12", null);
        Activity main = logIn("tom_t");
        navigate(main, R.id.navigation_shopper_search);
        ((TextView) main.findViewById(R.id.etKeyword)).setText("linen");

        tapText("Store/Seller");
        waitFor(() -> has("Gamma Thrift T"));
        // The store list inside the filter container; scrolling to its last row makes Delta shown
        // so that it can be tapped.
        RecyclerView stores = main.findViewById(R.id.container_filter).findViewById(R.id.rvCategory);
        stores.scrollToPosition(stores.getAdapter().getItemCount() - 1);
        driver.settle(500, false);
        // Delta is picked first, then the filter's own name field narrows the list before Gamma is
        // picked. Both prices in the result show that the earlier pick survived the name search.
        tapText("Delta Thrift T");
        ((TextView) main.findViewById(R.id.container_filter).findViewById(R.id.etKeyword)).setText("thrift t");
        driver.settle(500, false);
        tapText("Gamma Thrift T");
        assertEquals(prices("16.10", "17.20"), apply(main, "16.10", "17.20"));
    }

    @Test
    public void priceFilterOverOneHundredTickedThenUntickedFiltersNothing() throws Exception {
        store("omega_p", "Omega Thrift P", "Felt hat", "12", "19.60");
        TestBackend.signUpShopper(context, "pam_p", "secret12", null);
        Activity main = logIn("pam_p");
        navigate(main, R.id.navigation_shopper_search);
        ((TextView) main.findViewById(R.id.etKeyword)).setText("felt");

        ((RecyclerView) main.findViewById(R.id.rvFilters)).scrollToPosition(5);
        // Scrolling brings the Price row into view before it is tapped.
        driver.settle(500, false);
        tapText("Price");
        // The over-one-hundred checkbox is ticked and then unticked. The hat at 19.60 must still
        // be found, so no price limit may remain.
        View overHundred = main.findViewById(R.id.container_filter).findViewById(R.id.checkBox);
        // The box resets the price spinners; they select as on a device, not with a null row.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property is cleared in finally, so later tests get the default spinner behaviour
        // even if a click throws.
        try {
            overHundred.performClick();
            driver.settle(500, false);
            overHundred.performClick();
            driver.settle(500, false);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        assertEquals(prices("19.60"), apply(main, "19.60"));
    }

    @Test
    public void haveAndHoldIsDeclinedRefusesAWrongPasswordThenPlacesWithANewAndTheSavedCard() throws Exception {
        // Two products in one store, so the second request can reuse the card saved by the first.
        store("gamma_h", "Gamma Thrift H", "Oak chair", "41", "45.10", "Pine table", "41", "52.20");
        TestBackend.signUpShopper(context, "hal_h", "secret12", null);
        Activity main = logIn("hal_h");
        // paid records each card dialog payment as amount and currency; charged records each
        // gateway charge as token and amount.
        List<String> paid = new ArrayList<>();
        List<String> charged = new ArrayList<>();
        // Each payment in the card dialog returns the same fixed token without a real card entry.
        StripePaymentDialogWithExtraFields.setTestPayer((key, amount, currency) -> {
            paid.add(amount + " " + currency);
            return "tok_visa_4242";
        });
        try {
            openProduct(main, "oak");
            // No gateway is set yet, so the first request ends in the declined-card toast.
            request("secret12");
            waitFor(() -> "Your card was declined. Please try another card".equals(ShadowToast.getTextOfLatestToast()));
            // The wrong password is refused and the product screen stays open. Because no card was
            // saved yet, this attempt still goes through the card dialog.
            request("wrong");
            waitFor(() -> "Incorrect password".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(driver.current() instanceof ProductActivity);

            // From here on each charge succeeds, with ids numbered by the count of charges so far.
            TestBackend.server().setPaymentGateway((token, amount) -> {
                charged.add(token + " " + amount);
                return "ch_" + charged.size();
            });
            request("secret12");
            waitFor(() -> holdTabShown(main));
            // Three card dialog payments so far: the declined one, the one with the wrong password
            // and the successful one. Only the last reached the gateway.
            assertEquals(List.of("1.0 USD", "1.0 USD", "1.0 USD"), paid);
            assertEquals(List.of("tok_visa_4242 1.00"), charged);

            // For the second product the app offers the saved card, so paid stays at three while a
            // second charge with the same token is made.
            openProduct(main, "pine");
            request("secret12");
            waitFor(() -> holdTabShown(main));
            assertEquals("Do you want to proceed with existing card Card ending with xxxx4242", offer);
            assertEquals("the saved card, not a new one", 3, paid.size());
            assertEquals(List.of("tok_visa_4242 1.00", "tok_visa_4242 1.00"), charged);
        } finally {
            StripePaymentDialogWithExtraFields.setTestPayer(null);
            TestBackend.server().setPaymentGateway(null);
        }
    }

    @Test
    public void holdTabListsPendingConfirmedAndCancelledRefreshesOnAPushAndShowsThemAgainOnTheNextVisit() throws Exception {
        // Three products, so the hold tab can show pending, accepted and cancelled rows at once.
        store("delta_l", "Delta Thrift L", "Brass lamp", "42", "18.30", "Clay vase", "42", "19.40", "Tin box", "42", "20.50");
        TestBackend.signUpShopper(context, "lia_l", "secret12", null);
        Activity main = logIn("lia_l");
        // Every payment yields the same token, and every charge succeeds with an id built from it.
        StripePaymentDialogWithExtraFields.setTestPayer((key, amount, currency) -> "tok_mc_5555");
        TestBackend.server().setPaymentGateway((token, amount) -> "ch_" + token);
        try {
            for (String item : List.of("brass", "clay", "tin")) {
                openProduct(main, item);
                request("secret12");
                waitFor(() -> holdTabShown(main));
            }
        } finally {
            StripePaymentDialogWithExtraFields.setTestPayer(null);
            TestBackend.server().setPaymentGateway(null);
        }
        // Newest first; the screen has room for two rows.
        waitFor(() -> rows(main, 0) == 3 && page(main, 0).containsAll(List.of("Tin box", "Clay vase")));
        // Each of the two visible rows must show a text of the time shape in the pattern.
        waitFor(() -> page(main, 0).stream().filter(t -> t.matches("23:5\\d:\\d\\d")).count() == 2);

        // Keeps the shopper's token and switches AUTH to the seller's, so that the seller's list
        // can be fetched and answered.
        String lia = preferences.getString(AUTH);
        preferences.saveString(AUTH, sellerToken);
        AtomicReference<List<HaveNHoldData>> pending = new AtomicReference<>();
        SellerHaveAndHoldRepository repository = SellerHaveAndHoldRepository.Companion.getInstance(context);
        repository.fetchSellerHaveAndHoldList("pending", (response, error) -> { pending.set(response.getData()); return Unit.INSTANCE; });
        TestBackend.idleUntil(() -> pending.get() != null);
        AtomicReference<Integer> done = new AtomicReference<>(0);
        // The seller approves Clay vase and cancels Tin box. Each callback adds its status to
        // done, so two answers with status 1 give 2.
        for (HaveNHoldData order : pending.get()) {
            if (order.getProductName().equals("Clay vase")) {
                repository.approveOrderbySeller(order.getProductID(), "1", order.getUserID(), order.getBookingID(), order.getOrderID(),
                        (response, error) -> { done.set(done.get() + response.getStatus()); return Unit.INSTANCE; });
            } else if (order.getProductName().equals("Tin box")) {
                repository.cancelOredrbySeller(order.getProductID(), order.getUserID(), order.getBookingID(), order.getOrderID(),
                        (response, error) -> { done.set(done.get() + response.getStatus()); return Unit.INSTANCE; });
            }
        }
        TestBackend.idleUntil(() -> done.get() == 2);
        // The shopper's token is back in place before the push arrives, so the refresh loads the
        // shopper's lists.
        preferences.saveString(AUTH, lia);
        // A Firebase messaging intent is handed to the app's messaging service through
        // Robolectric. The Requested page must refresh and drop the accepted Clay vase.
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra(FirebaseMessagingService.EXTRA_MESSAGE,
                new RemoteMessage.Builder().setNotification("Have & Hold", "The seller answered your request").build());
        Robolectric.buildService(EthriftFirebaseMessagingService.class, push).create().startCommand(0, 1);
        waitFor(() -> page(main, 0).contains("Brass lamp") && !page(main, 0).contains("Clay vase"));
        openFirstRowAndBack(main, 0);

        // Brass lamp is the only row left on the Requested page; the shopper cancels it with the
        // close icon and confirms in the dialog.
        pageView(main, 0).findViewById(R.id.ivClose).performClick();
        waitFor(() -> dialogHas(R.id.tvPositiveButton));
        tap(dialog(), R.id.tvPositiveButton);
        waitFor(() -> "Your Have & Hold has been cancelled".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !page(main, 0).contains("Brass lamp"));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The accepted Clay vase moves to the second page, with a time-shaped text matching the
        // pattern.
        waitFor(() -> page(main, 1).containsAll(List.of("Clay vase", "Accepted")));
        waitFor(() -> page(main, 1).stream().anyMatch(t -> t.matches("4[78]:\\d\\d:\\d\\d")));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The third page shows both cancellations, each with who cancelled it.
        waitFor(() -> page(main, 2).containsAll(List.of("Tin box", "Canceled by the seller", "Brass lamp", "Canceled by you")));

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Switching back to page 1 rebuilds its view, and nothing may open on its own.
        driver.settle(500, false);
        assertTrue("the Requested page, rebuilt, opens nothing by itself", driver.current() == main);
        openFirstRowAndBack(main, 1);
        // Leaving the tab and returning to it must still list Clay vase without opening any screen
        // by itself.
        navigate(main, R.id.navigation_shopper_home);
        navigate(main, R.id.navigation_shopper_have_and_hold);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> page(main, 1).contains("Clay vase"));
        driver.settle(1000, false);
        assertTrue("nothing opens by itself", driver.current() == main);
    }

    // ---- helpers ----

    /** The view of page index of the Have & Hold tab's pager. */
    private static View pageView(Activity main, int index) {
        // Takes the fragment from the pager's adapter. Its view stays null until that fragment has
        // created it.
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((CustomViewPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Opens the booking of the first row of page index, then closes it. */
    private void openFirstRowAndBack(Activity main, int index) throws Exception {
        ((RecyclerView) pageView(main, index).findViewById(R.id.rvHaveAndHold)).getChildAt(0).performClick();
        // finish stands in for the back key; the wait then confirms that main is in front again.
        waitFor(() -> driver.current() instanceof ShopperHHProductActivity);
        driver.current().finish();
        waitFor(() -> driver.current() == main);
    }

    /**
     * Returns -1 while the page, its list or the list's adapter is not there yet, so waitFor
     * conditions stay false instead of throwing.
     */
    private static int rows(Activity main, int index) {
        View page = pageView(main, index);
        RecyclerView list = page == null ? null : page.findViewById(R.id.rvHaveAndHold);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The texts that page index of the Have & Hold tab shows. */
    private static List<String> page(Activity main, int index) {
        List<String> texts = new ArrayList<>();
        View page = pageView(main, index);
        if (page != null) {
            collectTexts(page, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Keeps only non-empty TextViews whose own visibility is VISIBLE. Unlike collect, it does
        // not check the ancestors.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** From the Search tab: the keyword, Apply, then the first result's product. */
    private void openProduct(Activity main, String keyword) throws Exception {
        // Reset first, so that filters left over from an earlier search do not narrow the keyword
        // search.
        navigate(main, R.id.navigation_shopper_search);
        tap(main, R.id.tvReset);
        ((TextView) main.findViewById(R.id.etKeyword)).setText(keyword);
        tap(main, R.id.tvApply);
        waitFor(() -> driver.current() instanceof SearchResultActivity);
        // A fixed settle so the result rows are laid out; getChildAt(0) needs at least one row.
        driver.settle(1000, false);
        RecyclerView results = driver.current().findViewById(R.id.recyclerView);
        results.getChildAt(0).performClick();
        waitFor(() -> driver.current() instanceof ProductActivity);
        driver.settle(2000, false);
    }

    /**
     * Requests a Have & Hold of the open product: accepts the fee, proceeds with the saved card
     * when the app offers one or pays in the card dialog, then confirms with password.
     */
    private void request(String password) throws Exception {
        // The first dialog offers the fee and is accepted with its positive button.
        tap(driver.current(), R.id.tvRequestHaveAndHold);
        tap(dialog(), R.id.tvPositiveButton);
        // With no saved card the card dialog opens; with a saved card a dialog offers it with a
        // proceed button.
        waitFor(() -> cardDialog() != null || dialogHas(R.id.tvProceedButton));
        if (cardDialog() != null) {
            cardDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            // Keeps the offer text, so the test can check which card was offered.
            offer = ((TextView) dialog().findViewById(R.id.tvMessage)).getText().toString();
            tap(dialog(), R.id.tvProceedButton);
        }
        waitFor(() -> dialogHas(R.id.etPassword));
        ((TextView) dialog().findViewById(R.id.etPassword)).setText(password);
        tap(dialog(), R.id.tvPositiveButton);
    }

    /** The card dialog of the payment stand-in, while it is open. */
    private static AlertDialog cardDialog() {
        // Reads the dialog from the payment library's test hook; null when it is missing or no
        // longer showing.
        AlertDialog dialog = (AlertDialog) StripePaymentDialogWithExtraFields.getShownDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static Dialog dialog() {
        // The latest dialog may already be dismissed; dialogHas checks that before use.
        return ShadowDialog.getLatestDialog();
    }

    private static boolean dialogHas(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
    }

    private boolean holdTabShown(Activity main) {
        // The hold tab counts as shown only when main is in front and its body container holds
        // UserHaveAndHoldFragment.
        return driver.current() == main
                && ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof UserHaveAndHoldFragment;
    }

    private void tap(Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        driver.settle(500, false);
    }

    /** Applies the filters and returns which of the prices the results show, then goes back. */
    private List<String> apply(Activity main, String... prices) throws Exception {
        tap(main, R.id.tvApply);
        waitFor(() -> driver.current() instanceof SearchResultActivity);
        // Three seconds let the results load before their price labels are read.
        driver.settle(3000, false);
        List<String> shown = new ArrayList<>();
        for (String price : prices) {
            // A price counts as shown when its "$ " label is among the visible texts.
            if (has("$ " + price)) {
                shown.add("$ " + price);
            }
        }
        // Returns to main, so the same screen can be filtered and applied again.
        driver.current().finish();
        waitFor(() -> driver.current() == main);
        return shown;
    }

    /**
     * Adds the "$ " prefix to each price, matching the labels that apply collects.
     */
    private static List<String> prices(String... prices) {
        List<String> list = new ArrayList<>();
        for (String price : prices) {
            list.add("$ " + price);
        }
        return list;
    }

    /** Signs a seller up, names the store and adds products (name, category, price triples); returns the store id. */
    private String store(String user, String name, String... products) throws Exception {
        // Each call makes a new seller and keeps its token in sellerToken, so the token of the
        // last store wins.
        sellerToken = TestBackend.signUpSeller(context, user);
        preferences.saveString(AUTH, sellerToken);
        AtomicReference<Object> done = new AtomicReference<>();
        // Names the store and waits until the call reports any status.
        SellerRepository.Companion.getInstance(context).updateSellerContactInfo(name, "Rosa", "Diaz", "(415) 555-0134",
                user + "@example.com", (response, error) -> { done.set(response.getStatus()); return Unit.INSTANCE; });
        TestBackend.idleUntil(() -> done.get() != null);
        // Steps through the name, category, price triples; product codes become "C0", "C3" and so
        // on. For example, a single triple runs once, with i = 0.
        for (int i = 0; i < products.length; i += 3) {
            AtomicReference<Integer> added = new AtomicReference<>();
            AddProductRepository.Companion.getInstance(context).addSellerProduct(products[i], products[i + 1], "C" + i,
                    products[i + 2], "0", "A good " + products[i], "N", "M", "Good", Collections.emptyList(),
                    (response, error) -> { added.set(response.getStatus()); return Unit.INSTANCE; });
            TestBackend.idleUntil(() -> added.get() != null);
            // Status 1 marks an added product; any other status fails the test.
            assertEquals(Integer.valueOf(1), added.get());
        }
        AtomicReference<String> storeId = new AtomicReference<>();
        // The store id comes from the seller profile and is used later to post reviews.
        SellerRepository.Companion.getInstance(context).getSellerProfile((response, error) -> {
            storeId.set(String.valueOf(response.getSellerProfile().getStoreid())); return Unit.INSTANCE; });
        TestBackend.idleUntil(() -> storeId.get() != null);
        // Cleared so the shopper's login starts without the seller's token.
        preferences.clear(AUTH);
        return storeId.get();
    }

    private Activity logIn(String username) throws Exception {
        // With AUTH cleared by loggedOut or store, the app must open on LoginActivity.
        driver.launch().settle();
        Activity login = driver.current();
        assertTrue(login instanceof LoginActivity);
        ((TextView) login.findViewById(R.id.et_username)).setText(username);
        ((TextView) login.findViewById(R.id.et_password)).setText("secret12");
        // The button with this id is what logs the shopper in here.
        login.findViewById(R.id.btn_sign_up).performClick();
        waitFor(() -> driver.current() instanceof MainActivity);
        driver.settle(3000, false);
        return driver.current();
    }

    /** The shopper rates a store through the app's own call. */
    private void review(String storeId, String rating) throws Exception {
        AtomicReference<Integer> status = new AtomicReference<>();
        // Posted with whichever token AUTH holds at the time, which is the shopper's after logIn.
        StoreRepository.Companion.getInstance(context).postStoreReview(storeId, rating, "Rated " + rating,
                (response, error) -> { status.set(response.getStatus()); return Unit.INSTANCE; });
        TestBackend.idleUntil(() -> status.get() != null);
        assertEquals(Integer.valueOf(1), status.get());
    }

    private void navigate(Activity main, int item) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Two seconds let the new tab load its content.
        driver.settle(2000, false);
    }

    private void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        driver.settle(500, false);
    }

    /** Taps the shown text (on the screen or an open dialog) as a finger would: its clickable view or parent. */
    private void tapText(String text) throws Exception {
        // Climbs from the text to the first ancestor with a click listener, as a finger tap on the
        // row would.
        View view = find(text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        driver.settle(500, false);
    }

    private View find(String text) {
        List<View> views = new ArrayList<>();
        // The dialog is searched first, so its matches come before the screen's and are the ones
        // views.get(0) picks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), text, views);
        }
        collect(driver.current().getWindow().getDecorView(), text, views);
        if (views.isEmpty()) {
            // The failure lists the visible texts, to show what was there instead.
            throw new AssertionError("no \"" + text + "\" in " + texts());
        }
        return views.get(0);
    }

    private static void collect(View view, String text, List<View> found) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Exact match of the whole text, compared as a CharSequence.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private List<String> texts() {
        return driver.visibleTexts();
    }

    private boolean has(String text) {
        return texts().contains(text);
    }

    /** Runs the app until done holds, or fails after fifteen seconds. */
    private void waitFor(BooleanSupplier done) throws Exception {
        // A wall-clock limit of fifteen seconds, with the app run on in 100 ms steps. The
        // condition is checked first, so a condition already true costs no settle.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screen " + driver.current() + " shows " + texts());
            }
            driver.settle(100, false);
        }
    }
}
