package com.mellerel.kalenderbali.network;

import static com.mellerel.kalenderbali.network.Server.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.adapter.CommentsAdapter;
import com.mellerel.kalenderbali.object.Message;
import com.mellerel.kalenderbali.object.NewsObject;
import com.mellerel.kalenderbali.object.UserObject;
import com.mellerel.kalenderbali.screen.CommentsFragment;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.wm.TestWorkManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Comments: list with paging, pull to refresh, avatars, and adding one as a saved user. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private static String url;

    @BeforeClass
    public static void startServer() {
        url = Server.start();
    }

    @Before
    public void setUpWorkManager() {
        // On a device androidx.startup sets up WorkManager, which the main screen uses; Robolectric runs no providers.
        TestWorkManager.init(RuntimeEnvironment.getApplication());
    }

    private static String text(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.komentar_msg)).getText().toString();
    }

    /** Opens the comments from the drawer of the main screen; returns their list. */
    private static RecyclerView openComments(AllRootView root) {
        root.findViewById(R.id.menu_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return root.findViewById(R.id.xListView);
    }

    /** Another user's comment, posted straight to the server. */
    private static void postFromElsewhere(String name, String isi) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/v3/comment_add.php").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userid=3&name=" + URLEncoder.encode(name, "UTF-8") + "&isi=" + URLEncoder.encode(isi, "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void commentsListPageAndRefresh() throws Exception {
        AllRootView root = Robolectric.buildActivity(AllRootView.class).setup().get();
        final RecyclerView list = openComments(root);

        // Newest first, 15 to a page; the end of the list loads the next page.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 15 && text(list, 0) != null);
        String newest = text(list, 0);
        list.scrollToPosition(14);
        waitFor("the second page", () -> list.getAdapter().getItemCount() > 15);
        int count = list.getAdapter().getItemCount();

        // Pulled at the top, the list puts the comments posted since then on top.
        list.scrollToPosition(0);
        waitFor("the top", () -> newest.equals(text(list, 0)));
        postFromElsewhere("Ketut Rai", "Rahajeng rahina Galungan!");
        ((CommentsFragment) root.getSupportFragmentManager().findFragmentByTag("FRAGMENT_KALENDER")).onRefresh();
        waitFor("the new comment", () -> "Rahajeng rahina Galungan!".equals(text(list, 0)));
        assertEquals(newest, text(list, 1));
        assertEquals(count + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageIsAskedAgainAndARecreatedListGoesOn() throws Exception {
        ActivityController<AllRootView> controller = Robolectric.buildActivity(AllRootView.class).setup();
        final RecyclerView list = openComments(controller.get());
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 15 && text(list, 0) != null);

        // The next page fails with an empty answer: the loading bar goes, and the next scroll asks that page again.
        final AtomicInteger failed = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        failing.createContext("/", e -> { failed.incrementAndGet(); e.sendResponseHeaders(503, -1); e.close(); });
        failing.start();
        String listUrl = BaliCalendar.commentListUrl;
        BaliCalendar.commentListUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/comment_list.php";
        final View bar = controller.get().findViewById(R.id.textLoading);
        try {
            list.scrollToPosition(14);
            waitFor("the failed page", () -> failed.get() == 1 && bar.getVisibility() == View.GONE);
        } finally {
            BaliCalendar.commentListUrl = listUrl;
            failing.stop(0);
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(14);
        waitFor("the second page", () -> list.getAdapter().getItemCount() > 15);
        int count = list.getAdapter().getItemCount();

        // Recreated, the screen keeps its list and goes on after its last page, so no comment comes twice.
        controller.recreate();
        RecyclerView again = controller.get().findViewById(R.id.xListView);
        again.scrollToPosition(count - 1);
        Server.idle(20);
        assertEquals(count, again.getAdapter().getItemCount());
    }

    @Test
    public void anAvatarOpensTheShownPictureAndAPlaceholderNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Message facebook = new Message("Wayan", "1700000000", "Om Swastyastu");
        facebook.setUserid(5);
        facebook.setVia(1);
        facebook.setFbid("100001");
        facebook.setPp("");
        Message guest = new Message("Tamu", "1700000000", "Suksma");
        CommentsAdapter adapter = new CommentsAdapter(activity, new ArrayList<>(Arrays.asList(facebook, guest)));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        CommentsAdapter.InfoViewHolder holder = adapter.createViewHolder(parent, 0);
        ImageView avatar = holder.itemView.findViewById(R.id.avatar);

        // A Facebook user without a picture link shows, and opens, the one built from the Facebook id.
        adapter.bindViewHolder(holder, 0);
        avatar.performClick();
        NewsObject shown = (NewsObject) shadowOf(activity).getNextStartedActivity().getSerializableExtra("data");
        assertEquals("http://graph.facebook.com/100001/picture?width=200&height=200", shown.getImgFull());

        // The same holder bound to a guest's comment opens nothing.
        adapter.bindViewHolder(holder, 1);
        avatar.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSavedUserAddsAComment() {
        AllRootView root = Robolectric.buildActivity(AllRootView.class).setup().get();
        RecyclerView list = openComments(root);
        waitFor("the list", () -> list.getAdapter().getItemCount() > 0);

        // Without a saved user the form stays closed and a dialog offers the login.
        shadowOf(root).clickMenuItem(R.id.menu_add_comment);
        assertEquals(View.GONE, root.findViewById(R.id.kirim_container).getVisibility());
        TextView offer = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Silahkan login terlebih dahulu untuk menambahkan komentar", offer.getText().toString());

        CommonUtils.saveUser(root, null, new UserObject("3", "108800000000000000099", "", "Komang Ari", ""));
        shadowOf(root).clickMenuItem(R.id.menu_add_comment);
        EditText name = root.findViewById(R.id.edit_nama);
        assertEquals("Komang Ari", name.getText().toString());

        // An empty text is refused before anything is sent.
        root.findViewById(R.id.button_submit).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        assertEquals("Nama atau isi komentar tidak boleh kosong,  silahkan ulangi lagi", toast.getText().toString());

        // Blanks only pass the form but the server refuses them: the dialog goes and a toast says so.
        ((EditText) root.findViewById(R.id.edit_isi)).setText("   ");
        root.findViewById(R.id.button_submit).performClick();
        waitFor("the refusal", () -> "Probem submitting comments".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((EditText) root.findViewById(R.id.edit_isi)).setText("Suksma, sangat membantu.");
        root.findViewById(R.id.button_submit).performClick();
        waitFor("the posted comment", () -> "Suksma, sangat membantu.".equals(text(list, 0)));
        assertEquals(View.GONE, root.findViewById(R.id.kirim_container).getVisibility());

        // Opened again, the list comes from the server and starts with it.
        AllRootView again = Robolectric.buildActivity(AllRootView.class).setup().get();
        RecyclerView listed = openComments(again);
        waitFor("the listed comment", () -> "Suksma, sangat membantu.".equals(text(listed, 0)));
    }
}
