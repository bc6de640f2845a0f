/*
 * Defines a flat table of string keys, grouped by ad format and stage, for other code to pass
 * around and compare; nothing here holds state or runs logic. Nine formats get a fourteen-step
 * block whose values carry a two-digit step number, and two feed formats get a shorter seven-key
 * block without numbers. The rest are time and parameter keys, a few lowercase result values and
 * SDK lifecycle keys. Every field is a static final String set from a literal, so each is a
 * compile-time constant: the compiler copies its value into any class that reads it, and changing
 * a value here reaches those classes only after they are recompiled too; the values can also serve
 * as case labels in a switch on a String.
 */
package com.gallavik.backstage;

/**
 * All members are public static fields, so the class is read through its name and never needs an
 * instance. No two constants share a value, so a received string maps back to at most one
 * constant.
 */
public class SpotConstant
{
	/**
	 * The value is the shorter "AD_TIME", not the field name, so code matching on raw text must
	 * use that string; AD_TIME_START, whose value equals its name, shares the "AD_TIME" prefix, so
	 * a prefix test on "AD_TIME" matches both.
	 */
	public static final String AD_TIME_EVENT = "AD_TIME";//时间事件

	public static final String AD_TIME_START = "AD_TIME_START";//时间事件

	/**
	 * The three AD_PARA keys carry values equal to their own field names.
	 */
	public static final String AD_PARA_MSG 			= "AD_PARA_MSG";

	public static final String AD_PARA_CALL_TYPE 			= "AD_PARA_CALL_TYPE";
	public static final String AD_PARA_CALL_MEAN 			= "AD_PARA_CALL_MEAN";

	/**
	 * Each of the nine full blocks uses the same fourteen suffixes in the same order, with the
	 * step number right after "AD_". Steps 03, 06, 09 and 12 each open a stage, and the next two
	 * numbers hold that stage's SUCCESS and FAIL outcomes, e.g. LOAD at 06 is followed by
	 * LOAD_SUCCESS at 07 and LOAD_FAIL at 08. A new format block has to keep this numbering for
	 * its values to line up with the others.
	 */
	public static final String AD_SPLASH_CALL 			= "AD_01_SPLASH_CALL";//调用SPLASH
	/**
	 * Step 02 sits between the initial call at 01 and the first load stage at 03, and has no
	 * SUCCESS or FAIL pair of its own.
	 */
	public static final String AD_SPLASH_TIMER_CALL 	= "AD_02_SPLASH_TIMER_CALL";//调用渠道定时器
	/**
	 * Steps 03 and 06 carry the same remark but differ in value: one is LOAD_EXE, the other plain
	 * LOAD, each with its own outcome pair.
	 */
	public static final String AD_SPLASH_LOAD_EXE 		= "AD_03_SPLASH_LOAD_EXE";//开始加载SPLASH缓存
	public static final String AD_SPLASH_LOAD_EXE_SUCCESS = "AD_04_SPLASH_LOAD_EXE_SUCCESS";//SPLASH加载已经执行过
	public static final String AD_SPLASH_LOAD_EXE_FAIL 	= "AD_05_SPLASH_LOAD_EXE_FAIL";//SPLASH加载执行失败
	public static final String AD_SPLASH_LOAD 			= "AD_06_SPLASH_LOAD";//开始加载SPLASH缓存
	public static final String AD_SPLASH_LOAD_SUCCESS 	= "AD_07_SPLASH_LOAD_SUCCESS";//SPLASH加载完成
	public static final String AD_SPLASH_LOAD_FAIL 		= "AD_08_SPLASH_LOAD_FAIL";//SPLASH加载失败
	public static final String AD_SPLASH_EXE 			= "AD_09_SPLASH_EXE";//开始SPLASH
	public static final String AD_SPLASH_EXE_SUCCESS 	= "AD_10_SPLASH_EXE_SUCCESS";//SPLASH执行成功
	public static final String AD_SPLASH_EXE_FAIL 		= "AD_11_SPLASH_EXE_FAIL";//SPLASH执行失败
	public static final String AD_SPLASH_SHOW 			= "AD_12_SPLASH_SHOW";//开始显示SPLASH
	public static final String AD_SPLASH_SHOW_SUCCESS 	= "AD_13_SPLASH_SHOW_SUCCESS";//SPLASH显示成功
	public static final String AD_SPLASH_SHOW_FAIL 		= "AD_14_SPLASH_SHOW_FAIL";//SPLASH显示失败

