/*
 * Reads a boolean by reflection: below API 21 it returns false, otherwise it loads a class by a
 * decoded name, calls a no-argument static method to get an instance and calls a second
 * no-argument method on that instance. Any null, non-Boolean result or thrown Throwable yields
 * false.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public class ReflectionFlagReader {
  public static boolean isReflectionFlagSet() {
    try {
      if (Build.VERSION.SDK_INT < 21) {
        return false;
      }

      Class<?> clz = Class.forName(StringDecoder.decode(new byte[] {}, new byte[] {}));
      // getDeclaredMethod throws NoSuchMethodException for a missing method, so that case ends in
      // the catch.
      Method methodStatic = clz.getDeclaredMethod(StringDecoder.decode(new byte[] {}, new byte[] {}));
      if (methodStatic == null) {
        return false;
      }

      Object objStatic = methodStatic.invoke(null);
      if (objStatic == null) {
        return false;
      }
      Method methodIsFlagSet = clz.getDeclaredMethod(StringDecoder.decode(new byte[] {}, new byte[] {}));
      if (methodIsFlagSet == null) {
        return false;
      }

      Object objResult = methodIsFlagSet.invoke(objStatic);
      if (objResult instanceof Boolean) {
        return (boolean) objResult;
      }
    } catch (Throwable t) {
      if (DebugConfig.isDebug()) {
        t.printStackTrace();
      }
    }
    return false;
  }
}
