/*
 * On API level 26 only, checks through reflection whether the activity's styled attributes satisfy
 * a static boolean method on ActivityInfo, and if so overwrites the orientation held in the
 * activity's ActivityInfo with -1. fixOrientation runs the check first and calls the reset only
 * when it returns true. Both helpers catch every Exception, print the stack trace and return
 * false, so a reflection failure leaves the orientation as it was.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 安卓 8.0 版本屏幕方向修复辅助类
 */
public class ActivityOrientationFix {

	/**
	 * 修复屏幕旋转方向错误异常
	 */
	public static void fixOrientation(Activity activity) {
		// Exact equality, so levels 25 and 27 skip this entirely; && short-circuits, so the reset
		// never runs when the flag is false.
		if (Build.VERSION.SDK_INT == 26
				&& readActivityStyleFlag(activity)) {
			resetScreenOrientation(activity);
		}
	}

	/**
	 * 通过反射读取 activity 样式属性并交给 ActivityInfo 的静态方法判断
	 */
	private static boolean readActivityStyleFlag(Activity activity) {
		boolean styleFlag = false;
		try {

			// The class, field and method names are produced by StringCipher.decode at runtime;
			// get(null) reads the field statically, so it has to be a public static int[] of
			// attribute ids.
			Class attrsHolderClass = Class.forName(StringCipher.decode(new byte[]{}, new byte[]{}));
			Field attrsField = attrsHolderClass
					.getField(StringCipher.decode(new byte[]{}, new byte[]{}));
			int[] attrs = (int[]) attrsField.get(null);
			TypedArray typedArray = activity
					.obtainStyledAttributes(attrs);
			Method method = ActivityInfo.class.getMethod(StringCipher.decode(new byte[]{}, new byte[]{}),
					TypedArray.class);
			method.setAccessible(true);

			// Any ClassCastException or NullPointerException from unboxing the result lands in the
			// catch, and the method then returns false.
			styleFlag = (boolean) method.invoke(null, typedArray);

			method.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();

		}

		return styleFlag;
	}

	/**
	 * 将 activity 的屏幕方向重置为未指定（-1）
	 */
	private static boolean resetScreenOrientation(Activity activity) {

		boolean isResetOrientation = false;
		try {
			// getDeclaredField only searches fields declared on Activity itself, not on its
			// superclasses; setAccessible lets a non-public field be written.
			Field infoField = Activity.class
					.getDeclaredField(StringCipher.decode(new byte[]{}, new byte[]{}));
			infoField.setAccessible(true);
			((ActivityInfo) infoField.get(activity)).screenOrientation = -1;
			infoField.setAccessible(false);
			// Reached only after the write succeeds; fixOrientation ignores this return value.
			isResetOrientation = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isResetOrientation;
	}

}
