/*
 * Exercises the app's public helpers: the four HttpRequest calls, two list adapters, the header
 * wrapper, HidingScrollListener, SysUtils, MyViewUtils and MeInfoActivity's path lookup. Each
 * network test fires a request whose listener fills a small Object array. It then calls waitFor
 * with the condition that the first slot is set, so the listener must always write slot 0. The
 * view tests build a plain Activity and mount a RecyclerView as its whole content. They feed rows
 * through setDatas or addDatas and read the bound text back by adapter position. Tests that clear
 * the active network do it last, because every later request would get the disabled code.
 */
package com.zenlevio.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.zenlevio.ask.entity.Accompany;
import com.zenlevio.ask.entity.Message;
import com.zenlevio.ask.listener.HidingScrollListener;
import com.zenlevio.ask.net.HttpRequest;
import com.zenlevio.ask.ui.activity.me.MeInfoActivity;
import com.zenlevio.ask.ui.adapter.HospitalAdapter;
import com.zenlevio.ask.ui.adapter.MessageAdapter;
import com.zenlevio.ask.ui.widget.recyclerview_headerview.HeaderAndFooterRecyclerViewAdapter;
import com.zenlevio.ask.utils.MyViewUtils;
import com.zenlevio.ask.utils.SysUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

/** The public calls the code offers, and the rules under them. */
public class PublicCallsTest extends AppTestBase {
    /**
     * The paged endpoint used by the all-back, page and disabled-network checks; its replies carry
     * a nextid that the tests read back.
     */
    private static final String NEWS = "https://www.medask.example:8080/main/GetNewsList";

    /**
     * Builds the POST form for one page of NEWS with fetchnum 10. The tests get nextid 10 back for
     * "-1" and 20 for "10", so each page moves the cursor on by the fetchnum.
     */
    private static HashMap<String, String> page(String nextid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", "1");
        map.put("nextid", nextid);
        map.put("fetchnum", "10");
        return map;
    }

    /**
     * Runs requestHttpNormal with no parameters and returns [code, message, result]. The code
     * arrives boxed, so slot 0 turning non-null is the sign that the listener has run.
     */
    private static Object[] normal(int method, String url) {
        Object[] reply = new Object[3];
        HttpRequest.getInstance().requestHttpNormal(method, new HashMap<>(), url, (code, message, result) -> {
            reply[0] = code;
            reply[1] = message;
            reply[2] = result;
        });
        waitFor(() -> reply[0] != null);
        return reply;
    }

    /**
     * Overload of page(String) that actually sends the request. Its reply layout differs from
     * normal(): [code, result, nextId], and the message is dropped.
     */
    private static Object[] page(HashMap<String, String> map, String url) {
        Object[] reply = new Object[3];
        HttpRequest.getInstance().requestHttpPage(HttpRequest.REQUEST_METHOD_POST, map, url, (code, message, result, nextId) -> {
            reply[0] = code;
            reply[1] = result;
            reply[2] = nextId;
        });
        waitFor(() -> reply[0] != null);
        return reply;
    }

    @Test
    public void allBackHandsBackTheWholeBody() {
        Object[] reply = new Object[3];
        // Keeps only the code and the result, so slots 1 and 2 are the only ones read.
        HttpRequest.getInstance().requestHttpAllBack(HttpRequest.REQUEST_METHOD_POST, page("-1"), NEWS, (code, message, result) -> {
            reply[0] = code;
            reply[2] = result;
        });
        waitFor(() -> reply[0] != null);
        // The whole body reaches the listener even though the code given is REQUEST_NO_NETWORK
        // rather than REQUEST_SUCCESS, so for this call the code alone does not tell whether a
        // body came back.
        assertEquals(HttpRequest.REQUEST_NO_NETWORK, reply[0]);
        assertTrue(((String) reply[2]).startsWith("{\"code\":0"));
        assertTrue(((String) reply[2]).contains("\"nextid\":10"));
        Object[] missing = new Object[1];
        // A missing file is handed on as the raw HTTP status 404, not mapped to one of the
        // REQUEST_ constants.
        HttpRequest.getInstance().requestHttpAllBack(HttpRequest.REQUEST_METHOD_GET, new HashMap<>(), "https://www.medask.example:8080/files/none", (code, message, result) -> missing[0] = code);
        waitFor(() -> missing[0] != null);
        assertEquals(404, missing[0]);
    }

