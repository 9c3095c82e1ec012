package com.calravo.core.utils.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import java.util.List;

import com.calravo.core.activity.BaseApplication;
import com.calravo.core.utils.log.Logger;

/**
 * Activity 工具类
 *
 */
public class ActivityUtils {

	/**
	 * 判断当前Activity是否位于顶层，且应用处于活动状态。
	 * 
	 * @param currentActivity 当前activity
	 * @param calledMethodName 疑似调用生命周期的方法名，eg., "onCreate", "onResume"
	 * @return true or false，表示是否位于顶层
	 */
	public static boolean isActivityOnTop(Activity currentActivity, String calledMethodName) {
		// Checks the top activity of up to 10 running tasks. A match needs the same class name and
		// the application to report itself active.
		boolean isOnTop = false;

		ActivityManager am = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
		for (RunningTaskInfo taskInfo : taskInfoList) {
			// Matching is by class name only, so any instance of the same Activity class on top of
			// a task counts.
			if (isSameActivity(currentActivity, taskInfo.topActivity) && isAppActive(currentActivity)) {
				isOnTop = true;
				break;
			}
		}
		return isOnTop;
	}

	/**
	 * 判断应用程序是否处于活动状态
	 * 
	 * @return true or false，表示是否处于活动状态
	 */
	private static boolean isAppActive(Activity activity) {
		// Applications that are not a BaseApplication are always treated as inactive.
		if (activity.getApplication() instanceof BaseApplication) {
			return ((BaseApplication) activity.getApplication()).isActive();
		} else {
			return false;
		}
	}

	/**
	 * 判断两个activity是否为同一个activity
	 * 
	 * @return true or false，表示是否为同一个activity
	 */
	private static boolean isSameActivity(Activity activity, ComponentName topActivity) {
		return topActivity.getClassName().equals(activity.getClass().getName());
	}

	/**
	 * 做入栈处理 <br />
	 * 若当前activity在顶层,则直接返回;<br />
	 * 若不在顶层,则加入所在application持有的activity list中;
	 * 
	 * @param currentActivity 当前activity
	 * @return true or false，表示是否进行了入栈操作
	 * 
	 */
	public static boolean pushActivity(Activity currentActivity) {
		// Returns true whenever the activity is not on top, even when the application is not a
		// BaseApplication and nothing is added.
		if (isActivityOnTop(currentActivity, "onCreate()")) {
			return false;
		} else { // 若不在顶层，则加入所在application持有的activity list中
			if (currentActivity.getApplication() instanceof BaseApplication) {
				BaseApplication app = (BaseApplication) currentActivity.getApplication();
				app.getActivityStack().addActivity(currentActivity);
				Logger.warn("dev[ActivityUtils]", "pushStack-->" + currentActivity);
			}
			return true;
		}
	}

	/**
	 * 做出栈处理<br />
	 * 若当前activity在顶层,则忽略;<br />
	 * 若不在顶层,则移出所在application持有的activity list;
	 * 
	 * @param currentActivity 当前activity
	 * @return true or false，表示是否进行了出栈操作
	 */
	public static boolean popActivity(Activity currentActivity) {
		// Mirrors pushActivity: removal happens only when the activity is not found on top of a
		// task.
		if (isActivityOnTop(currentActivity, "onDestroy()")) {
			return false;
		} else { // 若不在顶层，则移出所在application持有的activity list
			if (currentActivity.getApplication() instanceof BaseApplication) {
				BaseApplication app = (BaseApplication) currentActivity.getApplication();
				app.getActivityStack().removeActivity(currentActivity);
				Logger.warn("dev[ActivityUtils]", "popStack-->" + currentActivity);
			}
			return true;
		}
	}

	/**
	 * 获取当前手机的屏幕大小
	 * 
	 * @param context 应用上下文
	 * @return 返回移动设备屏幕尺寸， int array: <br>
	 *         1) int[0]：当前设备横向分辨率 <br>
	 *         2) int[1]：当前设备纵向分辨率
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
	
	
	/**
	 * Dip转化为px
	 * @param context 应用上下文
	 * @param dipValue dip值
	 * @return px值
	 */
    public static int dipToPx(Context context, float dipValue) {  
         float density = context.getResources().getDisplayMetrics().density;  
         // Adding 0.5 rounds positive values to the nearest pixel. For example, 3 dip at density
         // 1.5 gives 4.5 + 0.5 = 5, where plain truncation would give 4.
         return (int) (dipValue * density + 0.5f);  
    }  

    /**
     * Sp转化为px，按字体缩放比例
     */
    public static int spToPx(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
    
    /**
     * 获得屏幕尺寸字符串 (高*宽)
     * @param context 应用上下文
     */
    public static String getScreenSizeString(Context context) {
        // Height comes first, e.g. "1920*1080" on a 1080x1920 portrait screen.
        return getScreenHeight(context) + "*" + getScreenWidth(context);
    }
    
	/**
	 * 获取移动设备屏幕宽度
	 * 
	 * @param ctx 应用上下文
	 * @return 当前设备横向分辨率
	 */
	public static int getScreenWidth(Context ctx) {
		int[] screenSizes = getScreenSize(ctx);

		return screenSizes[0];
	}

	/**
	 * 获取移动设备屏幕高度
	 * @param ctx 应用上下文
	 * @return 当前设备纵向分辨率
	 */
	public static int getScreenHeight(Context ctx) {
		int[] screenSizes = getScreenSize(ctx);

		return screenSizes[1];
	}
	
	/**
	 * 启动Activity，上下文不是Activity时添加 FLAG_ACTIVITY_NEW_TASK
	 */
    public static void startActivitySafely(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        // addFlags keeps any flags already set on the intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        
        context.startActivity(intent);
    }
}