	/**
	 * Because the step number comes before the format name, sorting values from different blocks
	 * groups them by step first: "AD_01_BANNER_CALL" sorts before "AD_01_SPLASH_CALL", and both
	 * sort before "AD_02_BANNER_TIMER_CALL".
	 */
	public static final String AD_BANNER_CALL 			= "AD_01_BANNER_CALL";//调用BANNER
	public static final String AD_BANNER_TIMER_CALL 	= "AD_02_BANNER_TIMER_CALL";//调用渠道定时器
	public static final String AD_BANNER_LOAD_EXE 		= "AD_03_BANNER_LOAD_EXE";//开始加载BANNER缓存
	public static final String AD_BANNER_LOAD_EXE_SUCCESS = "AD_04_BANNER_LOAD_EXE_SUCCESS";//BANNER加载已经执行过
	public static final String AD_BANNER_LOAD_EXE_FAIL 	= "AD_05_BANNER_LOAD_EXE_FAIL";//BANNER加载执行失败
	public static final String AD_BANNER_LOAD 			= "AD_06_BANNER_LOAD";//开始加载BANNER缓存
	public static final String AD_BANNER_LOAD_SUCCESS 	= "AD_07_BANNER_LOAD_SUCCESS";//BANNER加载完成
	public static final String AD_BANNER_LOAD_FAIL 		= "AD_08_BANNER_LOAD_FAIL";//BANNER加载失败
	public static final String AD_BANNER_EXE 			= "AD_09_BANNER_EXE";//开始BANNER
	public static final String AD_BANNER_EXE_SUCCESS 	= "AD_10_BANNER_EXE_SUCCESS";//BANNER执行成功
	public static final String AD_BANNER_EXE_FAIL 		= "AD_11_BANNER_EXE_FAIL";//BANNER执行失败
	public static final String AD_BANNER_SHOW 			= "AD_12_BANNER_SHOW";//开始显示BANNER
	public static final String AD_BANNER_SHOW_SUCCESS 	= "AD_13_BANNER_SHOW_SUCCESS";//BANNER显示成功
	public static final String AD_BANNER_SHOW_FAIL 		= "AD_14_BANNER_SHOW_FAIL";//BANNER显示失败

	/**
	 * NATIVE values differ from the FEED_NATIVE block only by the "FEED_" part, e.g.
	 * "AD_01_NATIVE_CALL" against "AD_01_FEED_NATIVE_CALL", so a substring test for "NATIVE_CALL"
	 * matches both.
	 */
	public static final String AD_NATIVE_CALL 			= "AD_01_NATIVE_CALL";//调用NATIVE
	public static final String AD_NATIVE_TIMER_CALL 	= "AD_02_NATIVE_TIMER_CALL";//调用渠道定时器
	public static final String AD_NATIVE_LOAD_EXE 		= "AD_03_NATIVE_LOAD_EXE";//开始加载NATIVE缓存
	public static final String AD_NATIVE_LOAD_EXE_SUCCESS = "AD_04_NATIVE_LOAD_EXE_SUCCESS";//NATIVE加载已经执行过
	public static final String AD_NATIVE_LOAD_EXE_FAIL 	= "AD_05_NATIVE_LOAD_EXE_FAIL";//NATIVE加载执行失败
	public static final String AD_NATIVE_LOAD 			= "AD_06_NATIVE_LOAD";//开始加载NATIVE缓存
	public static final String AD_NATIVE_LOAD_SUCCESS 	= "AD_07_NATIVE_LOAD_SUCCESS";//NATIVE加载完成
	public static final String AD_NATIVE_LOAD_FAIL 		= "AD_08_NATIVE_LOAD_FAIL";//NATIVE加载失败
	public static final String AD_NATIVE_EXE 			= "AD_09_NATIVE_EXE";//开始NATIVE
	public static final String AD_NATIVE_EXE_SUCCESS 	= "AD_10_NATIVE_EXE_SUCCESS";//NATIVE执行成功
	public static final String AD_NATIVE_EXE_FAIL 		= "AD_11_NATIVE_EXE_FAIL";//NATIVE执行失败
	public static final String AD_NATIVE_SHOW 			= "AD_12_NATIVE_SHOW";//开始显示NATIVE
	public static final String AD_NATIVE_SHOW_SUCCESS 	= "AD_13_NATIVE_SHOW_SUCCESS";//NATIVE显示成功
	public static final String AD_NATIVE_SHOW_FAIL 		= "AD_14_NATIVE_SHOW_FAIL";//NATIVE显示失败

