/*
 * Displays one multiple-choice question at a time for a subcategory and tells the user whether a
 * tapped option matches the stored result. initView picks the data source: the
 * "AskClassifyActivity" type marker forces a fetch starting at position 0, and otherwise the
 * shared AppContext.choiceQuestions list is reused when it is non-empty. getData parses the
 * server's JSON array with Gson, stores it in dataList and the shared cache, and posts
 * MSG_REFRESH_VIEW so refreshView fills the question text, adapter rows and one checkbox per
 * option. Moving to another question starts a new instance with position plus or minus one and
 * finishes the current one, so each instance shows a single index.
 */
package com.zenlevio.ask.ui.activity.answer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import com.zenlevio.ask.entity.ChoiceQuestion;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.net.OnAppRequestListener;
import com.zenlevio.ask.ui.adapter.ChoiceQuestionAdapter;
import com.zenlevio.ask.ui.widget.MyListViewWithScrollView;
import com.zenlevio.ask.utils.UI;
import com.zenlevio.ask.utils.UtilsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChoiceQuestionActivity extends BaseActivity {
	
	private static final String TAG="ChoiceQuestionActivity";
	@ViewInject(R.id.btn_checkquestion)
	TextView btn_checkquestion;
	@ViewInject(R.id.top_bar_title)
	TextView top_bar_title;
	@ViewInject(R.id.lv_choicequestion)
	MyListViewWithScrollView lv_choicequestion;
	@ViewInject(R.id.iv_loading)
	ImageView iv_loading;
	@ViewInject(R.id.tv_loadingtips)
	TextView tv_loadingtips;
	@ViewInject(R.id.rl_loading)
	RelativeLayout rl_loading;
	@ViewInject(R.id.btn_next_question)
	TextView btn_next_question;
	@ViewInject(R.id.top_bar_right)
	TextView top_bar_right;
	@ViewInject(R.id.btn_previous_question)
	TextView btn_previous_question;
	@ViewInject(R.id.top_bar_left)
	ImageView top_bar_left;
	
	@ViewInject(R.id.tv_choice_question)
	TextView tv_choice_question;
	@ViewInject(R.id.ll_groupview)
	LinearLayout ll_groupview;// 选项布局组
	
	@ViewInject(R.id.tv_anser_simple)
	TextView tv_anser_simple;
	@ViewInject(R.id.tv_anser_detail)
	TextView tv_anser_detail;
	@ViewInject(R.id.tv_configanswer)
	TextView tv_configanswer;
	
	
	@ViewInject(R.id.ll_question_normal)
	LinearLayout ll_question_normal;
	@ViewInject(R.id.ll_question_answer)
	LinearLayout ll_question_answer;
	
	private String subcateid;

	private ChoiceQuestionAdapter choiceQuestionAdapter;
	List<ChoiceQuestion> dataList = new ArrayList<ChoiceQuestion>();

	private String type;
	private int position = 0;

	private static final int MSG_REFRESH_VIEW = 1;
	private String questionResult = "";
	private boolean isExist = false;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REFRESH_VIEW:
				refreshView();
				break;
			default:
				break;
			}
		};
	};

	private List<CheckBox> checkBoxs = new ArrayList<CheckBox>();

	/**
	 * Wraps position into range before indexing. With 5 questions, a position of 7 becomes 0 and a
	 * position of -1 becomes 4.
	 */
	private void refreshView() {
		if (dataList == null || dataList.size() == 0) {
			iv_loading.setVisibility(View.GONE);
			tv_loadingtips.setVisibility(View.VISIBLE);
			tv_loadingtips.setText("抱歉，没有找到该分类下的题目");
		} else {
			rl_loading.setVisibility(View.GONE);
			if (dataList.size() <= position) {
				position = 0;
			}
			if (position < 0) {
				position = dataList.size() - 1;
			}
			tv_choice_question.setText(dataList.get(position).getQuestion());
			if (choiceQuestionAdapter != null) {
				choiceQuestionAdapter
						.setList(dataList.get(position).getOptionLst());
			}
			// The click listeners below compare the tapped option's letter against questionResult.
			questionResult = dataList.get(position).getResult();
			if (dataList.get(position).getOptionLst() != null
					&& dataList.get(position).getOptionLst().size() != 0) {
				checkBoxs.clear();
				for (int i = 0; i < dataList.get(position).getOptionLst()
						.size(); i++) {
					// Each option gets a checkbox followed by a label holding the option's code.
					// The checkboxes are kept in checkBoxs in the same order, so index j matches
					// option j.
					CheckBox checkbox = new CheckBox(
							ChoiceQuestionActivity.this);
					checkbox.setButtonDrawable(R.drawable.checkbox_box_choice);
					ll_groupview.addView(checkbox);
					TextView textview = new TextView(
							ChoiceQuestionActivity.this);
					textview.setPadding(12, 0, 36, 0);
					textview.setText(dataList.get(position).getOptionLst()
							.get(i).getCode());
					ll_groupview.addView(textview);
					checkBoxs.add(checkbox);
				}
				if (checkBoxs != null && checkBoxs.size() != 0) {
					for (int j = 0; j < checkBoxs.size(); j++) {
						// finalJ pins the loop index for the listener. Indices 0 to 8 map to
						// letters A to I. A tenth or later option leaves checkResult empty, so it
						// is always reported as wrong.
						final int finalJ = j;
						checkBoxs.get(j).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										String checkResult = "";
										switch (finalJ) {
										case 0:
											checkResult = "A";
											break;
										case 1:
											checkResult = "B";
											break;
										case 2:
											checkResult = "C";
											break;
										case 3:
											checkResult = "D";
											break;
										case 4:
											checkResult = "E";
											break;
										case 5:
											checkResult = "F";
											break;
										case 6:
											checkResult = "G";
											break;
										case 7:
											checkResult = "H";
											break;
										case 8:
											checkResult = "I";
											break;
										}
										tv_configanswer.setVisibility(View.VISIBLE);
										// Correct only when the result is non-empty and equals the
										// letter. For example, a result of "C" with the third box
										// tapped shows the correct text in #555555, and any other
										// tap shows the wrong text in #FF4081.
										if (!TextUtils
												.isEmpty(questionResult)
												&& questionResult
														.equals(checkResult)) {
											tv_configanswer.setText("答案：正确");
											UI.setTextColor(tv_configanswer,"#555555");
										} else {
											tv_configanswer.setText("答案：错误");
											UI.setTextColor(tv_configanswer,"#FF4081");
										}
										// Only the tapped box stays selected, which gives the
										// checkboxes single-choice behaviour.
										for (int c = 0; c < checkBoxs.size(); c++) {
											if (c == finalJ) {
												checkBoxs.get(c).setSelected(
														true);
											} else {
												checkBoxs.get(c).setSelected(
														false);
											}
										}
									}
								});
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilsLog.i(TAG, "into oncreate");
		setContentView(R.layout.activity_choicequestion);
		ViewUtils.inject(this);
		// Set before initView so that fetch callbacks started there can update the views.
		// onDestroy clears it, and later callbacks then skip all view work.
		isExist = true;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isExist = false;
	}

	private void getData() {
		// The user id is turned into a string by concatenating it with "". The request is scoped
		// to this user and the current subcateid.
		HttpInterface.getInstance().getChoiceQuestions(
				"" + HttpInterface.getInstance().getAccountInfo().getUserid(),
				subcateid, new OnAppRequestListener() {
					@Override
					public void onAppRequest(int code, String message,
							Object obj) {
						if (code == 0) {
							String result = (String) obj;
							Gson gson = new Gson();
							ChoiceQuestion choiceQuestions[] = gson.fromJson(result,
									ChoiceQuestion[].class);
							List<ChoiceQuestion> choiceQuestionList = Arrays
									.asList(choiceQuestions);
							List<ChoiceQuestion> newchoiceQuestions = new ArrayList<ChoiceQuestion>(
									choiceQuestionList);
							// dataList is replaced even when the response is empty, so refreshView
							// shows the not-found tip. The shared cache is only overwritten by a
							// non-empty list.
							dataList = newchoiceQuestions;
							if (newchoiceQuestions != null
									&& newchoiceQuestions.size() != 0) {
								AppContext.choiceQuestions = newchoiceQuestions;
							}
							if (isExist) {
								mHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
							}
						} else {
							if (isExist) {
								iv_loading.setVisibility(View.GONE);
								tv_loadingtips.setVisibility(View.VISIBLE);
								tv_loadingtips.setText("获取失败，请重试");
								// Tapping the loading area restores the spinner and calls getData
								// again. Repeated failures simply reinstall the same listener.
								rl_loading
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												iv_loading
														.setVisibility(View.VISIBLE);
												tv_loadingtips
														.setVisibility(View.GONE);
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
		top_bar_title.setText("选择题");
		top_bar_right.setText("下一题");
		ll_groupview.setOrientation(LinearLayout.HORIZONTAL);
		// The adapter starts with no list. refreshView gives it the current question's options.
		choiceQuestionAdapter = new ChoiceQuestionAdapter(
				ChoiceQuestionActivity.this, null);
		lv_choicequestion.setAdapter(choiceQuestionAdapter);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			type = intent.getExtras().getString("type");
			// A missing "position" extra reads as 0. Instances opened by the previous and next
			// buttons carry no "type", so they take the cache branch below.
			position = intent.getExtras().getInt("position");
			subcateid = intent.getExtras().getString("subcateid");
		}
		if (!TextUtils.isEmpty(type) && type.equals("AskClassifyActivity")) {
			btn_previous_question.setVisibility(View.GONE);
			btn_next_question.setVisibility(View.VISIBLE);
			position = 0;
			getData();
		} else {
			// Falls back to a fetch when the cache is empty, for example after
			// AskClassifyActivity's back button has cleared it.
			if (AppContext.choiceQuestions == null
					|| AppContext.choiceQuestions.size() == 0) {
				getData();
			} else {
				dataList = AppContext.choiceQuestions;
				refreshView();
			}
		}

	}

	@OnClick({ R.id.top_bar_left, R.id.btn_previous_question,
			R.id.btn_next_question, R.id.top_bar_right, R.id.btn_checkquestion })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left:
			finish();
			break;
		case R.id.btn_previous_question:
			// From position 3, this opens a new instance at position 2 and finishes the current
			// one. At position 0, the toast shows instead.
			if (dataList != null && dataList.size() != 0 && position > 0) {
				Intent preIntent = new Intent(ChoiceQuestionActivity.this,
						ChoiceQuestionActivity.class);
				preIntent.putExtra("position", (position - 1));
				preIntent.putExtra("subcateid", subcateid);
				startActivity(preIntent);
				finish();
			} else {
				Toast.makeText(ChoiceQuestionActivity.this, "没有上一题了",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_next_question:
		case R.id.top_bar_right:
			// The upper bound is size minus 1. With 5 questions, positions 0 to 3 can advance, and
			// position 4 shows the toast.
			if (dataList != null && dataList.size() != 0
					&& position < dataList.size() - 1) {
				Intent nextIntent = new Intent(ChoiceQuestionActivity.this,
						ChoiceQuestionActivity.class);
				nextIntent.putExtra("position", (position + 1));
				nextIntent.putExtra("subcateid", subcateid);
				startActivity(nextIntent);
				finish();
			} else {
				Toast.makeText(ChoiceQuestionActivity.this, "没有下一题了",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_checkquestion:
			ll_question_normal.setVisibility(View.GONE);
			ll_question_answer.setVisibility(View.VISIBLE);
			// Reveals the reference answer and the first analysis entry. The size check stops an
			// index past the end of the list.
			if (dataList != null&&dataList.size()>position&&dataList.get(position)!=null) {
				tv_anser_simple.setText("参考答案是" + dataList.get(position).getResult());
				if(dataList.get(position).getAnalysisLst()!=null&&dataList.get(position).getAnalysisLst().size()!=0){
					tv_anser_detail.setText(dataList.get(position).getAnalysisLst().get(0).getContent());
				}
			}
			break;
		}
	}

}
