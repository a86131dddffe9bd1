package com.mellerel.kalenderbali.network;

import static com.mellerel.kalenderbali.network.Server.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.object.NewsObject;
import com.mellerel.kalenderbali.screen.NewsDetailScreen;
import com.mellerel.kalenderbali.screen.NewsListScreen;
import com.mellerel.kalenderbali.screen.NewsSearchScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J24 news list, J25 news search, J26 news detail and share, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @BeforeClass
    public static void startServer() {
        Server.start();
    }

    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
    }

    /** Opens the news list, waits for its first row and taps it; returns the intent the list starts. */
    private static Intent openFirstNews(NewsListScreen screen, String expectedTitle) {
        final RecyclerView list = screen.findViewById(R.id.recycleview);
        waitFor("the first row", () -> expectedTitle.equals(title(list, 0)));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void newsListPagesByCategory() {
        NewsListScreen screen = Robolectric.buildActivity(NewsListScreen.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.recycleview);

        // Informasi: a page of 10, newest first, then the second page at the end of the list.
        waitFor("the first page", () -> "Tri Sandya: Doa Tiga Kali Sehari".equals(title(list, 0)));
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        waitFor("the last row", () -> "Mengenal Wuku dalam Kalender Bali".equals(title(list, 12)));

        // Berita: its own list, opened from the spinner; a row opens that item.
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        Intent detail = openFirstNews(screen, "Persiapan Nyepi Tahun Saka 1947");
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(NewsDetailScreen.class.getName(), detail.getComponent().getClassName());
        assertEquals(20, ((NewsObject) detail.getSerializableExtra("data")).getId());
    }

    @Test
    public void searchListsTheMatchingNews() {
        NewsSearchScreen screen = Robolectric.buildActivity(NewsSearchScreen.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.recycleview);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        search.setQuery("nyepi", true);
        waitFor("the results", () -> "Mengenal Sasih dalam Kalender Saka Bali".equals(title(list, 0)));
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Persiapan Nyepi Tahun Saka 1947", title(list, 1));
    }

    @Test
    public void detailShowsTheNewsAndSharesIt() {
        NewsListScreen listScreen = Robolectric.buildActivity(NewsListScreen.class).setup().get();
        Intent intent = openFirstNews(listScreen, "Tri Sandya: Doa Tiga Kali Sehari");

        NewsDetailScreen screen = Robolectric.buildActivity(NewsDetailScreen.class, intent).setup().get();
        waitFor("the layout", () -> screen.findViewById(R.id.image_single).getWidth() > 0);
        assertEquals("Tri Sandya: Doa Tiga Kali Sehari",
                ((TextView) screen.findViewById(R.id.news_title)).getText().toString());
        String content = ((TextView) screen.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content, content.startsWith("Tri Sandya dilantunkan tiga kali sehari"));

        shadowOf(screen).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Selengkapnya:  https://www.kalenderbali.example/berita/"));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("share.png"));
    }
}