	public static final String AD_REWARD_CALL 			= "AD_01_REWARD_CALL";//调用REWARD
	public static final String AD_REWARD_TIMER_CALL 	= "AD_02_REWARD_TIMER_CALL";//调用渠道定时器
	public static final String AD_REWARD_LOAD_EXE 		= "AD_03_REWARD_LOAD_EXE";//开始加载REWARD缓存
	public static final String AD_REWARD_LOAD_EXE_SUCCESS = "AD_04_REWARD_LOAD_EXE_SUCCESS";//REWARD加载已经执行过
	public static final String AD_REWARD_LOAD_EXE_FAIL 	= "AD_05_REWARD_LOAD_EXE_FAIL";//REWARD加载执行失败
	public static final String AD_REWARD_LOAD 			= "AD_06_REWARD_LOAD";//开始加载REWARD缓存
	public static final String AD_REWARD_LOAD_SUCCESS 	= "AD_07_REWARD_LOAD_SUCCESS";//REWARD加载完成
	public static final String AD_REWARD_LOAD_FAIL 		= "AD_08_REWARD_LOAD_FAIL";//REWARD加载失败
	public static final String AD_REWARD_EXE 			= "AD_09_REWARD_EXE";//开始REWARD
	public static final String AD_REWARD_EXE_SUCCESS 	= "AD_10_REWARD_EXE_SUCCESS";//REWARD执行成功
	public static final String AD_REWARD_EXE_FAIL 		= "AD_11_REWARD_EXE_FAIL";//REWARD执行失败
	public static final String AD_REWARD_SHOW 			= "AD_12_REWARD_SHOW";//开始显示REWARD
	public static final String AD_REWARD_SHOW_SUCCESS 	= "AD_13_REWARD_SHOW_SUCCESS";//REWARD显示成功
	public static final String AD_REWARD_SHOW_FAIL 		= "AD_14_REWARD_SHOW_FAIL";//REWARD显示失败

	/**
	 * FULLSCREEN and HALFSCREEN keep the same step numbers as the blocks above, so one step can be
	 * compared across formats by reading the two digits after "AD_".
	 */
	public static final String AD_FULLSCREEN_CALL 			= "AD_01_FULLSCREEN_CALL";//调用FULLSCREEN
	public static final String AD_FULLSCREEN_TIMER_CALL 	= "AD_02_FULLSCREEN_TIMER_CALL";//调用渠道定时器
	public static final String AD_FULLSCREEN_LOAD_EXE 		= "AD_03_FULLSCREEN_LOAD_EXE";//开始加载FULLSCREEN缓存
	public static final String AD_FULLSCREEN_LOAD_EXE_SUCCESS = "AD_04_FULLSCREEN_LOAD_EXE_SUCCESS";//FULLSCREEN加载已经执行过
	public static final String AD_FULLSCREEN_LOAD_EXE_FAIL 	= "AD_05_FULLSCREEN_LOAD_EXE_FAIL";//FULLSCREEN加载执行失败
	public static final String AD_FULLSCREEN_LOAD 			= "AD_06_FULLSCREEN_LOAD";//开始加载FULLSCREEN缓存
	public static final String AD_FULLSCREEN_LOAD_SUCCESS 	= "AD_07_FULLSCREEN_LOAD_SUCCESS";//FULLSCREEN加载完成
	public static final String AD_FULLSCREEN_LOAD_FAIL 		= "AD_08_FULLSCREEN_LOAD_FAIL";//FULLSCREEN加载失败
	public static final String AD_FULLSCREEN_EXE 			= "AD_09_FULLSCREEN_EXE";//开始FULLSCREEN
	public static final String AD_FULLSCREEN_EXE_SUCCESS 	= "AD_10_FULLSCREEN_EXE_SUCCESS";//FULLSCREEN执行成功
	public static final String AD_FULLSCREEN_EXE_FAIL 		= "AD_11_FULLSCREEN_EXE_FAIL";//FULLSCREEN执行失败
	public static final String AD_FULLSCREEN_SHOW 			= "AD_12_FULLSCREEN_SHOW";//开始显示FULLSCREEN
	public static final String AD_FULLSCREEN_SHOW_SUCCESS 	= "AD_13_FULLSCREEN_SHOW_SUCCESS";//FULLSCREEN显示成功
	public static final String AD_FULLSCREEN_SHOW_FAIL 		= "AD_14_FULLSCREEN_SHOW_FAIL";//FULLSCREEN显示失败

