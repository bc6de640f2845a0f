/*
 * Keeps a single native ad in one shared FrameLayout and attaches it to the current activity with
 * the requested gravity and margins. A load passes several guards: caching off without an
 * immediate show, an ad already loaded, no activity, or a load already running (with a stale-flag
 * reset). Errors and timeouts retry after a delay, up to a configured count. A show defers to
 * waitAd's one-second polling while the game activity is not in front or a feed ad is showing,
 * enforces a cooldown, and starts a load when nothing is ready. State lives in static fields plus
 * NativeConfig's loading, showing and show-time values.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.FeedNativeConfig;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAdHelper {

	/**
	 * Ends with a period, so log lines read like "NativeAdHelper.load.start".
	 */
	private static final String TAG = "NativeAdHelper.";

	/**
	 * Current ad instance: destroyed and replaced on each real load start, and set to null by
	 * hideAd.
	 */
	private static NativeAd mAd;
	/**
	 * Start time of the last real load, compared against AdConfig.loadingTime() to detect a
	 * loading flag that no callback ever cleared.
	 */
	private static long mAdLoadingTime = 0;
	/**
	 * One container built from the application context when the class initialises, reused by every
	 * load and show.
	 */
	private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());

	// 广告是否加载成功，加载成功就设置为true
	private static final AtomicBoolean isLoaded = new AtomicBoolean();

	//加载失败，尝试加载的次数
	private static int tryLoadNum = 0;

	/**
	 * Counts waitAd's one-second polls; it is reset to 0 when the wait succeeds, and 1100 ms after
	 * it gives up.
	 */
	public static int waitMaxTime = 0;

	/**
	 * Cleared before each show and set by every show callback and by the catch block; the 1.5 s
	 * fallback reads it to tell whether any callback arrived.
	 */
	private static boolean isCallBack = false;
	private static boolean isFirstError = true;

	public static int TYPE_SPOT = 0;
	public static int TYPE_TIMER = 1;
	/**
	 * Last show error message, cleared on a successful show.
	 */
	private static String lastMsg = "";

	private static int showLoadNum = 0;
	public static int showMaxLoadNum = 1;

	/**
	 * Cache-only load: needShow is false, so it returns at once when caching is off.
	 */
	public static void loadAd() {
		loadAd(false, 2, 0, 0, TYPE_SPOT);
	}

	public static void loadAd(final boolean needShow, final int gravity, final int horizontalMargin, final int verticalMargin, final int type) {

		XlabHelper.onEventCustom("AD_03_NATIVE_LOAD_EXE");

		//未开启缓存且不需要立即显示，返回
		if (!NativeConfig.getIsOpenCache() && !needShow) {
			LogUtils.d(TAG + "load.is open no cache");

			XlabHelper.onEventCustom("AD_05_NATIVE_LOAD_EXE_FAIL", "AD_PARA_MSG", "open no cache");

			return;
		}

		//已有缓存，返回
		if (isAdLoaded()) {
			LogUtils.d(TAG + "load.Is loaded,not load again");

			XlabHelper.onEventCustom("AD_05_NATIVE_LOAD_EXE_FAIL", "AD_PARA_MSG", "isLoaded");

			return;
		}

		long nowTime = System.currentTimeMillis();

		Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(TAG + "load.currentActivity is null");

			XlabHelper.onEventCustom("AD_05_NATIVE_LOAD_EXE_FAIL", "AD_PARA_MSG", "nullActivity");

            return;
        }

		//广告loading中，返回
		if (NativeConfig.getIsLoading()) {
			LogUtils.d(TAG + "load.Is loading,not load again");

			//广告loading超时，重置loading为false
			if (nowTime - mAdLoadingTime >= AdConfig.loadingTime()) {
				NativeConfig.setIsLoading(false);

				XlabHelper.onEventCustom("AD_05_NATIVE_LOAD_EXE_FAIL", "AD_PARA_MSG", "not callback");
			} else {
				XlabHelper.onEventCustom("AD_05_NATIVE_LOAD_EXE_FAIL", "AD_PARA_MSG", "loading");
			}

			return;
		}

		// Taken only once every guard has passed, so the stale-loading check measures from a real
		// start.
		mAdLoadingTime = System.currentTimeMillis();

		if (mAd != null) {
			mAd.destroy();
			mAd = null;
		}

		String id = AdUtils.getMoreId("native", 1);
		LogUtils.d(TAG + "load.loop:" + id);

		LogUtils.d(TAG + "load.start");

		XlabHelper.onEventCustom("AD_04_NATIVE_LOAD_EXE_SUCCESS");
		XlabHelper.onEventCustom("AD_06_NATIVE_LOAD");

		// Set before the SDK call, so any loadAd arriving before a callback stops at the loading
		// guard.
		NativeConfig.setIsLoading(true);

		mAd = new NativeAd();

		mAd.loadAd(currentActivity, mContainer, id, new AdLoadListener() {

			@Override
			public void onLoaded() {
				LogUtils.d(TAG + "load.success");

				NativeConfig.setIsLoading(false);

				// Stays true until a show callback, the show fallback or hideAd clears it, and
				// until then every loadAd returns early.
				isLoaded.set(true);
				tryLoadNum = 0;

				XlabHelper.onEventCustom("AD_07_NATIVE_LOAD_SUCCESS");

				// needShow is true only when showAd found nothing ready, so the ad appears as soon
				// as it arrives, with the same layout arguments.
				if (needShow) {
					showAd(gravity, horizontalMargin, verticalMargin, type);
				}
			}

			@Override
			public void onError(String e) {
				LogUtils.e(TAG + "load.error.e=" + e);

				NativeConfig.setIsLoading(false);

				XlabHelper.onEventCustom("AD_08_NATIVE_LOAD_FAIL", "AD_PARA_MSG", e);

				// Errors and timeouts share the same retry path and pass the original show
				// arguments through.
				tryLoadAgain(needShow, gravity, horizontalMargin, verticalMargin, type);
			}

			@Override
			public void onTimeout() {
				LogUtils.d(TAG + "load.timeout");

				NativeConfig.setIsLoading(false);

				XlabHelper.onEventCustom("AD_08_NATIVE_LOAD_FAIL", "AD_PARA_MSG", "timeout");

				tryLoadAgain(needShow, gravity, horizontalMargin, verticalMargin, type);
			}
		});
	}

	/**加载广告失败，再次加载，直到达到最大次数*/
	private static void tryLoadAgain(final boolean needShow, final int gravity, final int horizontalMargin, final int verticalMargin, final int type) {
		final int NTV_TRY_MAX = AdConfig.getTryMaxLoad();
		final int NTV_TRY_CD = AdConfig.getTryLoadCD();//加载广告失败cd时间,毫秒

		if (AdConfig.getNeedTry() == 1) {
			// Retries stop once tryLoadNum reaches the configured max; a successful load resets
			// the counter.
			if (tryLoadNum < NTV_TRY_MAX) {
				// Example: max 3 and CD 5000 means failures one to three each schedule a reload 5
				// s later; a fourth failure schedules nothing.
				tryLoadNum += 1;
				LogUtils.e(TAG + "load error." + "try load " + tryLoadNum);

				ThreadUtils.runOnUiThreadDelayed(() -> {
					XlabHelper.onEventCustom("AD_01_NATIVE_CALL", "AD_PARA_MSG", "tryLoadAgain");

					// The delayed reload runs through all of loadAd's guards again, so it can
					// still stop early, for example if another path already loaded an ad.
					loadAd(needShow, gravity, horizontalMargin, verticalMargin, type);
				}, NTV_TRY_CD);
			}
		}
	}

	/**
	 * 广告是否已加载
	 */
	public static boolean isAdLoaded() {
		return isLoaded.get();
	}

	/**
	 * Polls once a second while the front activity is not the Unity activity or a feed ad is
	 * showing. Once both clear, it calls showAd 1 ms later, and that call reruns every show check.
	 * After 50 polls (about 50 s) it gives up.
	 */
	private static void waitAd(int gravity, int horizontalMargin, int verticalMargin, int type) {

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();

        //进游戏场景且没有其他信息流广告显示时才显示
        if (currentActivity != null && currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())
                && !FeedNativeConfig.getIsShowing()) {
            waitMaxTime = 0;

            ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity, horizontalMargin, verticalMargin, type), 1);
        } else {
            if (waitMaxTime < 50) {
                waitMaxTime += 1;

                ThreadUtils.runOnUiThreadDelayed(() -> waitAd(gravity, horizontalMargin, verticalMargin, type), 1000);
            } else {
                // Until this delayed reset runs, any new waitAd call sees the count at 50 and
                // gives up too.
                ThreadUtils.runOnUiThreadDelayed(() -> waitMaxTime = 0, 1100);

                LogUtils.d(TAG + "waitAd timeout,currentActivity is " + currentActivity + ",getUnityActivityName is " + AppUtils.getUnityActivityName());
            }
        }
    }

	/**
	 * Defaults the type to TYPE_SPOT.
	 */
	public static void showAd(int gravity, int horizontalMargin, int verticalMargin) {
		showAd(gravity, horizontalMargin, verticalMargin, TYPE_SPOT);
	}

	/**
	 * 根据渠道，分别设置大小，设置位置
	 */
	public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type) {
		LogUtils.d(TAG + "show.gravity=" + gravity + ",horizontalMargin=" + horizontalMargin + ",verticalMargin=" + verticalMargin + ",type=" + type);

		XlabHelper.onEventCustom("AD_09_NATIVE_EXE");

		try {
			long nowTime = System.currentTimeMillis();

			// Returns the string "true" when allowed; any other value is a reason that is sent
			// with the failure event.
			String state = AdUtils.canShowAd2(TAG, "NativeAd");

			if (!state.equals("true")) {
				XlabHelper.onEventCustom("AD_11_NATIVE_EXE_FAIL", "AD_PARA_MSG", "noMatch," + state);

				return;
			}

            Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (currentActivity == null) {
                LogUtils.d(TAG + "show.currentActivity is null");

				XlabHelper.onEventCustom("AD_11_NATIVE_EXE_FAIL", "AD_PARA_MSG", "nullActivity");

                return;
            }

            // Hands off to waitAd, which calls showAd again later; this call itself ends with a
            // failure event.
            if (!AdUtils.isGameActivity()) {
				LogUtils.d(TAG + "show.currentActivity is not game activity.waitAd.\ncurrentActivity is " + currentActivity.getClass().getName() + ",getUnityActivityName is " + AppUtils.getUnityActivityName());

				waitAd(gravity, horizontalMargin, verticalMargin, type);

				XlabHelper.onEventCustom("AD_11_NATIVE_EXE_FAIL", "AD_PARA_MSG", "is not game activity,wait");

				return;
			}

			if (FeedNativeConfig.getIsShowing()) {
				LogUtils.d(TAG + "other ad is showing,return");

				waitAd(gravity, horizontalMargin, verticalMargin, type);

				XlabHelper.onEventCustom("AD_11_NATIVE_EXE_FAIL", "AD_PARA_MSG", "other ad showing,wait");

				return;
			}

            if (NativeConfig.onlyOneAd()) {
                if (NativeConfig.getIsShowing()) {
                    LogUtils.d(TAG + "show.Is showing");

					XlabHelper.onEventCustom("AD_11_NATIVE_EXE_FAIL", "AD_PARA_MSG", "showing");

                    //showing状态超时，重置showing状态
                    if (nowTime - NativeConfig.getShowTime() > AdConfig.showingTime() && NativeConfig.getIsShowing()) {
                        NativeConfig.setIsShowing(false);
                    }

                    return;
                }
            }

			long nativeShowTime = NativeConfig.getShowTime();
			//原生广告时间间隔
			long ntv_cd = SPUtils.getInt("NTV_CD", AdConstants.getLocalNtvInterval()) * 1000L;

            long intervalTime = nowTime - nativeShowTime;

			LogUtils.d(TAG + "ntv_cd=" + ntv_cd + ",nowTime=" + nowTime + ",nativeShowTime=" + nativeShowTime + ",intervalTime=" + intervalTime);

			if (intervalTime < ntv_cd) {
				LogUtils.d(TAG + "show.Interval too short,umeng set cd is " + ntv_cd + "ms,and now interval is " + intervalTime + "ms");

				XlabHelper.onEventCustom("AD_11_NATIVE_EXE_FAIL", "AD_PARA_MSG", "intervalCD");

				return;
			}

			if (!isAdLoaded()) {
				XlabHelper.onEventCustom("AD_11_NATIVE_EXE_FAIL", "AD_PARA_MSG", "is not load");

				// Must-show mode or caching off loads with needShow true, so the ad shows on
				// arrival. Otherwise the load only refills the cache and this show is dropped.
				if (AdConfig.getIsMustShow() || !NativeConfig.getIsOpenCache()) {
					LogUtils.d(TAG + "show.Is unload,goto load");

					loadAd(true, gravity, horizontalMargin, verticalMargin, type);
				} else {
					LogUtils.d(TAG + "show.Is unload,return");

					loadAd(false, gravity, horizontalMargin, verticalMargin, type);
				}
				return;
			}

			showLoadNum = 0;

			FrameLayout.LayoutParams layoutParams;//距中央的左侧、右侧、顶部、底部距离
			// In portrait every branch uses full width with wrapped height. Landscape differs: the
			// huawei promo channel and the default use a 350 dp height, topon fills the height,
			// gromore wraps both. Note that huawei is checked on the promo channel and the others
			// on the ad channel.
			if (AppUtils.getPromoChannel().equals("huawei")) {
				if (AdUtils.isPortrait()) {
					layoutParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				} else {
					layoutParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							SizeUtils.dp2px(350));
				}
			} else if (AppUtils.getAdChannel().equals("topon")) {
				if (AdUtils.isPortrait()) {
					layoutParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				} else {
					layoutParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
			} else if (AppUtils.getAdChannel().equals("gromore")) {
				if (AdUtils.isPortrait()) {
					layoutParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				} else {
					layoutParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			} else {
				if (AdUtils.isPortrait()) {
					layoutParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				} else {
					layoutParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							SizeUtils.dp2px(350));
				}
			}

			// Margins go only on the sides the gravity names, with START checked before END and
			// TOP before BOTTOM. Example: TOP|END with margins 10 and 20 gives rightMargin 10 dp
			// and topMargin 20 dp.
			if ((gravity & Gravity.START) == Gravity.START) {
				layoutParams.leftMargin = SizeUtils.dp2px(horizontalMargin);
			} else if ((gravity & Gravity.END) == Gravity.END) {
				layoutParams.rightMargin = SizeUtils.dp2px(horizontalMargin);
			}

			if ((gravity & Gravity.TOP) == Gravity.TOP) {
				layoutParams.topMargin = SizeUtils.dp2px(verticalMargin);
			} else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
				layoutParams.bottomMargin = SizeUtils.dp2px(verticalMargin);
			}
			layoutParams.gravity = gravity;

            LogUtils.d(TAG + "mContainer=" + mContainer);
			// The container may still sit in an earlier activity, and adding a view that already
			// has a parent throws, so it is detached first.
			if (mContainer.getParent() != null) {
                LogUtils.d(TAG + "clean Container parent child");
				((ViewGroup) mContainer.getParent()).removeView(mContainer);
			}

			currentActivity.addContentView(mContainer, layoutParams);

			LogUtils.d(TAG + "show ad");

			XlabHelper.onEventCustom("AD_10_NATIVE_EXE_SUCCESS");
			XlabHelper.onEventCustom("AD_12_NATIVE_SHOW", "AD_PARA_MSG", AdUtils.timeInterval("AD_12_NATIVE_SHOW"));

			isCallBack = false;

			//1.5秒内没有收到展示回调，按已展示处理
			ThreadUtils.runOnUiThreadDelayed(() -> {
						// With no callback, the ad is treated as shown: the cooldown starts and
						// isLoaded clears, so later loads are no longer blocked.
						if (!isCallBack) {
							isLoaded.set(false);
							NativeConfig.setIsShowing(true);
							NativeConfig.setShowTime(System.currentTimeMillis());
						}
					}, 1500);

			// Any exception thrown from here to the end of the try lands in the catch, which
			// resets state as a show error does.
			mAd.showAd(currentActivity, mContainer, new AdShowListener() {

				@Override
				public void onShown() {

					long nowTime = System.currentTimeMillis();
					LogUtils.d(TAG + "show.success,ShownTime=" + nowTime);

					isCallBack = true;

					isLoaded.set(false);
					NativeConfig.setIsShowing(true);
					NativeConfig.setShowTime(nowTime);

					isFirstError = true;
					lastMsg = "";

					XlabHelper.onEventCustom("AD_13_NATIVE_SHOW_SUCCESS");

					// Runs after the showing flag is set, which hideOtherAd requires.
					hideOtherAd();
				}

				@Override
				public void onClose() {
					LogUtils.d(TAG + "show.close");

					isCallBack = true;

					isLoaded.set(false);

					// Destroys the ad, detaches the container and schedules a cache reload.
					hideAd();

					NativeConfig.setIsShowing(false);

					showOtherAd();
				}

				@Override
				public void onRewarded() {
					LogUtils.d(TAG + "show. rewarded");

					isCallBack = true;

					isLoaded.set(false);

					// Unlike onClose, this clears the flags without destroying the ad or detaching
					// the container.
					NativeConfig.setIsShowing(false);

					showOtherAd();
				}

				@Override
				public void onError(String e) {
					LogUtils.e(TAG + "show. error,e=" + e);

					isCallBack = true;

					isLoaded.set(false);
					NativeConfig.setIsShowing(false);

					lastMsg = e;
					XlabHelper.onEventCustom("AD_14_NATIVE_SHOW_FAIL", "AD_PARA_MSG", lastMsg);

					// No reload is scheduled after a show error.
					hideAd(false);
				}
			});

		} catch (Exception e) {
			// Resets the same state as the onError callback, without scheduling a reload.
			LogUtils.d(TAG + "Show native error,e=" + e.toString());

			isCallBack = true;

			isLoaded.set(false);
			NativeConfig.setIsShowing(false);

			hideAd(false);

			lastMsg = e.getMessage();
			XlabHelper.onEventCustom("AD_11_NATIVE_EXE_FAIL", "AD_PARA_MSG", lastMsg);

			e.printStackTrace();
		}
	}

	/**
	 * Destroys the current ad, detaches the container and clears the showing flag; when
	 * isLoadAgain is true, a cache load runs after the configured delay.
	 */
	public static void hideAd(boolean isLoadAgain) {
		// isLoaded is cleared here only when an ad instance existed.
		if (mAd != null) {
			mAd.destroy();
			mAd = null;
			isLoaded.set(false);
		}
		// Detached, so the container does not keep the activity it was shown in.
		if (mContainer.getParent() != null) {
			((ViewGroup) mContainer.getParent()).removeView(mContainer);
		}

		// Cleared even when no ad existed, so calling hideAd always ends the showing state.
		NativeConfig.setIsShowing(false);

		if (isLoadAgain) {
			// Because the no-argument loadAd is cache-only, nothing loads here when caching is
			// off.
			ThreadUtils.runOnUiThreadDelayed(() -> loadAd(), AdConfig.getLoadAgainCD());
		}
	}

	public static void hideAd() {
		hideAd(true);
	}

	/**隐藏底部条幅广告*/
	public static void hideOtherAd() {
		// Hides the feed and banner ads only when config asks for it, a native ad is showing, and
		// the screen is landscape.
		if (NativeConfig.isNeedHideBanner() && NativeConfig.getIsShowing() && !AdUtils.isPortrait()) {
			FeedAdHelper4.goneAd();
			BannerAdHelper.goneAd();
		}
	}

	/**show条幅广告*/
	public static void showOtherAd() {
		// Restores them under the same config and orientation checks, without checking the native
		// showing flag.
		if (NativeConfig.isNeedHideBanner() && !AdUtils.isPortrait()) {
			FeedAdHelper4.visibleAd();
			BannerAdHelper.visibleAd();
		}
	}

}
