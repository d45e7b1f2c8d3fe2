/*
 * Opens the community screen: it sets the header to the application's getAppChName value and
 * passes the community meta decoded from the intent to a CommunityAttachedEventController, whose
 * tryJump is called once the layout is in place.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.os.Bundle;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.factory.CommunityActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.CommunityAttachedEventController;
import com.dormevio.zhiyue.android.view.activity.main.CommunityContext;
import com.dormevio.zhiyue.android.view.activity.main.CommunityJumpEvent;

/**
 * 投稿社区页面
 */
public class CommunityActivity extends FrameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community);
		ZhiyueApplication application = (ZhiyueApplication) getApplication();
		setHeaderTitle(application.getAppChName());
		// One context holding this activity, the application and its model is shared by the
		// controller and the jump event.
		CommunityContext context = new CommunityContext(this, application, application.getZhiyueModel());
		new CommunityAttachedEventController(CommunityActivityFactory.getCommunityMeta(getIntent()), context,
				new CommunityJumpEvent(context)).tryJump();
	}
}