	public static final String AD_HALFSCREEN_CALL 			= "AD_01_HALFSCREEN_CALL";//调用HALFSCREEN
	public static final String AD_HALFSCREEN_TIMER_CALL 	= "AD_02_HALFSCREEN_TIMER_CALL";//调用渠道定时器
	public static final String AD_HALFSCREEN_LOAD_EXE 		= "AD_03_HALFSCREEN_LOAD_EXE";//开始加载HALFSCREEN缓存
	public static final String AD_HALFSCREEN_LOAD_EXE_SUCCESS = "AD_04_HALFSCREEN_LOAD_EXE_SUCCESS";//HALFSCREEN加载已经执行过
	public static final String AD_HALFSCREEN_LOAD_EXE_FAIL 	= "AD_05_HALFSCREEN_LOAD_EXE_FAIL";//HALFSCREEN加载执行失败
	public static final String AD_HALFSCREEN_LOAD 			= "AD_06_HALFSCREEN_LOAD";//开始加载HALFSCREEN缓存
	public static final String AD_HALFSCREEN_LOAD_SUCCESS 	= "AD_07_HALFSCREEN_LOAD_SUCCESS";//HALFSCREEN加载完成
	public static final String AD_HALFSCREEN_LOAD_FAIL 		= "AD_08_HALFSCREEN_LOAD_FAIL";//HALFSCREEN加载失败
	public static final String AD_HALFSCREEN_EXE 			= "AD_09_HALFSCREEN_EXE";//开始HALFSCREEN
	public static final String AD_HALFSCREEN_EXE_SUCCESS 	= "AD_10_HALFSCREEN_EXE_SUCCESS";//HALFSCREEN执行成功
	public static final String AD_HALFSCREEN_EXE_FAIL 		= "AD_11_HALFSCREEN_EXE_FAIL";//HALFSCREEN执行失败
	public static final String AD_HALFSCREEN_SHOW 			= "AD_12_HALFSCREEN_SHOW";//开始显示HALFSCREEN
	public static final String AD_HALFSCREEN_SHOW_SUCCESS 	= "AD_13_HALFSCREEN_SHOW_SUCCESS";//HALFSCREEN显示成功
	public static final String AD_HALFSCREEN_SHOW_FAIL 		= "AD_14_HALFSCREEN_SHOW_FAIL";//HALFSCREEN显示失败

	/**
	 * Unlike the numbered blocks, the FEED keys have no step number and no TIMER_CALL, LOAD_EXE or
	 * EXE stages: only a call key plus LOAD and SHOW, each with SUCCESS and FAIL, seven keys in
	 * all. Their values match their field names, so sorting puts them in alphabetical order rather
	 * than stage order.
	 */
	public static final String AD_FEED_CALL                 = "AD_FEED_CALL";
    public static final String AD_FEED_LOAD_SUCCESS         = "AD_FEED_LOAD_SUCCESS";//信息流加载完成
    public static final String AD_FEED_LOAD_FAIL            = "AD_FEED_LOAD_FAIL";//信息流加载失败
    public static final String AD_FEED_LOAD                 = "AD_FEED_LOAD";//信息流开始加载
    public static final String AD_FEED_SHOW                 = "AD_FEED_SHOW";//信息流广告触发
    public static final String AD_FEED_SHOW_SUCCESS         = "AD_FEED_SHOW_SUCCESS";//信息流广告成功展示
    public static final String AD_FEED_SHOW_FAIL            = "AD_FEED_SHOW_FAIL";//信息流广告展示失败

    /**
     * The FEED2 block repeats the FEED layout key for key with "FEED2" in place of "FEED"; a
     * prefix test on "AD_FEED" matches both blocks, while "AD_FEED_" matches only the first.
     */
    public static final String AD_FEED2_CALL                 = "AD_FEED2_CALL";
    public static final String AD_FEED2_LOAD_SUCCESS         = "AD_FEED2_LOAD_SUCCESS";//信息流加载完成
    public static final String AD_FEED2_LOAD_FAIL            = "AD_FEED2_LOAD_FAIL";//信息流加载失败
    public static final String AD_FEED2_LOAD                 = "AD_FEED2_LOAD";
    public static final String AD_FEED2_SHOW                 = "AD_FEED2_SHOW";//信息流广告触发
    public static final String AD_FEED2_SHOW_SUCCESS         = "AD_FEED2_SHOW_SUCCESS";//信息流广告成功展示
    public static final String AD_FEED2_SHOW_FAIL            = "AD_FEED2_SHOW_FAIL";//信息流广告展示失败

