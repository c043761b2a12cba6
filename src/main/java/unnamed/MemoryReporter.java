/*
 * Builds a text report of the current process's memory use and offers a static helper that uses
 * reflection to call an input method manager method with the activity's window token and then null
 * one of its fields. The constructor finds a system service and a method by reflection.
 * describeMemory uses that lookup through getProcessMemoryInfo and returns null if the lookup
 * failed. Every service, class, method and field name, and all label text, comes from
 * StringDecoder.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MemoryReporter {
	/**
	 * Set by reflection in the constructor. It stays null if any lookup step throws, and
	 * describeMemory then returns null.
	 */
	private Method processMemoryInfoMethod = null;
	private ActivityManager activityManager = null;
	/**
	 * Holds only this process's id, passed as the single int[] argument of the reflected method.
	 */
	private int[] pids = null;

	public MemoryReporter(Context activity) {
		// Exceptions are swallowed. Because of the step order, a failure at the class lookup still
		// leaves activityManager and pids set.
		try {
			activityManager = (ActivityManager) activity
					.getSystemService(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
			pids = new int[] { android.os.Process.myPid() };
			Class<?> amClass = Class.forName(StringDecoder.decode(new byte[] {  }, new byte[] {  }) );
			processMemoryInfoMethod =  amClass.getDeclaredMethod( StringDecoder.decode(new byte[] {  }, new byte[] {  }),  int[].class);
		} catch (Exception e) {

		}
	}

	/**
	 * Makes up to four attempts to clear a reference held by the activity's
	 * input method manager, via reflection.
	 */
	public static void releaseInputMethodManager(Activity activity) {
		if (activity == null)
			return;
		// i runs from 1 to 4. A null manager or any exception moves on to the next attempt, and
		// the loop stops after the first attempt that clears the field.
		for (int i = 0; ++i != 5;) {
			try {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(new byte[] {  }, new byte[] {  }));
				if (imm != null) {
                    Method wtmethod = InputMethodManager.class.getMethod( StringDecoder.decode(new byte[] {  }, new byte[] {  }), IBinder.class);
                    if (wtmethod != null) {
                    	// The window token of the activity's decor view is passed as the IBinder
                    	// argument.
                    	wtmethod.invoke(imm,activity.getWindow().getDecorView().getWindowToken());	
                    }
					Field heldField;
					heldField = InputMethodManager.class.getDeclaredField( StringDecoder.decode(new byte[] {  }, new byte[] {  }) );
					if (heldField != null) {
						// The field comes from getDeclaredField, so setAccessible lets it be
						// written even if it is not public.
						heldField.setAccessible(true);
						heldField.set(imm, null);
						return;
					}
				}
			} catch (Exception ignored) {
			}
		}
	}

	private Debug.MemoryInfo getProcessMemoryInfo() {
		if (processMemoryInfoMethod != null) {
			try {
				// pids has one element, so index 0 is this process's entry. Any invoke or cast
				// failure falls through to null.
				return ((Debug.MemoryInfo[]) processMemoryInfoMethod.invoke(activityManager, new Object[] { pids }))[0];
			} catch (Exception e) {
			}
		}
		return null;
	}

	public String describeMemory() {
		Debug.MemoryInfo pidMemoryInfo = getProcessMemoryInfo();
		String res = null;
		if (pidMemoryInfo != null) {
			res = StringDecoder.decode(new byte[] {  }, new byte[] {  }) + pidMemoryInfo.dalvikPss + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + pidMemoryInfo.dalvikSharedDirty + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + pidMemoryInfo.dalvikPrivateDirty
					+ StringDecoder.decode(new byte[] {  }, new byte[] {  }) + pidMemoryInfo.nativePss + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + pidMemoryInfo.nativeSharedDirty + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + pidMemoryInfo.nativePrivateDirty
					+ StringDecoder.decode(new byte[] {  }, new byte[] {  }) + pidMemoryInfo.otherPss + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + pidMemoryInfo.otherSharedDirty + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + pidMemoryInfo.otherPrivateDirty
					+ StringDecoder.decode(new byte[] {  }, new byte[] {  });
			long runtimeTotalMemory = Runtime.getRuntime().totalMemory();
			long runtimeFreeMemory = Runtime.getRuntime().freeMemory();
			// Runtime figures are in bytes, so dividing by 1024f twice gives float megabytes, e.g.
			// 8388608 gives 8.0. The free-memory part below divides once and gives kilobytes.
			res += StringDecoder.decode(new byte[] {  }, new byte[] {  }) + runtimeTotalMemory / 1024f / 1024f + StringDecoder.decode(new byte[] {  }, new byte[] {  });
			res += StringDecoder.decode(new byte[] {  }, new byte[] {  }) + (runtimeTotalMemory - runtimeFreeMemory) / 1024f / 1024f + StringDecoder.decode(new byte[] {  }, new byte[] {  });
			res += StringDecoder.decode(new byte[] {  }, new byte[] {  }) + runtimeFreeMemory / 1024f + StringDecoder.decode(new byte[] {  }, new byte[] {  });

			// A shift by 10 divides by 1024 and truncates, turning bytes into whole kilobytes,
			// e.g. 5000 gives 4.
			long nativeHeapSize = Debug.getNativeHeapSize() >> 10;
			long nativeHeap = Debug.getNativeHeapAllocatedSize() >> 10;
			long nativeHeapFreeSize = Debug.getNativeHeapFreeSize() >> 10;
			res += StringDecoder.decode(new byte[] {  }, new byte[] {  }) + nativeHeapSize + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + nativeHeap + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + nativeHeapFreeSize + StringDecoder.decode(new byte[] {  }, new byte[] {  });
		}
		// Null whenever process memory info was unavailable, and the runtime and native-heap
		// figures are skipped as well.
		return res;
	}
}
