/*
 * Shows one question with its reference answer, the first expert reply and the comment thread, and
 * lets the user post a new comment. getData does not fetch anything. It reads the question id, the
 * question text and three lists from the shared Session, then fills the views or hides the
 * sections that have no data. Comment posting happens in two steps: btn_comment opens the input
 * bar with the keyboard, and the send button validates the text, sends it through HttpInterface
 * and, on success, appends a locally built CommentLst to the adapter. initView must run before
 * getData so that the adapter already exists when comments are loaded.
 */
package com.zenlevio.ask.ui.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.AppContext;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.entity.AnalysisLst;
import com.zenlevio.ask.entity.Answer;
import com.zenlevio.ask.entity.CommentLst;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.net.OnAppRequestListener;
import com.zenlevio.ask.ui.adapter.AnswerQuestionAdapter;
import com.zenlevio.ask.ui.widget.EmoticonsEditText;
import com.zenlevio.ask.ui.widget.MyListViewWithScrollView;
import com.zenlevio.ask.utils.Session;
import com.zenlevio.ask.utils.SysUtils;
import com.zenlevio.ask.utils.UtilsLog;

import java.util.ArrayList;
import java.util.List;

/*
* 专家回复页面
* */
public class ExpertReplyDetailsActivity extends BaseActivity {
    private static final String TAG = "ExpertReplyDetailsActivity";

    private boolean isExist = false;

    @ViewInject(R.id.top_bar_left)
    ImageView top_bar_left;//头部的图片
    @ViewInject(R.id.top_bar_title)
    TextView top_bar_title;//头部的标题
    @ViewInject(R.id.lv_comments)
    MyListViewWithScrollView lv_comments;
    @ViewInject(R.id.ll_activity_service_friendster_item_input)
    LinearLayout ll_input;
    @ViewInject(R.id.input_activity_service_friendster_item)
    EmoticonsEditText et;
    @ViewInject(R.id.tv_anser_question)
    TextView tv_anser_question;

    @ViewInject(R.id.tv_answer)//答案
    TextView tv_answer;
    @ViewInject(R.id.tv_reply)//回复
    TextView tv_reply;

    @ViewInject(R.id.ll_expertreply)//专家回复布局
    LinearLayout ll_expertreply;
    @ViewInject(R.id.ll_comment)//评论布局
    LinearLayout ll_comment;