    /**
     * The three FEED_ blocks follow the fourteen-step numbering, so their values start with
     * "AD_01_" and the like rather than "AD_FEED", and a prefix test for the unnumbered FEED keys
     * does not match them.
     */
    public static final String AD_FEED_NATIVE_CALL 			= "AD_01_FEED_NATIVE_CALL";//调用 FEED NATIVE
	public static final String AD_FEED_NATIVE_TIMER_CALL 	= "AD_02_FEED_NATIVE_TIMER_CALL";//调用 FEED NATIVE定时器
	public static final String AD_FEED_NATIVE_LOAD_EXE 		= "AD_03_FEED_NATIVE_LOAD_EXE";//开始加载 FEED 缓存
	public static final String AD_FEED_NATIVE_LOAD_EXE_SUCCESS = "AD_04_FEED_NATIVE_LOAD_EXE_SUCCESS";//FEED NATIVE加载已经执行过
	public static final String AD_FEED_NATIVE_LOAD_EXE_FAIL 	= "AD_05_FEED_NATIVE_LOAD_EXE_FAIL";//FEED NATIVE加载执行失败
	public static final String AD_FEED_NATIVE_LOAD 			= "AD_06_FEED_NATIVE_LOAD";//开始加载 FEED 缓存
	public static final String AD_FEED_NATIVE_LOAD_SUCCESS 	= "AD_07_FEED_NATIVE_LOAD_SUCCESS";//FEED NATIVE加载完成
	public static final String AD_FEED_NATIVE_LOAD_FAIL 		= "AD_08_FEED_NATIVE_LOAD_FAIL";//FEED NATIVE加载失败
	public static final String AD_FEED_NATIVE_EXE 			= "AD_09_FEED_NATIVE_EXE";//开始 FEED NATIVE
	public static final String AD_FEED_NATIVE_EXE_SUCCESS 	= "AD_10_FEED_NATIVE_EXE_SUCCESS";//FEED NATIVE执行成功
	public static final String AD_FEED_NATIVE_EXE_FAIL 		= "AD_11_FEED_NATIVE_EXE_FAIL";//FEED NATIVE执行失败
	public static final String AD_FEED_NATIVE_SHOW 			= "AD_12_FEED_NATIVE_SHOW";//开始显示 FEED NATIVE
	public static final String AD_FEED_NATIVE_SHOW_SUCCESS 	= "AD_13_FEED_NATIVE_SHOW_SUCCESS";//FEED NATIVE显示成功
	public static final String AD_FEED_NATIVE_SHOW_FAIL 		= "AD_14_FEED_NATIVE_SHOW_FAIL";//FEED NATIVE显示失败

	/**
	 * As in the other numbered blocks, the load-start remark appears on both step 03 and step 06,
	 * and only the value tells them apart.
	 */
	public static final String AD_FEED_SQUARE_CALL 			= "AD_01_FEED_SQUARE_CALL";//调用 FEED SQUARE
	public static final String AD_FEED_SQUARE_TIMER_CALL 	= "AD_02_FEED_SQUARE_TIMER_CALL";//调用 FEED SQUARE定时器
	public static final String AD_FEED_SQUARE_LOAD_EXE 		= "AD_03_FEED_SQUARE_LOAD_EXE";//开始加载 FEED 缓存
	public static final String AD_FEED_SQUARE_LOAD_EXE_SUCCESS = "AD_04_FEED_SQUARE_LOAD_EXE_SUCCESS";//FEED SQUARE加载已经执行过
	public static final String AD_FEED_SQUARE_LOAD_EXE_FAIL 	= "AD_05_FEED_SQUARE_LOAD_EXE_FAIL";//FEED SQUARE加载执行失败
	public static final String AD_FEED_SQUARE_LOAD 			= "AD_06_FEED_SQUARE_LOAD";//开始加载 FEED 缓存
	public static final String AD_FEED_SQUARE_LOAD_SUCCESS 	= "AD_07_FEED_SQUARE_LOAD_SUCCESS";//FEED SQUARE加载完成
	public static final String AD_FEED_SQUARE_LOAD_FAIL 		= "AD_08_FEED_SQUARE_LOAD_FAIL";//FEED SQUARE加载失败
	public static final String AD_FEED_SQUARE_EXE 			= "AD_09_FEED_SQUARE_EXE";//开始 FEED SQUARE
	public static final String AD_FEED_SQUARE_EXE_SUCCESS 	= "AD_10_FEED_SQUARE_EXE_SUCCESS";//FEED SQUARE执行成功
	public static final String AD_FEED_SQUARE_EXE_FAIL 		= "AD_11_FEED_SQUARE_EXE_FAIL";//FEED SQUARE执行失败
	public static final String AD_FEED_SQUARE_SHOW 			= "AD_12_FEED_SQUARE_SHOW";//开始显示 FEED SQUARE
	public static final String AD_FEED_SQUARE_SHOW_SUCCESS 	= "AD_13_FEED_SQUARE_SHOW_SUCCESS";//FEED SQUARE显示成功
	public static final String AD_FEED_SQUARE_SHOW_FAIL 		= "AD_14_FEED_SQUARE_SHOW_FAIL";//FEED SQUARE显示失败

