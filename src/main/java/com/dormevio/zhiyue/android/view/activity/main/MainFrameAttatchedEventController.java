/*
 * After the main screen loads, runs at most one of three one-shot actions carried in the meta, in
 * priority order: open an article from JSON, open the drafts screen, or show a cover. The first
 * two are posted on a Handler to run 200 ms later. They then clear all jump data from the meta and
 * write the meta back into the activity's intent, so a recreation that reads the intent does not
 * repeat them. The cover controller is kept so the activity's back handling can ask whether it is
 * showing and dismiss it.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import android.app.Activity;
import android.os.Handler;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.cover.CoverMeta;
import com.dormevio.zhiyue.android.service.ArticleInfoLoader;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.dormevio.zhiyue.android.view.activity.factory.DraftActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.cover.CoverViewController;

/**
 * 主框架附加行为控制器：文章跳转、草稿跳转、封面显示等行为
 * 都是按事件优先级来进行的，初始化时，调用方法tryJump
 *
 */
public class MainFrameAttatchedEventController {
	private CoverViewController coverViewController;
	
	private final MainMeta metaData;
	private final MainFrameContext context;
	/**
	 * Captured at construction; it is the target of gotoArticle when an article jump succeeds.
	 */
	private final IMainFrameEvent frameEvent;
	
	public MainFrameAttatchedEventController(MainMeta metaData, 
			MainFrameContext context,
			IMainFrameEvent frameEvent) {
		this.metaData = metaData;
		this.context = context;
		this.frameEvent = frameEvent;
	}
	
	public boolean isCoverShowing(){
		return coverViewController != null && coverViewController.isShowing();
	}
	
	public void dismissCover(){
		if(coverViewController != null)
			coverViewController.dismiss();
	}
	
	/**
	 * Each step returns true once it has scheduled or shown something, which stops the
	 * lower-priority steps.
	 */
	public void tryJump(){
		if(!this.tryJumpToArticle()){
			if(!this.tryJumpToDraf()){
				this.tryShowCover();
			}
		}
	}

	protected void removeJumpData() {
		// Rewrites the intent only when some jump data is set, and then clears all three fields
		// even if only one was used.
		if (!StringUtils.isBlank(metaData.getDraft()) || !StringUtils.isBlank(metaData.getArticleJson()) || metaData.getCoverMeta() != null) {
			this.metaData.setDraft(null);
			this.metaData.setArticleJson(null);
			this.metaData.setCoverMeta(null);
			try {
				String metaStr = JsonWriter.writeValue(metaData);
				Activity activity = (Activity) context.getContext();
                activity.getIntent().putExtra(MainFrameActivity.MAIN_META, metaStr);
			} catch (JsonFormaterException e) {
			}
		}
	}
	
	private boolean tryJumpToDraf(){
		
		if(this.metaData != null && StringUtils.isNotBlank(this.metaData.getDraft())){
			// The Handler binds to the calling thread's looper; here that is the main thread,
			// because tryJump runs from onCreate.
			Handler handler = new Handler();  
            handler.postDelayed(new Runnable() {  
                public void run() {  
                	DraftActivityFactory.start(context.getContext());
                	removeJumpData();
                }  
            }, 200); 
			return true;
		}
		return false;
	}
	
	private boolean tryJumpToArticle(){
		if(this.metaData != null && StringUtils.isNotBlank(this.metaData.getArticleJson())){
			Handler handler = new Handler();  
            handler.postDelayed(new Runnable() {  
                public void run() {  
                	VoArticleDetail voArticleDetail;
                	try {
						voArticleDetail = new ArticleInfoLoader(context.getZhiyueModel()).loadArticle(metaData.getArticleJson());
                	} catch (DataParserException e) {
						// A parse failure returns before removeJumpData, so the article JSON stays
						// in the meta and in the intent.
						return;
					}
					if (voArticleDetail != null) {
						Article article;
						try{
							article = ArticleBuilder.make(voArticleDetail, context.getApplication().getArticleAbstractTransform(),
									context.getApplication().getHtmlParserImpl(), context.getZhiyueModel().getMaxWidth());
						}
						catch(Exception e){
							if (voArticleDetail != null) {
								ZhiyueEventTrace.foundArticleMakeException(voArticleDetail.getId(), e);
							}
							return;
						}
						
						if (article != null) {
							CardMetaAtom cardMetaAtom = new CardMetaAtom(article.getItemId(), article, null);
							frameEvent.gotoArticle(cardMetaAtom);
						}
					}
					// Also runs when the loader or the builder yields null, so a failed jump is
					// not retried on recreation.
					removeJumpData();
                }  
            }, 200);
			return true;
		}
		return false;
	}
	
	private boolean tryShowCover(){
		// Repeats the blank checks from tryJump, so the cover shows only when there is no article
		// or draft to jump to.
		if(StringUtils.isBlank(this.metaData.getArticleJson()) && StringUtils.isBlank(this.metaData.getDraft())){
			if(this.context.getApplication().needCover()){
				CoverMeta coverMeta = this.metaData.getCoverMeta();
				if(coverMeta != null){
					Activity activity = (Activity) context.getContext();
					coverViewController = new CoverViewController(
							this.context, 
							activity.getWindow().getDecorView().findViewById(R.id.main_page));
					coverViewController.setData(coverMeta);
					return true;
				}
			}
		}
		return false;
	}

	
}
