/*
 * Checks the news tab. Banners saved in the local database feed the header's pager, the list shows
 * a header row followed by pages of ten cards loaded from the server, and a card opens its link in
 * WebActivity.
 */
package com.zenlevio.ask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenlevio.ask.database.DbHelper;
import com.zenlevio.ask.entity.Banner;
import com.zenlevio.ask.ui.activity.MainActivity;
import com.zenlevio.ask.ui.activity.article.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The news tab and a news card's page. */
public class NewsTest extends AppTestBase {

    @Test
    public void newsListShowsBannerHeaderAndAppendsTheNextPageAtTheEnd() throws Exception {
        // Both banners are saved before sign-in, so the header finds them when the news tab first
        // loads.
        DbHelper.getDB(RuntimeEnvironment.getApplication()).save(new Banner("https://www.medask.example:8080/img/banner1.png", "https://www.medask.example:8080/news/1"));
        DbHelper.getDB(RuntimeEnvironment.getApplication()).save(new Banner("https://www.medask.example:8080/img/banner2.png", "https://www.medask.example:8080/news/2"));
        MainActivity main = signIn("读者");
        RecyclerView list = main.findViewById(R.id.rc_nurselist);
        // 11 rows is the header plus one page of ten cards.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        ViewPager banner = findPager(main.findViewById(R.id.banner_top));
        assertEquals(2, banner.getAdapter().getCount());
        String firstSummary = summaryAt(list, 1);

        // Scrolling far past the end loads the next ten, giving 21. Position 1 must still hold the
        // same summary, showing the new page was appended rather than replacing the first.
        list.scrollBy(0, 100_000);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(firstSummary, summaryAt(list, 1));
    }

    /**
     * Depth-first search for the first ViewPager inside the banner view; returns null if there is
     * none.
     */
    private static ViewPager findPager(android.view.View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String summaryAt(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void newsCardOpensItsPageInWebActivity() {
        MainActivity main = signIn("读者");
        RecyclerView list = main.findViewById(R.id.rc_nurselist);
        // Position 1 is the first card after the header; its page must be news/1.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        WebActivity web = next(main, WebActivity.class);
        assertEquals("https://www.medask.example:8080/news/1", shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }
}
