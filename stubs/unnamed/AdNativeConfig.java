// Stand-in for the ad SDK's native template settings of a request (the SDK can't be had); the app sets none.
package unnamed;

public class AdNativeConfig {
}