    @Test
    public void normalMapsRepliesAndFailuresToItsCodes() {
        Object[] ok = normal(HttpRequest.REQUEST_METHOD_POST, "https://www.medask.example:8080/main/getCategorys");
        // On success the result is the reply body as a string, here a JSON array of categories.
        assertEquals(HttpRequest.REQUEST_SUCCESS, ok[0]);
        assertTrue(((String) ok[2]).startsWith("[{\"cateid\""));
        // A page the test treats as HTML gives REQUEST_NO_NETWORK, the fixed message 请求服务失败 and a
        // null result.
        Object[] html = normal(HttpRequest.REQUEST_METHOD_GET, "https://www.medask.example:8080/news/1");
        assertEquals(HttpRequest.REQUEST_NO_NETWORK, html[0]);
        assertEquals("请求服务失败", html[1]);
        assertNull(html[2]);
        // A closed local port and a host that cannot be found both map to the same
        // REQUEST_UNREACHABLE_ERROR.
        assertEquals(HttpRequest.REQUEST_UNREACHABLE_ERROR, normal(HttpRequest.REQUEST_METHOD_GET, "http://127.0.0.1:9/")[0]);
        assertEquals(HttpRequest.REQUEST_UNREACHABLE_ERROR, normal(HttpRequest.REQUEST_METHOD_GET, "http://nohost.example/")[0]);
        // A URL with no scheme fails on the client side and gets its own code, apart from
        // unreachable.
        assertEquals(HttpRequest.REQUEST_CLIENT_ERROR, normal(HttpRequest.REQUEST_METHOD_GET, "nourl")[0]);
        // As with requestHttpAllBack, a 404 comes through as the plain status.
        assertEquals(404, normal(HttpRequest.REQUEST_METHOD_GET, "https://www.medask.example:8080/files/none")[0]);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Comes last: with no active network set, every request after this gets
        // REQUEST_NETWORKDISABLED_ERROR.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(HttpRequest.REQUEST_NETWORKDISABLED_ERROR, normal(HttpRequest.REQUEST_METHOD_GET, NEWS)[0]);
    }

    @Test
    public void pageReadsNextidAndFailuresGiveMinusOne() {
        // Worked: "-1" gives nextId 10, and asking with "10" gives 20, one fetchnum further on.
        Object[] first = page(page("-1"), NEWS);
        assertEquals(10, first[2]);
        Object[] second = page(page("10"), NEWS);
        assertEquals(20, second[2]);
        // The second page's rows differ from the first, so the nextid sent does move the server's
        // window.
        assertFalse(second[1].equals(first[1]));
        Object[] failed = page(page("-1"), "http://127.0.0.1:9/");
        assertEquals(HttpRequest.REQUEST_UNREACHABLE_ERROR, failed[0]);
        // A failed page request always hands back -1 as the next id, alongside the failure code.
        assertEquals(-1, failed[2]);
        // Paging also passes a 404 through as the raw status.
        assertEquals(404, page(page("-1"), "https://www.medask.example:8080/files/none")[0]);
    }

    @Test
    public void uploadFailureReachesTheListenerWithAFailureCode() throws Exception {
        RequestParams params = new RequestParams();
        // A real temp file is needed because the params carry a File body. The target is a closed
        // local port, so the listener can only get a failure code.
        params.addBodyParameter("file", File.createTempFile("upload", ".jpg"));
        Object[] reply = new Object[1];
        HttpRequest.getInstance().requestHttpUpload(params, "http://127.0.0.1:9/", (code, message, result) -> reply[0] = code);
        waitFor(() -> reply[0] != null);
        assertEquals(HttpRequest.REQUEST_UNREACHABLE_ERROR, reply[0]);
    }

