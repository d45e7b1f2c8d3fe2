/*
 * Lays a cover view over the main page: setData inflates it with a title and an optional picture
 * and adds it to the page, and a tap on the cover removes it again. Only one cover shows at a
 * time, since setData first dismisses any earlier one.
 */
package com.dormevio.zhiyue.android.view.activity.main.cover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.cover.CoverMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameContext;

/**
 * 封面：盖在主页面上，点击或返回键关闭
 */
public class CoverViewController {
	private final MainFrameContext context;
	private final ViewGroup mainPage;
	private View coverView;

	public CoverViewController(MainFrameContext context, View mainPage) {
		this.context = context;
		this.mainPage = (ViewGroup) mainPage;
	}

	public void setData(CoverMeta cover) {
		// With no main page setData does nothing, so isShowing stays false.
		if (mainPage == null) {
			return;
		}
		dismiss();
		// Inflated with attachToRoot false so the page's layout params apply, and then added
		// explicitly at the end of setData.
		coverView = context.getInflater().inflate(R.layout.main_cover, mainPage, false);
		((TextView) coverView.findViewById(R.id.cover_title)).setText(cover.getTitle());
		if (StringUtils.isNotBlank(cover.getImage())) {
			String url = context.getApplication().getArticleContentTransform().getImageUrl(cover.getImage(), null);
			context.getImageFetcher().loadImageByUrl(url, (ImageView) coverView.findViewById(R.id.cover_img), null);
		}
		coverView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mainPage.addView(coverView);
	}

	public boolean isShowing() {
		// Showing means the view exists and is still attached; after dismiss, coverView is kept
		// but detached.
		return coverView != null && coverView.getParent() != null;
	}

	public void dismiss() {
		if (isShowing()) {
			mainPage.removeView(coverView);
		}
	}
}
