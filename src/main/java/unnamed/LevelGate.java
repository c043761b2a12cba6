/*
 * Derives a numeric level from one decoded string during construction and answers threshold checks
 * against it, alongside two fixed flags.
 */
package unnamed;

/**
 * 级别门控器。
 * 管理应用的功能级别和权限检查
 */
public class LevelGate {

    private final int defaultLevel = 100;
    /**
     * Starts at defaultLevel, 100, and keeps that value when the decoded string is null or matches
     * none of the six comparisons below.
     */
    private int level = defaultLevel;
    private final boolean releaseFlag = false;
    private final boolean enabledFlag = true;

    public LevelGate() {
        loadLevel();
    }

    /**
     * 加载并解析级别配置。
     */
    private synchronized void loadLevel() {
        String v = StringDecoder.decode(new byte[]{},
                new byte[]{});
        if (v == null) return;

        // Comparisons run from level 7 down to 2 and the first match wins; calling equals on v is
        // why the null return must come first.
        if (v.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            level = 7;
        } else if (v.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            level = 6;
        } else if (v.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            level = 5;
        } else if (v.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            level = 4;
        } else if (v.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            level = 3;
        } else if (v.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            level = 2;
        }
    }

    /**
     * 检查给定等级是否不低于当前等级。
     * @param required 待检查的等级
     * @return 若给定等级 >= 当前等级则返回 true
     */
    public final boolean isLevelAtLeast(int required) {
        // A lower level lets more values pass: with level 5, required 6 gives true and 4 gives
        // false, while at the default 100 only values of 100 or more pass.
        return required >= level;
    }

    /**
     * Both flags are final and set in their declarations, so isAllowed always returns true and
     * isBlocked always returns false.
     */
    public final boolean isAllowed() {
        return enabledFlag;
    }

    public final boolean isBlocked() {
        return releaseFlag;
    }
}