    /**
     * Mounts a vertical RecyclerView as the activity's whole content, so it is laid out and binds
     * rows. Each call replaces the previous content view.
     */
    private static RecyclerView list(Activity activity, RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    /**
     * Waits until the row at that adapter position is bound, then reads the TextView with the
     * given id inside it. Positions are adapter positions, so a header counts as one.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void hospitalAndMessageAdaptersShowTheirRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HospitalAdapter hospitals = new HospitalAdapter(activity);
        RecyclerView list = list(activity, hospitals);
        ArrayList<Accompany> rows = new ArrayList<>();
        Accompany hospital = new Accompany();
        hospital.setHospitalName("第一医院");
        hospital.setLevel("三级甲等");
        hospital.setWorkers("88");
        rows.add(hospital);
        // The data is set after the adapter is attached, so the adapter itself must notify the
        // list for the row to appear.
        hospitals.setDatas(rows);
        assertEquals("第一医院", rowText(list, 0, R.id.tv_hospital_name));
        // The workers value is shown with the 护工数 prefix: "88" becomes "护工数88".
        assertEquals("护工数88", rowText(list, 0, R.id.tv_content));

        MessageAdapter messages = new MessageAdapter(activity);
        RecyclerView messageList = list(activity, messages);
        ArrayList<Message> messageRows = new ArrayList<>();
        // Gson fills Message by field name, so the title, content and time keys land directly in
        // the bound row.
        messageRows.add(new Gson().fromJson("{\"title\":\"通知\",\"content\":\"明日培训\",\"time\":\"09:00\"}", Message.class));
        messages.setDatas(messageRows);
        assertEquals("通知", rowText(messageList, 0, R.id.tv_title));
        assertEquals("明日培训", rowText(messageList, 0, R.id.tv_content));
        assertEquals("09:00", rowText(messageList, 0, R.id.tv_time));
    }

    @Test
    public void hidingScrollListenerReportsHideShowAndLoadMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageAdapter messages = new MessageAdapter(activity);
        RecyclerView list = list(activity, messages);
        ArrayList<Message> rows = new ArrayList<>();
        // Sixty rows make the list far taller than the screen, so it can scroll both ways and
        // reach a real end.
        for (int i = 0; i < 60; i++) {
            rows.add(new Gson().fromJson("{\"title\":\"" + i + "\"}", Message.class));
        }
        messages.setDatas(rows);
        waitFor(() -> list.getChildCount() > 0);
        List<String> events = new ArrayList<>();
        // A Supplier, so each list gets a fresh listener; whatever scroll totals a listener keeps
        // are not carried from the linear list over to the grid.
        Supplier<HidingScrollListener> recorder = () -> new HidingScrollListener() {
            public void onHide() {
                events.add("hide");
            }

            public void onShow() {
                events.add("show");
            }

            public void onLoadMore() {
                events.add("more");
            }
        };
        list.addOnScrollListener(recorder.get());
        // Scrolling down 200 reports hide exactly once.
        list.scrollBy(0, 200);
        list.scrollBy(0, -10); // a small step back keeps them hidden
        assertEquals("[hide]", events.toString());
        list.scrollBy(0, -15); // steps back add up past the threshold
        // Worked: 10 up did not show them, while 10 + 15 = 25 up did, so the threshold is over 10
        // and at most 25.
        assertEquals("[hide, show]", events.toString());
        // Scrolls far past the last row so the end comes into view.
        list.scrollBy(0, 100_000);
        list.scrollBy(0, -5); // the end is still in view, but going up asks for no more
        // Exactly one load-more: reaching the end asks once, and the upward step that follows adds
        // none.
        assertEquals(1, Collections.frequency(events, "more"));

        // The same adapter is shown by a second RecyclerView. Its linear layout manager is then
        // swapped for a one-column staggered grid to reach the listener's staggered-grid branch.
        RecyclerView grid = list(activity, messages);
        grid.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        waitFor(() -> grid.getChildCount() > 0);
        events.clear();
        grid.addOnScrollListener(recorder.get());
        grid.scrollBy(0, 100_000); // a staggered grid reaching the end in one step
        // On the grid the first event reported is the load-more.
        assertEquals("more", events.get(0));
    }

    @Test
    public void headerAdapterPutsHeadersBeforeRowsAndShiftsChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageAdapter messages = new MessageAdapter(activity);
        // The wrapper is what the list shows; rows still go to the inner MessageAdapter.
        HeaderAndFooterRecyclerViewAdapter wrapper = new HeaderAndFooterRecyclerViewAdapter(messages);
        RecyclerView list = list(activity, wrapper);
        TextView header = new TextView(activity);
        wrapper.addHeaderView(header);
        ArrayList<Message> rows = new ArrayList<>();
        rows.add(new Gson().fromJson("{\"title\":\"第一条\"}", Message.class));
        messages.setDatas(rows);
        // Worked: 1 header + 1 row = 2 items.
        assertEquals(2, wrapper.getItemCount());
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Position 0 holds the header view itself as its itemView, ahead of every row.
        assertEquals(header, list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("第一条", rowText(list, 1, R.id.tv_title));
        ArrayList<Message> more = new ArrayList<>();
        more.add(new Gson().fromJson("{\"title\":\"第二条\"}", Message.class));
        messages.addDatas(more);
        // addDatas on the inner adapter reaches the wrapper: 1 header + 2 rows = 3.
        assertEquals(3, wrapper.getItemCount());
        // Worked: inner index 1 plus the one header lands the new row at position 2.
        assertEquals("第二条", rowText(list, 2, R.id.tv_title));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void sysUtilsToastAndAbsolutePath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The xhdpi qualifier gives density 2.0, so 10 dp × 2 = 20 px.
        assertEquals(20, SysUtils.dip2px(context, 10));
        // Robolectric starts with an active connected network, so availability is true before it
        // is cleared.
        assertTrue(SysUtils.isNetworkAvaiable(context));
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        assertFalse(SysUtils.isNetworkAvaiable(context));
        // showToast takes no Context, yet ShadowToast records its text as the latest toast.
        MyViewUtils.showToast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // The activity is built but not created, because getAbsolutePath is called only as a plain
        // method.
        MeInfoActivity info = Robolectric.buildActivity(MeInfoActivity.class).get();
        // A null Uri gives null.
        assertNull(info.getAbsolutePath(context, null));
        // A bare path and a file: URI both give the path.
        assertEquals("/sdcard/a.jpg", info.getAbsolutePath(context, Uri.parse("/sdcard/a.jpg")));
        assertEquals("/sdcard/a.jpg", info.getAbsolutePath(context, Uri.parse("file:///sdcard/a.jpg")));
        // An http URI resolves to nothing.
        assertNull(info.getAbsolutePath(context, Uri.parse("http://www.medask.example/a.jpg")));
        deviceImages("/sdcard/DCIM/b.jpg");
        // A content URI is answered with the path given to deviceImages just before.
        assertEquals("/sdcard/DCIM/b.jpg", info.getAbsolutePath(context, Uri.parse("content://media/external/images/media/1")));
    }
}
