import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;

/**
 * Build step: runs Jetifier on a library jar that still names support-library classes
 * (ARouter), so that it links against AndroidX. Usage: java -cp JETIFIER_JARS Jetify.java IN OUT
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        // Kotlin's default arguments: the synthetic $default methods, with a mask of the arguments left out
        Method create = Processor.Companion.getClass().getMethod("createProcessor3$default",
                Processor.Companion.getClass(), Config.class, boolean.class, boolean.class, boolean.class,
                boolean.class, boolean.class, String.class, int.class, Object.class);
        Processor processor = (Processor) create.invoke(null, Processor.Companion,
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null, 0x7E, null);
        Method transform = Processor.class.getMethod("transform2$default",
                Processor.class, Set.class, boolean.class, boolean.class, int.class, Object.class);
        transform.invoke(null, processor,
                Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), false, false, 0x6, null);
    }
}
