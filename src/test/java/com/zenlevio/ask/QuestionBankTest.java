/*
 * Walks a user through the question bank: the category tab in MainActivity, a subcategory's
 * AskClassifyActivity, choice questions in ChoiceQuestionActivity and essays in
 * AnswerQuestionActivity. Screens hand on to the next by started intents. The tests read these
 * with shadowOf(...).getNextStartedActivity or the base class's next helper. A screen has finished
 * loading once its rl_loading overlay is GONE, so tests wait on that before reading text. The
 * subcategory id picks the data: 11 has at least two choice questions and an essay, 12's essay
 * list ends at its first question, and 32 has no choice questions.
 */
package com.zenlevio.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlevio.ask.base.AppContext;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.ui.activity.MainActivity;
import com.zenlevio.ask.ui.activity.answer.AnswerQuestionActivity;
import com.zenlevio.ask.ui.activity.answer.AskClassifyActivity;
import com.zenlevio.ask.ui.activity.answer.ChoiceQuestionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The question-bank tab, a category's page, choice and essay questions. */
public class QuestionBankTest extends AppTestBase {

    /**
     * Intent carrying the subcateid and a type extra of "AskClassifyActivity". The wrap test
     * builds its own intent without the type.
     */
    private static Intent questions(Class<?> screen, String subcateid) {
        return new Intent().setClassName("com.zenlevio.ask", screen.getName())
                .putExtra("subcateid", subcateid).putExtra("type", "AskClassifyActivity");
    }