	/**
	 * FEED_BANNER values differ from the BANNER block only by the "FEED_" part, e.g.
	 * "AD_12_BANNER_SHOW" against "AD_12_FEED_BANNER_SHOW".
	 */
	public static final String AD_FEED_BANNER_CALL 			= "AD_01_FEED_BANNER_CALL";//调用 FEED BANNER
	public static final String AD_FEED_BANNER_TIMER_CALL 	= "AD_02_FEED_BANNER_TIMER_CALL";//调用 FEED BANNER定时器
	public static final String AD_FEED_BANNER_LOAD_EXE 		= "AD_03_FEED_BANNER_LOAD_EXE";//开始加载 FEED  缓存
	public static final String AD_FEED_BANNER_LOAD_EXE_SUCCESS = "AD_04_FEED_BANNER_LOAD_EXE_SUCCESS";//FEED BANNER加载已经执行过
	public static final String AD_FEED_BANNER_LOAD_EXE_FAIL 	= "AD_05_FEED_BANNER_LOAD_EXE_FAIL";//FEED BANNER加载执行失败
	public static final String AD_FEED_BANNER_LOAD 			= "AD_06_FEED_BANNER_LOAD";//开始加载 FEED BANNER 缓存
	public static final String AD_FEED_BANNER_LOAD_SUCCESS 	= "AD_07_FEED_BANNER_LOAD_SUCCESS";//FEED BANNER加载完成
	public static final String AD_FEED_BANNER_LOAD_FAIL 		= "AD_08_FEED_BANNER_LOAD_FAIL";//FEED BANNER加载失败
	public static final String AD_FEED_BANNER_EXE 			= "AD_09_FEED_BANNER_EXE";//开始 FEED BANNER
	public static final String AD_FEED_BANNER_EXE_SUCCESS 	= "AD_10_FEED_BANNER_EXE_SUCCESS";//FEED BANNER执行成功
	public static final String AD_FEED_BANNER_EXE_FAIL 		= "AD_11_FEED_BANNER_EXE_FAIL";//FEED BANNER执行失败
	public static final String AD_FEED_BANNER_SHOW 			= "AD_12_FEED_BANNER_SHOW";//开始显示 FEED BANNER
	public static final String AD_FEED_BANNER_SHOW_SUCCESS 	= "AD_13_FEED_BANNER_SHOW_SUCCESS";//FEED BANNER显示成功
	public static final String AD_FEED_BANNER_SHOW_FAIL 		= "AD_14_FEED_BANNER_SHOW_FAIL";//FEED BANNER显示失败

	/*
	 * value
	 */

	public static final String AD_VALUE_SHOWING             = "showing";

	/**
	 * The AD_VALUE group holds result values rather than keys: three short strings, two lowercase
	 * and one camelCase, so none can equal any of the uppercase keys in this class.
	 */
	public static final String AD_VALUE_TIME_OUT            = "timeout";

	public static final String 	AD_VALUE_NO_MATCH           = "noMatch";

	/*
	 * SDKLog
	 */

	public static final String SDK_ENTER_SPLASH             = "SDK_ENTER_SPLASH";//进入SDK

	/**
	 * The SDK group holds six keys, each with a value equal to its field name and without the
	 * "AD_" prefix, so a prefix test on "AD_" never matches them.
	 */
	public static final String SDK_ENTER_GAME               = "SDK_ENTER_GAME";//进入游戏

	public static final String SDK_OPEN_GAME                = "SDK_OPEN_GAME";//打开游戏

	public static final String SDK_ENTER_LOGIN              = "SDK_ENTER_LOGIN";//进入登陆

	public static final String  SDK_END_LOGIN                = "SDK_END_LOGIN";//结束登陆

	public static final String SDK_ACTIVITY_NAME            = "SDK_ACTIVITY_NAME";//Activity的名称

}