    /**
     * This value stays empty until getData reads it, and a send attempt stops silently while it is
     * empty.
     */
    String question_id = "";
    String question = "";
    private AnswerQuestionAdapter answerQuestionAdapter;
    List<Answer> answer = new ArrayList<>();
    List<AnalysisLst> reply = new ArrayList<>();
    List<CommentLst> commentLst = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsLog.i(TAG, "into oncreate");
        setContentView(R.layout.activity_expertreplydetails);
        ViewUtils.inject(this);
        isExist = true;
        initView();
        getData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isExist = false;
    }

    private void getData() {
        Session session = Session.getSession();
        // These values must be in the Session before this screen starts. The list casts are
        // unchecked, and each list key must hold a non-null list because isEmpty is called on them
        // directly.
        question_id = (String) session.get("question_id");
        question = (String) session.get("question");
        answer = (List<Answer>) session.get("answer");
        reply = (List<AnalysisLst>) session.get("reply");
        commentLst = (List<CommentLst>) session.get("commentLst");
        // String concatenation turns a null question into the text "null" instead of throwing.
        tv_anser_question.setText("" + question);

        // Only the first answer is shown, and a placeholder text appears when there is none.
        if (!answer.isEmpty()) {
            tv_answer.setText(answer.get(0).getContent());
        } else {
            tv_answer.setText("暂无参考答案");
        }

        // Only the first reply is shown, and the whole expert-reply section is hidden when there
        // is none.
        if (!reply.isEmpty()) {
            tv_reply.setText(reply.get(0).getContent());
        } else {
            ll_expertreply.setVisibility(View.GONE);
        }
        // The comment section depends on the reply list, not on commentLst. With at least one
        // reply the adapter receives commentLst; with none, the comment layout is hidden even if
        // comments exist.
        if (!reply.isEmpty()) {
            if (answerQuestionAdapter != null) {
                answerQuestionAdapter.setList(commentLst);
            }
        } else {
            ll_comment.setVisibility(View.GONE);
        }

    }

    private void initView() {
        top_bar_left.setVisibility(View.VISIBLE);
        top_bar_title.setText("批复详情");
        // The adapter starts with null as its second argument and gets its comments later from
        // getData.
        answerQuestionAdapter = new AnswerQuestionAdapter(this, null);
        lv_comments.setAdapter(answerQuestionAdapter);
    }

    @OnClick({R.id.top_bar_left, R.id.top_bar_right, R.id.btn_activity_service_friendster_item, R.id.btn_comment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                // Closes the keyboard that showSoftInput may have forced open before leaving the
                // screen.
                hideSoftInput(et);
                finish();
                break;

            case R.id.btn_comment://评论
                commentText();
                break;
            case R.id.btn_activity_service_friendster_item://发评论

                // The text is trimmed first, so whitespace-only input counts as empty and triggers
                // the toast.
                String content = et.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                } else {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(question_id)) {
                } else {
                    return;
                }
                // The input bar and keyboard close before the network check. An offline send
                // therefore leaves the bar hidden, but the typed text stays in et.
                ll_input.setVisibility(View.GONE);
                hideSoftInput(et);
                if (SysUtils.isNetworkAvaiable(AppContext.getInstance())) {

                } else {
                    Toast.makeText(ExpertReplyDetailsActivity.this, "无法连接到网络请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoadingDialog("正在发送");
                // The request carries the user id as a string, the question id and the trimmed
                // text.
                HttpInterface.getInstance().sentCommment(HttpInterface.getInstance().getAccountInfo().getUserid() + "", question_id, content, new OnAppRequestListener() {
                    @Override
                    public void onAppRequest(int code, String message, Object obj) {
                        // After onDestroy the callback does nothing at all, not even cancelling
                        // the loading dialog.
                        if (isExist) {
                            cancelLoadingDialog();
                            if (code == 0) {
                                Toast.makeText(ExpertReplyDetailsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                UtilsLog.i(TAG, "评论成功");
                                if (answerQuestionAdapter != null) {
                                    // The new comment is built locally from the account's id and
                                    // name, the fixed id shown and an empty last field. It is
                                    // appended so it appears without reloading the thread.
                                    CommentLst commentItem = new CommentLst(111111, HttpInterface.getInstance().getAccountInfo().getUserid(), HttpInterface.getInstance().getAccountInfo().getName(), content, "");
                                    answerQuestionAdapter.addItem(commentItem);
                                }
                                // The text is cleared only on success, so a failed send keeps it
                                // in et for another try.
                                et.setText("");

                            } else {
                                Toast.makeText(ExpertReplyDetailsActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                                UtilsLog.i(TAG, "评论失败");
                            }
                        }
                    }
                });

                break;
        }

    }

    private void commentText() {
        ll_input.setVisibility(View.VISIBLE);
        // These new params replace the bar's existing ones and stretch it full width, pinned to
        // the bottom. They take effect only if ll_input sits directly inside a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        ll_input.setLayoutParams(lp);
        // The field gets focus first so the keyboard opens targeted at it.
        et.setFocusable(true);
        et.requestFocus();
        showSoftInput(et);
    }

    /**
     * 强制显示键盘
     */
    public void showSoftInput(EditText et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until hideSoftInput closes it on send or back.
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }


    /*
     * 隐藏输入键盘
     */
    public void hideSoftInput(EditText et) {

        if (et != null) {
            InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was shown, including the SHOW_FORCED request
            // from showSoftInput.
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

}
