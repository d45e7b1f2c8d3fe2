/*
 * Drives the push flow against a stub content server. Starting through splash binds or unbinds
 * this app in the stored package suit. An alarm-driven pass notifies bound apps and drops
 * uninstalled packages. Connectivity broadcasts either start the service or arm an alarm. Alarm
 * times are read from the shadow AlarmManager as milliseconds from now and compared with a 500 ms
 * tolerance. reset clears the PushServiceMonitor singleton before each test, so no monitor carries
 * over from the previous test.
 */
package com.dormevio.zhiyue.android.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.dormevio.zhiyue.android.LegacyServiceIntentShadow;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;
import com.dormevio.zhiyue.example.StartApp;
import com.dormevio.zhiyue.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyServiceIntentShadow.class)
public class PushTest {
	/**
	 * The push flag is formatted into the build block for each test. The pushes give app 1001 two
	 * messages on article 101, with m2 last, and one on 102; apps 2002 and 3003 get one each; and
	 * one push points at article 999, which no article matches. The single quotes are turned into
	 * double quotes once, when the constant is built.
	 */
	static final String DATA = ("{'build':{'push':%d},'articles':[{'id':'101','title':'T1','body':'<p>a</p>'},{'id':'102','title':'T2','body':'b'}],"
			+ "'pushes':[{'pid':'1001','aid':'101','msg':'m1'},{'pid':'1001','aid':'102','msg':'m3'},{'pid':'1001','aid':'101','msg':'m2'},"
			+ "{'pid':'2002','aid':'101','msg':'x'},{'pid':'3003','aid':'102','msg':'y'},{'pid':'1001','aid':'999','msg':'z'}]}").replace('\'', '"');
	ZhiyueApplication app = (ZhiyueApplication) RuntimeEnvironment.getApplication();
	AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	ContentServer server;

	@Before
	public void reset() {
		PushServiceMonitor.instance = null;
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Polls up to 200 times with 25 ms between checks, which is about five seconds. It drains the
	 * main looper on each round so that posted callbacks run. On timeout it returns silently and
	 * leaves the caller's assertion to fail.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	long alarmIn() throws InterruptedException {
		await(() -> shadowOf(am).peekNextScheduledAlarm() != null);
		return shadowOf(am).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
	}

	ServicePackageSuit start(int push) throws Exception {
		server = ContentServer.start(String.format(DATA, push));
		// Runs splash until it hands off to the next screen; the stored suit is read back after
		// that.
		StartApp.waitForNextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
		return ServiceUtils.read(app.getSystemManager());
	}

	void write(ServicePackageSuit suit) throws Exception {
		ServiceUtils.write(app.getSystemManager(), suit);
	}

	@Test
	public void startWithNeedPushBindsAndStartsService() throws Exception {
		AppPackage me = start(1).get("1001");
		assertEquals(app.getPackageName(), me.getPackageName());
		assertEquals(app.getString(R.string.app_name), me.getAppName());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), app.getPackageManager().resolveService(service, 0).serviceInfo.name);
		Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
		// After the service's first start command, the next alarm is expected about 20 seconds
		// out.
		assertEquals(20000, alarmIn(), 500);
	}

	@Test
	public void startWithoutNeedPushUnbinds() throws Exception {
		ServicePackageSuit suit = new ServicePackageSuit();
		suit.put("1001", "p", "n");
		write(suit);
		assertEquals(suit.toString(), ServiceUtils.read(app.getSystemManager()).toString());
		assertEquals(0, new ServicePackageSuit("garbage").size());
		// With push off in the build, starting the app removes the 1001 entry written above.
		assertFalse(start(0).containAppId("1001"));
	}

	String text(Notification n, int id) {
		return ((TextView) n.contentView.apply(app, null).findViewById(id)).getText().toString();
	}

	void pass() throws Exception {
		// Schedules an alarm and sends its pending intent at once, so one service pass runs
		// without any waiting.
		PushService.setupAlarm(app, 20);
		shadowOf(am).getNextScheduledAlarm().operation.send();
	}

	@Test
	public void alarmPassNotifiesBoundAppsAndTapOpensArticle() throws Exception {
		server = ContentServer.start(String.format(DATA, 1));
		ServicePackageSuit suit = new ServicePackageSuit();
		suit.put("1001", app.getPackageName(), "Mine");
		suit.put("3003", "gone.pkg", "Gone");
		write(suit);
		pass();
		assertEquals(20 * 60000, alarmIn(), 500);
		suit = ServiceUtils.read(app.getSystemManager());
		assertTrue(suit.containAppId("1001"));
		// A pass with a network re-arms for 20 minutes. It keeps 1001 and drops 3003, whose
		// package is not installed.
		assertFalse(suit.containAppId("3003"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two notifications are expected, one per article for app 1001, each tagged by article id
		// and numbered by app id. For article 101 the later message replaces the earlier one, so
		// it shows m2.
		assertEquals(2, shadowOf(nm).size());
		Notification n = shadowOf(nm).getNotification("101", 1001);
		assertEquals("m2", text(n, R.id.text));
		assertEquals("Mine", text(n, R.id.title));
		assertTrue(text(n, R.id.time).matches("\\d\\d:\\d\\d"));

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
		// Following the tap means passing through splash and then two hand-offs, each after a
		// one-second idle, before reaching the article screen.
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent next = StartApp.waitForNextActivity(screen);
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		StartApp.waitIdle(300);
		assertEquals("T1", ((TextView) screen.findViewById(R.id.article_title)).getText().toString());

		nm.cancelAll();
		pass();
		assertEquals(20 * 60000, alarmIn(), 500);
		// After the notifications are cleared, a second pass posts none, so messages already shown
		// are not posted again.
		assertEquals(0, shadowOf(nm).size());

		shadowOf(cm).setActiveNetworkInfo(null);
		pass();
		// Without an active network the pass backs off to a 60-minute alarm.
		assertEquals(60 * 60000, alarmIn(), 500);
	}

	void connect() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo()));
	}

	@Test
	public void connectivityStartsServiceOrArmsAlarm() throws Exception {
		server = ContentServer.start("{}");
		connect();
		// With no push service running, the first connectivity broadcast starts the service by its
		// action name.
		await(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(IArticleNotifyService.class.getName(), shadowOf(app).getNextStartedService().getAction());
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, PushService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
		connect();
		// Once the running-services list reports PushService, the same broadcast arms an alarm
		// about eight seconds out instead of starting the service.
		assertEquals(8000, alarmIn(), 500);
	}
}
