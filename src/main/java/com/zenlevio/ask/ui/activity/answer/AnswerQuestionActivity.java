/*
 * Shows one question from a list of AnswerQuestion, with its first expert analysis, its comments
 * and an optional image, and lets the user answer it or comment on it. The list is either fetched
 * by getData, when opened with type "AskClassifyActivity" or when AppContext holds no cached list,
 * or read from AppContext.answerQuestions, which getData fills on a non-empty result. Previous,
 * next and a successful answer each start a new instance with position ±1 and the same subcateid
 * and then finish this one. Each question therefore gets its own activity that reads the shared
 * cache. isExist keeps network callbacks from touching views after onDestroy.
 */
package com.zenlevio.ask.ui.activity.answer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.AppContext;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.entity.AnswerQuestion;
import com.zenlevio.ask.entity.CommentLst;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.net.OnAppRequestListener;
import com.zenlevio.ask.ui.adapter.AnswerQuestionAdapter;
import com.zenlevio.ask.ui.widget.EmoticonsEditText;
import com.zenlevio.ask.ui.widget.MyListViewWithScrollView;
import com.zenlevio.ask.utils.GlideUtils;
import com.zenlevio.ask.utils.SysUtils;
import com.zenlevio.ask.utils.UtilsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnswerQuestionActivity extends BaseActivity {
	private static final String TAG = "AnswerQuestionActivity";
	@ViewInject(R.id.top_bar_left)
	ImageView top_bar_left;
	@ViewInject(R.id.top_bar_title)
	TextView top_bar_title;
	@ViewInject(R.id.top_bar_right)
	TextView top_bar_right;
	@ViewInject(R.id.btn_submin)
	Button btn_submin;
	@ViewInject(R.id.btn_next_question)
	TextView btn_next_question;
	@ViewInject(R.id.btn_previous_question)
	TextView btn_previous_question;
	@ViewInject(R.id.lv_comments)
	MyListViewWithScrollView lv_comments;
	@ViewInject(R.id.iv_loading)
	ImageView iv_loading;
	@ViewInject(R.id.et_answer)
	EditText et_answer;
	@ViewInject(R.id.tv_anser_question)
	TextView tv_anser_question;
	@ViewInject(R.id.tv_reply)
	TextView tv_reply;
	@ViewInject(R.id.iv_image)
	ImageView iv_image;
	@ViewInject(R.id.ll_expertreply)
	LinearLayout ll_expertreply;
	@ViewInject(R.id.ll_comment)
	LinearLayout ll_comment;
	@ViewInject(R.id.ll_activity_service_friendster_item_input)
	LinearLayout ll_input;
	@ViewInject(R.id.rl_loading)
	RelativeLayout rl_loading;
	@ViewInject(R.id.tv_loadingtips)
	TextView tv_loadingtips;
	@ViewInject(R.id.ll_touch)
	LinearLayout ll_touch;
	@ViewInject(R.id.input_activity_service_friendster_item)
	EmoticonsEditText et;
	/**
	 * Taken from the launching intent. Only the value "AskClassifyActivity" changes behaviour: it
	 * forces position 0 and a fresh fetch.
	 */
	private String type;
	/**
	 * Subcategory sent to getAnswerQuestions and passed to every new instance opened for another
	 * question.
	 */
	private String subcateid;

	private AnswerQuestionAdapter answerQuestionAdapter;

	/**
	 * Replaced as a whole by getData or by the shared AppContext list; refreshView reads the entry
	 * at position.
	 */
	List<AnswerQuestion> dataList = new ArrayList<AnswerQuestion>();
	private boolean isExist = false;
	/**
	 * Index of the shown question in dataList. It comes from the intent extra and is 0 when the
	 * extra is missing.
	 */
	private int position = 0;// list缓存中的标记
	private static final int MSG_REFRESH_VIEW = 1;// 更新界面
	/**
	 * Lets getData's callback hand the refresh to the main thread, where this Handler was created,
	 * because refreshView touches views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case MSG_REFRESH_VIEW:
					refreshView();
					break;

				default:
					break;
			}

		}

	};

	/**
	 * 对界面上的控件进行赋值
	 */
	private void refreshView() {
		// With no data the loading panel stays up, and its spinner is replaced by a "not found"
		// tip.
		if (dataList == null || dataList.size() == 0) {
			iv_loading.setVisibility(View.GONE);
			tv_loadingtips.setVisibility(View.VISIBLE);
			tv_loadingtips.setText("抱歉，没有找到该分类下的题目");

		} else {
			rl_loading.setVisibility(View.GONE);

			// An out-of-range position wraps. With 5 questions, position 7 becomes 0 and position
			// -1 becomes 4.
			if (dataList.size() <= position) {
				position = 0;
			}
			if (position < 0) {
				position = dataList.size() - 1;
			}
			tv_anser_question.setText(dataList.get(position).getQuestion());

			// 设置专家回复
			if (dataList.get(position).getAnalysisLst() != null && dataList.get(position).getAnalysisLst().size() != 0) {
				tv_reply.setText(dataList.get(position).getAnalysisLst().get(0)
						.getContent());
			} else {
				ll_expertreply.setVisibility(View.GONE);
			}

			// 设置评论的列表
			if (dataList.get(position).getCommentLst() != null
					&& dataList.get(position).getCommentLst().size() != 0) {
				// The comment list changes only when the question has comments, so the adapter
				// keeps the null list initView gave it otherwise.
				if (answerQuestionAdapter != null) {
					answerQuestionAdapter.setList(dataList.get(position).getCommentLst());
				}
			}
			if (!TextUtils.isEmpty(dataList.get(position).getImg())) {
				GlideUtils.loadHorizontalImage(this, dataList.get(position).getImg(), iv_image);
				iv_image.setVisibility(View.VISIBLE);
			} else {
				iv_image.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilsLog.i(TAG, "into oncreate");
		setContentView(R.layout.activity_answerquestion);
		ViewUtils.inject(this);
		isExist = true;
		initView();

	}

	/**
	 * 如果加载过程中退出Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isExist = false;
	}

	/**
	 * 初始化数据
	 */
	private void getData() {
		// The current account's userid is read directly, so an account must be logged in before
		// this screen loads.
		HttpInterface.getInstance().getAnswerQuestions(HttpInterface.getInstance().getAccountInfo().getUserid() + "", subcateid, new OnAppRequestListener() {
			@Override
			public void onAppRequest(int requestCode, String returnMessage, Object returnObj) {
				if (requestCode == 0) {
					String result = (String) returnObj;
					Gson gson = new Gson();
					// The result is a JSON array string parsed into AnswerQuestion[].
					// Arrays.asList is fixed-size, so it is copied into an ArrayList.
					AnswerQuestion[] answerQuestions = gson.fromJson(result,
							AnswerQuestion[].class);
					List<AnswerQuestion> answerQuestionList = Arrays
							.asList(answerQuestions);
					List<AnswerQuestion> newanswerQuestions = new ArrayList<AnswerQuestion>(
							answerQuestionList);
					dataList = newanswerQuestions;
					// Only a non-empty result replaces the shared cache, so an empty fetch leaves
					// earlier questions for other instances.
					if (newanswerQuestions != null && newanswerQuestions.size() != 0) {
						AppContext.answerQuestions = newanswerQuestions;
					}
					// dataList is always updated, but the refresh is posted only while the
					// activity exists.
					if (isExist) {
						mHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
					}
				} else {
					// On failure the loading panel becomes tap-to-retry: a tap restores the
					// spinner and calls getData again.
					if (isExist)
					{
						iv_loading.setVisibility(View.GONE);
						tv_loadingtips.setVisibility(View.VISIBLE);
						tv_loadingtips.setText("获取失败，请重试");
						rl_loading.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								iv_loading.setVisibility(View.VISIBLE);
								tv_loadingtips.setVisibility(View.GONE);
								getData();
							}
						});
					}
				}
			}
		});
	}

	private void initView() {
		top_bar_left.setVisibility(View.VISIBLE);
		top_bar_title.setText("问答题");
		top_bar_right.setText("下一题");
		// Starts with no list; refreshView fills it from the current question's comments.
		answerQuestionAdapter = new AnswerQuestionAdapter(this, null);
		lv_comments.setAdapter(answerQuestionAdapter);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			type = intent.getExtras().getString("type");
			position = intent.getExtras().getInt("position");
			subcateid = intent.getExtras().getString("subcateid");
		}
		// From the classify screen it always starts at the first question with fresh data, and the
		// previous button is hidden.
		if (!TextUtils.isEmpty(type) && type.equals("AskClassifyActivity")) {
			btn_previous_question.setVisibility(View.GONE);
			btn_next_question.setVisibility(View.VISIBLE);
			position = 0;
			getData();
		} else {
			// Instances opened for previous or next carry no type extra, so they reuse the cache
			// and fetch only when it is empty.
			if (AppContext.answerQuestions != null && AppContext.answerQuestions.size() != 0) {
				dataList = AppContext.answerQuestions;
				refreshView();
			} else {
				getData();
			}
		}
		
		// Touching ll_touch closes the comment bar and the keyboard. Returning false lets the
		// touch reach other handlers.
		ll_touch.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_input.setVisibility(View.GONE);
				hideSoftInput(et);
				return false;
			}
		});
	}

	@OnClick({ R.id.top_bar_left, R.id.btn_submin, R.id.btn_previous_question,
			R.id.btn_next_question, R.id.top_bar_right,R.id.btn_comment,R.id.btn_activity_service_friendster_item })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submin:
				subminQuestion();
				break;
			case R.id.btn_comment:
				commentText();
				break;
			case R.id.btn_previous_question:
				// Going back stops at index 0 rather than wrapping. Otherwise a new instance for
				// position - 1 replaces this screen.
				if (dataList == null || dataList.size() == 0 || position <= 0) {
					Toast.makeText(AnswerQuestionActivity.this, "没有上一题了", Toast.LENGTH_SHORT).show();
				} else {
					Intent preIntent = new Intent(AnswerQuestionActivity.this,
							AnswerQuestionActivity.class);
					preIntent.putExtra("position", position - 1);
					preIntent.putExtra("subcateid", subcateid);
					startActivity(preIntent);
					finish();
				}
				break;
			case R.id.btn_next_question:
			case R.id.top_bar_right:
				// With 5 questions, position 4 shows "没有下一题了" and position 3 opens index 4. Both
				// the bottom button and the top-bar text route here.
				if (dataList == null || dataList.size() == 0
						|| position >= dataList.size() - 1) {
					Toast.makeText(AnswerQuestionActivity.this, "没有下一题了", Toast.LENGTH_SHORT).show();
				} else {
					Intent nextIntent = new Intent(AnswerQuestionActivity.this,
							AnswerQuestionActivity.class);
					nextIntent.putExtra("position", position + 1);
					nextIntent.putExtra("subcateid", subcateid);
					startActivity(nextIntent);
					finish();
				}
				break;
				
			case R.id.btn_activity_service_friendster_item:
				final String content= et.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(AnswerQuestionActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
					return;
				}
				// Returns silently when no valid question is shown. The empty-content check runs
				// first, so blank input still gets a message.
				if (dataList == null || dataList.size() == 0 || position <= -1 || position >= dataList.size()) {
					return;
				}
				String question_id="" + dataList.get(position).getQusetion_id();
				ll_input.setVisibility(View.GONE);
				hideSoftInput(et);
				// The network check comes after the bar is hidden, so the typed text stays in et
				// for another try.
				if (!SysUtils.isNetworkAvaiable(AppContext.getInstance())) {
					Toast.makeText(AnswerQuestionActivity.this, "无法连接到网络请稍后再试", Toast.LENGTH_SHORT).show();
					return;
				}
				
				showLoadingDialog("正在发送");
				HttpInterface.getInstance().sentCommment(HttpInterface.getInstance().getAccountInfo().getUserid()+"", question_id, content, new OnAppRequestListener() {
					
					@Override
					public void onAppRequest(int requestCode, String returnMessage, Object returnObj) {
						if (isExist) {
							cancelLoadingDialog();
							if (requestCode == 0) {
								Toast.makeText(AnswerQuestionActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
								UtilsLog.i(TAG, "评论成功");
								if (answerQuestionAdapter != null) {
									// On success the comment is added locally with the current
									// user's id and name instead of reloading the list.
									CommentLst commentItem = new CommentLst(111111, HttpInterface.getInstance().getAccountInfo().getUserid(), HttpInterface.getInstance().getAccountInfo().getName(), content, "");
									answerQuestionAdapter.addItem(commentItem);
								}
								// Cleared only on success, so a failed send keeps the text.
								et.setText("");
							} else {
								Toast.makeText(AnswerQuestionActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
								UtilsLog.i(TAG, "评论失败");
							}
						}
					}
				});
				
				break;
			case R.id.top_bar_left:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the input bar pinned to the bottom of its RelativeLayout parent. Its layout params are
	 * rebuilt on each call.
	 */
	private void commentText() {
		ll_input.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		ll_input.setLayoutParams(lp);
		et.setFocusable(true);
		et.requestFocus();
		showSoftInput(et);
	}

	/**
	 * 弹出输入法
	 *
	 * @param et
	 *            EditText
	 */
	public void showSoftInput(EditText et) {
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which hideSoftInput
		// does from the touch listener and before sending.
		InputMethodManager imm = (InputMethodManager) et.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 隐藏输入法
	 *
	 * @param et
	 *            EditText
	 */
	public void hideSoftInput(EditText et) {
		// Does nothing for a null field and otherwise hides the keyboard attached to et's window.
		if (et != null) {
			InputMethodManager imm = (InputMethodManager) et.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		}
	}

	private void subminQuestion() {
		String answerString = et_answer.getText().toString(); // 回答的内容
		if (TextUtils.isEmpty(answerString)) {
			Toast.makeText(AnswerQuestionActivity.this, "请输入答题内容", Toast.LENGTH_SHORT).show();
		} else {
			// An invalid position or a question id of 0 skips submission with no message.
			if (dataList == null || position <= -1 || position >= dataList.size() || dataList.get(position).getQusetion_id() == 0) {
			} else {
				showLoadingDialog("正在提交...");
				HttpInterface.getInstance().answerQuestions(
						HttpInterface.getInstance().getAccountInfo().getUserid()+"", "" + dataList.get(position).getQusetion_id(),answerString, new OnAppRequestListener() {

							@Override
							public void onAppRequest(int requestCode,String returnMessage, Object returnObj) {
								if (isExist)
								{
									cancelLoadingDialog();
									if (requestCode == 0) {
										// A successful answer moves on like the next button. On
										// the last question it shows "全部回答完毕" and closes.
										if (dataList != null
												&& dataList.size() != 0
												&& position < dataList.size() - 1) {
											Intent nextIntent = new Intent(
													AnswerQuestionActivity.this,
													AnswerQuestionActivity.class);
											nextIntent.putExtra("position",
													position + 1);
											nextIntent.putExtra("subcateid",
													subcateid);
											startActivity(nextIntent);
											finish();
										} else {
											Toast.makeText(AnswerQuestionActivity.this,
													"全部回答完毕", Toast.LENGTH_SHORT).show();
											finish();
										}
									} else {
										Toast.makeText(AnswerQuestionActivity.this,
												"回答失败，请重试", Toast.LENGTH_SHORT).show();
									}
								}
							}

						});
			}
		}
	}

}
