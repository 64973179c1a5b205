/*
 * Shows banner ads for a Unity game in two floating sub-windows over the activity, one pinned to
 * the top and one to the bottom. showBanner caches one BannerWrapper per placement id and creates
 * the container window on the UI thread. It attaches the banner view either at once or later
 * through onBannerDisplayed; the container's tag records which placement owns it. hideBanner,
 * removeBanner and focus changes switch visibility through hideLayout and showLayout, which post
 * UI work and report events to the UnityEventListener. After a view is attached, delayed tasks
 * reposition the windows: the top one below a notch in portrait, the bottom one at screen height
 * minus its own height, retrying while the screen shape does not match the expected orientation.
 * setActivity has to run first, because every display path returns early without an activity.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.peldetro.base.common.util.MainThreadScheduler;
import com.peldetro.sdk.constants.AdNetworkConstants;
import com.peldetro.sdk.debug.DebugFlags;
import com.peldetro.sdk.debug.DebugLogger;
import com.peldetro.sdk.wrapper.banner.BannerAdCallback;
import com.peldetro.sdk.wrapper.banner.BaseBannerAd;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Two kinds of state are kept per side: topHidden and bottomHidden record what the caller last
 * asked for, while the container's View visibility records what is really on screen. Many methods
 * compare the two before acting.
 */
public class UnityBannerManager {

    /**
     * Static, so it is shared by every instance. Delayed layout updates only run while it is true;
     * otherwise they leave a pending flag for onFocusChanged to pick up.
     */
    protected static boolean appFocused;
    /**
     * Keyed by placement id, holding one wrapper per placement. Check-then-act sequences on it are
     * also wrapped in synchronized blocks so the lookup and the put or remove happen as one step.
     */
    private final Map<String, BannerWrapper> bannerCache = new ConcurrentHashMap(2);
    /**
     * Weak, so the manager does not keep a finished activity alive. Every path checks get() for
     * null before touching views or the window manager.
     */
    private WeakReference<Activity> activityRef;
    private UnityEventListener eventListener;

    /**
     * Vertical offset in pixels for the top window. updateTopViewLayout sets it to the notch
     * height in portrait and to 0 in landscape.
     */
    private int topPadding;
    /**
     * Set when a delayed layout update is scheduled and cleared when it runs with focus.
     * onFocusChanged reschedules any update left pending while the app was unfocused.
     */
    private boolean topLayoutPending;
    private boolean bottomLayoutPending;
    /**
     * Counts bottom-window retries. It is reset to 0 only when a retry finds the app unfocused.
     */
    private int layoutRetryCount;
    /**
     * The single queued retry, kept so that a new retry can cancel it. This way at most one retry
     * waits at a time.
     */
    private Runnable layoutUpdateTask;
    /**
     * Containers added straight to the WindowManager, not to the activity's view tree. Each
     * container's tag is the placement id that currently owns it.
     */
    private FrameLayout topLayout, bottomLayout;

    /**
     * True after a hide request or a removal, and false after a show. A display callback on a
     * hidden side does not attach its view.
     */
    private boolean bottomHidden;
    private boolean topHidden;

