/*
 * Shows the signed-in user's profile summary and sends menu row clicks to other screens. initView
 * reads the account from HttpInterface and fills the avatar, a greeting, the name and the job; it
 * runs in onCreateView and again in onResume, so changes made on another screen show on return.
 * onClick is bound to five rows, but only the info row and the reply row have a case that starts
 * an activity.
 */
package com.zenlevio.ask.ui.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.BaseFragment;
import com.zenlevio.ask.entity.UserBean;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.ui.activity.me.ExpertReplyActivity;
import com.zenlevio.ask.ui.activity.me.MeInfoActivity;
import com.zenlevio.ask.ui.widget.CircleImageView;
import com.zenlevio.ask.utils.ImageLoadOptions;
import com.zenlevio.ask.utils.IntentUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MeFragment extends BaseFragment {

    @ViewInject(R.id.top_bar_title)
    TextView top_bar_title;
    @ViewInject(R.id.iv_advar)
    CircleImageView iv_advar;
    @ViewInject(R.id.tv_myname)
    TextView tv_myname;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_profession)
    TextView tv_profession;
    private UserBean userBean;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    private void initView(){
        top_bar_title.setText("个人中心");
        // With no account the views keep whatever they showed before; nothing is cleared.
        userBean=HttpInterface.getInstance().getAccountInfo();
        if (userBean!=null){
            // The avatar URL is handed to ImageLoader with the head-image options, which fills
            // iv_advar.
            ImageLoader.getInstance().displayImage(userBean.getAvatar(),iv_advar, ImageLoadOptions.getHeadOptions());
            tv_myname.setText("我是 "+userBean.getName());
            tv_name.setText(userBean.getName());

            // TextUtils.isEmpty treats null and "" alike, so both show the fallback label instead
            // of the job.
            tv_profession.setText(TextUtils.isEmpty(userBean.getJob())?"暂无":userBean.getJob());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(value = {R.id.rl_me_info,R.id.rl_me_pifu,R.id.rl_me_xueqinzhuanle,R
            .id.rl_me_enable,R.id.rl_me_feedback})
    public void onClick(View view) {
        // Clicks on the other three bound rows match no case and do nothing.
        switch (view.getId()) {
            case R.id.rl_me_info:
                //个人信息
                IntentUtil.startActivity(getActivity(), MeInfoActivity.class,false);
                break;
            case R.id.rl_me_pifu:
                //我的批复
                IntentUtil.startActivity(getActivity(), ExpertReplyActivity.class,false);
                break;
        }
    }
}
