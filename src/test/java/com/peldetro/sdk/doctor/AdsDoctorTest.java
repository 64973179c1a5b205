/*
 * Checks AdsDoctor from its start. SdkRule initialises the SDK with PLACEMENTS, and start launches
 * the doctor and finds the new looper of its "OnlineDoctor_check" thread. ask sends an order built
 * by OrderFactory and idles that looper, so the answer lands in answers, keyed by OrderType.
 * Callbacks run on the worker thread, so the lists are thread-safe. With unityMode false the
 * doctor messages Unity through UnityPlayer and takes replies through onPluginReply; with it true,
 * it loads and shows through the SDK wrappers. tearDown stops the doctor, quits its worker and
 * resets DebugFlags.
 */
package com.peldetro.sdk.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.peldetro.analytics.UserIdProvider;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.SdkRule;
import com.peldetro.sdk.constants.AdNetworkConstants;
import com.peldetro.sdk.debug.DebugFlags;
import com.peldetro.sdk.wrapper.interstitial.InterstitialCallback;
import com.peldetro.sdk.wrapper.interstitial.InterstitialListener;
import com.peldetro.sdk.wrapper.rewardvideo.RewardVideoCallback;
import com.peldetro.sdk.wrapper.rewardvideo.RewardVideoListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The doctor from its start. Its package is instrumented so that its clock is Robolectric's, and
 * its worker looper is idled by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.peldetro.sdk.doctor")
public class AdsDoctorTest {
    /**
     * The interstitial placement lists "unity" with all its ids and an unknown "nosuch" with only
     * an id; the reward video placement lists one "playableads" network.
     */
    private static final String PLACEMENTS = "'INTERSTITIAL_default': {'networks': ["
            + "{'name': 'unity', 'id': 'u1', 'app_id': 'g1', 'placement_id': 'p1'}, {'name': 'nosuch', 'id': 'n1'}]},"
            + "'REWARDVIDEO_default': {'networks': [{'name': 'playableads', 'id': 'r1', 'app_id': 'a1', 'placement_id': 'p2'}]}";

    @Rule public SdkRule sdk = new SdkRule();

