/*
 * Builds and drives the main screen's left sliding navigation menu. The menu holds fixed entries
 * (feed, cover stories, a channel heading, likes, search) plus one entry for each app channel held
 * in the model. The constructor creates the menu view, loads user and channel data, and then
 * attaches a SlidingMenu to the activity. Each entry's click goes through the inner navigation
 * class, which either reloads the main activity in place or starts another activity. Channel
 * entries are rebuilt by setDynamicMenuItems, either when channel data arrives or when the menu
 * opens while a refresh flag is set. That flag is shared with the application and can be set from
 * a Timer thread.
 */
package com.dormevio.zhiyue.android.view.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.MessageUtils;
import com.dormevio.zhiyue.android.utils.UserSettings;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.dormevio.zhiyue.android.view.activity.CoverListActivity;
import com.dormevio.zhiyue.android.view.activity.SearchResultActivity;
import com.dormevio.zhiyue.android.view.activity.SettingActivity;
import com.dormevio.zhiyue.android.view.activity.SettingSNSConnectionActivity;
import com.dormevio.zhiyue.android.view.activity.factory.DraftActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.InternalBrowserFactory;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.AppClipsLoader;
import com.dormevio.zhiyue.android.view.ayncio.VendorQueryTask;
import com.dormevio.zhiyue.android.view.widget.MenuItemView;
import com.dormevio.zhiyue.android.view.widget.MenuView;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpException;

/**
 * Owns the menu view and the sliding container for one activity. The activity should call destroy
 * when it ends so the delayed refresh timer stops.
 */
public class MainMenuController {

    static final String TAG = "MainMenuController";

    private Activity context;
    private MenuView menuView;
    private SlidingMenu slidingMenu;
    private MenuItemView userFeedItem; // 我的feed
    private MenuItemView myLikeItem; // 我的喜欢
    private MenuItemView coverStoryItem; // 专题栏
    private MenuItemView searchItem; // 搜索
    private MenuItemView draftItem; // 草稿
    private IReLoadableMainActivity reloadAbleActivity;
    private AppClipsLoader getMenuItemsTask;
    private VendorQueryTask vendorQueryTask;
    private Timer timer;

    private ZhiyueModel zhiyueModel;
    private ZhiyueApplication application;
    private DefaultNavigation navigation;
    private CardLink.ShowType defaultShowType;
    /**
     * Entries that setDynamicMenuItems added, so the next rebuild can remove exactly those. The
     * list also holds myLikeItem and searchItem, so a rebuild takes them out and puts them back
     * after the channel entries.
     */
    private List<MenuItemView> menuItems = new ArrayList<MenuItemView>();

    /**
     * Written by the Timer thread in delayRefreshMenu and read on the UI thread when the menu
     * opens. That is why it is an atomic flag rather than a plain boolean.
     */
    private volatile AtomicBoolean needRefreshMenu = new AtomicBoolean(false);

    /**
     * When set, this listener replaces the built-in channel click handling. It is read only while
     * entries are built, so it applies just to channel entries created after it is set.
     */
    private OnClickListener onAppClipClickListener = null;

    /**
     * The order of these calls matters. initMainMenu creates menuView and the fixed items.
     * loadData then writes user info into them and may add channel entries. initSlidingMenu
     * attaches the finished view as the menu.
     */
    public MainMenuController(IReLoadableMainActivity reloadAbleActivity,
                              Activity context) {
        this.reloadAbleActivity = reloadAbleActivity;
        this.context = context;
        this.application = (ZhiyueApplication) context.getApplicationContext();
        this.navigation = new DefaultNavigation();
        this.zhiyueModel = application.getZhiyueModel();
        this.defaultShowType = application.getDefaultShowType();
        initMainMenu();
        loadData();
        initSlidingMenu();
    }

    /**
     * The null check makes this a one-time setup. The sliding menu attaches to the activity with
     * SLIDING_CONTENT and shows menuView on the left side.
     */
    private void initSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(context);
            slidingMenu.setMode(SlidingMenu.LEFT);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
            slidingMenu.setShadowDrawable(R.drawable.shadow_sliding);
            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            slidingMenu.setFadeDegree(0.35f);
            slidingMenu.attachToActivity(context, SlidingMenu.SLIDING_CONTENT);
            slidingMenu.setMenu(menuView);

