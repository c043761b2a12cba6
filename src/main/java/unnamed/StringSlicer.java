/*
 * Returns the text that follows a fixed start marker, ending at a fixed end marker; content starts
 * 6 characters after the start marker's index. It uses the first end marker if it lies after the
 * content start, otherwise the last one, otherwise it runs to the end of the input.
 */
package unnamed;

/**
 * @description 基于指定分隔符对字符串进行切割的工具类
 */
public class StringSlicer {
    // 核心切割方法：提取被指定分隔符包裹的字符串内容
    public static String extractBetween(String input) {
        // 查找起始分隔符的位置
        int startDelimiter = input.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (startDelimiter == -1) return null; // 未找到起始分隔符直接返回null

        // 查找结束分隔符的位置
        int endDelimiter = input.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The end marker is searched for from index 0, not from after the start marker, so an
        // occurrence earlier in the text can come first; that case is left to the lastIndexOf
        // check.
        if (endDelimiter != -1) {
            // 内容从起始分隔符位置之后第 6 个字符开始
            int contentStart = startDelimiter + 6;
            if (contentStart < endDelimiter) {
                return input.substring(contentStart, endDelimiter);
            }
            // 第一个结束分隔符无效时，尝试最后一个结束分隔符
            int lastEndDelimiter = input.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (lastEndDelimiter != -1 && contentStart < lastEndDelimiter) {
                // 截取两个分隔符之间的内容
                return input.substring(contentStart, lastEndDelimiter);
            }
        }
        // 若无有效结束分隔符则截取到末尾
        return input.substring(startDelimiter + 6);
    }
}