    /** Taps the child at flat position (groups expanded before it) and returns the extras it sent. */
    private static Intent tapChild(MainActivity main, ExpandableListView list, int flatPosition) {
        // Builds the row for that flat position and clicks it with the same position, so the tap
        // goes through the ExpandableListView's child-click path.
        list.performItemClick(list.getAdapter().getView(flatPosition, null, list), flatPosition, 0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        // Every child tap must open AskClassifyActivity; otherwise this fails before the extras
        // are read.
        assertEquals(AskClassifyActivity.class.getName(), sent.getComponent().getClassName());
        return sent;
    }

    @Test
    public void categoriesListSubcategoriesAndChildTapOpensClassifyWithKeywordAnimation() {
        // The trainee account 学员 gets the category tab.
        MainActivity main = signIn("学员");
        click(main, R.id.tv_tab_answer);
        waitFor(() -> main.findViewById(R.id.eplv_request) != null);
        ExpandableListView list = main.findViewById(R.id.eplv_request);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // Five top-level categories.
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        // With group 0 expanded, flat 1 is its first child.
        Intent first = tapChild(main, list, 1);
        assertEquals("11", first.getStringExtra("subcateid"));
        // A keyword in this subcategory's name selects animation 2.
        assertEquals(2, first.getIntExtra("type_anima", 0));
        list.expandGroup(1); // 搜索与营救: its second subcategory's name carries no keyword
        // Flat 5 is group 1's second child only if group 0 shows two children: flat 0 is group 0,
        // 1–2 are its children, 3 is group 1 and 4–5 are its children.
        Intent fallback = tapChild(main, list, 5);
        assertEquals("22", fallback.getStringExtra("subcateid"));
        // With no keyword found, animation 5 is the fallback.
        assertEquals(5, fallback.getIntExtra("type_anima", 0));
    }

    @Test
    public void classifyPlaysAnimationThenHidesItOpensQuestionsAndBackClearsCache() {
        // Opens the classify page directly with the animation flag set; no sign-in is needed for
        // this.
        Intent intent = new Intent().putExtra("subcateid", "11").putExtra("isloadinganima", true).putExtra("type_anima", 2);
        AskClassifyActivity classify = Robolectric.buildActivity(AskClassifyActivity.class, intent).setup().get();
        View animation = classify.findViewById(R.id.iv_amima);
        assertEquals(View.VISIBLE, animation.getVisibility());
        assertNotNull(((android.widget.ImageView) animation).getDrawable());
        // Idling the main looper for 3 seconds runs the delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, animation.getVisibility());

        click(classify, R.id.rl_choice_question);
        Intent choice = shadowOf(classify).getNextStartedActivity();
        assertEquals(ChoiceQuestionActivity.class.getName(), choice.getComponent().getClassName());
        // The subcategory id is passed through unchanged to the question screen.
        assertEquals("11", choice.getStringExtra("subcateid"));
        click(classify, R.id.rl_answer_question);
        assertEquals(AnswerQuestionActivity.class.getName(), shadowOf(classify).getNextStartedActivity().getComponent().getClassName());

        // Seeds the static cache so the test can see that going back empties it.
        AppContext.choiceQuestions.add(new com.zenlevio.ask.entity.ChoiceQuestion());
        click(classify, R.id.top_bar_left);
        assertTrue(classify.isFinishing());
        // Going back both finishes the page and clears the shared AppContext.choiceQuestions.
        assertTrue(AppContext.choiceQuestions.isEmpty());
    }

    @Test
    public void choiceQuestionShowsOptionsJudgesTapsAndMovesThroughCachedList() {
        signIn("学员");
        ChoiceQuestionActivity choice = Robolectric.buildActivity(ChoiceQuestionActivity.class, questions(ChoiceQuestionActivity.class, "11")).setup().get();
        // The overlay going GONE is the only signal that the questions have loaded.
        waitFor(() -> choice.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        assertTrue(text(choice, R.id.tv_choice_question).contains("按压的频率"));
        assertEquals(4, ((ListView) choice.findViewById(R.id.lv_choicequestion)).getAdapter().getCount());
        // Children alternate checkbox and code, so option n's checkbox sits at index 2n: B (n=1)
        // is child 2 and A is child 0.
        LinearLayout boxes = choice.findViewById(R.id.ll_groupview);
        assertEquals(8, boxes.getChildCount()); // a checkbox and its code per option
        boxes.getChildAt(2).performClick(); // B, the result
        assertEquals("答案：正确", text(choice, R.id.tv_configanswer));
        assertTrue(boxes.getChildAt(2).isSelected());
        // Tapping A after B judges the answer wrong and deselects B, so only one option stays
        // chosen.
        boxes.getChildAt(0).performClick();
        assertEquals("答案：错误", text(choice, R.id.tv_configanswer));
        assertFalse(boxes.getChildAt(2).isSelected());
        click(choice, R.id.btn_checkquestion);
        assertEquals(View.VISIBLE, choice.findViewById(R.id.ll_question_answer).getVisibility());
        // The check button opens the answer panel with the reference option.
        assertEquals("参考答案是B", text(choice, R.id.tv_anser_simple));

        click(choice, R.id.btn_next_question);
        // The next button opens a new screen rather than changing this one in place.
        ChoiceQuestionActivity second = next(choice, ChoiceQuestionActivity.class);
        assertTrue(text(second, R.id.tv_choice_question).contains("按压的深度"));
        click(second, R.id.btn_previous_question);
        // Previous from the second question brings back the first.
        assertTrue(text(next(second, ChoiceQuestionActivity.class), R.id.tv_choice_question).contains("按压的频率"));
    }

    @Test
    public void choiceQuestionEdgesEmptyFailedRetryAndWrap() {
        signIn("学员");
        ChoiceQuestionActivity empty = Robolectric.buildActivity(ChoiceQuestionActivity.class, questions(ChoiceQuestionActivity.class, "32")).setup().get();
        // Subcategory 32 loads no questions, and the tip says so.
        waitFor(() -> "抱歉，没有找到该分类下的题目".equals(text(empty, R.id.tv_loadingtips)));
        click(empty, R.id.btn_previous_question);
        assertEquals("没有上一题了", ShadowToast.getTextOfLatestToast());
        click(empty, R.id.btn_checkquestion); // no question to check: the answer panel stays empty
        assertEquals("", text(empty, R.id.tv_anser_simple));

        ConnectivityManager network = (ConnectivityManager) empty.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the live NetworkInfo so it can be put back once the failed load has been seen.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ChoiceQuestionActivity failed = Robolectric.buildActivity(ChoiceQuestionActivity.class, questions(ChoiceQuestionActivity.class, "11")).setup().get();
        waitFor(() -> "获取失败，请重试".equals(text(failed, R.id.tv_loadingtips)));
        shadowOf(network).setActiveNetworkInfo(connected);
        // Tapping the overlay retries the load, which now succeeds.
        click(failed, R.id.rl_loading);
        waitFor(() -> failed.findViewById(R.id.rl_loading).getVisibility() == View.GONE);

        ChoiceQuestionActivity first = Robolectric.buildActivity(ChoiceQuestionActivity.class, questions(ChoiceQuestionActivity.class, "11")).setup().get();
        waitFor(() -> first.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        // Position 7 lies past the end of the list, and this intent carries no type extra.
        Intent beyond = new Intent().putExtra("subcateid", "11").putExtra("position", 7);
        ChoiceQuestionActivity wrapped = Robolectric.buildActivity(ChoiceQuestionActivity.class, beyond).setup().get();
        // Compared right after setup with no wait, after first has finished loading the same
        // category. The out-of-range position wraps to the first question.
        assertEquals(text(first, R.id.tv_choice_question), text(wrapped, R.id.tv_choice_question));
        click(wrapped, R.id.btn_previous_question);
        // Previous says there is none, so the wrapped index is 0.
        assertEquals("没有上一题了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void essayQuestionShowsReplyAndCommentsTakesAnswerAndComment() {
        // Essays are opened with the 答题者 account.
        signIn("答题者");
        AnswerQuestionActivity essay = Robolectric.buildActivity(AnswerQuestionActivity.class, questions(AnswerQuestionActivity.class, "11")).setup().get();
        waitFor(() -> essay.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        assertFalse(text(essay, R.id.tv_anser_question).isEmpty());
        assertFalse(text(essay, R.id.tv_reply).isEmpty());
        ListView comments = essay.findViewById(R.id.lv_comments);
        // The comment count is taken before any sending so the new comment can be counted.
        int before = comments.getAdapter().getCount();
        assertTrue(before >= 1); // the seeded expert's comment

        // Sending with an empty input only shows the 请输入评论内容 toast.
        click(essay, R.id.btn_activity_service_friendster_item);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The comment button reveals the hidden input row.
        click(essay, R.id.btn_comment);
        assertEquals(View.VISIBLE, essay.findViewById(R.id.ll_activity_service_friendster_item_input).getVisibility());
        type(essay, R.id.input_activity_service_friendster_item, "讲得好");
        click(essay, R.id.btn_activity_service_friendster_item);
        waitForToast("评论成功");
        // The new comment appears in the list without reopening the screen.
        assertEquals(before + 1, comments.getAdapter().getCount());

        // An empty answer is refused with a toast.
        click(essay, R.id.btn_submin);
        assertEquals("请输入答题内容", ShadowToast.getTextOfLatestToast());
        type(essay, R.id.et_answer, "先评估环境安全");
        click(essay, R.id.btn_submin);
        // A submitted answer finishes this screen and opens the next essay.
        waitFor(essay::isFinishing);
        AnswerQuestionActivity second = next(essay, AnswerQuestionActivity.class);
        // The next screen shows iv_image.
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_image).getVisibility());

        // Reads the question back with HttpInterface for the signed-in user's id; slot 2 of call's
        // reply is the body string. Both the answer and the comment must have reached the server.
        String reply = (String) call(l -> HttpInterface.getInstance().getAnswerQuestions("" + HttpInterface.getInstance().getAccountInfo().getUserid(), "11", l))[2];
        assertTrue(reply.contains("先评估环境安全"));
        assertTrue(reply.contains("讲得好"));
    }

    @Test
    public void essayLastQuestionAnsweredSaysAllDone() {
        signIn("答题者");
        AnswerQuestionActivity essay = Robolectric.buildActivity(AnswerQuestionActivity.class, questions(AnswerQuestionActivity.class, "12")).setup().get();
        waitFor(() -> essay.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        click(essay, R.id.btn_next_question);
        // Subcategory 12 has nothing after its first essay.
        assertEquals("没有下一题了", ShadowToast.getTextOfLatestToast());
        type(essay, R.id.et_answer, "加压包扎");
        click(essay, R.id.btn_submin);
        // Answering the last essay gives the 全部回答完毕 toast and finishes the screen.
        waitForToast("全部回答完毕");
        assertTrue(essay.isFinishing());
    }
}