            // Rebuilding on open means that data arriving in the background shows the next time
            // the user swipes the menu in. The redraw does not happen while the user is on another
            // screen.
            slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
                @Override
                public void onOpen() {
                    if (menuView != null && isNeedRefreshMenu()) {
                        Log.d(TAG, "isNeedRefreshMenu() = " + isNeedRefreshMenu());
                        refreshMenuItem();
                        // Clearing after the rebuild resets both this controller's flag and the
                        // application's flag. Any other holder of the application flag will then
                        // also see no pending refresh.
                        setNeedRefreshMenu(false);
                    }

                }
            });

            delayRefreshMenu();

        }
    }

    /**
     * Returns true only if the menu was showing and a toggle was started to hide it. Callers can
     * use this to tell whether the event was used.
     */
    public boolean closeMenu() {
        if (slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
            return true;
        } else {
            return false;
        }
    }

    public void toggleMenu() {
        if (slidingMenu != null) {
            slidingMenu.toggle();
        }
    }

    public MenuView getMenu() {
        return menuView;
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Entry order is built here: user feed (selected first), cover stories, then the channel
     * heading. Channel entries, likes and search are appended later by setDynamicMenuItems, so
     * they always follow the heading.
     */
    private void initMainMenu() {
        menuView = new MenuView(context);

        userFeedItem = buildUserFeedItem();
        coverStoryItem = buildCoverStoryItem();
        myLikeItem = buildMyLikeItem();
        searchItem = buildSearchItem();
        draftItem = buildDraftItem();

        menuView.addMenuItem(userFeedItem);
        menuView.setSelectedMenu(userFeedItem);
        menuView.addMenuItem(coverStoryItem);

        // 应用频道标题
        menuView.addMenuItem(new MenuItemView(context, context.getResources()
                .getString(R.string.app_clips_title),
                MenuItemView.MenuItemType.MENU_TITLE));

        // In a VIP system the user area leads to the VIP info page for members or to VIP login
        // otherwise. Outside a VIP system it opens account binding only for unbound users; a click
        // from a bound user does nothing.
        menuView.setUserItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (application.isVipSystem()) {
                    if (application.isVip()) {
                        navigation.gotoShowVipInfo(v);
                    } else {
                        navigation.gotoBindVip(v);
                    }
                } else {
                    if (!isUserBinded()) {
                        navigation.gotoBindUser(v);
                    }
                }
            }
        });
        menuView.setSettingsClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                navigation.gotoSetting(v);
            }
        });

        // The cover entry is always built and added, so its visibility decides whether it shows.
        // Click listeners set on it still work if it is later shown.
        if (application.needCover()) {
            coverStoryItem.setVisibility(View.VISIBLE);
        } else {
            coverStoryItem.setVisibility(View.GONE);
        }
    }

    private MenuItemView buildUserFeedItem() {
        final MenuItemView item = new MenuItemView(context,
                context.getResources().getString(R.string.feed), context
                .getResources().getString(R.string.feed_desc));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the feed entry while it is already selected only closes the menu. This
                // avoids reloading the feed that is already on screen.
                if (!item.isSelected()) {
                    navigation.gotoUserFeed(v);
                } else {
                    closeMenu();
                }
            }
        });
        return item;
    }

    private MenuItemView buildCoverStoryItem() {
        final MenuItemView item = new MenuItemView(context,
                context.getResources().getString(R.string.cover), context
                .getResources().getString(R.string.cover_desc));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                navigation.gotoCoverList(v);
            }
        });
        return item;
    }

    private MenuItemView buildMyLikeItem() {
        final MenuItemView item = new MenuItemView(context, context
                .getResources().getString(R.string.my_like));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same re-tap rule as the feed entry: a second tap on the selected item only hides
                // the menu.
                if (!item.isSelected()) {
                    navigation.gotoMyLike(v);
                } else {
                    closeMenu();
                }
            }
        });
        return item;
    }

    private MenuItemView buildDraftItem() {
        final MenuItemView item = new MenuItemView(context, context
                .getResources().getString(R.string.draft));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                navigation.gotoDraft(v);
            }
        });
        return item;
    }

    private MenuItemView buildSearchItem() {
        final MenuItemView item = new MenuItemView(context, context
                .getResources().getString(R.string.search));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                navigation.gotoSearch(v);
            }
        });
        return item;
    }

    /**
     * Removes only the entries this controller added dynamically. The fixed entries from
     * initMainMenu stay in the view.
     */
    private void clearMenuItems() {
        if (menuItems != null && menuItems.size() > 0) {
            Iterator<MenuItemView> it = menuItems.iterator();
            while (it.hasNext()) {
                menuView.removeMenuItem(it.next());
            }
            menuItems.clear();
        }
    }

    /**
     * Rebuilds the channel section from the model's cached app clips. It runs on the UI thread
     * from the loader callback, the open listener, or loadData directly.
     */
    private void setDynamicMenuItems() {
        Log.d(TAG, "setDynamicMenuItems()");
        ClipMetaList clips = application.getZhiyueModel().getAppClips();
        // Old entries are removed only when the new list has at least one clip. A null or empty
        // list skips the removal step.
        if (clips != null && clips.size() > 0) {
            clearMenuItems();
        }
        if (clips != null) {
            Iterator<ClipMeta> it = clips.iterator();
            while (it.hasNext()) {
                ClipMeta c = it.next();
                // Hides VIP-only channels from non-VIP users in a VIP system. For example, a clip
                // with getVip() == 1 is skipped when isVipSystem() is true and isVip() is false.
                // Outside a VIP system every clip is shown.
                if (application.isVipSystem() && c.getVip() == 1
                        && !application.isVip()) {
                    continue;
                }
                final MenuItemView menuItem = new MenuItemView(context,
                        c.getName());
                // The ClipMeta is stored as the view tag. Both the click handler and gotoClip read
                // the channel's id, name, type and template back from it.
                menuItem.setTag(c);

                menuView.addMenuItem(menuItem);
                menuItems.add(menuItem);
                if (onAppClipClickListener == null) {
                    menuItem.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ClipMeta c = (ClipMeta) v.getTag();
                            int type = c.getType();
                            switch (type) {
                                // Type 1 opens a web page each time, even when it is the selected
                                // entry, so it skips the re-tap check.
                                case 1: // AppCard
                                    navigation.gotoClip(v);
                                    break;
                                case 0:
                                default:

                                    // 判断用户是否是再次点击同一个appClip
                                    if (!menuItem.isSelected()) { // 跳转到另一个频道 直接
                                        // 跳转
                                        navigation.gotoClip(v);
                                    } else { // 用户再次点击当前选中的appClip，只关闭菜单
                                        closeMenu();
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    menuItem.setOnClickListener(onAppClipClickListener);
                }
            }
        }
        menuView.addMenuItem(myLikeItem);
        menuItems.add(myLikeItem);
        // Search is added for everyone outside a VIP system, and for VIP members inside one. This
        // matches the visibility rule in updateUserInfo.
        if (!application.isVipSystem() || application.isVip()) {
            menuView.addMenuItem(searchItem);
            menuItems.add(searchItem);
        }

    }

    /**
     * Public entry point for a full menu refresh: the channel entries first, then the user header
     * and search visibility.
     */
    public void refreshMenuItem() {
        setDynamicMenuItems();
        updateUserInfo();
    }

    /**
     * A user counts as bound only when vendor data is loaded and reports a binding. Missing vendor
     * data is treated as unbound.
     */
    private boolean isUserBinded() {
        Vendors v = zhiyueModel.getVendors();
        return v != null && v.hasBinded();
    }

    /**
     * Passes a null user when the account is unbound, so the header shows no user details. It also
     * keeps the search entry hidden for non-VIP users in a VIP system.
     */
    public void updateUserInfo() {
        User u = null;
        if (isUserBinded()) {
            u = ((ZhiyueApplication) context.getApplicationContext())
                    .getZhiyueModel().getUser();
        }
        ZhiyueApplication application = ((ZhiyueApplication) context
                .getApplicationContext());
        menuView.setUserInfo(u, application.isVipSystem(),
                application.isVip(), application.getVipName());
        if (application.isVipSystem() && !application.isVip()) {
            searchItem.setVisibility(View.GONE);
        } else {
            searchItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载用户信息和频道信息
     */
    private void loadData() {
        updateUserInfo();

        // Vendor and user data are fetched only if either is missing. The callback refreshes the
        // header only when both are present after the query.
        if (zhiyueModel.getVendors() == null || zhiyueModel.getUser() == null) {
            Log.d(TAG, "vendor = " + zhiyueModel.getVendors() + ", user = " + zhiyueModel.getUser());
            vendorQueryTask = new VendorQueryTask(context);
            vendorQueryTask.setCallback(new VendorQueryTask.Callback() {
                @Override
                public void success() {
                    Log.d(TAG + " vendorQueryTask task success, ", "vendor = " + zhiyueModel.getVendors() + ", user = " + zhiyueModel.getUser());
                    if (zhiyueModel.getVendors() != null && zhiyueModel.getUser() != null) {
                        updateUserInfo();
                    }
                }
            });
            vendorQueryTask.execute();
        }

        // Cached channels are shown immediately. Otherwise any earlier loader is cancelled before
        // a new one starts, so two loaders never add entries at the same time.
        if (zhiyueModel.getAppClips() != null) {
            setDynamicMenuItems();
        } else {
            if (getMenuItemsTask != null) {
                getMenuItemsTask.cancel(true);
            }

            // LOCAL_FIRST is passed to the loader, so locally held clips may come back without a
            // network request.
            getMenuItemsTask = new AppClipsLoader(
                    zhiyueModel,
                    ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST)
                    .setCallback(new AppClipsLoader.Callback() {

                        @Override
                        public void handle(Exception exception,
                                           ClipMetaList appClips) {
                            // A null result with no exception adds no entries and shows no
                            // message. The fixed entries stay as they are.
                            if (exception == null && appClips != null) {
                                setDynamicMenuItems();
                            } else if (exception != null) {

                                // Both branches record the failure in the event trace. Only the
                                // user message differs: network and HTTP errors show the
                                // network-unusable notice, and every other error shows the
                                // channel-load failure notice.
                                if (exception instanceof NetworkUnusableException
                                        || exception instanceof HttpException) {
                                    ZhiyueEventTrace
                                            .startException(
                                                    context,
                                                    "Menu getAppClips - "
                                                            + exception
                                                            .getMessage());
                                    MessageUtils.notifyNetWorkUnusable(context);
                                } else {
                                    ZhiyueEventTrace
                                            .startException(
                                                    context,
                                                    "Menu getAppClips - "
                                                            + exception
                                                            .getMessage());
                                    MessageUtils
                                            .notifyGetAppclipsFailed(context);
                                }
                            }
                        }
                    });

            getMenuItemsTask.execute();
        }
    }


    private void delayRefreshMenu() {
        // Runs only when app startup did not succeed. After 30 * 1000 ms = 30 s,
        // checkAndUpdateAppClips runs on the Timer thread, and its result marks the menu for
        // rebuild on the next open. The timer ends after that run, or at destroy if that comes first.
        if (!this.application.isAppStartupSuccess()) {
            // The timer is kept in a field so that destroy can cancel it before it fires.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs off the UI thread, so it only sets the flag and does not touch views.
                    // The flag is set to whatever checkAndUpdateAppClips returns, so false leaves
                    // the menu unchanged on the next open.
                    setNeedRefreshMenu(zhiyueModel.checkAndUpdateAppClips());
                    timer.cancel();
                }
            }, 30 * 1000);
        }
    }

    /**
     * Stops a pending delayed check. If no timer was created, because startup succeeded, there is
     * nothing to cancel.
     */
    public void destroy() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * Updates both the local flag and the application-wide flag. Either one alone is enough for
     * isNeedRefreshMenu to report true.
     */
    private void setNeedRefreshMenu(boolean need) {
        Log.d(TAG, "setNeedRefreshMenu = " + need);
        this.needRefreshMenu.set(need);
        application.setNeedRefreshMainMenu(need);
    }

    public boolean isNeedRefreshMenu() {
        Log.d(TAG, "needRefreshMenu.get() = " + needRefreshMenu.get());
        Log.d(TAG, "application.needRefreshMainMenu() = " + application.needRefreshMainMenu());
        // True if this controller or the application has requested a rebuild. The application flag
        // lets a refresh request made elsewhere reach this menu.
        return this.needRefreshMenu.get() || application.needRefreshMainMenu();
    }

    public void setOnAppClipClickListener(OnClickListener onAppClipClickListener) {
        this.onAppClipClickListener = onAppClipClickListener;
    }

    /**
     * Replaces the default search navigation. The item must already exist, so this works only
     * after construction, which the constructor ensures.
     */
    public void setOnSearchClickListener(OnClickListener onSearchClickListener) {
        this.searchItem.setOnClickListener(onSearchClickListener);
    }

    public void setOnMyLikeClickListener(OnClickListener onMyLikeClickListener) {
        this.myLikeItem.setOnClickListener(onMyLikeClickListener);
    }

    public void setOnCoverListClickListener(OnClickListener onCoverListClickListener) {
        this.coverStoryItem.setOnClickListener(onCoverListClickListener);
    }

    public void setOnUserFeedClickListener(OnClickListener onUserFeedClickListener) {
        this.userFeedItem.setOnClickListener(onUserFeedClickListener);
    }

    /**
     * Shows the menu briefly on first use only. With delaySecond = 2, the menu opens 2000 ms after
     * the call and closes 2000 ms after opening, about 4 s in total. setUsed stops later calls
     * from repeating it. new Handler() posts to the calling thread's Looper, so it must be called
     * on a thread that has one, such as the UI thread.
     */
    public void navigate(final int delaySecond) {

        if (application.isFirstTime()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    toggleMenu();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            closeMenu();
                        }
                    }, delaySecond * 1000);
                    // The app is marked as used as soon as the menu opens, before the delayed
                    // close runs.
                    application.setUsed();
                }
            }, delaySecond * 1000);

        }

    }

    /**
     * Holds the default click actions. In-place targets (feed, likes, channel feeds) reload the
     * main activity through reloadAbleActivity, while other targets start a separate activity.
     */
    private class DefaultNavigation {
        public void gotoBindVip(View v) {
            VipLoginActivity.start(context);

        }

        /**
         * Null expiry date or package name values from settings become empty strings before the
         * VIP info screen starts.
         */
        public void gotoShowVipInfo(View v) {
            String expiredate = UserSettings.getInstance(context)
                    .getVipExpiered();
            String package_name = UserSettings.getInstance(context).getVipName();
            if (expiredate == null)
                expiredate = "";
            if (package_name == null)
                package_name = "";

            VipInfoActivity.start(context, expiredate, package_name);

        }

        public void gotoBindUser(View v) {
            Intent intent = new Intent(context,
                    SettingSNSConnectionActivity.class);
            context.startActivity(intent);

        }

        public void gotoSetting(View v) {
            Intent intent = new Intent(context, SettingActivity.class);
            context.startActivity(intent);
            // Android applies this transition only when it is called right after startActivity, so
            // it must stay directly after that call.
            context.overridePendingTransition(R.anim.push_up_in,
                    R.anim.fade_out_with_scale);
        }

        /**
         * Each in-place navigation marks the tapped view as selected and closes the menu before
         * reloading. The re-tap checks in the click listeners depend on that selection state.
         */
        public void gotoUserFeed(View v) {
            menuView.setSelectedMenu((MenuItemView) v);
            closeMenu();
            reloadAbleActivity.reload(defaultShowType,
                    context.getString(R.string.title_activity_feed),
                    IReLoadableMainActivity.DataType.USER_FEED, null);
        }

        public void gotoMyLike(View v) {
            menuView.setSelectedMenu((MenuItemView) v);
            closeMenu();
            reloadAbleActivity.reload(defaultShowType,
                    context.getString(R.string.my_like),
                    IReLoadableMainActivity.DataType.MYLIKE_FEED, null);
        }

        public void gotoSearch(View v) {
            menuView.setSelectedMenu((MenuItemView) v);
            closeMenu();
            Intent intent = new Intent(context, SearchResultActivity.class);
            context.startActivity(intent);
        }

        public void gotoCoverList(View v) {
            menuView.setSelectedMenu((MenuItemView) v);
            closeMenu();
            Intent intent = new Intent(context, CoverListActivity.class);
            context.startActivity(intent);
        }

        /**
         * Reads the channel from the view tag. Type 1 opens the channel's column URL in the in-app
         * browser, with the app's default URL parameters. Type 0 reloads the main activity as a
         * clip feed, using the template's show type with defaultShowType as the fallback. Any
         * other type only selects the entry and closes the menu.
         */
        public void gotoClip(View v) {
            menuView.setSelectedMenu((MenuItemView) v);
            closeMenu();
            ClipMeta c = (ClipMeta) v.getTag();
            final String appClipId = c.getId();
            final String appTitle = c.getName();
            int type = c.getType();
            switch (type) {
                case 1: // AppCard
                    String appCardUrl = ZhiyueUrl.genAppColumnUrl(appClipId);
                    String urlDefaultParam = application.getUrlDefaultParam();
                    InternalBrowserFactory.start(context, appTitle, appCardUrl,
                            false, true, urlDefaultParam);
                    break;
                case 0:
                    reloadAbleActivity.reload(CardLink.ShowType.getType(
                            c.getTemplate(), defaultShowType), appTitle,
                            IReLoadableMainActivity.DataType.CLIP_FEED,
                            appClipId);
                    break;
                default:
                    break;
            }
        }

        /**
         * Marks the draft entry selected and closes the menu, then starts the draft screen through
         * its factory.
         */
        public void gotoDraft(View v) {
            menuView.setSelectedMenu((MenuItemView) v);
            closeMenu();
            DraftActivityFactory.start(context);
        }
    }

}
