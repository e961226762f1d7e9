/*
 * Shows a category screen that can play a one-shot frame animation chosen by intent extras, then
 * opens the multiple-choice or answer-question screen for the same subcategory. initView reads
 * subcateid, isloadinganima and type_anima from the extras. When the flag is set, startAnim maps
 * the type to a drawable. The Runnable it hands to the animation helper posts MSG_HIDE, and
 * mHandler then clears and hides the image. The back button finishes the screen and empties both
 * shared question lists in AppContext.
 */
package com.zenlevio.ask.ui.activity.answer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.AppContext;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.utils.IntentUtil;
import com.zenlevio.ask.utils.MyAnimationDrawable;
import com.zenlevio.ask.utils.UtilsLog;

//问题分类
public class AskClassifyActivity  extends BaseActivity{
	private static final String TAG="AskClassifyActivity";
	
	@ViewInject(R.id.top_bar_left)
	ImageView top_bar_left;
	@ViewInject(R.id.top_bar_title)
	TextView top_bar_title;
	@ViewInject(R.id.iv_amima)
	ImageView iv_amima;
	
	/**
	 * Valid values of type_anima run from 1 to 5. A missing extra reads as 0, which startAnim
	 * skips, and any other value leaves anim_res at 0, so nothing plays.
	 */
	private static final int TYPE_GENERIC_SKILL=1;
	private static final int TYPE_BASIC_SKILL=2;
	private static final int TYPE_SPECIAL_SKILL=3;
	private static final int TYPE_DISASTER_KNOWLEDGE=4;
	private static final int TYPE_SEARCH_ANDRESCUE=5;
	
	
	private String subcateid;
	
	private static final int MSG_HIDE=1;
	private boolean isloadinganima;
	private int type_anima;
	/**
	 * Created as a field during construction on the UI thread, so MSG_HIDE is handled there. The
	 * null check covers a message that arrives while the view field is unset.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_HIDE:
				if(iv_amima!=null){
					iv_amima.clearAnimation();
					iv_amima.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilsLog.i(TAG,"into oncreate");
		setContentView(R.layout.activity_askclassify);
		ViewUtils.inject(this);
		initView();
	}


	private void initView() {
		top_bar_left.setVisibility(View.VISIBLE);
		top_bar_title.setText("问题分类");
		Intent intent=getIntent();
		if(intent!=null&&intent.getExtras()!=null){
			subcateid=intent.getExtras().getString("subcateid");
			isloadinganima=intent.getExtras().getBoolean("isloadinganima");
			type_anima=intent.getExtras().getInt("type_anima");
		}
		if(isloadinganima){
			startAnim();
		}
	}


	private void startAnim() {
		if(type_anima==0){
			return;
		}
		int anim_res=0;
		switch (type_anima) {
		case TYPE_GENERIC_SKILL:
			anim_res=R.drawable.anim_generic_skill;
			break;
		case TYPE_BASIC_SKILL:
			anim_res=R.drawable.anim_basic_skill;
			break;
		case TYPE_SPECIAL_SKILL:
			anim_res=R.drawable.anim_special_skill;
			break;
		case TYPE_DISASTER_KNOWLEDGE:
			anim_res=R.drawable.anim_disaster_knowledge;
			break;
		case TYPE_SEARCH_ANDRESCUE:
			anim_res=R.drawable.anim_search_andrescue;
			break;
		default:
			break;
		}
		if(anim_res!=0){
			// The Runnable passed last posts MSG_HIDE with a 1500 ms delay, so the image is hidden
			// 1.5 s after the helper invokes it.
			MyAnimationDrawable.animateRawManuallyFromXML(anim_res, iv_amima, null, new Runnable() {
				@Override
				public void run() {
					mHandler.sendEmptyMessageDelayed(MSG_HIDE, 1500);
				}
			});
		}
	}


	@OnClick({R.id.top_bar_left,R.id.rl_choice_question,R.id.rl_answer_question})
	public void onClick(View v){
		switch(v.getId()){
		case R.id.top_bar_left:
			finish();
			// Emptying the shared caches means a later ChoiceQuestionActivity opened without the
			// "AskClassifyActivity" type marker finds no cached list and fetches again.
			AppContext.choiceQuestions.clear();
			AppContext.answerQuestions.clear();
			break;
		case R.id.rl_choice_question:
			// The "AskClassifyActivity" value under "type" makes ChoiceQuestionActivity reset to
			// position 0 and fetch from the server instead of reusing AppContext.choiceQuestions.
			String[] choiceKeys=new String[]{"subcateid","type"};
			String[] choiceValues=new String[]{subcateid,"AskClassifyActivity"};
			IntentUtil.startActivity(this, ChoiceQuestionActivity.class, choiceKeys, choiceValues);
			
			break;
		case R.id.rl_answer_question:
			String[] answerKeys=new String[]{"subcateid","type"};
			String[] answerValues=new String[]{subcateid,"AskClassifyActivity"};
			IntentUtil.startActivity(this, AnswerQuestionActivity.class, answerKeys, answerValues);
			break;
		}
	}

	
}
