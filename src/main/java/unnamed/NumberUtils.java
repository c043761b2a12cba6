package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * BigDecimal 默认保留位数
     */
    private static final int DEFAULT_SCALE = 10;

    /**
     * 两个数相乘并保留指定小数位
     *
     * @param a     数一
     * @param b     数二
     * @param scale 至少需要为0
     * @return 相乘后的值
     */
    public static double multiplyRound(double a, double b, int scale) {
        BigDecimal bigDecimal_a = new BigDecimal(Double.toString(a));
        BigDecimal bigDecimal_b = new BigDecimal(Double.toString(b));
        return roundDouble(bigDecimal_a.multiply(bigDecimal_b).doubleValue(), scale);
    }

    public static String formatNumber(double number) {
        return formatDouble(number);
    }

    /**
     * 四舍五入方式保留小数
     * BigDecimal.ROUND_HALF_UP 四舍五入
     *
     * @param value      值
     * @param decimalNum 小数位数
     * @return 四舍五入后的值
     */
    public static double roundDouble(double value, int decimalNum) {
        if (decimalNum < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            BigDecimal bigDecimal_value = new BigDecimal(Double.toString(value));
            return bigDecimal_value.setScale(decimalNum, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    /**
     * 两个数相减得BigDecimal
     *
     * @param minuend    被减数
     * @param subtrahend 减数
     * @return 相减后的值
     */
    public static BigDecimal subtractDecimal(String minuend, String subtrahend) {
        BigDecimal minuend_bigDecimal = new BigDecimal(minuend);
        BigDecimal subtrahend_bigDecimal = new BigDecimal(subtrahend);
        return minuend_bigDecimal.subtract(subtrahend_bigDecimal);
    }

    /**
     * 两个数相除的余数并保留指定小数位
     *
     * @param dividend      被除数
     * @param divisor       除数
     * @param decimal_count 保留小数
     * @return 相除后获得的余数
     */
    public static String remainderString(String dividend, String divisor, int decimal_count) {
        if (decimal_count < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            BigDecimal dividend_bigDecimal = new BigDecimal(dividend);
            BigDecimal divisor_bigDecimal = new BigDecimal(divisor);
            return dividend_bigDecimal.remainder(divisor_bigDecimal).setScale(decimal_count, BigDecimal.ROUND_HALF_UP).toString();
        }
    }

    /**
     * 获取0~max的随机数
     *
     * @param max 最大值大于0
     * @return 随机值
     */
    public static int randomInt(int max) {
        return randomBetween(0, max);
    }

    /**
     * a > b 从大到小比较
     *
     * @param a 数一
     * @param b 数二
     * @return a > b -> true ; a <= b -> false
     */
    public static boolean isGreaterThan(String a, String b) {
        BigDecimal bigDecimal_a = new BigDecimal(a);
        BigDecimal bigDecimal_b = new BigDecimal(b);
        return bigDecimal_a.compareTo(bigDecimal_b) > 0;
    }

    /***
     * 格式化数字，小于一万时原样返回，否则以万为单位保留一位小数
     * @param num 数值
     */

    public static String formatLargeNumber(long num) {
        if (num <= 0) return StringDecoder.decode(new byte[]{}, new byte[]{});
        String result;
        if (num < 10000) {
            result = String.valueOf(num);
        } else {
            BigDecimal b = new BigDecimal(num / 10000D);
            double numDouble = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            result = numDouble + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return result;
    }

    /**
     * 两个数相减并保留指定小数位
     *
     * @param a     数一
     * @param b     数二
     * @param scale 至少需要为0
     * @return 相减后的值
     */
    public static String subtractString(String a, String b, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigDecimal_a = new BigDecimal(a);
        BigDecimal bigDecimal_b = new BigDecimal(b);
        return bigDecimal_a.subtract(bigDecimal_b).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 两个数相减
     *
     * @param a 数一
     * @param b 数二
     * @return 相减后的值
     */
    public static double subtractDouble(double a, double b) {
        BigDecimal bigDecimal_a = new BigDecimal(Double.toString(a));
        BigDecimal bigDecimal_b = new BigDecimal(Double.toString(b));
        return bigDecimal_a.subtract(bigDecimal_b).doubleValue();
    }

    /**
     * 两个数相乘并保留指定小数位
     *
     * @param a     数一
     * @param b     数二
     * @param scale 至少需要为0
     * @return 相乘后的值
     */
    public static String multiplyString(String a, String b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigDecimal_a = new BigDecimal(a);
        BigDecimal bigDecimal_b = new BigDecimal(b);
        return bigDecimal_a.multiply(bigDecimal_b).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 返回两个数相加指定保留小数
     * <p>
     * BigDecimal.ROUND_HALF_UP 四舍五入
     *
     * @param a     数一
     * @param b     数二
     * @param scale 至少需要为0
     * @return 相加后的值
     */
    public static String addString(String a, String b, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigDecimal_a = new BigDecimal(a);
        BigDecimal bigDecimal_b = new BigDecimal(b);

        return bigDecimal_a.add(bigDecimal_b).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 两个数相除
     *
     * @param a 数一
     * @param b 数二
     * @return 两个值相除的结果
     */
    public static double divideDouble(double a, double b) {
        return divideDoubleScaled(a, b, DEFAULT_SCALE);
    }

    /**
     * 两个数相乘
     *
     * @param a 数一
     * @param b 数二
     * @return 两个数相乘结果
     */
    public static double multiplyDouble(double a, double b) {
        BigDecimal bigDecimal_a = new BigDecimal(Double.toString(a));
        BigDecimal bigDecimal_b = new BigDecimal(Double.toString(b));
        return bigDecimal_a.multiply(bigDecimal_b).doubleValue();
    }

    /**
     * 两个数相加格式化
     *
     * @param num1 数一
     * @param num2 数二
     * @return 格式化后的相加结果
     */
    public static String formatSum(String num1, String num2) {
        BigDecimal a = new BigDecimal(num1);
        BigDecimal b = new BigDecimal(num2);
        return new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format((a.add(b)).doubleValue());
    }

    /**
     * 设置小数位数,四舍五入
     *
     * @param a     数
     * @param scale 保留位数
     * @return String值
     */
    public static String setScaleString(String a, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigDecimal_a = new BigDecimal(a);
        return bigDecimal_a.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();

    }

    /**
     * 获取min~max的随机数
     *
     * @param min 最小值
     * @param max 最大值需要大于最小值
     * @return 随机值
     */
    public static int randomBetween(int min, int max) {
        if (max == min) {
            return max;
        }
        return (int) (min + Math.random() * (max - min + 1));
    }

    /**
     * 格式化数字字符串
     *
     * @param numStr 需要格式化的数字字符串
     * @return 格式化后的字符串，无法解析时原样返回
     */
    public static String formatDecimalString(String numStr) {
        try {
            return new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(Double.parseDouble(numStr));
        } catch (NumberFormatException e) {
            return numStr;
        }
    }

    /**
     * 两个数相除并保留指定小数位
     *
     * @param a     被除数
     * @param b     除数
     * @param scale 固定小数位
     * @return 相除结果
     */
    public static String divideString(String a, String b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigDecimal_a = new BigDecimal(a);
        BigDecimal bigDecimal_b = new BigDecimal(b);
        return bigDecimal_a.divide(bigDecimal_b, scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 两个数相乘
     *
     * @param a 数一
     * @param b 数二
     * @return BigDecimal类型计算结果
     */
    public static BigDecimal multiplyDecimal(String a, String b) {
        BigDecimal bigDecimal_a = new BigDecimal(a);
        BigDecimal bigDecimal_b = new BigDecimal(b);
        return bigDecimal_a.multiply(bigDecimal_b);
    }

    /**
     * 两个数相加
     *
     * @param a 数一
     * @param b 数二
     * @return BigDecimal类型的值
     */
    public static BigDecimal addDecimal(String a, String b) {
        BigDecimal bigDecimal_a = new BigDecimal(a);
        BigDecimal bigDecimal_b = new BigDecimal(b);
        return bigDecimal_a.add(bigDecimal_b);
    }

    /**
     * 两个数相除
     *
     * @param a 被除数
     * @param b 除数
     * @return 相除结果
     */
    public static String divideStringDefault(String a, String b) {
        return divideString(a, b, DEFAULT_SCALE);
    }

    /**
     * 两个数相加
     *
     * @param a 数一
     * @param b 数二
     * @return 两个数相加结果
     */
    public static double addDouble(double a, double b) {
        BigDecimal bigDecimal_a = new BigDecimal(Double.toString(a));
        BigDecimal bigDecimal_b = new BigDecimal(Double.toString(b));
        return bigDecimal_a.add(bigDecimal_b).doubleValue();
    }

    /**
     * 两个数相除取余并保留指定小数位
     *
     * @param bigDecimal_a 数一
     * @param bigDecimal_b 数二
     * @param scale        至少需要为0
     * @return 相余后由scale保留小数
     */
    public static BigDecimal remainderDecimal(BigDecimal bigDecimal_a, BigDecimal bigDecimal_b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return bigDecimal_a.remainder(bigDecimal_b).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 两个数相除
     *
     * @param a     被除数
     * @param b     除数
     * @param scale 至少需要为0
     * @return 相除结果
     */
    public static double divideDoubleScaled(double a, double b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigDecimal_a = new BigDecimal(Double.toString(a));
        BigDecimal bigDecimal_b = new BigDecimal(Double.toString(b));
        return bigDecimal_a.divide(bigDecimal_b, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 格式化双精度数值
     *
     * @param num 需要被格式化的值
     * @return 格式化后的值
     */
    public static String formatDouble(double num) {
        return new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(num);
    }
}
