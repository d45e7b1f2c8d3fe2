/*
 * Hosts the main content screen: onCreate builds one shared MainFrameContext, restores or defaults
 * a MainMeta, then reload picks a cached frame event for the current show type and has it fill the
 * content root. The same MainMeta instance is passed to every frame event and to the
 * attached-event controller, and reload changes it in place rather than replacing it. Header
 * buttons open the menu, start posting, or start a refresh guarded by the shared frame status.
 * Back presses dismiss the cover first, then close the menu, and otherwise need two presses within
 * two seconds to exit. The meta is saved as JSON so it survives recreation.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.service.draft.DraftUploadService;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.MessageUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.utils.json.JsonObjectMapper;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.ActivityManager;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.factory.CommunityActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.card.MainCardFrameEvent;
import com.dormevio.zhiyue.android.view.activity.main.grid.MainGridFrameEvent;
import com.dormevio.zhiyue.android.view.activity.main.list.MainListFrameEvent;
import com.dormevio.zhiyue.android.view.ayncio.CardLinkFetcher;
import com.dormevio.zhiyue.android.view.controller.MainMenuController;
import com.dormevio.zhiyue.android.view.update.UpdateController;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;

public class MainFrameActivity extends FrameActivity implements FrameActivity.FrameHeader3btn, IReLoadableMainActivity {
    protected static final String TAG = "MainFrameActivity";
    /**
     * Used as both the request code and the expected result code; onActivityResult reacts only
     * when both equal this value.
     */
    protected static final int ARTICLE_STATUS_CHANGE = 1;
    public static final String MAIN_META = "MAIN_META";
    private MainMeta metaData;
    /**
     * Static, so it outlives this activity; once set, checkNewVersion never starts another update
     * check while the class stays loaded.
     */
    private static UpdateController updateController;
    /**
     * Stays true for the whole of onCreate, so the first reload never treats its frame as a repeat
     * of the same show type.
     */
    private boolean initializing = true;
    /**
     * One instance is handed to every frame event; the refresh button uses it so that two
     * refreshes never overlap.
     */
    private IMainFrameStatus frameStatus = new IMainFrameStatus();
    protected ViewGroup contentRoot;
    protected MainFrameContext context;
    protected CardLinkFetcher dataFetcher;
    protected MainMenuController mainMenuController;
    protected MainFrameAttatchedEventController attatchedEventController;
    /**
     * Frame events are created lazily, one per show type, and cached so that switching back to a
     * type reuses the same object.
     */
    protected MainListFrameEvent listPicLeftFrameEvent = null;
    protected MainListFrameEvent listPicRightFrameEvent = null;
    protected MainListFrameEvent listSpTopicFrameEvent = null;
    protected MainCardFrameEvent cardFrameEvent = null;
    protected MainGridFrameEvent gridFrameEvent = null;
    /**
     * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
     * always prompts.
     */
    long tmpTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.main_frame);
        super.onCreate(savedInstanceState);
        initializing = true;
        ZhiyueApplication application = (ZhiyueApplication) getApplication();
        ZhiyueScopedImageFetcher imageFetcher = application.createScopedImageFetcher();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ZhiyueModel zhiyueModel = application.getZhiyueModel();
        application.setReLoadableMainActivity(this);
        mainMenuController = new MainMenuController(this, this);
        // The loading view hides the refresh button and shows the progress bar in the same header
        // slot while loading runs.
        LoadingView loadingView = new LoadingView((ImageButton) findViewById(R.id.btn_header_right_1),
                (ProgressBar) findViewById(R.id.header_progress));
        this.context = new MainFrameContext(this, application, imageFetcher, inflater, zhiyueModel, getResources(),
                ARTICLE_STATUS_CHANGE, mainMenuController, loadingView);
        this.dataFetcher = new CardLinkFetcher(zhiyueModel);
        contentRoot = (ViewGroup) findViewById(R.id.main_content);
        // initMeta must run before reload, because reload and getCurFrameEvent both read metaData
        // without a null check.
        initMeta(savedInstanceState, application);
        initHeader();
        // Reloads with the meta's own values, so reset leaves them unchanged and only the header
        // title and frame loading take effect.
        reload(metaData.getShowType(), metaData.getTitle(), metaData.getDataType(), metaData.getClipId());
        // Built after reload so that it receives the frame event for the loaded show type; for an
        // unknown show type it receives null.
        attatchedEventController = new MainFrameAttatchedEventController(metaData, context, getCurFrameEvent());
        attatchedEventController.tryJump();
        checkNewVersion();
        initializing = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (this.metaData != null) {
            try {
                // If serialisation fails, nothing is stored, and recreation falls back to the
                // intent extra or the default meta.
                String metaStr = JsonWriter.writeValue(metaData);
                outState.putString(MAIN_META, metaStr);
            } catch (JsonFormaterException e) {
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the liked feed reacts, because only that feed opens articles for a result (see
        // MainFrameContext.gotoArticle).
        if (requestCode == ARTICLE_STATUS_CHANGE && resultCode == ARTICLE_STATUS_CHANGE
                && this.metaData.dataType == DataType.MYLIKE_FEED) {
            this.getCurFrameEvent().onArticleStatChanged();
        }
    }

    private void initMeta(Bundle savedInstanceState, ZhiyueApplication application) {
        String metaString;
        // Saved state takes priority over the intent. The attached-event controller writes cleared
        // jump data back into the intent, so a fresh read does not replay a jump.
        if (savedInstanceState != null) {
            metaString = savedInstanceState.getString(MAIN_META);
        } else {
            metaString = this.getIntent().getStringExtra(MAIN_META);
        }
        if (metaString != null) {
            try {
                metaData = JsonParser.getValue(JsonObjectMapper.getObjectMapper(), metaString, MainMeta.class);
            } catch (DataParserException e) {
                e.printStackTrace();
            }
        }
        if (metaData == null) {
            String appName = getString(R.string.app_name);
            // Default meta: no clip, the app name as title, the user feed, and the application's
            // default show type.
            metaData = new MainMeta(null, appName, DataType.USER_FEED, application.getDefaultShowType());
        }
    }

    private void initHeader() {
        initHeader3Btn(R.string.app_name, R.drawable.ico_list, R.drawable.ico_allpost, R.drawable.ico_refresh);
        // The post button is hidden when posting is off; gotoPost checks the same flag again.
        if (!context.getApplication().isNeedPost()) {
            View post = findViewById(R.id.btn_header_right_0);
            post.setVisibility(View.GONE);
        }
        ImageView clipImg = (ImageView) findViewById(R.id.header_title_img);
        if (clipImg != null) {
            clipImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainMenuController.navigate(1);
        // Menu items are rebuilt only when the application reports a change in bind status.
        if (context.getApplication().isBindStatChanged()) {
            mainMenuController.refreshMenuItem();
        }
    }

    @Override
    protected void onDestroy() {
        mainMenuController.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down is handled here. Priority runs from the cover to an open menu to
        // the double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (attatchedEventController.isCoverShowing()) {
                attatchedEventController.dismissCover();
            } else {
                boolean isOpen = mainMenuController.closeMenu();
                if (!isOpen) {
                    long curTime = System.currentTimeMillis();
                    // Example: a press at 10000 ms with tmpTime 0 prompts and sets tmpTime to
                    // 10000. A press at 11500 ms (a gap of 1500, not more than 2000) exits. A
                    // press at 12500 ms would have prompted again.
                    if (curTime - tmpTime > 2000) {
                        MessageUtils.notifyReadyToExit(MainFrameActivity.this);
                        tmpTime = System.currentTimeMillis();
                    } else {
                        // 退出时，停止草稿上传服务
                        DraftUploadService.stopService(MainFrameActivity.this);
                        // 退出应用
                        ActivityManager.getInstance().exit();
                    }
                }
            }
            // Back is always consumed here, so the default handling that finishes the activity
            // never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void reload(CardLink.ShowType showType, String title, DataType type, String clipId) {
        Log.d(TAG, "RELAOD title = " + title);
        Log.d(TAG, "RELAOD type = " + type);
        Log.d(TAG, "RELAOD clipId = " + clipId);
        Log.d(TAG, "RELAOD showType = " + showType);
        // Read before reset, because getCurFrameEvent chooses its result from metaData.showType.
        IMainFrameEvent oldFrameEvent = getCurFrameEvent();
        this.metaData.reset(clipId, title, type, showType);
        setHeaderTitle(title);
        IMainFrameEvent curFrameEvent = getCurFrameEvent();
        if (curFrameEvent != null) {
            // True only after onCreate, and only when the new show type maps to the same cached
            // object. CARD to CARD with a new clip is the same object; CARD to GRID is not. The
            // left-picture and right-picture lists have separate instances, so switching between
            // them is not the same either.
            boolean sameShowType = !initializing && oldFrameEvent != null && curFrameEvent == oldFrameEvent;
            Log.d(TAG, "sameShowType = " + sameShowType);
            if (oldFrameEvent != null) {
                oldFrameEvent.destroy(sameShowType);
            }
            // Full-screen touch mode on the sliding menu is set again before every load.
            context.getMenuController().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            curFrameEvent.load(sameShowType);
        } else {
            // For an unknown or null show type, the content is cleared and a notice is shown; the
            // old frame event is not destroyed on this path.
            contentRoot.removeAllViews();
            this.notice("unkown show types");
        }
    }

    /**
     * Maps metaData.showType to its cached frame event, creating it on first use with the shared
     * fetcher, meta, context, content root and status.
     */
    private IMainFrameEvent getCurFrameEvent() {
        if (metaData.showType != null) {
            switch (metaData.showType) {
                case CARD:
                    if (cardFrameEvent == null) {
                        cardFrameEvent = new MainCardFrameEvent(dataFetcher, metaData, context, contentRoot,
                                frameStatus);
                    }
                    return cardFrameEvent;
                case LIEFTPIC_LIST:
                    if (listPicLeftFrameEvent == null) {
                        listPicLeftFrameEvent = new MainListFrameEvent(dataFetcher, metaData, context, contentRoot,
                                frameStatus);
                    }
                    return listPicLeftFrameEvent;
                case RIGHTPIC_LIST:
                    if (listPicRightFrameEvent == null) {
                        listPicRightFrameEvent = new MainListFrameEvent(dataFetcher, metaData, context, contentRoot,
                                frameStatus);
                    }
                    return listPicRightFrameEvent;
                case SPTOPIC:
                    if (listSpTopicFrameEvent == null) {
                        listSpTopicFrameEvent = new MainListFrameEvent(dataFetcher, metaData, context, contentRoot,
                                frameStatus);
                    }
                    return listSpTopicFrameEvent;
                case GRID:
                    if (gridFrameEvent == null) {
                        gridFrameEvent = new MainGridFrameEvent(dataFetcher, metaData, context, contentRoot,
                                frameStatus);
                    }
                    return gridFrameEvent;

                // Unlisted show types, like a null show type, fall through to null.
                default:
                    break;
            }
        }
        return null;
    }

    private void openMenu() {
        mainMenuController.toggleMenu();
    }

    private void gotoPost() {
        Log.d(TAG, "application.isNeedPost() = " + context.getApplication().isNeedPost());
        if (context.getApplication().isNeedPost()) {
            Log.d(TAG, "gotoContribList CommunityActivity.start(this, false)");
            CommunityActivityFactory.start(this, false);
            overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        }
    }

    @Override
    public void btnActionHeaderRight0(View v) {
        gotoPost();
    }

    @Override
    public void btnActionHeaderRight1(View v) {
        IMainFrameEvent curFrameEvent = getCurFrameEvent();
        if (curFrameEvent != null) {
            // Refreshes only if the shared status was not already refreshing; this call sets the
            // flag, and the flag is cleared elsewhere.
            if (frameStatus.ifNotRefreshingThenSetRefreshing()) {
                curFrameEvent.refresh(true);
            }
        }
    }

    @Override
    public void btnActionHeaderLeft(View v) {
        openMenu();
    }

    /**
     * Skips the check when there is no download directory; otherwise it creates and starts the
     * shared controller only the first time.
     */
    private synchronized void checkNewVersion() {
        ZhiyueApplication application = (ZhiyueApplication) getApplication();
        File downloadDir = application.getSystemManager().getDownloadDir();
        if (downloadDir != null) {
            Log.d(MainFrameActivity.TAG, "download dir = " + downloadDir);
            if (updateController == null) {
                updateController = new UpdateController(context.getZhiyueModel(), this, downloadDir.toString());
                updateController.execute(false);
            }
        }
    }

    /**
     * Swaps the header refresh button and the progress bar in place of each other, without
     * removing either from the layout.
     */
    protected class LoadingView implements IFrameLoadingView {
        final ImageButton refreshView;
        final ProgressBar progressBar;

        public LoadingView(ImageButton refreshView, ProgressBar progressBar) {
            this.refreshView = refreshView;
            this.progressBar = progressBar;
        }

        @Override
        public void onBeginLoading() {
            refreshView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEndLoading() {
            refreshView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