    private DoctorControl doctor;
    private Looper worker;
    private final Map<OrderType, List<InspectResult>> answers = new ConcurrentHashMap<>();
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        sdk.init(PLACEMENTS);
        // The list of sent messages outlives a single test, so it is cleared here and unityEvents
        // then sees only this test's messages.
        UnityPlayer.getSentMessages().clear();
    }

    @After
    public void tearDown() {
        AdsDoctor.stop();
        if (worker != null) worker.quit();
        DebugFlags.reset();
    }

    /** Starts the doctor and finds its worker looper: the one that was not there before. */
    private void start(boolean unityMode) {
        // Loopers of the worker thread are collected before and after start, and the difference is
        // the doctor's new one; next() throws NoSuchElementException if none was started.
        Set<Looper> before = workers();
        doctor = AdsDoctor.start(unityMode);
        Set<Looper> started = workers();
        started.removeAll(before);
        worker = started.iterator().next();
    }

    private static Set<Looper> workers() {
        Set<Looper> loopers = new HashSet<>();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("OnlineDoctor_check") && looper.getThread().isAlive()) {
                loopers.add(looper);
            }
        }
        return loopers;
    }

    private void ask(OrderType order) {
        // Each call of the callback appends, so a WAIT answer and the DONE answer that follows
        // both appear in the list.
        doctor.inspect(OrderFactory.create(order), result -> answers(order).add(result));
        // idle runs only what is due now; checks the doctor schedules for later need idleFor on
        // the worker.
        shadowOf(worker).idle();
    }

    private List<InspectResult> answers(OrderType order) {
        return answers.computeIfAbsent(order, o -> new CopyOnWriteArrayList<>());
    }

    private InspectResult last(OrderType order) {
        List<InspectResult> list = answers(order);
        // Returns null when no answer came, in which case assertAnswer fails with
        // NullPointerException.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private void assertAnswer(OrderType order, CompleteCode code, String description) {
        InspectResult result = last(order);
        assertEquals(OrderStatus.ORDER_STATUS_DONE, result.getStatus());
        assertEquals(code, result.getResult());
        assertEquals(description, result.getDescription());
    }

    private List<String> unityEvents() throws Exception {
        List<String> sent = new ArrayList<>();
        for (String[] message : UnityPlayer.getSentMessages()) {
            // The third element of each sent message is parsed as JSON, and its "event" field is
            // collected.
            sent.add(new JSONObject(message[2]).getString("event"));
        }
        return sent;
    }

    // Load and show callbacks that note every event in "events".
    private InterstitialCallback ilLoad() {
        return new InterstitialCallback() {
            @Override public void onLoaded(String id) { events.add("il loaded " + id); }
            @Override public void onLoadFailed(String id) { events.add("il failed " + id); }
        };
    }

    private InterstitialListener ilShow() {
        return new InterstitialListener() {
            @Override public void onAdOpened() { events.add("il opened"); }
            @Override public void onAdClicked() { events.add("il clicked"); }
            @Override public void onAdClosed() { events.add("il closed"); }
        };
    }

    private RewardVideoCallback rdLoad() {
        return new RewardVideoCallback() {
            @Override public void onLoadSucceeded() { events.add("rd loaded"); }
            @Override public void onLoadFailed() { events.add("rd failed"); }
        };
    }

    private RewardVideoListener rdShow() {
        return new RewardVideoListener() {
            @Override public void onVideoAdDisplayed() { events.add("rd displayed"); }
            @Override public void onVideoAdClicked() { events.add("rd clicked"); }
            @Override public void onVideoAdClosed() { events.add("rd closed"); }
            @Override public void onVideoAdReward() { events.add("rd reward"); }
            @Override public void onVideoAdFailed(String message) { events.add("rd no reward " + message); }
        };
    }

    @Test
    public void doctorWorkReportsTheStartAndMarksTheConfiguredNetworks() throws Exception {
        start(false);
        assertTrue(AdsDoctor.isRunning());
        // The doctor runs from start but is enabled only once an OrderDoctorWork order arrives.
        assertFalse(AdsDoctor.isEnabled());
        // Nothing is known of the networks until the doctor's work hears the manager's results.
        ask(OrderType.OrderConfigILAffsQuery);
        // Before the work order, the configured-networks query gets no answer at all, not even
        // WAIT.
        assertTrue(answers(OrderType.OrderConfigILAffsQuery).isEmpty());

        ask(OrderType.OrderDoctorWork);
        assertTrue(AdsDoctor.isEnabled());
        ask(OrderType.OrderInitQuery);
        assertAnswer(OrderType.OrderInitQuery, CompleteCode.COMPELTE_NORMAL, "");
        ask(OrderType.OrderILExistQuery);
        assertAnswer(OrderType.OrderILExistQuery, CompleteCode.COMPELTE_NORMAL, "");
        ask(OrderType.OrderBannerQuery);
        assertAnswer(OrderType.OrderBannerQuery, CompleteCode.COMPELTE_UNDEFINE, "");
        ask(OrderType.OrderAnalysisInitQuery);
        assertAnswer(OrderType.OrderAnalysisInitQuery, CompleteCode.COMPELTE_NORMAL, "");
        ask(OrderType.OrderConfigILAffsQuery);
        // The description lists the placement's networks in order: "unity" with status 1 and the
        // unknown "nosuch" with status 0.
        assertAnswer(OrderType.OrderConfigILAffsQuery, CompleteCode.COMPELTE_NORMAL,
                "[{\"name\":\"unity\",\"status\":1},{\"name\":\"nosuch\",\"status\":0}]");
        ask(OrderType.OrderConfigRDAffsQuery);
        assertAnswer(OrderType.OrderConfigRDAffsQuery, CompleteCode.COMPELTE_NORMAL,
                "[{\"name\":\"playableads\",\"status\":1}]");

        // A second work order switches the doctor off again.
        ask(OrderType.OrderDoctorWork);
        assertFalse(AdsDoctor.isEnabled());
        AdsDoctor.stop();
        assertFalse(AdsDoctor.isRunning());
        // The on-duty message also appears in pluginModeAsksUnityAndRoutesItsReplies without any
        // work order, so these are the only two messages sent here in plugin mode.
        assertEquals(List.of("auto_ad_checking_doctor_on_duty", "auto_ad_checking_doctor_off_duty"), unityEvents());
    }

    @Test
    public void permissionsAndSupportLibsAreCheckedOnEachOrder() {
        start(true);
        // While any permission is denied, the answer is COMPELTE_UNDEFINE with the denied names
        // joined by commas, in the order shown.
        shadowOf(sdk.activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        ask(OrderType.OrderPermissionQuery);
        assertAnswer(OrderType.OrderPermissionQuery, CompleteCode.COMPELTE_UNDEFINE,
                "WRITE_EXTERNAL_STORAGE,READ_PHONE_STATE");
        shadowOf(sdk.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        ask(OrderType.OrderPermissionQuery);
        assertAnswer(OrderType.OrderPermissionQuery, CompleteCode.COMPELTE_NORMAL, "");

        ask(OrderType.OrderSupportLibQuery);
        assertAnswer(OrderType.OrderSupportLibQuery, CompleteCode.COMPELTE_NORMAL, "");
        // Unity mode sends nothing to the plugin.
        assertTrue(UnityPlayer.getSentMessages().isEmpty());
    }

    @Test
    public void riskFileCheckWaitsThenAnswersWithAndWithoutAConfigFile() throws Exception {
        start(true);
        ask(OrderType.OrderAppRSKQuery);
        // The risk check answers WAIT first and gives its DONE answer only after it runs later, so
        // the worker's clock is advanced by 100 ms.
        assertEquals(OrderStatus.ORDER_STATUS_WAIT, last(OrderType.OrderAppRSKQuery).getStatus());
        shadowOf(worker).idleFor(Duration.ofMillis(100));
        assertAnswer(OrderType.OrderAppRSKQuery, CompleteCode.COMPELTE_NORMAL, "");

        // A file at CONFIG_PATH_1 changes the answer to COMPELTE_UNDEFINE. The doctor is stopped
        // and started again before the second check, and finally deletes the file so later tests
        // see none.
        File config = new File(AdNetworkConstants.CONFIG_PATH_1);
        config.getParentFile().mkdirs();
        assertTrue(config.createNewFile());
        try {
            AdsDoctor.stop();
            // tearDown quits only the looper held in worker, so the old one is quit here before
            // start replaces it.
            worker.quit();
            start(true);
            ask(OrderType.OrderAppRSKQuery);
            shadowOf(worker).idleFor(Duration.ofMillis(100));
            assertAnswer(OrderType.OrderAppRSKQuery, CompleteCode.COMPELTE_UNDEFINE, "");
        } finally {
            config.delete();
        }
    }

    @Test
    public void userIdAndLifecycleCallsAreFoundByTheCheckLoop() {
        start(true);
        ask(OrderType.OrderAnalysisUserIdQuery);
        ask(OrderType.OrderAppOnResumeQuery);
        ask(OrderType.OrderAppOnPauseQuery);
        // The resume and pause orders wait until the doctor sees the app's lifecycle calls.
        assertEquals(OrderStatus.ORDER_STATUS_WAIT, last(OrderType.OrderAppOnResumeQuery).getStatus());

        shadowOf(worker).idleFor(Duration.ofMillis(100));
        assertAnswer(OrderType.OrderAnalysisUserIdQuery, CompleteCode.COMPELTE_NORMAL,
                "UserId:" + UserIdProvider.getUserId());
        // After 100 ms the user id answer is done, but the pause order still waits because no
        // lifecycle call has happened yet.
        assertEquals(OrderStatus.ORDER_STATUS_WAIT, last(OrderType.OrderAppOnPauseQuery).getStatus());

        OpenUpSDK.onResume();
        OpenUpSDK.onPause();
        // Both lifecycle calls are picked up within 200 ms of worker time, which completes both
        // waiting orders.
        shadowOf(worker).idleFor(Duration.ofMillis(200));
        assertAnswer(OrderType.OrderAppOnResumeQuery, CompleteCode.COMPELTE_NORMAL, "");
        assertAnswer(OrderType.OrderAppOnPauseQuery, CompleteCode.COMPELTE_NORMAL, "");
    }

    @Test
    public void withoutResumeAndPauseThePauseOrderFailsAfterTenSeconds() {
        start(true);
        ask(OrderType.OrderAppOnPauseQuery);
        // At 9 s the pause order still waits, and by 11 s it has failed with COMPELTE_UNDEFINE, so
        // its limit falls between the two.
        shadowOf(worker).idleFor(Duration.ofSeconds(9));
        assertEquals(OrderStatus.ORDER_STATUS_WAIT, last(OrderType.OrderAppOnPauseQuery).getStatus());
        shadowOf(worker).idleFor(Duration.ofSeconds(2));
        assertAnswer(OrderType.OrderAppOnPauseQuery, CompleteCode.COMPELTE_UNDEFINE, "");
    }

    @Test
    public void aLaterCallbackForTheSameOrderTakesEveryAnswer() {
        start(true);
        List<InspectResult> first = new CopyOnWriteArrayList<>();
        // Pausing the worker lets both orders queue up; after unPause, the later callback for the
        // same order receives both answers and the first receives none.
        shadowOf(worker).pause();
        doctor.inspect(OrderFactory.create(OrderType.OrderSupportLibQuery), first::add);
        ask(OrderType.OrderSupportLibQuery);
        shadowOf(worker).unPause();
        shadowOf(worker).idle();
        assertTrue(first.isEmpty());
        assertEquals(2, answers(OrderType.OrderSupportLibQuery).size());
    }

    @Test
    public void pluginModeAsksUnityAndRoutesItsReplies() throws Exception {
        start(false);
        // In plugin mode, each load or show sends a request to Unity, and the callbacks fire only
        // when onPluginReply passes a "_reply" event back.
        doctor.loadIl(ilLoad());
        doctor.onPluginReply("auto_ad_il_load_ok_reply", "1", "p1");
        // The first reply to a load decides it: the failure after the interstitial success and the
        // success after the reward video failure add nothing to events.
        doctor.onPluginReply("auto_ad_il_load_fail_reply", "0", "p1");
        doctor.showIl(ilShow());
        for (String reply : new String[]{"didshow", "didclick", "didclose"}) {
            doctor.onPluginReply("auto_ad_il_" + reply + "_reply", "1", "");
        }
        doctor.loadRewardVideo(rdLoad());
        doctor.onPluginReply("auto_ad_rd_load_fail_reply", "0", "");
        doctor.onPluginReply("auto_ad_rd_load_ok_reply", "1", "");
        doctor.showRewardVideo(rdShow());
        for (String reply : new String[]{"didshow", "didclick", "reward_given", "reward_cancel", "didclose"}) {
            // "reward_cancel" reaches onVideoAdFailed with the third argument as its message,
            // which gives "rd no reward why".
            doctor.onPluginReply("auto_ad_rd_" + reply + "_reply", "1", "why");
        }

        assertEquals(List.of("il loaded p1", "il opened", "il clicked", "il closed", "rd failed",
                "rd displayed", "rd clicked", "rd reward", "rd no reward why", "rd closed"), events);
        assertEquals(List.of("auto_ad_checking_doctor_on_duty", "invoke_plugin_ad_il_load_request",
                "invoke_plugin_ad_il_show_request", "invoke_plugin_ad_rd_load_request",
                "invoke_plugin_ad_rd_show_request"), unityEvents());
    }

    @Test
    public void unityModeLoadsAndShowsThroughTheWrappers() throws Exception {
        start(true);
        // In Unity mode a work order comes first, and the wrappers run on the main looper, so
        // idle(3000) lets each load finish before its show.
        ask(OrderType.OrderDoctorWork);
        doctor.loadIl(ilLoad());
        SdkRule.idle(3000);
        doctor.showIl(ilShow());
        SdkRule.idle(0);
        doctor.loadRewardVideo(rdLoad());
        SdkRule.idle(3000);
        doctor.showRewardVideo(rdShow());
        SdkRule.idle(0);

        assertEquals(List.of("il loaded default", "il opened", "il closed", "rd loaded", "rd displayed",
                "rd reward", "rd closed"), events);
        assertTrue(UnityPlayer.getSentMessages().isEmpty());
    }
}
