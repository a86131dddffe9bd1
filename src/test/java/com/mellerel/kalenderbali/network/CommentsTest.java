package com.mellerel.kalenderbali.network;

import static com.mellerel.kalenderbali.network.Server.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** J34 comments: list with paging, pull to refresh, and adding one as a saved user. */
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
