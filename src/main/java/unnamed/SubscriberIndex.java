/*
 * Supplies EventBus with precomputed subscriber metadata, so it can find handler methods without
 * scanning classes by reflection. A static block registers two subscriber classes in a map keyed
 * by class, each with the method names, event types and delivery options of its handlers.
 * getSubscriberInfo looks a class up in that map when the class registers with EventBus.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class SubscriberIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {

        // The true flag asks EventBus to check superclasses as well. Each SubscriberMethodInfo
        // gives a method name, its event type, main-thread delivery, priority 0 and sticky true.
        putSubscriberInfo(new SimpleSubscriberInfo(com.syvetor.main.view.SplashScreen.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), AuthStateEvent.class, ThreadMode.MAIN, 0, true),
                }));

        putSubscriberInfo(new SimpleSubscriberInfo(com.syvetor.main.MainActivity.class, true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), MainThreadSubscriberB.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), MainThreadSubscriberC.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), MainThreadSubscriberD.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), MainThreadSubscriberE.class, ThreadMode.MAIN),
                        new SubscriberMethodInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), MainThreadSubscriberF.class, ThreadMode.MAIN, 0, true),
                        new SubscriberMethodInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), MainThreadSubscriberG.class, ThreadMode.MAIN, 0, true),
                }));

    }

    /**
     * The map keeps one entry per class, so registering the same class again would replace the
     * earlier entry.
     */
    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Gives null for any class not registered in the static block.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
