/*
 * Drives the news screens with Robolectric against the local server: paging per category, recovery
 * after a failed page, activity recreation, search, the detail view and its share intent, the
 * full-screen zoomable image, and a link no app can open. Failures and slow answers are forced by
 * pointing the static BaliCalendar.baseHost at a closed port or at a JDK HttpServer, and each test
 * puts the old host back in a finally block so later requests reach the normal server. Rows are
 * read through title, which gives null while a position has no view holder, so waitFor conditions
 * keep failing until the row is laid out. pinch and twoFingers build the multi-touch events for
 * the zoom test.
 */
package com.mellerel.kalenderbali.network;

import static com.mellerel.kalenderbali.network.Server.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.object.NewsObject;
import com.mellerel.kalenderbali.screen.GalleryDetailActivity;
import com.mellerel.kalenderbali.screen.NewsDetailScreen;
import com.mellerel.kalenderbali.screen.NewsListScreen;
import com.mellerel.kalenderbali.screen.NewsSearchScreen;
import com.mellerel.kalenderbali.view.TouchImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** The news list, news search, news detail and share, and the full-screen image, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @BeforeClass
    public static void startServer() {
        Server.start();
    }

    private static String title(RecyclerView list, int position) {
        // Null rather than an exception when the position has no view holder yet, so conditions
        // built on it just stay false.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
    }

    /** Opens the news list, waits for its first row and taps it; returns the intent the list starts. */
    private static Intent openFirstNews(NewsListScreen screen, String expectedTitle) {
        final RecyclerView list = screen.findViewById(R.id.recycleview);
        waitFor("the first row", () -> expectedTitle.equals(title(list, 0)));
        // The tap goes to the card_view in the first row, and the started intent is read right
        // after, so the click must start the activity without queued work.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void newsListPagesByCategory() {
        NewsListScreen screen = Robolectric.buildActivity(NewsListScreen.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.recycleview);

        // Informasi: a page of 10, newest first, then the second page at the end of the list.
        waitFor("the first page", () -> "Tri Sandya: Doa Tiga Kali Sehari".equals(title(list, 0)));
        // Informasi comes 10 to a page and has 13 items, so scrolling to index 9, the tenth row,
        // asks for a second page of 3.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        // Index 12 is the last of the 13 rows.
        waitFor("the last row", () -> "Mengenal Wuku dalam Kalender Bali".equals(title(list, 12)));

        // Berita: its own list, opened from the spinner; a row opens that item.
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        // Selecting Berita, position 1, replaces the list; its 6 items are fewer than a page of
        // 10, so it has no second page.
        Intent detail = openFirstNews(screen, "Persiapan Nyepi Tahun Saka 1947");
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(NewsDetailScreen.class.getName(), detail.getComponent().getClassName());
        // The intent targets NewsDetailScreen and carries the tapped item, id 20, as the
        // serializable "data" extra.
        assertEquals(20, ((NewsObject) detail.getSerializableExtra("data")).getId());
    }

    @Test
    public void newsListGoesOnAfterAFailureARecreationAndSwitches() throws Exception {
        ActivityController<NewsListScreen> controller = Robolectric.buildActivity(NewsListScreen.class).setup();
        final RecyclerView list = controller.get().findViewById(R.id.recycleview);
        waitFor("the first page", () -> "Tri Sandya: Doa Tiga Kali Sehari".equals(title(list, 0)));

        // The next page fails (no server there): the next scroll asks that page again.
        String host = BaliCalendar.baseHost;
        // Port 0 picks a free port; the socket closes at the end of the try, so baseHost points at
        // a port nothing listens on and the page request fails.
        try (ServerSocket gone = new ServerSocket(0)) {
            BaliCalendar.baseHost = "http://127.0.0.1:" + gone.getLocalPort();
        }
        try {
            list.scrollToPosition(9);
            // String.valueOf turns a missing toast into "null" instead of throwing, so the
            // condition stays false until the Network problem toast shows.
            waitFor("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Network problem"));
        } finally {
            // Restored before the retry so the same page is asked of the real server.
            BaliCalendar.baseHost = host;
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling away and back to index 9 checks for more again; the list reaching 13 shows the
        // failed page was asked for a second time.
        list.scrollToPosition(9);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 13);

        // Recreated in Berita, which ended at its first page, the list loads again and Informasi still pages.
        ((Spinner) controller.get().findViewById(R.id.spinner)).setSelection(1);
        waitFor("Berita", () -> "Persiapan Nyepi Tahun Saka 1947".equals(title(list, 0)));
        // recreate destroys and rebuilds the activity, so the list and spinner are looked up anew;
        // the old references belong to the destroyed views.
        controller.recreate();
        final RecyclerView again = controller.get().findViewById(R.id.recycleview);
        Spinner spinner = controller.get().findViewById(R.id.spinner);
        // After recreation the screen comes back on Berita, the category selected before.
        waitFor("Berita again", () -> "Persiapan Nyepi Tahun Saka 1947".equals(title(again, 0)));
        spinner.setSelection(0);
        waitFor("Informasi", () -> "Tri Sandya: Doa Tiga Kali Sehari".equals(title(again, 0)));
        again.scrollToPosition(9);
        waitFor("its second page", () -> again.getAdapter().getItemCount() == 13);

        // Lainnya left while it loads: its items do not join Informasi.
        final CountDownLatch answer = new CountDownLatch(1);
        // Counts requests to the slow server; each one is held on the latch so the Lainnya answer
        // can be delayed until after the switch away.
        final AtomicInteger asked = new AtomicInteger();
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        slow.createContext("/", e -> {
            asked.incrementAndGet();
            try {
                answer.await();
            } catch (InterruptedException ignored) {
            }
            // One item in the JSON shape the list reads; were it added to Informasi, the list
            // would show 14 rows.
            byte[] item = "[{\"id\":99,\"title\":\"Lain\",\"date\":\"1\",\"content\":\"\",\"excerpt\":\"\",\"url\":\"\",\"imgfull\":\"\",\"imgthumb\":\"\"}]".getBytes("UTF-8");
            e.sendResponseHeaders(200, item.length);
            e.getResponseBody().write(item);
            e.close();
        });
        slow.start();
        // Only the Lainnya request goes to the slow server; the real host is restored as soon as
        // that request has arrived.
        BaliCalendar.baseHost = "http://127.0.0.1:" + slow.getAddress().getPort();
        try {
            spinner.setSelection(2);
            waitFor("Lainnya asked", () -> asked.get() == 1);
        } finally {
            BaliCalendar.baseHost = host;
        }
        // Switches back to Informasi while the Lainnya answer is still held.
        spinner.setSelection(0);
        waitFor("Informasi again", () -> again.getAdapter().getItemCount() == 13);
        // Releasing the latch lets the stale Lainnya answer arrive; after idling, the count must
        // still be 13.
        answer.countDown();
        Server.idle(10);
        // stop(0) closes the server without waiting for open exchanges.
        slow.stop(0);
        assertEquals(13, again.getAdapter().getItemCount());
    }

    @Test
    public void searchListsTheMatchingNews() {
        NewsSearchScreen screen = Robolectric.buildActivity(NewsSearchScreen.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.recycleview);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The SearchView is the action view of the toolbar's search item.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // The second argument submits the query at once.
        search.setQuery("nyepi", true);
        waitFor("the results", () -> "Mengenal Sasih dalam Kalender Saka Bali".equals(title(list, 0)));
        // nyepi matches 6 items, one page, with the Sasih article first and the Nyepi article
        // second.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Persiapan Nyepi Tahun Saka 1947", title(list, 1));

        // Another search pages on in tens, without repeats, to its end.
        search.setQuery("hari", true);
        // hari matches 18: a first page of 10, then 8 more after scrolling to index 9; exactly 18
        // means no item came twice.
        waitFor("its first page", () -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        waitFor("its second page", () -> list.getAdapter().getItemCount() == 18);
        list.scrollToPosition(17);
        waitFor("its last row", () -> "Mengenal Wuku dalam Kalender Bali".equals(title(list, 17)));

        // The menu made again keeps the results and sends nothing.
        screen.invalidateOptionsMenu();
        // Rebuilding the menu creates a new SearchView; the count staying 18 after idling shows no
        // search was sent again and the results were kept.
        Server.idle(10);
        assertEquals(18, list.getAdapter().getItemCount());

        // A search made while another loads shows only its own results.
        search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The view is fetched again since the menu was rebuilt; hari is submitted and nyepi right
        // after, so a late hari answer must neither replace nor add to nyepi's 6 results.
        search.setQuery("hari", true);
        search.setQuery("nyepi", true);
        waitFor("the last search", () -> "Mengenal Sasih dalam Kalender Saka Bali".equals(title(list, 0)));
        Server.idle(10);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheNewsAndSharesIt() {
        NewsListScreen listScreen = Robolectric.buildActivity(NewsListScreen.class).setup().get();
        Intent intent = openFirstNews(listScreen, "Tri Sandya: Doa Tiga Kali Sehari");

        NewsDetailScreen screen = Robolectric.buildActivity(NewsDetailScreen.class, intent).setup().get();
        // Waits until layout has given the image view a width before reading the texts.
        waitFor("the layout", () -> screen.findViewById(R.id.image_single).getWidth() > 0);
        assertEquals("Tri Sandya: Doa Tiga Kali Sehari",
                ((TextView) screen.findViewById(R.id.news_title)).getText().toString());
        String content = ((TextView) screen.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content, content.startsWith("Tri Sandya dilantunkan tiga kali sehari"));

        shadowOf(screen).clickMenuItem(R.id.menu_share);
        // Share starts a chooser that wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The two spaces after "Selengkapnya:" are part of the expected text.
        assertTrue(text, text.contains("Selengkapnya:  https://www.kalenderbali.example/berita/"));
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is shared as a file named share.png.
        assertTrue(picture.toString().endsWith("share.png"));
        // A file Uri would throw on Android 7 and later; the picture goes as content.
        assertEquals("content", picture.getScheme());
    }

    @Test
    public void newsImageOpensFullScreenAndZooms() throws Exception {
        File png = File.createTempFile("news", ".png");
        // A real 400 by 300 PNG on disk, so the loader can decode it; its path is passed for both
        // image fields of the news item.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        NewsObject news = new NewsObject(1, "Judul", "<p>Isi</p>", png.getPath(), png.getPath(), "1700000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailScreen.class).putExtra("data", news);
        NewsDetailScreen detail = Robolectric.buildActivity(NewsDetailScreen.class, intent).setup().get();

        // The picture opens full screen once it has loaded.
        final ImageView picture = detail.findViewById(R.id.image_single);
        // The click listener is attached only after the load, so its presence marks that the
        // picture is ready.
        waitFor("the picture", () -> picture.hasOnClickListeners());
        picture.performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryDetailActivity.class.getName(), full.getComponent().getClassName());
        GalleryDetailActivity gallery = Robolectric.buildActivity(GalleryDetailActivity.class, full).setup().get();
        final TouchImageView image = gallery.findViewById(R.id.img_to_zoom);
        // Zooming needs both a decoded bitmap and a laid-out view, so the test waits for both.
        waitFor("the full image", () -> image.getDrawable() instanceof BitmapDrawable && image.getWidth() > 0);

        // Two fingers moving apart zoom in.
        float before = scale(image);
        // Spreading the fingers from 200 to 400 pixels apart doubles the span; the test asks only
        // for more than 1.5 times the old scale.
        pinch(image, 200, 400);
        assertTrue(scale(image) + " after " + before, scale(image) > before * 1.5);
    }

    @Test
    public void aLinkThatNoAppOpensLeavesTheNewsShown() {
        NewsObject news = new NewsObject(1, "Judul", "<a href=\"tel:0361222333\">0361 222333</a>", "", "", "1700000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailScreen.class).putExtra("data", news);
        NewsDetailScreen detail = Robolectric.buildActivity(NewsDetailScreen.class, intent).setup().get();
        // checkActivities(true) makes starting an activity throw when none can take the intent, as
        // on a device with no dialer for the tel: link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        final TextView content = detail.findViewById(R.id.tv_content);
        waitFor("the layout", () -> content.getLayout() != null);
        long t = SystemClock.uptimeMillis();
        // A down and an up at (1, 1), 50 ms apart, form a tap at the start of the text, where the
        // link is.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // No dialer here: the tap is taken and nothing is started.
        assertTrue(content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0)));
        // The screen stays open, so the failed start did not end it.
        assertFalse(detail.isFinishing());
    }

    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // The image matrix holds 9 values of a 3 by 3 transform; MSCALE_X is its horizontal scale,
        // which grows when the view zooms in.
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers around the view's centre, from span "from" to span "to" pixels apart. */
    private static void pinch(View view, float from, float to) {
        // Centre of the view in its own coordinates; both fingers sit on the horizontal line
        // through it.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone at the left end of the starting span.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - from / 2, cy, 0));
        // The second finger goes down with index 1 shifted into the action's pointer-index bits,
        // which is how Android says which pointer changed.
        view.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, from));
        for (int i = 1; i <= 10; i++) {
            // Ten moves widen the span in equal steps: from 200 to 400 the spans are 220, 240 and
            // so on up to 400, 20 ms apart.
            view.dispatchTouchEvent(twoFingers(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, cx, cy, from + (to - from) * i / 10));
        }
        // The second finger lifts at the final span, with the same pointer-index encoding as its
        // down.
        view.dispatchTouchEvent(twoFingers(t, t + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, to));
    }

    private static MotionEvent twoFingers(long down, long time, int action, float cx, float cy, float span) {
        // Builds one event with two finger pointers, ids 0 and 1, span/2 left and right of the
        // centre; with span 200 around x 100 they sit at 0 and 200.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Arguments after the coordinates set precision 1 on both axes and zero for meta state,
        // buttons, device, edge flags, source and flags.
        return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
