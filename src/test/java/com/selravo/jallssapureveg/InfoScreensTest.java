/*
 * Robolectric tests that open each info screen from a tab or a More row and compare the texts
 * actually drawn with fixed expected strings. Each test waits for the screen's list or pager to
 * get its adapter before reading from it. shown walks a view tree depth-first and collects visible
 * TextView texts. pick clicks an AdapterView row the way a tap does, then drains the main looper
 * so the screen it starts is on top. Screens started on the application are taken from its
 * started-activity queue and built by hand with Robolectric.buildActivity.
 */
package com.selravo.jallssapureveg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.selravo.jallssapureveg.Activity.GalleryViewPagerActivity;
import com.selravo.jallssapureveg.Activity.LocationDetailActivity;
import com.selravo.jallssapureveg.Activity.LocationMapActivity;
import com.selravo.jallssapureveg.Activity.MainActivity;
import com.selravo.jallssapureveg.Activity.NotificationDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** About, gallery, notifications, the policy pages and the contact/locations screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void aboutTabShowsTheAppInformation() {
        AppTesting.backend();
        Activity about = AppTesting.openTab(AppTesting.startMain(), "about");
        // The about text arrives after the screen opens. Reading it at once would see an empty
        // string, so the test polls until the view is non-empty.
        AppTesting.waitUntil("the app information", () -> AppTesting.text(about, R.id.tv_details_abtus).length() > 0);
        assertEquals("A family-run vegetarian kitchen serving North and South Indian dishes since 2009.",
                AppTesting.text(about, R.id.tv_details_abtus).trim());
        // Once the details are filled in, the header view must be GONE, not just empty.
        assertEquals(View.GONE, about.findViewById(R.id.tv_header_abtus).getVisibility());
    }

    @Test
    public void galleryGridOpensThePagerOnTheTappedImage() {
        AppTesting.backend();
        MainActivity main = AppTesting.startMain();
        Activity gallery = AppTesting.moreRow(main, 1);
        AdapterView<?> grid = (AdapterView<?>) gallery.findViewById(R.id.grid_gallery);
        AppTesting.waitUntil("the gallery grid", () -> grid.getAdapter() != null);
        // Filtering by the item-title id keeps only the titles, so the three come back in the
        // order the grid lays them out.
        assertEquals(listOf("Dining room", "Thali", "Kitchen"), shown(grid, R.id.tv_gallery_item_title));

        // Tapping position 1 ("Thali") must open the pager on that same index, which
        // getCurrentItem checks below, not on the first image.
        pick(grid, 1);
        GalleryViewPagerActivity viewer = (GalleryViewPagerActivity) AppTesting.top(main);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        AppTesting.waitUntil("the gallery pager", () -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The check is contains rather than equals because ViewPager keeps neighbouring pages laid
        // out, so more than one title is drawn under it.
        assertTrue(shown(pager, R.id.tv_title_img).contains("Thali"));
    }

    @Test
    public void notificationsListAndOpenTheirDetail() {
        AppTesting.backend();
        MainActivity main = AppTesting.startMain();
        Activity list = AppTesting.moreRow(main, 5);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_notification);
        AppTesting.waitUntil("the notifications", () -> rows.getAdapter() != null);
        assertEquals(listOf("Weekend buffet", "New on the menu"), shown(rows, R.id.tv_notify_title));

        // RecyclerView has no performItemClick, so the second row's view is clicked directly.
        rows.getChildAt(1).performClick();
        // The detail screen is started on the application, so its intent comes from the
        // application's queue. That intent alone must carry enough for the detail to show the
        // second notification.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(NotificationDetailsActivity.class, next).setup().get();
        assertEquals("New on the menu", AppTesting.text(detail, R.id.tv_notify_title));
        assertEquals("Try our Masala Dosa, now served all day.", AppTesting.text(detail, R.id.tv_notify_details).trim());
    }

    @Test
    public void policyPagesShowTheirText() {
        AppTesting.backend();
        // Each pair is a More-row position and the string resource that page must show: rows 8, 9
        // and 10 hold privacy, refund and terms.
        int[][] pages = {{8, R.string.privacy_policy_text}, {9, R.string.refund_policy_text},
                {10, R.string.terms_of_use_text}};
        for (int[] page : pages) {
            Activity screen = AppTesting.moreRow(AppTesting.startMain(), page[0]);
            // With id 0, shown collects every visible TextView under the decor view. contains on
            // the list compares whole strings, so the policy text must be exactly one TextView's
            // text.
            assertTrue(shown(screen.getWindow().getDecorView(), 0).contains(screen.getString(page[1])));
        }
    }

    @Test
    public void contactListsTheLocationsAndTheDetailDialsAndMaps() {
        AppTesting.backend();
        MainActivity main = AppTesting.startMain();
        Activity contact = AppTesting.openTab(main, "contact");
        AdapterView<?> locations = (AdapterView<?>) contact.findViewById(R.id.list_loc);
        AppTesting.waitUntil("the locations", () -> locations.getAdapter() != null);
        // Location rows reuse the tv_menu_name id for their names.
        assertEquals(listOf("Queen West", "Danforth"), shown(locations, R.id.tv_menu_name));

        pick(locations, 1);
        LocationDetailActivity detail = (LocationDetailActivity) AppTesting.top(main);
        assertEquals("1720 Danforth Ave\nToronto, ON M4C 1H8", AppTesting.text(detail, R.id.tv_address).trim());
        assertEquals("416-555-0201", AppTesting.text(detail, R.id.tv_loc_phone));
        assertEquals("Closed", AppTesting.text(detail, R.id.tv_mon_of_operation));
        assertEquals("11:00 AM - 9:00 PM", AppTesting.text(detail, R.id.tv_sun_hour));
        assertEquals("http://www.vegshop.example", AppTesting.text(detail, R.id.tv_loc_web_site));

        // The phone tap must produce ACTION_DIAL, not a call, with a tel: URI built from the
        // displayed number.
        AppTesting.click(detail, R.id.tv_loc_phone);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:416-555-0201", dial.getData().toString());

        AppTesting.click(detail, R.id.tv_get_directionn);
        Intent directions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocationMapActivity.class.getName(), directions.getComponent().getClassName());
        LocationMapActivity map = Robolectric.buildActivity(LocationMapActivity.class, directions).setup().get();
        // getMapAsync delivers the map through the main looper, so the callback only runs after
        // idle() below.
        SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
        // A one-element array lets the lambda store the map, because a captured local must be
        // effectively final.
        GoogleMap[] shown = new GoogleMap[1];
        fragment.getMapAsync(m -> shown[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown[0]);
        assertEquals(1, shown[0].getMarkers().size());
        assertEquals(new LatLng(43.6865, -79.3135), shown[0].getMarkers().get(0).getPosition());
    }

    /** Taps the row as drawn on screen. */
    private static void pick(AdapterView<?> list, int position) {
        // getChildAt takes an index among laid-out children, so the adapter position is shifted by
        // the first visible one. For example, position 1 with first visible 0 gives child 1; a row
        // scrolled off gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The adapter's item id is passed so the item-click listener sees the same arguments as a
        // real tap.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts drawn under the view, in order: of the views with the given id, or of every TextView (id 0). */
    private static List<String> shown(View view, int id) {
        List<String> out = new ArrayList<>();
        // Only VISIBLE views count, so GONE or INVISIBLE text is left out. With id 0, every
        // TextView matches.
        if (view instanceof TextView && (id == 0 || view.getId() == id) && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the result follows the order of the view
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    private static List<String> listOf(String... texts) {
        return Arrays.asList(texts);
    }
}
