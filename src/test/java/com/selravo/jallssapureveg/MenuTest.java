/*
 * Robolectric tests of the menu: browsing and searching the Home list, opening a product page
 * inside the tab host, choosing options in OptionsListActivity and adding to the cart. Results are
 * checked by querying the app's local cart tables through DBHELPER. openProduct, list and row wait
 * for adapters and fall back to an adapter-built view for rows that are not laid out. nextStarted
 * looks for a started intent on the activity, then its parent, then the application. Screens
 * started outside the tabs are built by hand, and the MainActivity controller is paused and
 * resumed around the options screen.
 */
package com.selravo.jallssapureveg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.jallssapureveg.Activity.FirstActivity;
import com.selravo.jallssapureveg.Activity.MainActivity;
import com.selravo.jallssapureveg.Activity.OptionsListActivity;
import com.selravo.jallssapureveg.Activity.ProductDesActivity;
import com.selravo.jallssapureveg.Activity.SpecialOfferActivity;
import com.selravo.jallssapureveg.Database.DBHELPER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** The menu (Home tab), the specials, the product page with its options, and add to cart. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void productWithARequiredOptionAndASpecialGoIntoTheCart() {
        AppTesting.backend();
        // An order is set up before the start so that Add To Cart accepts items; without it the
        // app asks for a new order, as the next test shows.
        AppTesting.orderSetUpForDelivery();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView menu = list(AppTesting.openTab(main.get(), "home"), R.id.list_home_products);
        // The Home adapter's items are the product names.
        assertEquals("Paneer Tikka", menu.getAdapter().getItem(0));

        // Paneer Tikka: quantity 2, and "Extra hot" from its required "Spice level" group
        ProductDesActivity tikka = openProduct(main.get(), menu, 0);
        // Plus raises the quantity from 1 to 2.
        AppTesting.click(tikka, R.id.plus);
        assertEquals("2", AppTesting.text(tikka, R.id.txt_item_count));
        // Row 0 of the option groups is the required Spice level group; tapping it starts
        // OptionsListActivity.
        row(list(tikka, R.id.modifier_list), 0).performClick();
        Intent pick = nextStarted(tikka);
        assertEquals(OptionsListActivity.class.getName(), pick.getComponent().getClassName());
        main.pause(); // the options screen covers the tabs, which resume when it closes
        OptionsListActivity options = Robolectric.buildActivity(OptionsListActivity.class, pick).setup().get();
        ListView choices = list(options, R.id.list_option);
        // Position 2 in the choices is "Extra hot".
        choices.performItemClick(row(choices, 2), 2, 0);
        AppTesting.click(options, R.id.btn_done_modifier);
        assertTrue(options.isFinishing());
        main.resume();
        // Add To Cart goes back to MainActivity and sets PRODUCT_FLAG to "1".
        AppTesting.click(tikka, R.id.btn_buy_now);
        Intent back = nextStarted(tikka);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("PRODUCT_FLAG", 0).getString("PRODUCT_FLAG", ""));

        // back in the menu, the Specials tab: Vegetable Samosa, no options
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // the next product's option group shows no pick of the tikka's
        ProductDesActivity biryani = openProduct(again, list(AppTesting.openTab(again, "home"), R.id.list_home_products), 3);
        assertEquals("Vegetable Biryani", AppTesting.text(biryani, R.id.tv_productname));
        // "Add modifiers" is the unpicked label, so the tikka's choice must not carry over to the
        // biryani's group.
        assertEquals("Add modifiers", ((TextView) row(list(biryani, R.id.modifier_list), 0)
                .findViewById(R.id.tv_foodmodifier_select)).getText().toString());

        ListView specials = list(AppTesting.openTab(again, "specials"), R.id.list_special);
        ProductDesActivity samosa = openProduct(again, specials, 1);
        assertEquals("Vegetable Samosa", AppTesting.text(samosa, R.id.tv_productname));
        // The cart counter shows the one line added so far.
        assertEquals("1", AppTesting.text(samosa, R.id.counter_cart));
        AppTesting.click(samosa, R.id.btn_buy_now);
        assertEquals(MainActivity.class.getName(), nextStarted(samosa).getComponent().getClassName());

        assertEquals(Arrays.asList("101 Paneer Tikka 8.99 2 1.17 1", "102 Vegetable Samosa 4.5 1 0.59 2"),
                rows("SELECT ITEM_ID, ITEM_NAME, ITEM_PRICE, ITEM_QTY, ROUND(ITEM_TAX, 2), CART_ITEM_ID FROM CART_MASTER ORDER BY CART_ITEM_ID"));
        assertEquals(Arrays.asList("101 Extra hot 0.5 53 5 1 1 0.065"),
                rows("SELECT ITEM_ID, MODIFIERNAME, MODIFIERPRICE, MODIFIERID, MODIFIERTOPINGIDS, CART_ITEM_ID, ISMANDATORY, ROUND(MODTAX, 3) FROM MODIFIER_TBALE"));
        assertEquals(Arrays.asList("101 Spice level 5 1"),
                rows("SELECT ITEM_ID, TOPINGNAME, TOPINGID, CART_ITEM_ID FROM TOPINGS_TBALE"));
    }

    @Test
    public void unknownSearchBrowsingModeAndMissingRequiredOptionAreRefused() {
        AppTesting.backend();
        MainActivity main = AppTesting.startMain();
        Activity home = AppTesting.openTab(main, "home");
        ListView menu = list(home, R.id.list_home_products);

        EditText search = (EditText) home.findViewById(R.id.et_search_home);
        search.setText("pizza");
        AppTesting.click(home, R.id.btn_search_home);
        // "pizza" matches nothing, so the adapter empties and the no_products toast appears.
        AppTesting.waitUntil("the search", () -> menu.getAdapter().getCount() == 0);
        assertEquals(home.getString(R.string.no_products), ShadowToast.getTextOfLatestToast());

        search.setText("paneer");
        AppTesting.click(home, R.id.btn_search_home);
        // "paneer" matches two products; position 1 is Palak Paneer.
        AppTesting.waitUntil("the search", () -> menu.getAdapter().getCount() == 2);
        ProductDesActivity palak = openProduct(main, menu, 1);
        assertEquals("Palak Paneer", AppTesting.text(palak, R.id.tv_productname));

        // a fresh app has no order set up: Add To Cart asks to create one
        AppTesting.click(palak, R.id.btn_buy_now);
        AlertDialog browsing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Create New Order to add item(s) to the Cart.", shadowOf(browsing).getMessage());
        // Confirming the dialog leads to FirstActivity, and nothing is added to the cart.
        browsing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirstActivity.class.getName(), nextStarted(palak).getComponent().getClassName());
        assertEquals(0, rows("SELECT ITEM_ID FROM CART_MASTER").size());

        // once an order is set up: Palak Paneer's required "Served with" group, Add To Cart without a pick
        AppTesting.orderSetUpForDelivery();
        palak = openProduct(main, menu, 1);
        AppTesting.click(palak, R.id.btn_buy_now);
        // With the required group unpicked, the toast appears and no screen starts. nextStarted
        // checks all three queues, so null means nothing was started anywhere.
        assertEquals("Add mandatory items ", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(palak));
        assertEquals(0, rows("SELECT ITEM_ID FROM CART_MASTER").size());
    }

    @Test
    public void specialsStillOpenAfterARefreshFails() {
        AppTesting.backend();
        MainActivity main = AppTesting.startMain();
        SpecialOfferActivity specials = (SpecialOfferActivity) AppTesting.openTab(main, "specials");
        ListView list = list(specials, R.id.list_special);
        SwipeRefreshLayout swipe = specials.findViewById(R.id.swipe_speial);
        // The test waits for the first load to finish so the refresh below is the only one in
        // progress.
        AppTesting.waitUntil("the first load", () -> !swipe.isRefreshing());

        Backend.stop(); // the server is out of reach when the user pulls the list down
        // The spinner is set and onRefresh called directly, as a pull-down would.
        swipe.setRefreshing(true);
        specials.onRefresh();
        // The spinner must stop even though the request fails.
        AppTesting.waitUntil("the refresh", () -> !swipe.isRefreshing());
        // The backend is back before the product page loads. The list still has its earlier items,
        // so position 1 is the samosa.
        AppTesting.backend();
        assertEquals("Vegetable Samosa", AppTesting.text(openProduct(main, list, 1), R.id.tv_productname));
    }

    /** A German device, a cart left by the previous database version, then Vegetable Biryani plain and with an add-on. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void sameProductWithAnAddOnGetsALineOfItsOwn() {
        DBHELPER older = new DBHELPER(RuntimeEnvironment.getApplication());
        // A cart line for the tikka with one option is written first; "" + turns the line id that
        // Add_To_Cart returns into the cart-line string.
        older.Add_modifiers("101", "Extra hot", "0.50", "53", "5", "" + older.Add_To_Cart("101", "Paneer Tikka", "8.99", "1", "", "1.17", ""), "1", "0.065");
        // The version is set one below DATABASE_VERSION, so the next open of the database goes
        // through the upgrade path.
        older.getWritableDatabase().setVersion(DBHELPER.DATABASE_VERSION - 1);
        older.close();
        AppTesting.backend();
        AppTesting.orderSetUpForDelivery();
        MainActivity first = AppTesting.startMain();
        ProductDesActivity biryani = openProduct(first, list(AppTesting.openTab(first, "home"), R.id.list_home_products), 3);
        // Under the de-DE locale the price uses a comma as its decimal separator.
        assertEquals("$ 11,49", AppTesting.text(biryani, R.id.tv_productrate));
        AppTesting.click(biryani, R.id.btn_buy_now);

        // again: Papadum and Masala Papadum picked, then Papadum dropped
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted(biryani)).setup();
        biryani = openProduct(main.get(), list(AppTesting.openTab(main.get(), "home"), R.id.list_home_products), 3);
        row(list(biryani, R.id.modifier_list), 0).performClick();
        main.pause();
        OptionsListActivity options = Robolectric.buildActivity(OptionsListActivity.class, nextStarted(biryani)).setup().get();
        ListView choices = list(options, R.id.list_option);
        // Taps 1, 2, then 1 again: the second tap on position 1 drops Papadum, leaving only Masala
        // Papadum.
        for (int pick : new int[]{1, 2, 1}) {
            choices.performItemClick(row(choices, pick), pick, 0);
        }
        AppTesting.click(options, R.id.btn_done_modifier);
        main.resume();
        assertEquals("Masala Papadum", ((TextView) row(list(biryani, R.id.modifier_list), 0)
                .findViewById(R.id.tv_foodmodifier_select)).getText().toString());
        AppTesting.click(biryani, R.id.btn_buy_now);

        // Exactly two lines, both item 104 with quantity 1 and ids 1 and 2. The plain and the
        // add-on biryani stay separate, and the older tikka line is gone.
        assertEquals(Arrays.asList("104 1 1", "104 1 2"), rows("SELECT ITEM_ID, ITEM_QTY, CART_ITEM_ID FROM CART_MASTER ORDER BY CART_ITEM_ID"));
        assertEquals(Arrays.asList("Masala Papadum 2"), rows("SELECT MODIFIERNAME, CART_ITEM_ID FROM MODIFIER_TBALE"));
    }

    /** Picks a row of the list (once it is filled) and waits for the product page it opens in the tab. */
    private static ProductDesActivity openProduct(MainActivity main, ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        // The page must be on top and laid out, with its buy button present, before it is
        // returned.
        AppTesting.waitUntil("the product page", () -> AppTesting.top(main) instanceof ProductDesActivity
                && AppTesting.top(main).findViewById(R.id.btn_buy_now) != null);
        return (ProductDesActivity) AppTesting.top(main);
    }

    private static ListView list(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        AppTesting.waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static android.view.View row(ListView list, int position) {
        android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // A row that is not laid out is built from the adapter; the view is detached but still
        // carries its own click handling.
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }

    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent may be recorded on the activity, its tab-host parent or the
        // application; the first non-null one wins.
        if (next == null && activity.getParent() != null) {
            next = shadowOf(activity.getParent()).getNextStartedActivity();
        }
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The local cart's rows, each as its values joined with spaces. */
    private static List<String> rows(String sql) {
        List<String> rows = new ArrayList<String>();
        // Try-with-resources closes the cursor. A new DBHELPER each call reads the database as the
        // app left it.
        try (Cursor c = new DBHELPER(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // getString gives SQLite's text form of each value, such as 4.5 rather than
                    // 4.50. The first column gets no leading space.
                    row.append(i == 0 ? "" : " ").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
