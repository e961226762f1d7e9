/*
 * Checks the me tab and expert replies against the server. An answer is posted through
 * HttpInterface, then the reply list, its read badges, pull-to-refresh and the details screen with
 * its comments are driven through views. row and badge wait for a RecyclerView row to be laid out
 * before reading it, since the adapter fills from a server reply.
 */
package com.zenlevio.ask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.ui.activity.MainActivity;
import com.zenlevio.ask.ui.activity.me.ExpertReplyActivity;
import com.zenlevio.ask.ui.activity.me.ExpertReplyDetailsActivity;
import com.zenlevio.ask.ui.activity.me.MeInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The me tab, expert replies and a reply's details. */
public class MeTest extends AppTestBase {

    @Test
    public void meTabShowsUserAndRowsOpenProfileAndReplies() {
        // The me tab's views exist only once its fragment is shown, hence the wait for tv_name. A
        // fresh profile shows the placeholder profession.
        MainActivity main = signIn("护士长");
        click(main, R.id.tv_tab_me);
        waitFor(() -> main.findViewById(R.id.tv_name) != null);
        assertEquals("护士长", text(main, R.id.tv_name));
        assertEquals("暂无", text(main, R.id.tv_profession));
        click(main, R.id.rl_me_info);
        assertEquals(MeInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.rl_me_pifu);
        assertEquals(ExpertReplyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Answers as the signed-in user; each answer appears as one row in the expert reply list.
     */
    private static void answer(String questionId, String text) {
        String userid = "" + HttpInterface.getInstance().getAccountInfo().getUserid();
        assertEquals(0, call(l -> HttpInterface.getInstance().answerQuestions(userid, questionId, text, l))[0]);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition stays null until the row is laid out, so it is polled.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String badge(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_read_state)).getText().toString();
    }

    /**
     * A new reply is unread; tapping it marks it read and opens its details. After a second
     * answer, pull-to-refresh must reload two rows, with the first still read.
     */
    @Test
    public void expertRepliesShowBadgeTapMarksReadAndPullReloads() {
        signIn("答题者");
        answer("101", "先判断意识");
        ExpertReplyActivity replies = Robolectric.buildActivity(ExpertReplyActivity.class).setup().get();
        RecyclerView list = replies.findViewById(R.id.rc_expertreply);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("未读", badge(list, 0));
        row(list, 0).performClick();
        waitFor(() -> "已读".equals(badge(list, 0)));
        assertEquals(ExpertReplyDetailsActivity.class.getName(), shadowOf(replies).getNextStartedActivity().getComponent().getClassName());

        answer("103", "拨打急救电话");
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, since no swipe gesture is performed.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(replies.findViewById(R.id.swipe_expertreply), "mListener");
        pull.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("已读", badge(list, 0)); // as the server now holds it
        assertEquals("未读", badge(list, 1));
    }

    @Test
    public void replyDetailsShowWhatTheListHandedOverAndSendComment() {
        signIn("答题者");
        answer("101", "先判断意识");
        ExpertReplyActivity replies = Robolectric.buildActivity(ExpertReplyActivity.class).setup().get();
        RecyclerView list = replies.findViewById(R.id.rc_expertreply);
        row(list, 0).performClick();
        ExpertReplyDetailsActivity details = next(replies, ExpertReplyDetailsActivity.class);
        assertEquals(((TextView) row(list, 0).findViewById(R.id.tv_question)).getText().toString(), text(details, R.id.tv_anser_question));
        assertEquals("先判断意识", text(details, R.id.tv_answer));
        assertEquals(false, text(details, R.id.tv_reply).isEmpty());
        ListView comments = details.findViewById(R.id.lv_comments);
        // The comment count is taken before sending, so only the added row is checked and not the
        // server's starting comments.
        int before = comments.getAdapter().getCount();

        click(details, R.id.btn_activity_service_friendster_item);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        click(details, R.id.btn_comment);
        type(details, R.id.input_activity_service_friendster_item, "谢谢老师");
        click(details, R.id.btn_activity_service_friendster_item);
        waitForToast("评论成功");
        assertEquals(before + 1, comments.getAdapter().getCount());
    }
}
