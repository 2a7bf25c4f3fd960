/*
 * Robolectric tests on a tall screen profile for what a shopper can reach from Home. These cover
 * the store tabs and their days-old filter, opening stores and products, the Have & Hold fee text,
 * favourites, contacts and sharing, and the local map. The first test to run builds the data once:
 * six sellers created through the app's own repositories, each signed in by saving its token, and
 * then the shopper. Before every test the session is cleared, and home() logs in again or
 * continues as a guest. Helpers find fragments nested in Main, select Home tabs, find a store's
 * row and its product carousel, and check that a tap opened exactly one page.
 */
package com.zenrolio.ethriftdmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.zenrolio.ethriftdmo.activity.MainActivity;
import com.zenrolio.ethriftdmo.activity.MoreProductActivity;
import com.zenrolio.ethriftdmo.activity.ProductActivity;
import com.zenrolio.ethriftdmo.activity.ShopActivity;
import com.zenrolio.ethriftdmo.fragment.shopper.home.ShopperBoutiqueFragment;
import com.zenrolio.ethriftdmo.fragment.shopper.home.ShopperEventsFragment;
import com.zenrolio.ethriftdmo.fragment.shopper.home.ShopperSingleItemFragment;
import com.zenrolio.ethriftdmo.fragment.shopper.home.ShopperStoreFragment;
import com.zenrolio.ethriftdmo.fragment.shopper.main.UserLocalMapFragment;
import com.zenrolio.ethriftdmo.model.response.StringResponse;
import com.zenrolio.ethriftdmo.repository.AddProductRepository;
import com.zenrolio.ethriftdmo.repository.SellerRepository;
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder;
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shopper jobs from Home: the tabs and their days-old filter, a store, a product with its fee,
 * favourite, contacts and sharing, and the local map. Six sellers of the four store types are made
 * through the app's seller calls, five near the device and one far away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class ShopperBrowseJobsTest {

    private static final String SHOPPER = "browse_ann";
    private static final String PASSWORD = "secret12";
    /**
     * The order matters: tabOf turns a store's place in this list into its Home tab.
     */
    private static final List<String> NEARBY = Arrays.asList("Bargain Barn", "Quiet Corner", "Velvet Boutique", "Flea Fair", "One Chair");
    /**
     * Listed in the order of the Home tabs, so an index here is a tab position.
     */
    private static final List<Class<? extends Fragment>> TABS = Arrays.asList(ShopperStoreFragment.class,
            ShopperBoutiqueFragment.class, ShopperEventsFragment.class, ShopperSingleItemFragment.class);
    /**
     * Static, so the sellers are made once per test class; later tests rely on them staying on the
     * backend.
     */
    private static boolean made;

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceServiceInterface preferences = ServiceHolder.getInstance(context).getPersistenceServices();
    /**
     * Replaced in the favourite test to start again as a guest.
     */
    private AppDriver driver = new AppDriver();

    @Before
    public void sellersNearTheDevice() throws Exception {
        // Cleared before the made check, so every test starts without a session, including tests
        // that skip the setup.
        preferences.clear("pref_key_authentication");
        preferences.clear("pref_key_user_type");
        if (made) {
            return;
        }
        made = true;
        // Arguments are user, store name, store type, latitude, longitude, product count and
        // hidden contacts. Bargain Barn gets 16 products and is therefore featured, while Quiet
        // Corner alone hides its contacts.
        seller("browse_barn", "Bargain Barn", "1", "40.7200", "-74.0000", 16, "N");
        seller("browse_corner", "Quiet Corner", "1", "40.7000", "-74.0100", 1, "Y");
        seller("browse_velvet", "Velvet Boutique", "2", "40.7300", "-73.9900", 1, "N");
        seller("browse_fair", "Flea Fair", "3", "40.7100", "-74.0200", 1, "N");
        seller("browse_chair", "One Chair", "4", "40.7150", "-74.0050", 1, "N");
        // Far from the other five, so it must appear on no nearby list.
        seller("browse_far", "Far Away Thrift", "1", "37.7900", "-122.4000", 1, "N");
        TestBackend.signUpShopper(context, SHOPPER, PASSWORD, null);
        // Signing up leaves the shopper's token stored; clearing it makes home() go through the
        // login screen.
        preferences.clear("pref_key_authentication");
    }

    @Test
    public void homeListsNearbyStoresByTabAndTheDaysOldFilterReloadsThem() throws Exception {
        Activity main = home(false);
        List<String> stores = AppDriver.texts(page(main, ShopperStoreFragment.class).getView());
        assertTrue(stores.toString(), stores.containsAll(Arrays.asList("Featured Stores", "Bargain Barn", "Quiet Corner", "$ 10")));
        // Bargain Barn shows twice on the store tab: once as featured and once in the ordinary
        // list.
        assertEquals(2, Collections.frequency(stores, "Bargain Barn"));
        assertFalse(stores.contains("Far Away Thrift"));
        // The featured store's carousel holds 15 entries; the last one opens the more-products
        // page, as the next test checks.
        assertEquals(15, carousel(main, "Bargain Barn").getAdapter().getItemCount());
        String[] tabs = {"Velvet Boutique", "Flea Fair", "One Chair"};
        // Tab i + 1 shows the store whose type matches it, and never Bargain Barn.
        for (int i = 0; i < tabs.length; i++) {
            List<String> shown = tab(main, i + 1);
            assertTrue(shown.toString(), shown.contains(tabs[i]) && !shown.contains("Bargain Barn"));
        }

        tab(main, 0);
        // The store tab logs each location answer it hears and sends one home-page request for it.
        int answers = ShadowLog.getLogsForTag(ShopperStoreFragment.Companion.getTAG()).size();
        stores = withoutOneDayOld(main);
        assertEquals(answers + 1, ShadowLog.getLogsForTag(ShopperStoreFragment.Companion.getTAG()).size());
        assertTrue(stores.toString(), stores.contains("Bargain Barn") && !stores.contains("Quiet Corner"));
        // After the filter the boutique and single-item tabs show their empty states.
        assertTrue(tab(main, 1).contains(context.getString(R.string.empty_state_boutique)));
        assertTrue(tab(main, 3).contains(context.getString(R.string.empty_state_single_item)));

        tab(main, 0);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Leaving Home for Search and coming back must show both stores again.
        navigation.setSelectedItemId(R.id.navigation_shopper_search);
        settle();
        navigation.setSelectedItemId(R.id.navigation_shopper_home);
        settle();
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().containsAll(Arrays.asList("Bargain Barn", "Quiet Corner")));
        // The filter still works after the round trip: unticking " 1 " again hides Quiet Corner.
        stores = withoutOneDayOld(main);
        assertTrue(stores.toString(), stores.contains("Bargain Barn") && !stores.contains("Quiet Corner"));
    }

    @Test
    public void aTapOpensOnePageAndComingBackToATabOpensNothing() throws Exception {
        Activity main = home(false);
        // A tap on the store title opens that store.
        storeRow(main, "Bargain Barn").findViewById(R.id.tvTitle).performClick();
        assertOneOpens(ShopActivity.class, "Bargain Barn");
        carousel(main, "Bargain Barn").getChildAt(0).performClick();
        assertOneOpens(ProductActivity.class, null);
        RecyclerView carousel = carousel(main, "Bargain Barn");
        // Position 14 is off screen until scrolled to; findViewHolderForAdapterPosition returns
        // null for a position that is not laid out.
        carousel.scrollToPosition(14);
        settle();
        carousel.findViewHolderForAdapterPosition(14).itemView.performClick();
        assertOneOpens(MoreProductActivity.class, "Bargain Barn");

        // Switching away and back must not reopen a page tapped earlier; Main stays on top.
        tab(main, 2);
        tab(main, 0);
        assertTrue(driver.current() instanceof MainActivity);
        storeRow(main, "Quiet Corner").findViewById(R.id.tvTitle).performClick();
        assertOneOpens(ShopActivity.class, "Quiet Corner");
        carousel(main, "Quiet Corner").getChildAt(0).performClick();
        assertOneOpens(ProductActivity.class, null);
    }

    @Test
    public void productShowsItsDetailsAndHaveAndHoldFeeAndHowItWorks() throws Exception {
        Activity product = product(home(false), "Quiet Corner");
        List<String> shown = driver.visibleTexts();
        // The store's fee of $2 and the app's processing fee of $1.00 appear together in one
        // sentence that must match exactly.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("$10", "Quiet Corner find", "Quiet Corner",
                "A fine Quiet Corner find", "Good", "M", "This store has set its Have & Hold fee to $2 payable at the store. "
                        + "You also agree to a processing fee of $1.00 once the seller confirms the Have & Hold, payable in this app")));
        product.findViewById(R.id.tvHowThisWorks).performClick();
        settle();
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().stream()
                .anyMatch(text -> text.startsWith("Have & Hold asks the seller to put an item aside for you.")));
    }

    @Test
    public void howItWorksAndTheHaveAndHoldRequestOpenWhenTheDeviceTurnsLeaveNoneBehind() throws Exception {
        product(home(false), "Quiet Corner").findViewById(R.id.tvHowThisWorks).performClick();
        settle();
        // A rotation recreates the product page; neither dialog opened before it may be shown
        // again.
        driver.rotate();
        settle();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        driver.current().findViewById(R.id.tvRequestHaveAndHold).performClick();
        settle();
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().stream().anyMatch(text -> text.startsWith("This store has set")));
        driver.rotate();
        settle();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));

        driver.current().findViewById(R.id.tvHowThisWorks).performClick();
        settle();
        // The dialog's own button must close it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvButton).performClick();
        settle();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    @Test
    public void shopperAddsAndRemovesAFavouriteProductAndAGuestIsAskedToLogIn() throws Exception {
        Activity main = home(false);
        // The first tap adds the favourite; the second, after returning to Main and opening the
        // product again, removes it.
        product(main, "Velvet Boutique").findViewById(R.id.ivFavourite).performClick();
        settle();
        assertTrue(driver.visibleTexts().contains(context.getString(R.string.message_dialog_add_favourite_product)));
        driver.current().onBackPressed();
        settle();
        product(main, "Velvet Boutique").findViewById(R.id.ivFavourite).performClick();
        settle();
        assertTrue(driver.visibleTexts().contains(context.getString(R.string.message_dialog_delete_favourite_product)));

        // Drops the shopper's session and starts a new driver, so home(true) continues as a guest.
        preferences.clear("pref_key_authentication");
        preferences.clear("pref_key_user_type");
        driver = new AppDriver();
        product(home(true), "Velvet Boutique").findViewById(R.id.ivFavourite).performClick();
        settle();
        // A guest's favourite tap gives only a toast asking to log in.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("log in"));
    }

    @Test
    public void productContactsTheStoreOpensItsShopOnEachTabAndShares() throws Exception {
        // Registers handler activities for view and mailto intents, so the location and email taps
        // have an app to resolve to.
        installs("com.google.android.apps.maps", Intent.ACTION_VIEW, "geo");
        installs("com.example.mail", Intent.ACTION_SENDTO, "mailto");
        Activity main = home(false);
        Activity product = product(main, "Bargain Barn");
        for (int id : new int[]{R.id.ivPhone, R.id.ivMessage, R.id.ivLocation}) {
            product.findViewById(id).performClick();
        }
        // Clicks the share item in the product's menu.
        shadowOf(product).clickMenuItem(R.id.action_share);
        settle();
        // This list is read again below, where it has grown to seven.
        List<Intent> outside = driver.sentToOtherApps();
        Map<String, Intent> started = new HashMap<>();
        // Keyed by action, so a later intent with the same action replaces an earlier one; four
        // keys mean four different actions.
        outside.forEach(intent -> started.put(intent.getAction(), intent));
        assertEquals(4, started.size());
        assertEquals("tel:(415) 555-0134", started.get(Intent.ACTION_DIAL).getDataString());
        assertEquals("browse_barn@example.com", started.get(Intent.ACTION_SENDTO).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The geo URI carries the store's coordinates and its URL-encoded name; the intent is
        // aimed at the maps package.
        assertEquals("geo:0,0?q=40.7200,-74.0000(Bargain%20Barn)", started.get(Intent.ACTION_VIEW).getDataString());
        assertEquals("com.google.android.apps.maps", started.get(Intent.ACTION_VIEW).getPackage());
        assertShares(started.get(Intent.ACTION_CHOOSER));

        // Store name, shop rating and Have & Hold rating each open the store on page 0, 1 and 2 of
        // its pager.
        int[] targets = {R.id.tvSubTitle, R.id.rlShopRating, R.id.rlHaveAndHoldRating};
        for (int tab = 0; tab < targets.length; tab++) {
            product.findViewById(targets[tab]).performClick();
            settle();
            Activity shop = driver.current();
            assertTrue(shop instanceof ShopActivity);
            assertEquals("Bargain Barn", shop.getTitle().toString());
            assertEquals(tab, ((ViewPager) shop.findViewById(R.id.viewPager)).getCurrentItem());
            // Each store page shares once: the product's 4 intents plus 3 shares make 7.
            shadowOf(shop).clickMenuItem(R.id.action_share);
            shop.onBackPressed();
            settle();
        }
        assertEquals(7, outside.size());
        assertShares(outside.get(6));

        driver.current().onBackPressed();
        settle();
        product = product(main, "Quiet Corner");
        // Quiet Corner hides all three contacts, so each tap gives a toast instead of an intent.
        String[] refusals = {"Phone number is hidden", "Contact Info is hidden", "Location Info is hidden"};
        int[] contacts = {R.id.ivPhone, R.id.ivMessage, R.id.ivLocation};
        for (int i = 0; i < contacts.length; i++) {
            product.findViewById(contacts[i]).performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
        }
        settle();
        // Still seven: nothing was sent to another app for the hidden contacts.
        assertEquals(7, outside.size());
    }

    @Test
    public void localMapShowsTheNearbyStoresAndItsInfoWindowOpensTheStore() throws Exception {
        Activity main = home(false);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        String notice = "Please remember, only stores within 25 miles of your current location are shown.";
        // First pass leaves "don't show again" unticked, so the notice returns; the second ticks
        // it, so the third visit shows no notice.
        for (boolean skip : new boolean[]{false, true}) {
            navigation.setSelectedItemId(R.id.navigation_shopper_local_map);
            settle();
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains(notice));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(R.id.chkShowMessage)).setChecked(skip);
            dialog.findViewById(R.id.tvPositiveButton).performClick();
            navigation.setSelectedItemId(R.id.navigation_shopper_search);
            settle();
        }
        navigation.setSelectedItemId(R.id.navigation_shopper_local_map);
        settle();
        assertFalse(driver.visibleTexts().contains(notice));

        Fragment local = page(main, UserLocalMapFragment.class);
        GoogleMap map = ((SupportMapFragment) local.getChildFragmentManager().findFragmentById(R.id.mapFragment)).getMap();
        List<String> titles = new ArrayList<>();
        Marker corner = null;
        // Collects every marker title and keeps Quiet Corner's marker for the clicks below.
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
            corner = "Quiet Corner".equals(marker.getTitle()) ? marker : corner;
        }
        // Exactly the five nearby stores, so Far Away Thrift has no marker.
        assertTrue(titles.toString(), titles.size() == NEARBY.size() && titles.containsAll(NEARBY));
        map.clickMarker(corner);
        assertEquals("Quiet Corner", ((TextView) map.getInfoWindowView().findViewById(R.id.tvStoreName)).getText().toString());
        // Tapping the info window opens that store once.
        map.clickInfoWindow(corner);
        assertOneOpens(ShopActivity.class, "Quiet Corner");
    }

    /** Signs a seller up near (or far from) the device with its products and contact settings; the first is featured. */
    private void seller(String user, String name, String vendor, String lat, String lng, int products, String hidden) throws Exception {
        // Stores the new seller's token as the session, so the repository calls below act as that
        // seller.
        preferences.saveString("pref_key_authentication", TestBackend.signUpSeller(context, user, signup -> {
            signup.setStoreName(name);
            signup.setVendorID(vendor);
            signup.setLatitude(lat);
            signup.setLongitude(lng);
        }));
        for (int i = 1; i <= products; i++) {
            // A store with one product names it "<store> find", which the product test looks for;
            // otherwise "<store> item i".
            String item = products == 1 ? name + " find" : name + " item " + i;
            succeeds(done -> AddProductRepository.Companion.getInstance(context).addSellerProduct(item, "12", "", "10", "",
                    "A fine " + item, "N", "M", "Good", Collections.emptyList(), done));
        }
        // The same hidden value is given to each of the first three contact settings.
        succeeds(done -> SellerRepository.Companion.getInstance(context).changeSellerContactSettings(hidden, hidden, hidden, "N", done));
        if (products > 1) {
            TestBackend.server().setPaymentGateway((card, amount) -> "charge-" + card);
            succeeds(done -> SellerRepository.Companion.getInstance(context).makeStoreFeatured("card-1", done));
            TestBackend.server().setPaymentGateway(null);
        }
    }

    private static void succeeds(Consumer<Function2<StringResponse, Error, Unit>> call) throws InterruptedException {
        AtomicReference<StringResponse> answer = new AtomicReference<>();
        // Records the response and ignores the error; idleUntil runs the app until a response
        // arrives.
        call.accept((response, error) -> { answer.set(response); return Unit.INSTANCE; });
        TestBackend.idleUntil(() -> answer.get() != null);
        // Status 1 means success; the server's error text is the failure message.
        assertEquals(answer.get().getError(), 1, answer.get().getStatus());
    }

    /** Logs the shopper in from the launcher, or continues as a guest, and returns Main. */
    private Activity home(boolean guest) throws Exception {
        driver.launch().settle();
        Activity login = driver.current();
        ((TextView) login.findViewById(R.id.et_username)).setText(SHOPPER);
        ((TextView) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(guest ? R.id.tv_continue_as_guest : R.id.btn_sign_up).performClick();
        driver.settle();
        Activity main = driver.current();
        // Both paths must land on Main.
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** Runs the app until its screen stands still (a product's slider keeps a task due). */
    private void settle() throws InterruptedException {
        driver.settle(20_000, false);
    }

    /** Unticks the " 1 " days-old bucket on Home and returns what the store tab then shows. */
    private List<String> withoutOneDayOld(Activity main) throws Exception {
        RecyclerView days = main.findViewById(R.id.recyclerView);
        // The first days-old bucket must be the " 1 " one, with spaces, before it is tapped.
        assertEquals(" 1 ", ((TextView) days.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        days.getChildAt(0).findViewById(R.id.llContainer).performClick();
        // The reload is asynchronous, so this waits until Quiet Corner has left the store tab.
        TestBackend.idleUntil(() -> !AppDriver.texts(page(main, ShopperStoreFragment.class).getView()).contains("Quiet Corner"));
        return AppDriver.texts(page(main, ShopperStoreFragment.class).getView());
    }

    /** A fragment of Main or one nested in it (the Home tabs sit in Home's own fragment manager). */
    private static <T extends Fragment> T page(Activity main, Class<T> type) {
        // Breadth-first: each fragment's children are appended to the list while it is being
        // walked, so tabs nested in Home's fragment are reached.
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) main).getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (type.isInstance(fragments.get(i))) {
                return type.cast(fragments.get(i));
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        // No match anywhere fails the test with the type's name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Selects a Home tab and returns what its page shows. */
    private List<String> tab(Activity main, int index) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabLayoutHome)).getTabAt(index).select();
        settle();
        // The frames a device draws end the pager's scroll to the page; then it drops the pages
        // beyond its neighbours.
        ViewPager pager = main.findViewById(R.id.viewPagerHome);
        pager.computeScroll();
        pager.computeScroll();
        settle();
        return AppDriver.texts(page(main, TABS.get(index)).getView());
    }

    /** The Home tab of a store: the first two are stores, then a boutique, events and a single item. */
    private static int tabOf(String store) {
        // One place back in NEARBY, never below 0: Bargain Barn (0) and Quiet Corner (1) both give
        // 0, Velvet Boutique 1, Flea Fair 2, One Chair 3.
        return Math.max(0, NEARBY.indexOf(store) - 1);
    }

    private View storeRow(Activity main, String store) {
        RecyclerView shops = page(main, TABS.get(tabOf(store))).getView().findViewById(R.id.rvShops);
        // Only the rows laid out on screen are searched; the row whose title equals the store name
        // is returned.
        for (int i = 0; i < shops.getChildCount(); i++) {
            TextView title = shops.getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null && store.contentEquals(title.getText())) {
                return shops.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + store);
    }

    private RecyclerView carousel(Activity main, String store) {
        return storeRow(main, store).findViewById(R.id.recyclerView);
    }

    /** Opens the first product of a store from its Home tab. */
    private Activity product(Activity main, String store) throws Exception {
        tab(main, tabOf(store));
        // The first carousel entry is the store's first product.
        carousel(main, store).getChildAt(0).performClick();
        settle();
        assertTrue(driver.current() instanceof ProductActivity);
        return driver.current();
    }

    /** The page opened is of that type (and title), and one back leads to Main: it was opened once. */
    private void assertOneOpens(Class<? extends Activity> type, String title) throws Exception {
        settle();
        Activity opened = driver.current();
        assertTrue(String.valueOf(opened), type.isInstance(opened));
        if (title != null) {
            assertEquals(title, opened.getTitle().toString());
        }
        // One back must reach Main; a second copy of the page would still be on top.
        opened.onBackPressed();
        settle();
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof MainActivity);
    }

    private void assertShares(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the app's share message formatted with its package name.
        assertEquals(context.getString(R.string.share_app_message, context.getPackageName()), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** An app on the device that handles the action for the scheme (maps, mail). */
    private void installs(String app, String action, String scheme) {
        // A made-up component named after the app's package.
        ComponentName activity = new ComponentName(app, app + ".Main");
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity intents match only filters that carry the default category, so without
        // it the intent would not resolve to this activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
