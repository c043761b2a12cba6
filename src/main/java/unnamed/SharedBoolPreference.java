/*
 * Stores one on/off setting under a decoded key in the application's cache preferences, read with
 * default false and written by a put followed by commit2, whose result is returned. The holder
 * class creates the single instance on first use of getSharedInstance, with class initialization
 * making that creation thread-safe.
 */
package unnamed;

public class SharedBoolPreference implements BoolPreference {

  public static SharedBoolPreference getSharedInstance() {
    return InstanceHolder.getInstance();
  }

  @Override
  public boolean isEnabled() {
    return SharedPrefs.getCachePrefs(AppHelper.getApplication())
        .getBoolean(StringDecoder.decode(new byte[]{},
            new byte[]{}), false);
  }

  @Override
  public boolean setEnabled(boolean enabled) {
    SharedPrefs instance = SharedPrefs.getCachePrefs(AppHelper.getApplication());
    instance.putBoolean(StringDecoder.decode(new byte[]{},
        new byte[]{}), enabled);
    return instance.commit2();
  }

  public static class InstanceHolder {
    private static final SharedBoolPreference INSTANCE = new SharedBoolPreference();

    private InstanceHolder() {
    }

    public static SharedBoolPreference getInstance() {
      return INSTANCE;
    }
  }
}
