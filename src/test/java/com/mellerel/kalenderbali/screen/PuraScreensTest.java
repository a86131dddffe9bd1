/*
 * Drives the pura screens under Robolectric against an ApiServer started once for the class; the
 * app finds it through the kalenderbali.host property. Screens are reached as a user reaches them.
 * A drawer entry in AllRootView shows a fragment tagged FRAGMENT_KALENDER, and menu clicks and
 * card taps record a started intent from which the test builds the next activity. Replies arrive
 * on the main looper, so every wait alternates advancing the looper clock with short real sleeps.
 * serveEdited can place a second HTTP server in front that rewrites reply text, and stopEdited
 * shuts it after every test.
 */
package com.mellerel.kalenderbali.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.object.PuraObject;
import com.mellerel.kalenderbali.object.UserObject;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.wm.TestWorkManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * The pura screens against the server stand-in. The server keeps what is posted for the whole
 * class, so each test works on its own province or pura: Bali's list, Jakarta for a new
 * pura, Pura Tanah Lot for an info, Pura Desa lan Puseh Batuan (no location) for a
 * location, and the puras within 10 km of Denpasar.
 */
@RunWith(RobolectricTestRunner.class)
public class PuraScreensTest {

    /**
     * Shared by all tests in the class and proxied by serveEdited through its url.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        // Set before any test's application is created, so the app's URLs point at this server.
        System.setProperty("kalenderbali.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so that classes run later don't reach a server that is no longer running.
        System.clearProperty("kalenderbali.host");
        server.stop();
    }

    @Before
    public void setUp() {
        // AllRootView reschedules its work on start
        TestWorkManager.init(RuntimeEnvironment.getApplication());
        // A device always has an ANDROID_ID; the add screens send it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    // Bali's 22 puras come as a full page of 20, then the rest when scrolled to the end.
    @Test
    public void provinceListsItsPurasPageByPage() throws Exception {
        final ListView list = openPuraList("Bali");
        // The first page holds exactly 20 rows. Bali has 22, so the other 2 arrive only after the
        // scroll below.
        assertEquals(20, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Pura Agung Jagatnatha", text(first, R.id.txt_name));
        assertEquals("Propinsi: Bali", text(first, R.id.txt_propinsi));
        // Besakih's recycled row rebound to Agung Jagatnatha (no odalan) opens no odalan screen.
        assertFalse(list.getAdapter().getView(0, row(list, 1), list).findViewById(R.id.txt_odalan).performClick());

        // Selecting the 20th row brings the list to its end, which asks for the next page.
        list.setSelection(19);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 22;
            }
        });
        assertEquals("Pura Ulun Danu Beratan", text(row(list, 21), R.id.txt_name));
    }

    // The list's search menu lists the puras whose name holds the typed text.
    @Test
    public void searchKeepsPurasWhoseNameHoldsTheText() throws Exception {
        openPuraList("Bali");
        Intent intent = clickListMenu(R.id.menu_search_pura);
        final PuraSearchScreen search = Robolectric.buildActivity(PuraSearchScreen.class, intent).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.p_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 22;
            }
        });
        // Called directly rather than by typing. Matching ignores case, and the matches keep their
        // list order.
        search.onQueryTextChange("ULUN danu");
        assertEquals(Arrays.asList("Pura Ulun Danu Batur", "Pura Ulun Danu Beratan"), names(list));
    }

    // A card opens the detail with the pura's fields and a marker on the map; its odalan opens the odalan screen;
    // the directions start at the user's fix.
    @Test
    public void detailShowsFieldsAndMarker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the detail opens so its location request succeeds. The simulated fix then
        // becomes the starting point (saddr) of the maps URL, written as latitude,longitude.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity detail = openDetail("Pura Tanah Lot");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-8.6705);
        here.setLongitude(115.2126);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        idle();
        detail.findViewById(R.id.bt_direction).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("http://maps.google.com/maps?saddr=-8.6705,115.2126&daddr="));
        assertEquals("Pura Tanah Lot", text(detail, R.id.pura_nama));
        assertEquals("Kabupaten: Tabanan", text(detail, R.id.txt_kabupaten));
        assertEquals("Propinsi: Bali", text(detail, R.id.txt_propinsi));
        assertFalse(text(detail, R.id.txt_odalan).equals(" - "));
        // Under test the map fragment's view is a TextView describing its markers and camera, so
        // the marker title and zoom 17 are checked as text.
        String map = mapText(detail);
        assertTrue(map, map.contains("Markers: 1\n- Pura Tanah Lot at "));
        assertTrue(map, map.contains("zoom 17.0"));

        detail.findViewById(R.id.card_odalan).performClick();
        Intent odalan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The odalan card passes the whole PuraObject in the "puraobject" extra.
        assertEquals(OdalanScreenTabbed.class.getName(), odalan.getComponent().getClassName());
        assertEquals("Pura Tanah Lot", ((PuraObject) odalan.getSerializableExtra("puraobject")).getP_name());
    }

    // A signed-in user adds a pura, which the province then lists; a name under 3 letters is refused.
    @Test
    public void addedPuraIsListedAndShortNameRefused() throws Exception {
        // A saved user is what lets the add screens post.
        signIn();
        openPuraList("Bali");
        Intent intent = clickListMenu(R.id.menu_tambah_pura);
        // Only create and start are run, so onLocationChanged can be delivered before postCreate
        // and resume bring up the map.
        ActivityController<PuraAddScreen> controller = Robolectric.buildActivity(PuraAddScreen.class, intent).create().start();
        // A fix that comes before the map.
        controller.get().onLocationChanged(at(-8.6705, 115.2126));
        Activity add = controller.postCreate(null).resume().visible().get();
        idle();
        // "Pu" has two letters, below the three-letter minimum, so the first submit must be
        // refused, with the empty-name message, even though the name field is not empty.
        type(add, R.id.edit_nama, "Pu");
        type(add, R.id.edit_alamat, "Jl. Sunter Permai");
        type(add, R.id.edit_kab, "Jakarta Utara");
        // Jakarta keeps the new pura out of Bali's list, which the other tests count.
        select(add, R.id.propinsi, "Jakarta");
        add.findViewById(R.id.odalan_1).performClick();
        clickButton(add, "Kirim");
        assertEquals("Nama Pura tidak boleh kosong", latestDialogMessage());

        type(add, R.id.edit_nama, "Pura Segara Cilincing");
        clickButton(add, "Kirim");
        // The acceptance message appears only after the server replies, so it is polled for
        // instead of read once.
        waitForDialog("Data sudah di terima dan akan di verifikasi terlebih dahulu sebelum tampil di aplikasi");

        ListView list = openPuraList("Jakarta");
        // The province list now holds the posted pura after its one earlier pura.
        assertEquals(Arrays.asList("Pura Aditya Jaya", "Pura Segara Cilincing"), names(list));
    }

    // An info added from the detail menu shows in the pura's note afterwards.
    @Test
    public void addedInfoIsListed() throws Exception {
        signIn();
        Activity detail = openDetail("Pura Tanah Lot");
        // The menu starts PuraAddDetailScreen with the pura, whose name the add screen shows back.
        shadowOf(detail).clickMenuItem(R.id.menu_add_info);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(PuraAddDetailScreen.class, intent).setup().get();
        assertEquals("Pura Tanah Lot", text(add, R.id.pura_nama));
        type(add, R.id.edit_note, "Piodalan ramai saat Buda Wage Langkir");
        clickButton(add, "Kirim");
        waitForDialog("Terima kasih, data yang anda submit akan di verifikasi terlebih dahulu");

        Activity again = openDetail("Pura Tanah Lot");
        // Reopening fetches the pura again. The leading newline checks that the note was appended
        // after the existing info.
        assertTrue(text(again, R.id.txt_info).endsWith("\nPiodalan ramai saat Buda Wage Langkir"));
    }

    // A pura without a location offers to add one; the picked place is posted and shown afterwards.
    @Test
    public void addedLocationIsListed() throws Exception {
        signIn();
        Activity detail = openDetail("Pura Desa lan Puseh Batuan");
        Button direction = (Button) detail.findViewById(R.id.bt_direction);
        // A pura without a location relabels the direction button to offer adding one.
        assertEquals("TAMBAH LOKASI PURA", direction.getText().toString());
        direction.performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the enabled GPS provider are set after the tap but before
        // PuraAddLocation is built, so its location request during create and start finds them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(-8.584);
        device.setLongitude(115.2765);
        device.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(device);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<PuraAddLocation> controller = Robolectric.buildActivity(PuraAddLocation.class, intent).create().start();
        Activity add = controller.get();
        // A submit before any position is refused; a fix that comes before the map is shown.
        findButton(add.getWindow().getDecorView(), "Kirim").performClick();
        controller.get().onLocationChanged(device);
        controller.postCreate(null).resume().visible();
        assertEquals("Lokasi Pura tidak boleh kosong", latestDialogMessage());
        // Shows latitude and longitude with six decimals each: -8.584 becomes "-8.584000".
        assertEquals("-8.584000, 115.276500", text(add, R.id.location_result));
        add.findViewById(R.id.button_place_picker).performClick();
        // Kept so that receiveResult can answer this exact request.
        Intent picker = shadowOf(add).getNextStartedActivity();
        // Back from the picker: onStart reconnects before the picked place arrives, which the connection leaves alone.
        controller.pause().stop().restart();
        // The picked place returns as double extras named latitude and longitude.
        Intent picked = new Intent().putExtra("latitude", -8.5805).putExtra("longitude", 115.2755);
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, picked);
        controller.resume();
        idle();
        // After the reconnect and the result, the shown position is the picked place and not the
        // device fix.
        assertEquals("-8.580500, 115.275500", text(add, R.id.location_result));
        clickButton(add, "Kirim");
        waitForDialog("Data sudah di terima dan akan di verifikasi terlebih dahulu sebelum tampil di aplikasi");

        Activity again = openDetail("Pura Desa lan Puseh Batuan");
        // One marker on the reopened detail shows the posted location was stored.
        assertTrue(mapText(again).contains("Markers: 1\n- Pura Desa lan Puseh Batuan at "));
    }

    // A position lists the puras within the chosen radius, nearest first, and so does the map screen.
    @Test
    public void positionListsNearbyPurasNearestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FragmentActivity root = openDrawerEntry(R.id.menu_nearby_pura);
        // Advances the looper 300 ms so the fragment's posted and delayed work runs before the
        // first fix.
        idleFor(300);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-8.6705);
        here.setLongitude(115.2126);
        shadowOf(manager).simulateLocation(here);
        final RecyclerView list = (RecyclerView) currentFragment(root).getView().findViewById(R.id.recycleview);
        // Before a radius is chosen, only Agung Jagatnatha is in range of this fix.
        waitForRows(list, Arrays.asList("Pura Agung Jagatnatha"));

        shadowOf(root).clickMenuItem(R.id.menu_radius_10km);
        List<String> within10km = Arrays.asList("Pura Agung Jagatnatha", "Pura Sakenan", "Pura Petitenget");
        waitForRows(list, within10km);
        // Distances use a decimal comma and a "km" suffix: 1.66 km shows as "1,66km".
        assertEquals("1,66km", text(rowView(list, 0), R.id.pura_distance));
        // An interrupted permission request is left alone.
        currentFragment(root).onRequestPermissionsResult(111, new String[0], new int[0]);

        shadowOf(root).clickMenuItem(R.id.menu_nearby_mapview);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The map screen receives the radius in metres (10 km gives 10000) and the position as a
        // LatLng extra.
        assertEquals(10000, intent.getIntExtra("radius", 0));
        assertEquals(-8.6705, ((LatLng) intent.getParcelableExtra("latlng")).latitude, 1e-9);
        Activity maps = Robolectric.buildActivity(PuraNearbyMapsActivity.class, intent).setup().get();
        // The map screen's own list must match the fragment's for the same radius and position.
        waitForRows((RecyclerView) maps.findViewById(R.id.recycleview), within10km);

        // A last page that leaves out next_page_token is listed too.
        serveEdited("\"next_page_token\":null,", "");
        shadowOf(root).clickMenuItem(R.id.menu_radius_5km);
        waitForRows(list, Arrays.asList("Pura Agung Jagatnatha"));
        // Leaving the screen ends its location updates.
        root.findViewById(R.id.menu_daftar_pura).performClick();
        idle();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    // The map screen asks for the location permission once: an interrupted request or a denial is not met with it again.
    @Test
    public void mapScreenAsksForLocationOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(app, PuraNearbyMapsActivity.class).putExtra("latlng", new LatLng(-8.6705, 115.2126));
        // No permission is granted, so setup asks for it, and that request is captured below.
        ActivityController<PuraNearbyMapsActivity> maps = Robolectric.buildActivity(PuraNearbyMapsActivity.class, intent).setup();
        idleFor(300);
        ShadowActivity.PermissionsRequest asked = shadowOf(maps.get()).getLastRequestedPermission();
        // First an interrupted result with empty arrays, then a denial of both requested
        // permissions.
        maps.get().onRequestPermissionsResult(111, new String[0], new int[0]);
        maps.get().onRequestPermissionsResult(111, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        maps.pause().resume();
        idleFor(300);
        // assertSame passes only if resuming made no new permission request.
        assertSame(asked, shadowOf(maps.get()).getLastRequestedPermission());
    }

    // A pura whose latitude comes empty is listed, without a location, in the list and in the search.
    @Test
    public void puraWithEmptyLatitudeIsListed() throws Exception {
        // Every "lat":"0" in replies becomes an empty string. The first page must still hold 20
        // rows including Batuan, and the search must still reach 22.
        serveEdited("\"lat\":\"0\"", "\"lat\":\"\"");
        ListView list = openPuraList("Bali");
        assertEquals(20, list.getAdapter().getCount());
        assertTrue(names(list).contains("Pura Desa lan Puseh Batuan"));
        final ListView found = (ListView) Robolectric.buildActivity(PuraSearchScreen.class, clickListMenu(R.id.menu_search_pura))
                .setup().get().findViewById(R.id.p_listview);
        waitUntil(() -> found.getAdapter().getCount() == 22);
    }

    // ---------------------------------------------------------------- helpers

    private static HttpServer edited;

    /** Points the app at a server that answers as the stand-in does, with from replaced by to in each body. */
    private static void serveEdited(final String from, final String to) throws IOException {
        // Port 0 lets the system choose a free port, read back below. The server binds to loopback
        // only.
        edited = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        edited.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Each request is fetched again as a GET of the same path and query from the
                // ApiServer. The whole body is decoded as UTF-8, and every occurrence of from is
                // replaced.
                byte[] body = new String(new URL(server.url() + exchange.getRequestURI()).openStream().readAllBytes(),
                        StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8);
                // The length is taken from the encoded bytes rather than the string, so multibyte
                // characters are counted correctly.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        edited.start();
        // baseHost is assigned directly because the host property is read only at app start; the
        // app's next request goes through this server.
        BaliCalendar.baseHost = "http://127.0.0.1:" + edited.getAddress().getPort();
    }