    protected void setActivity(Activity activity) {
        if (activityRef != null) {
            // The containers are windows of the old activity and the cached banners its views:
            // both are released, so the next show builds them for the new activity. The old
            // reference is cleared before it is replaced.
            for (FrameLayout layout : new FrameLayout[]{topLayout, bottomLayout}) {
                try {
                    // removeViewImmediate detaches the window synchronously. Each container has
                    // its own try, so a failure on one does not keep the other from being removed.
                    if (layout != null) ((WindowManager) layout.getContext().getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(layout);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            topLayout = bottomLayout = null;
            // Each wrapper was built with the old activity, so it is destroyed rather than reused.
            // showBanner then creates fresh wrappers for the new activity.
            for (BannerWrapper wrapper : bannerCache.values()) wrapper.destroy();
            bannerCache.clear();
            activityRef.clear();
        }
        activityRef = new WeakReference(activity);
    }

    protected void setEventListener(UnityEventListener eventListener) {
        this.eventListener = eventListener;
    }

    protected void setTopPadding(int padding) {

        if (topPadding != padding) {
            // The padding is only stored on the device matching these three build values.
            // Elsewhere this call only logs. In portrait, updateTopViewLayout replaces the value
            // anyway.
            if (Build.DEVICE.equals("HWEML") && Build.BRAND.equals("HUAWEI")
                    && Build.MODEL.equals("EML-AL00")) {
                topPadding = padding;
            }
            // Logs the stored value, not the argument. On other devices it therefore shows the
            // unchanged padding.
            OpenUpPolyProxy.unityLogi("banner ====>", "mTopPadding:" + topPadding);
        }
    }

    //------------------------------------横幅控制---------------------------------
    
    /*
     *  @param position 位置 0顶部/1底部
    */
    protected void showBanner(String cpPlaceId, final int position) {
        // Steps: reuse or create the placement's wrapper, make sure the side's container exists,
        // possibly take the container over, then attach a view that has already displayed or just
        // unhide the container.
        OpenUpPolyProxy.unityLogi("banner ====>", "call showBanner(" + position + ") ");
        // Without a live activity the call returns silently, with no event.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        BannerWrapper bannerWrapper = null;
        synchronized (bannerCache) {
            if (bannerCache.containsKey(cpPlaceId)) {
                bannerWrapper = bannerCache.get(cpPlaceId);//本地缓存有
            }
        }
        // position and listener are set only when the wrapper is first created. A cached wrapper
        // keeps its first position, and that stored position is what decides the side when the
        // view is attached.
        if (bannerWrapper == null) {
            bannerWrapper = new BannerWrapper(activityRef.get(), cpPlaceId);
            bannerWrapper.placeId = cpPlaceId;
            bannerWrapper.position = position;
            bannerWrapper.listener = bannerListener;
            synchronized (bannerCache) {
                bannerCache.put(cpPlaceId, bannerWrapper);//新建bannerWrapper加入到bannerCache
            }
        }
        // runOnUiThread runs the creation at once when this is called on the UI thread. From
        // another thread the container may still be null in the lines below, and then showLayout
        // only clears the hidden flag.
        createContainer(position, cpPlaceId);//创建布局

        Object tagId = null;
        if (position == 0 && topLayout != null) {
            tagId = topLayout.getTag();//tag 保存cpid
        } else if (position == 1 && bottomLayout != null) {
            tagId = bottomLayout.getTag();
        }
        // The container belongs to another placement and this wrapper has no pending display. The
        // tag moves to this placement, and displayed becomes true when its view exists, so the
        // view replaces the old one just below. Example: the top shows "A", then showBanner("B",
        // 0) with B's view ready retags the top to "B" and swaps the views.
        if (tagId instanceof String && !((String) tagId).equals(cpPlaceId) && !bannerWrapper.displayed) {

            if (position == 0) {
                topLayout.setTag(cpPlaceId);
            } else {
                bottomLayout.setTag(cpPlaceId);
            }
            bannerWrapper.displayed = bannerWrapper.getBannerView() != null ? true : false;
        }
        // displayed true means the ad displayed before the container could take it. The flag is
        // consumed and the view is attached now; the window position is refreshed after a delay.
        if (bannerWrapper.displayed) {
            bannerWrapper.displayed = false;
            if (bannerWrapper.position == 0) {
                topHidden = false;
                addAdView(topLayout, bannerWrapper.getBannerView(), 0,cpPlaceId);
                scheduleTopUpdate(topLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            } else if (bannerWrapper.position == 1) {
                bottomHidden = false;
                addAdView(bottomLayout, bannerWrapper.getBannerView(), 1,cpPlaceId);
                scheduleBottomUpdate(bottomLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
        } else {
            // No view is ready, so the container is only unhidden, with force set. The view
            // arrives later through onBannerDisplayed, which checks the hidden flag cleared here.
            showLayout(position, true);
        }
    }

    /**
     *   焦点变化
     */
    protected void onFocusChanged(boolean hasFocus) {

        // The flag is static and is also read by the delayed tasks scheduled from
        // scheduleTopUpdate, scheduleBottomUpdate and retryBottomUpdate.
        appFocused = hasFocus;
        OpenUpPolyProxy.unityLogi("banner ====>", "onApplicationFocus hasfocus: " + hasFocus);

        if (appFocused) {
            // Gaining focus reruns the layout updates that were skipped while focus was lost, but
            // only for sides that are not hidden.
            if (bottomLayoutPending) {
                bottomLayoutPending = false;
                if (bottomLayout != null && !bottomHidden) {
                    scheduleBottomUpdate(bottomLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
            if (topLayoutPending) {
                topLayoutPending = false;
                if (topLayout != null && !topHidden) {
                    scheduleTopUpdate(topLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
            OpenUpPolyProxy.unityLogi("banner ====>",
                    "topFrameLayout    is hide:" + topHidden + ", visibility: " +
                            (topLayout == null ? -10000 : topLayout.getVisibility()));
            OpenUpPolyProxy.unityLogi("banner ====>",
                    "bottomFrameLayout is hide:" + bottomHidden + ", visibility: " +
                            (bottomLayout == null ? -10000 : bottomLayout.getVisibility()));

            //A layout marked hidden that still shows something is hidden again
            if (topHidden && topLayout != null) {
                boolean visible = hasVisibleView(topLayout);
                OpenUpPolyProxy.unityLogi("banner ====>",
                        "topFrameLayout visible: " + visible + ", SDK_INT: " + Build.VERSION.SDK_INT);
                // On API 26 and above, a hidden layout with visible content that has children is
                // first made VISIBLE and then force-hidden. That way the child and the layout both
                // go through the GONE path in hideBannerView.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android8.0+
                    if (visible) {
                        if (topLayout.getChildCount() > 0 && topLayout.getVisibility() != View.VISIBLE) {
                            topLayout.setVisibility(View.VISIBLE);
                        }
                        hideLayout(0, true);
                    }
                } else {
                    // Below API 26, hideLayout is forced only when something is visible. With
                    // nothing visible and the layout not VISIBLE, it just sets topHidden again.
                    hideLayout(0, visible);
                }
            }

            if (bottomHidden && bottomLayout != null) {
                boolean visible = hasVisibleView(bottomLayout);
                OpenUpPolyProxy.unityLogi("banner ====>",
                        "bottomFrameLayout visible: " + visible + ", SDK_INT: " + Build.VERSION.SDK_INT);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (visible) {
                        if (bottomLayout.getChildCount() > 0 &&
                                bottomLayout.getVisibility() != View.VISIBLE) {
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                        hideLayout(1, true);
                    }
                } else {
                    hideLayout(1, visible);
                }
            }
        }

    }

    /**
     * Depth-first search. It returns true when the group itself is VISIBLE, even if empty, or when
     * any child is VISIBLE, descending only into child groups that are not visible and have
     * children. Example: a GONE container holding a VISIBLE banner gives true.
     */
    private boolean hasVisibleView(ViewGroup viewGroup) {
        if (viewGroup == null) return false;
        if (viewGroup.getVisibility() == View.VISIBLE) {
            OpenUpPolyProxy.unityLogi("banner ====>", "viewGroup isvisible ");
            return true;
        }

        int childCount = viewGroup.getChildCount();
        OpenUpPolyProxy.unityLogi("banner ====>", "viewGroup child size " + childCount);
        for (int i = 0; i < childCount; i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView.getVisibility() == View.VISIBLE) {
                OpenUpPolyProxy.unityLogi("banner ====>",
                        "viewGroup child at " + i + " " + childView.getClass().getSimpleName()
                                + "] is visible");
                return true;
            } else if (childView instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup) childView;
                int grandchildCount = childGroup.getChildCount();
                OpenUpPolyProxy.unityLogi("banner ====>", "viewGroup child2 size " + grandchildCount);
                if (grandchildCount > 0) {
                    if (hasVisibleView(childGroup)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The hidden flag is cleared in every branch. showBannerView runs when the container is not
     * VISIBLE or the call is forced.
     */
    private void showLayout(int position, boolean isImmediately) {
        if (position == 0 && topLayout != null) {
            topHidden = false;
            boolean isShown = topLayout.getVisibility() == View.VISIBLE;
            OpenUpPolyProxy.unityLogi("banner ====>", "show top Banner, view is shown: " + isShown + ", force: " + isImmediately);
            if (!isShown || isImmediately) {
                showBannerView(topLayout);
            }
            return;
        } else if (position == 1 && bottomLayout != null) {
            bottomHidden = false;
            boolean isShown = bottomLayout.getVisibility() == View.VISIBLE;
            OpenUpPolyProxy.unityLogi("banner ====>", "show bottom Banner, view is shown: " + isShown + ", force: " + isImmediately);
            if (!isShown || isImmediately) {
                showBannerView(bottomLayout);
            }
            return;
        }
        // With no container yet, only the flag changes. A later onBannerDisplayed then sees the
        // side as not hidden and attaches the view.
        if (position == 1) {
            bottomHidden = false;
        } else if (position == 0) {
            topHidden = false;
        }

        OpenUpPolyProxy.unityLogi("banner ====>", "showBanner do nothing, maybe the parent view is null.");
    }

    protected void hideBanner(int position) {
        OpenUpPolyProxy.unityLogi("banner ====>", "call hideBanner(" + position + ") ");
        // Always forced, so hideBannerView runs even if the container is already not VISIBLE.
        hideLayout(position, true);
    }

    /**
     * With a container, the HIDDEN events come from hideBannerView. Without one, the flag is set
     * and an INVISIBLE event is sent here instead, since there is no view to hide.
     */
    private void hideLayout(int position, boolean isImmediately) {
        if (position == 0 && topLayout != null) {
            topHidden = true;
            boolean isShown = topLayout.getVisibility() == View.VISIBLE;
            if (isShown || isImmediately) {
                hideBannerView(topLayout, isImmediately);
            }
            return;
        } else if (position == 1 && bottomLayout != null) {
            bottomHidden = true;
            boolean isShown = bottomLayout.getVisibility() == View.VISIBLE;
            if (isShown || isImmediately) {
                hideBannerView(bottomLayout, isImmediately);
            }
            return;
        }
        if (position == 1) {
            bottomHidden = true;
            if (eventListener != null) {
                eventListener.onEvent(AdNetworkConstants.EVENT_BOTTOM_BANNER_INVISIBLE,
                        "BottomBanner will be invisible", "");
            }
        } else if (position == 0) {
            topHidden = true;
            if (eventListener != null) {
                eventListener.onEvent(AdNetworkConstants.EVENT_TOP_BANNER_INVISIBLE,
                        "TopBanner will be invisible", "");
            }
        }
    }

    /**
     * 横幅加载与展示回调
     */
    private BannerWrapper.BannerWrapperListener bannerListener =
            new BannerWrapper.BannerWrapperListener() {
                // Loading only reports the event with the placement id. Attaching happens on
                // display.
                @Override
                public void onBannerLoaded(BannerWrapper bannerWrapper) {
                    if (eventListener != null) {
                        eventListener.onEvent(AdNetworkConstants.EVENT_BANNER_LOADED,
                                AdNetworkConstants.MSG_BANNER_LOADED + bannerWrapper.placeId,
                                bannerWrapper.placeId);
                    }
                }

                @Override
                public void onBannerDisplayed(BannerWrapper bannerWrapper) {
                    // A display callback only attaches the view when its side is not hidden and
                    // the container tag names this placement. Otherwise displayed stays true and
                    // the view waits for a later showBanner.
                    if (bannerWrapper.displayed) {
                        if (bannerWrapper.position == 0 && topLayout != null) {//top banner

                            // A hidden side never takes the view. If content still shows, it is
                            // forced hidden again, and displayed stays true for a later
                            // showBanner.
                            if (topHidden) {//top view主动隐藏了
                                if (hasVisibleView(topLayout)) {
                                    hideLayout(0, true);
                                }
                                OpenUpPolyProxy.unityLogi("banner ====>", "top banner is hidden, don't to show it, cpid:" + bannerWrapper.placeId);
                                return;
                            }

                            Object topLayoutCpId = topLayout.getTag();
                            if (topLayoutCpId != null && topLayoutCpId instanceof String) {
                                String cpId = (String) topLayoutCpId;
                                if (cpId.equals(bannerWrapper.placeId)) {
                                    bannerWrapper.displayed = false;
                                    addAdView(topLayout, bannerWrapper.getBannerView(), 0,bannerWrapper.placeId);
                                    scheduleTopUpdate(topLayout, Gravity.TOP | Gravity.CENTER);
                                } else {
                                    OpenUpPolyProxy.unityLogi("banner ====>", "onBannerDisplayed don't addAdView tagid" + topLayoutCpId + " unequals  cpid:" + bannerWrapper.placeId);
                                }
                            } else {
                                OpenUpPolyProxy.unityLogi("banner ====>", "onBannerDisplayed not exist tag value at cpid:" + bannerWrapper.placeId);
                            }
                        } else if (bannerWrapper.position == 1 && bottomLayout != null) {

                            if (bottomHidden) {
                                if (hasVisibleView(bottomLayout)) {
                                    hideLayout(1, true);
                                }
                                OpenUpPolyProxy.unityLogi("banner ====>", "bottom banner is hidden, don't to show it, cpid:" + bannerWrapper.placeId);
                                return;
                            }
                            Object tag = bottomLayout.getTag();
                            if (tag != null && tag instanceof String) {
                                String cpId = (String) tag;
                                if (cpId.equals(bannerWrapper.placeId)) {
                                    bannerWrapper.displayed = false;
                                    addAdView(bottomLayout, bannerWrapper.getBannerView(), 1,bannerWrapper.placeId);
                                    scheduleBottomUpdate(bottomLayout, Gravity.BOTTOM | Gravity.CENTER);
                                } else {
                                    OpenUpPolyProxy.unityLogi("banner ====>", "onBannerDisplayed don't addAdView tagid" + tag + " unequals  cpid:" + bannerWrapper.placeId);
                                }
                            } else {
                                OpenUpPolyProxy.unityLogi("banner ====>", "onBannerDisplayed not exist tag value at cpid:" + bannerWrapper.placeId);
                            }
                        }
                        // The shown event fires only when the view was attached here, since that
                        // resets displayed to false. A wrapper whose side has no container, or
                        // whose tag names another placement, reports nothing.
                        if(eventListener != null && !bannerWrapper.displayed){
                            eventListener.onEvent(AdNetworkConstants.EVENT_BANNER_SHOWN,
                                    AdNetworkConstants.MSG_BANNER_SHOWN + bannerWrapper.placeId, bannerWrapper.placeId);
                        }
                    }

                }

                @Override
                public boolean hasBanner(String cppid) {
                    // A placement counts only while it is cached, so display callbacks arriving
                    // after removeBanner are dropped.
                    boolean res = bannerCache != null && cppid != null && bannerCache.get(cppid) != null;
                    OpenUpPolyProxy.unityLogi("banner ====>", "exist cpPlaceId:" + cppid + ",exist: " + res);
                    return res;
                }
            };

    /**
     * 销毁广告资源.
     */
    protected void removeBanner(final String cpPlaceId) {
        if (bannerCache == null) {
            if (eventListener != null) {
                eventListener.onEvent(AdNetworkConstants.EVENT_BANNER_REMOVED,
                        AdNetworkConstants.MSG_BANNER_REMOVE_FAILED + cpPlaceId, cpPlaceId);
            }
            return;
        }
        // The lookup, removal and event all run on the main thread through MainThreadScheduler, so
        // they happen in order with the other UI work.
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                BannerWrapper bannerWrapper = null;
                synchronized (bannerCache) {
                    if (bannerCache.containsKey(cpPlaceId)) {
                        bannerWrapper = bannerCache.remove(cpPlaceId);//从bannerCache 删除广告
                        OpenUpPolyProxy.unityLogi("banner ====>", "did removeBanner :" + (bannerWrapper != null));
                    }
                }
                if (bannerWrapper != null) {
                    bannerWrapper.destroy();
                    // A side that another placement has taken over keeps its banner.
                    if (bannerWrapper.position == 0 && (topLayout == null || cpPlaceId.equals(topLayout.getTag()))) {
                        // Marking the side hidden makes focus changes treat it as hidden. Later
                        // display callbacks for this placement are already dropped by hasBanner.
                        topHidden = true;
                        removeAdViewFrom(topLayout);
                    } else if (bannerWrapper.position == 1 && (bottomLayout == null || cpPlaceId.equals(bottomLayout.getTag()))) {
                        bottomHidden = true;
                        removeAdViewFrom(bottomLayout);
                    }

                    if (eventListener != null) {
                        eventListener.onEvent(AdNetworkConstants.EVENT_BANNER_REMOVED,
                                AdNetworkConstants.MSG_BANNER_REMOVED + cpPlaceId, cpPlaceId);
                    }
                    if (DebugFlags.isEnabled()) {
                        DebugLogger.logEvent(cpPlaceId, null, "removeBanner() success");
                    }
                } else {//destory banner failed
                    if (eventListener != null) {
                        eventListener.onEvent(AdNetworkConstants.EVENT_BANNER_REMOVED,
                                AdNetworkConstants.MSG_BANNER_REMOVE_FAILED + cpPlaceId, cpPlaceId);
                    }

                    if (DebugFlags.isEnabled()) {
                        DebugLogger.logEvent(cpPlaceId, null, "removeBanner() fail, bannerWrapper is null.");
                    }
                }
            }
        });
    }

    /**
     * 清空容器内的广告视图并将其隐藏
     */
    private void removeAdViewFrom(final ViewGroup viewGroup) {
        // Clears every child and the background at once, then sets the container to GONE 50 ms
        // later on the main scheduler. The window itself stays attached, so it can be reused.
        if (viewGroup == null || activityRef == null)
            return;
        Activity activity = activityRef.get();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    OpenUpPolyProxy.unityLogi("banner ====>", "removeAdViewFrom getChildCount:" + viewGroup.getChildCount());
                    viewGroup.clearAnimation();
                    // View.setBackground exists only from API 16, one above
                    // ICE_CREAM_SANDWICH_MR1, hence the version check.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        viewGroup.setBackground(null);
                    }
                    viewGroup.removeAllViews();
                    viewGroup.requestLayout();
                    MainThreadScheduler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewGroup.setVisibility(View.GONE);
                            OpenUpPolyProxy.unityLogi("banner ====>", "removeAdViewFrom did setVisibility(GONE) ");
                        }
                    }, 50);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    private void hideBannerView(final ViewGroup layout, final boolean immediately) {

        // The placement's wrapper is looked up through the container tag, so hiding affects
        // whichever placement currently owns the side.
        if (activityRef == null) return;
        Activity activity = activityRef.get();
        if (activityRef.get() == null) return;

        Object tagId = layout.getTag();
        if (tagId instanceof String) {
            String placeId = (String) tagId;
            BannerWrapper wrapper = bannerCache.get(placeId);
            if (wrapper != null) {
                // Hiding marks the placement's wrapper hidden and calls reload before the views
                // are changed.
                wrapper.setHidden(true);
                wrapper.reload();
            }
        }

        // The activity is read again after reload, since that call runs before the views are
        // touched.
        activity = activityRef.get();
        if (layout == null || activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A forced hide runs even on a container that is not VISIBLE. Only the first child
                // is hidden, and the container turns GONE 50 ms later.
                if (layout.getVisibility() == View.VISIBLE || immediately) {
                    layout.clearAnimation();
                    if (layout.getChildCount() > 0) {
                        View child = layout.getChildAt(0);
                        if (child.getVisibility() == View.VISIBLE) {
                            child.clearAnimation();
                            child.setVisibility(View.GONE);
                        }
                    }
                    layout.requestLayout();
                    MainThreadScheduler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layout.setVisibility(View.GONE);
                        }
                    }, 50);

                    OpenUpPolyProxy.unityLogi("banner ====>", "hideBannerView() did set view GONE, force: " + immediately);
                    if (eventListener != null) {
                        // The side is chosen by identity; any container other than topLayout is
                        // reported as the bottom one. When forced, the event fires even if nothing
                        // was visible.
                        if (layout == topLayout) {
                            eventListener.onEvent(AdNetworkConstants.EVENT_TOP_BANNER_HIDDEN, AdNetworkConstants.MSG_TOP_BANNER_HIDDEN, "");
                        } else {
                            eventListener.onEvent(AdNetworkConstants.EVENT_BOTTOM_BANNER_HIDDEN, AdNetworkConstants.MSG_BOTTOM_BANNER_HIDDEN, "");
                        }
                    }
                }
            }
        });
    }

    private void showBannerView(final ViewGroup layout) {
        if (activityRef == null) return;
        Activity activity = activityRef.get();
        if (activityRef.get() == null) return;
        // The wrapper is marked not hidden synchronously, before the posted view change runs.
        Object tagId = layout.getTag();
        if (tagId instanceof String) {
            String placeId = (String) tagId;
            BannerWrapper wrapper = bannerCache.get(placeId);
            if (wrapper != null) {
                wrapper.setHidden(false);
            }
        }

        activity = activityRef.get();
        if (layout == null || activityRef == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a hidden layout is changed. The first child is made visible too, undoing
                // what hideBannerView did to it.
                if (layout.getVisibility() == View.INVISIBLE || layout.getVisibility() == View.GONE) {
                    layout.setVisibility(View.VISIBLE);
                    if (layout.getChildCount() > 0)
                        layout.getChildAt(0).setVisibility(View.VISIBLE);
                    OpenUpPolyProxy.unityLogi("banner ====>", "showBannerView is call invisible:" + layout.getVisibility());
                }
            }
        });
    }

    private void addAdView(final ViewGroup viewGroup, final View view
            , final int type,final String placeId) {
        if (activityRef == null || activityRef.get() == null)
            return;

        // When the container is tagged for this placement, or placeId is null, and already holds
        // this exact view, nothing is done. This keeps a repeated display from re-adding the same
        // view.
        if (view != null && viewGroup != null) {
            Object tag = viewGroup.getTag();
            if (tag instanceof String) {
                String tagid = (String) tag;
                if (placeId == null || tagid.equals(placeId)) {
                    int childCount = viewGroup.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View v = viewGroup.getChildAt(i);
                        if (v == view) {
                            return;
                        }
                    }
                }
            }
        }
        Activity activity = activityRef.get();
        if (viewGroup == null || view == null || activityRef == null) return;
        // WRAP_CONTENT, centered, so the window sizes itself to the banner. The updateView methods
        // later fix its width and position.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The tag is set before the old children are removed, so the container is
                    // owned by this placement from then on. addView throws if the view still has
                    // another parent, and the catch absorbs that.
                    viewGroup.setTag(placeId);
                    viewGroup.removeAllViews();
                    if (viewGroup.getVisibility() == View.INVISIBLE || viewGroup.getVisibility() == View.GONE) {
                        viewGroup.setVisibility(View.VISIBLE);
                    }
                    viewGroup.addView(view, layoutParams);
                    viewGroup.requestLayout();
                    viewGroup.postInvalidate();
                    OpenUpPolyProxy.unityLogi("banner ====>", "addAdView into groupView type:" + type);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
        });
    }

    /**
     * Create a top or bottom layout
     *
     * @param position 位置 0顶部/1底部
     */
    private void createContainer(int position, final String cpPlaceId) {

        if (activityRef == null || activityRef.get() == null)
            return;

        final Activity activity = activityRef.get();

        // Each container is created at most once per activity. setActivity nulls them so the next
        // show builds new windows.
        if (position == 0) {
            //Create a top layout
            if (topLayout == null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An earlier call's posted creation may have made it already.
                        if (topLayout != null) return;
                        topLayout = new FrameLayout(activity);
                        try {
                            addWindowView(topLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                            topLayout.setTag(cpPlaceId);
                        } catch (Throwable t) {
                            topLayout = null;
                            t.printStackTrace();
                        } finally {
                            if (topLayout != null) {
                                // A new window starts GONE and only appears through showBannerView
                                // or addAdView. Its tag is the placement id that caused its
                                // creation.
                                topLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        } else if (position == 1) {
            //Create a bottom layout
            if (bottomLayout == null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bottomLayout != null) return;
                        bottomLayout = new FrameLayout(activity);
                        try {
                            // The bottom window is added with bottom gravity, but
                            // updateBottomViewLayout later repositions it with top gravity and an
                            // explicit y.
                            addWindowView(bottomLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            bottomLayout.setTag(cpPlaceId);
                        } catch (Throwable t) {
                            OpenUpPolyProxy.unityLogi("banner ====>", "addAdView bottomview Throwable ：" + t);
                            bottomLayout = null;
                            t.printStackTrace();
                        } finally {
                            if (bottomLayout != null) {
                                bottomLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * WindowManager.addView can throw, for example when the activity's window is gone.
     * createContainer catches that.
     */
    private void addWindowView(View view, int gravity) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        WindowManager wm = (WindowManager) activityRef.get()
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParameters = createLayoutParams(gravity);
        wm.addView(view, layoutParameters);
    }

    /**
     * Get the real screen size of the device,
     * will include a virtual button or capsule size area.
     */
    private Point getScreenSize(Context context) {
        // Real size including the navigation bar area. API 17 and up uses getRealSize; API 14 to
        // 16 calls getRawWidth and getRawHeight by reflection. Older versions, or a failing call,
        // leave the coordinates at 0. If only getRawHeight fails, x is set and y stays 0.
        Display display = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method method = Display.class.getMethod("getRawWidth");
                size.x = (Integer) method.invoke(display);
                method = Display.class.getMethod("getRawHeight");
                size.y = (Integer) method.invoke(display);
            } catch (Throwable ignored) {
                //ignored
            }
        }
        return size;
    }

    private int getNavigationBarHeight(Context context) {
        int result = 0;
        // A device with a permanent menu key or a hardware back key is taken to have no navigation
        // bar, and the result is 0.
        boolean hasPermanentMenu = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (!(hasPermanentMenu || hasBackKey)) {
            Resources res = context.getResources();
            int orientation = res.getConfiguration().orientation;
            int resourceId;
            // The framework dimen is read by name. On non-large screens in landscape,
            // navigation_bar_width is read instead of a landscape height. A missing resource gives
            // 0.
            if (isLargeScreen(context)) {
                resourceId = res.getIdentifier(orientation
                        == Configuration.ORIENTATION_PORTRAIT
                        ? "navigation_bar_height" :
                        "navigation_bar_height_landscape", "dimen", "android");
            } else {
                resourceId = res.getIdentifier(orientation
                        == Configuration.ORIENTATION_PORTRAIT
                        ? "navigation_bar_height" :
                        "navigation_bar_width", "dimen", "android");
            }
            if (resourceId > 0) {
                return res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private boolean isLargeScreen(Context context) {
        // Masks out the size bits, so both LARGE and XLARGE count as large.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Runs 200 ms later through the view's own queue. If focus is lost by then, the pending flag
     * stays true and onFocusChanged schedules it again. Exceptions are swallowed.
     */
    private void scheduleTopUpdate(final View view, final int position) {
        topLayoutPending = true;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (appFocused) {
                        topLayoutPending = false;
                        updateTopViewLayout(view);
                    }
                } catch (Throwable t) {
                    //ignore
                }
            }
        }, 200L);
    }

    /**
     * Like scheduleTopUpdate, but with a 300 ms delay and posted through MainThreadScheduler.
     */
    private void scheduleBottomUpdate(final View view, final int position) {
        bottomLayoutPending = true;
        MainThreadScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (appFocused) {
                        bottomLayoutPending = false;
                        updateBottomViewLayout(view);
                    }
                } catch (Throwable t) {
                    //ignore
                }
            }
        }, 300L);
    }

    /**
     * Update the location of the top layout FrameLayout added using windowManager
     */
    private void updateTopViewLayout(final View view) {
        if (activityRef == null || activityRef.get() == null)
            return;

        Activity activity = activityRef.get();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = getScreenSize(activity);
        int oldTopPadding = topPadding;

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (!NotchHelper.isNotchResolved()) {
                OpenUpPolyProxy.unityLogi("banner ====>", "updateTopViewLayout hasBangsInStatusBar: " + NotchHelper.hasBangsInStatusBar(activity) +
                        ", height: " + NotchHelper.getNotchHeight());
            }
            // In portrait the padding always comes from NotchHelper, replacing any value stored by
            // setTopPadding.
            topPadding = NotchHelper.getNotchHeight();
        } else {
            if (topPadding != 0) {
                topPadding = 0;
            }
        }
        // True whenever the padding is non-zero, so on a notched device every portrait update
        // rewrites the window. When it is zero, it is true only when it dropped from a non-zero
        // value. Example: landscape with old 0 and new 0 gives false, so the window changes only
        // if it is wider than the screen.
        boolean topPaddingChanged = topPadding != 0 || topPadding != oldTopPadding;
        OpenUpPolyProxy.unityLogi("banner ====>",
                "updateTopViewLayout mTopPadding: " + topPadding + ", y: " + screenSize.y);
        // The window is only touched when it is wider than the screen, must move below a notch or
        // back to the top (a rotation to landscape). For example, a notch height of 80 px places
        // the banner's top at y = 80.
        if (view.getWidth() > screenSize.x || topPaddingChanged) {

            WindowManager.LayoutParams params = createLayoutParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // The params are built fresh, so y stays 0 unless the padding changed. The width is
            // clamped to the screen width in either case.
            params.width = screenSize.x;
            if (topPaddingChanged) {
                params.y = topPadding;
            }

            try {
                windowManager.updateViewLayout(view, params);
                OpenUpPolyProxy.unityLogi("banner ====>",
                        "updateTopViewLayout ok, topPaddingChanged: " + topPaddingChanged);
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }

        // Debug-only: logs where the window really landed on screen.
        if (DebugFlags.isEnabled()) {
            String cpid = null;
            Object tag = view.getTag();
            if (tag instanceof String) {
                cpid = (String) tag;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            DebugLogger.logDetail(cpid, null,
                    "updateTopViewLayout()," + "left: " + location[0] + ", top: " + location[1]);
        }


        OpenUpPolyProxy.unityLogi("banner ====>",
                "updateTopViewLayout, screen:" + screenSize.x + ", view wd: " + view.getWidth());
    }

    private void retryBottomUpdate(final View view) {
        // While unfocused, no retry is queued. The pending flag lets onFocusChanged start over
        // through scheduleBottomUpdate, and the count restarts at 0.
        if (!appFocused) {
            bottomLayoutPending = true;
            layoutRetryCount = 0;
            return;
        }
        // Allows at most 31 posts, 600 ms apart, about 18.6 s in all. The count stays at 31 until
        // a retry finds the app unfocused.
        if (layoutRetryCount > 30)
            return;
        layoutRetryCount++;
        if (layoutUpdateTask != null) {
            MainThreadScheduler.cancel(layoutUpdateTask);
            layoutUpdateTask = null;
        }
        layoutUpdateTask = new Runnable() {
            @Override
            public void run() {
                try {
                    layoutUpdateTask = null;
                    updateBottomViewLayout(view);
                } catch (Throwable t) {
                    //ignore
                }
            }
        };
        MainThreadScheduler.postDelayed(layoutUpdateTask, 600L);
    }

    /**
     * 当前方向下方WindowManager来添加bottom layout FrameLayout的位置.
     */
    private void updateBottomViewLayout(final View view) {
        if (activityRef == null || activityRef.get() == null)
            return;

        Activity activity = activityRef.get();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = getScreenSize(activity);

        // The orientation the activity is expected to have, from OpenUpBaseProxy, is compared with
        // the shape of the real screen. A mismatch means the rotation has not finished, so the
        // update is retried later.
        if (OpenUpBaseProxy.sActivityOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenSize.x > screenSize.y) {
                retryBottomUpdate(view);
                OpenUpPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, Screen is not portrait.");
                return;
            }
        } else if (OpenUpBaseProxy.sActivityOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screenSize.x < screenSize.y) {
                retryBottomUpdate(view);
                OpenUpPolyProxy.unityLogi("banner ====>", "updateWindowViewToBottom, Screen is not landscape.");
                return;
            }
        }

        // Only the non-negative check and the final log use this height; the y below comes from
        // the real screen height, which already includes the navigation bar area.
        int navigationHeight = getNavigationBarHeight(activity);
        if (navigationHeight >= 0) {
            WindowManager.LayoutParams params = createLayoutParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            int wrapHeight = view.getHeight();
            // getHeight is 0 before the first layout, so the measured height is tried next. If
            // both are 0, the method gives up without scheduling a retry.
            if (wrapHeight == 0) {
                wrapHeight = view.getMeasuredHeight();
            }
            if (wrapHeight == 0) {
                OpenUpPolyProxy.unityLogi("banner ====>",
                        "updateWindowViewToBottom, params.y:" + params.y + ", view ht is 0");
                OpenUpPolyProxy.unityLogi("banner ====>",
                        "updateWindowViewToBottom, wd:" + screenSize.x + ",view wd: " + view.getWidth());
                return;
            }

            // The top gravity plus this y puts the window's bottom edge at the real screen bottom.
            // Example: a 2340 px tall screen with a 150 px banner gives y = 2190.
            params.y = screenSize.y - wrapHeight;
            if (view.getWidth() > screenSize.x) {
                params.width = screenSize.x;
            }

            boolean needUpdate = false;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            try {
                OpenUpPolyProxy.unityLogi("banner ====>",
                        "updateWindowViewToBottom, location[0]:" + location[0] + ", location[1]: " + location[1]);
                // Centering: (1080 - 720) >> 1 = 180 for a 720 px view on a 1080 px screen. The
                // window manager is called only when the on-screen x or y differs from the target,
                // so a window already in place is left alone.
                if (view.getWidth() > 0 && screenSize.x > view.getWidth()) {
                    int left = (screenSize.x - view.getWidth()) >> 1;
                    if (left != location[0]) {
                        needUpdate = true;
                        location[0] = left;
                        params.x = left;
                    }
                }
                if (!needUpdate) {
                    needUpdate = params.y != location[1];
                }
                if (needUpdate) {
                    windowManager.updateViewLayout(view, params);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        OpenUpPolyProxy.unityLogi("banner ====>",
                "updateWindowViewToBottom, screenHt:" + screenSize.y + ", navht: " + navigationHeight);
        // Debug-only: logs the screen height and the window's real top edge for the placement.
        if (DebugFlags.isEnabled()) {
            String cpid = null;
            Object tag = view.getTag();
            if (tag instanceof String) {
                cpid = (String) tag;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            DebugLogger.logDetail(cpid, null,
                    "updateBottomViewLayout()," + "screenHeight: " + screenSize.y + ", top: " + location[1]);
        }
    }

    //===============================banner adwrapper===============================
    private static class BannerWrapper extends BaseBannerAd
            implements BannerAdCallback {

        /**
         * displayed is set by onAdDisplayed and consumed, reset to false, when the manager
         * attaches the view. position is 0 for top and 1 for bottom, as noted.
         */
        String placeId;
        int position;//0 top 1 bottom
        BannerWrapperListener listener;
        boolean displayed;

        /**
         * Registers itself as its own ad callback, so the base class's load and display events
         * reach the manager's listener.
         */
        public BannerWrapper(Activity activity, String placeId) {
            super(activity, placeId);
            setUpBannerAdListener(this);
        }

        @Override
        public void onAdLoaded() {
            if (listener != null) {
                listener.onBannerLoaded(this);
            }
        }

        @Override
        public void onAdDisplayed() {
            displayed = true;
            // Forwards the display only while this placement is still in the manager's cache.
            // displayed is set first so that showBanner can pick it up later either way.
            if (listener != null && listener.hasBanner(placeId)) {
                listener.onBannerDisplayed(this);
            }
        }

        /**
         * Implemented only by bannerListener, through which wrappers reach the manager.
         */
        protected interface BannerWrapperListener {
            void onBannerLoaded(BannerWrapper wrapper);

            void onBannerDisplayed(BannerWrapper wrapper);

            boolean hasBanner(String cpPlaceId);
        }

    }

    /**
     * A sub-window of the activity with a translucent pixel format. FLAG_NOT_FOCUSABLE keeps key
     * input with the game, FLAG_NOT_TOUCH_MODAL passes touches outside the banner to the windows
     * behind, and FLAG_LAYOUT_IN_SCREEN lets y be measured from the top of the screen.
     */
    private WindowManager.LayoutParams createLayoutParams(int gravity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = gravity;
        return params;
    }

}