    @After
    public void stopEdited() {
        // Most tests never call serveEdited, hence the null check. stop(0) shuts the server
        // without a grace period.
        if (edited != null) edited.stop(0);
        edited = null;
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static void signIn() {
        // Saved under profileKeyNew, which the add screens read as the signed-in user.
        UserObject user = new UserObject("1", "100004512398761", "", "Made Suartana", "");
        CommonUtils.saveUser(RuntimeEnvironment.getApplication(), BaliCalendar.profileKeyNew, user);
    }

    private static FragmentActivity openDrawerEntry(int id) {
        // Each call builds a fresh AllRootView through resume. The idle after the drawer click
        // lets the fragment transaction commit.
        FragmentActivity root = Robolectric.buildActivity(AllRootView.class).setup().get();
        root.findViewById(id).performClick();
        idle();
        return root;
    }

    private static Fragment currentFragment(FragmentActivity root) {
        // Every drawer screen is added under the same tag, so this returns whichever one is
        // showing.
        return root.getSupportFragmentManager().findFragmentByTag("FRAGMENT_KALENDER");
    }

    /**
     * The root from the last openPuraList, whose options menu clickListMenu uses.
     */
    private static FragmentActivity listRoot;

    /** Opens the pura list from the drawer and picks the province; waits for its first page. */
    private static ListView openPuraList(String province) throws Exception {
        listRoot = openDrawerEntry(R.id.menu_daftar_pura);
        View view = currentFragment(listRoot).getView();
        final ListView list = (ListView) view.findViewById(R.id.p_listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // Bali is the starting province, so only others need a spinner pick. The second wait
        // passes only once the first item's province id is no longer 17, so Bali's page still on
        // screen doesn't satisfy it.
        if (!province.equals("Bali")) {
            select(view, R.id.propinsi, province);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() > 0
                            && ((PuraObject) list.getAdapter().getItem(0)).getP_propid() != 17;
                }
            });
        }
        // Gives the rows' posted work 600 ms of looper time after the page arrives.
        idleFor(600);
        return list;
    }

    private static Intent clickListMenu(int id) {
        shadowOf(listRoot).clickMenuItem(id);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the card of the named pura in Bali's list and starts the detail screen it asks for. */
    private static Activity openDetail(String name) throws Exception {
        ListView list = openPuraList("Bali");
        // Scrolling to the end gives the second page time to load, so names can find puras beyond
        // the first 20.
        list.setSelection(19);
        idleFor(600);
        // names binds every row, so the index found is also the adapter position of the card
        // tapped next.
        int position = names(list).indexOf(name);
        assertTrue(name, position >= 0);
        row(list, position).findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PuraDetailScreen.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(PuraDetailScreen.class, intent).setup().get();
        idle();
        return detail;
    }

    private static String mapText(FragmentActivity screen) {
        Fragment map = screen.getSupportFragmentManager().findFragmentById(R.id.map);
        return ((TextView) map.getView()).getText().toString();
    }

    private static String mapText(Activity screen) {
        return mapText((FragmentActivity) screen);
    }

    private static View row(ListView list, int position) {
        // A null convertView inflates a new row on each call, detached from the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(row(list, i), R.id.txt_name));
        }
        return names;
    }

    /** Waits until the rows the list's adapter draws name the expected puras, in order. */
    private static void waitForRows(final RecyclerView list, final List<String> expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowNames(list).equals(expected);
            }
        });
    }

    /**
     * Binding each position into a fresh holder reads what the adapter would draw, whatever is
     * scrolled into view.
     */
    private static List<String> rowNames(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shown.add(text(rowView(list, i), R.id.pura_name));
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static View rowView(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Every row is bound into a holder of view type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static void select(Activity screen, int id, String item) {
        select(screen.getWindow().getDecorView(), id, item);
    }

    /**
     * Matches by equals against each spinner item, so the items must be strings. The idle lets the
     * selection listener run. The test fails if the label is not offered.
     */
    private static void select(View root, int id, String item) {
        Spinner spinner = (Spinner) root.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        fail("no " + item);
    }

    private static void clickButton(Activity screen, String label) {
        Button button = findButton(screen.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
        idle();
    }

    /**
     * Depth-first; returns the first button with that exact label in child order, or null when
     * none has it.
     */
    private static Button findButton(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String latestDialogMessage() {
        // Idling first lets a dialog posted by the click be created. getLatestDialog is the most
        // recent dialog of this test.
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    private static void waitForDialog(final String message) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                // A dialog that has since been dismissed doesn't count.
                if (dialog == null || !dialog.isShowing()) {
                    return false;
                }
                TextView text = (TextView) dialog.findViewById(android.R.id.message);
                return text != null && message.equals(text.getText().toString());
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Checks up to 1000 times, each after 50 ms of looper clock and followed by a 10 ms sleep: 50
     * s of looper time before failing. The first check comes after an idle, so work the caller
     * queued runs before it.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            idleFor(50);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
