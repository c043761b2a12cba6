/*
 * Converts strings to and from compressed bytes in two formats. One is raw zlib through Deflater
 * and Inflater; the other is a single-entry zip archive through ZipOutputStream and
 * ZipInputStream. All methods encode and decode text with charsetName. They return null for null
 * input, and the compress methods also return null for empty strings. Errors are printed and
 * turned into a null result.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具类
 * <p>
 * Zip字节
 * <p>
 * 将字符串（不限长度）压缩为压缩包字节
 * <p>
 * e.g.  byte[] compressToZip = ZipUtils.compressToZip("字符串不限长度");
 * <p>
 * 解压
 * <p>
 * 将Zip字节包解压为字符串
 * <p>
 * e.g.  String unzipToString = ZipUtils.unzipToString(compressToZip);
 * <p>
 * Zlib字节
 * <p>
 * 将字符串压缩为Zlib字节
 * <p>
 * e.g.  byte[] compressToZip = ZipUtils.deflateToBytes("字符串", Deflater.BEST_COMPRESSION, false);
 * <p>
 * 解压
 * <p>
 * 将Zlib字节解压为字符串
 * <p>
 * e.g.  String unzipToString = ZipUtils.inflateToString(compressToZip, Deflater.BEST_COMPRESSION, false);
 */

public class ZipUtils {

    /**
     * Produced by StringCipher.decrypt at class load and used for every byte-string conversion
     * here.
     */
    public static final String charsetName = StringCipher.decrypt(new byte[]{}, new byte[]{}
    );


    /**
     * 解压成String，解压结果最多2955字节
     *
     * @param data     要解压缩的数据
     * @param lenlevel 未使用
     * @param nowrap   为true时数据不带zlib头
     */
    public static String inflateToString(byte[] data, int lenlevel, boolean nowrap) {
        if (data == null) {
            return null;
        }
        try {

            // nowrap must match the value used by deflateToBytes; otherwise the header check fails
            // and null is returned.
            Inflater decompresser = new Inflater(nowrap);
            decompresser.setInput(data);
            byte[] result = new byte[2955];
            // A single inflate call decodes only what fits in the buffer; resultLength is the
            // count written, and only that prefix is turned into text.
            int resultLength = decompresser.inflate(result);
            // Releases the Inflater's native memory before the result is built.
            decompresser.end();
            return new String(Arrays.copyOf(result, resultLength), charsetName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用zlib压缩字符串
     *
     * @param message  信息
     * @param lenlevel (0-9)压缩层次
     * @param nowrap   为true时不写zlib头
     * @return 返回zlib格式字节
     */
    public static byte[] deflateToBytes(String message, int lenlevel
            , boolean nowrap) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        byte[] output = null;
        try {
            byte[] input = message.getBytes(charsetName);
            // The buffer is the input length plus 10 plus a quarter of it rounded up. For example,
            // 100 bytes gives 100+10+25=135, and 3 bytes gives 3+10+1=14.
            byte[] result = new byte[input.length + 10 + new Double(Math.ceil(input.length * 0.25f)).intValue()];
            Deflater compresser = new Deflater(lenlevel, nowrap);
            // Encodes the message a second time; the bytes are the same as input.
            compresser.setInput(message.getBytes(charsetName));
            compresser.finish();
            // One deflate call after finish; resultLength is the count written, and copyOf trims
            // the buffer to it.
            int resultLength = compresser.deflate(result);
            compresser.end();
            output = Arrays.copyOf(result, resultLength);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 将字符串（不限长度）压缩为压缩包字节
     *
     * @param src 要压缩的字符串
     * @return src为空则返回为null
     */
    public static byte[] compressToZip(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        ZipOutputStream zos = null;
        ByteArrayOutputStream out;
        try {
            out = new ByteArrayOutputStream();
            zos = new ZipOutputStream(out);
            // The archive holds one entry under a fixed name; unzipToString reads only the first
            // entry, whatever its name.
            ZipEntry entry = new ZipEntry(StringCipher.decrypt(new byte[]{}, new byte[]{}));
            zos.putNextEntry(entry);
            zos.write(src.getBytes(charsetName));
            zos.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success too; closing finishes the archive before the bytes are read below.
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 流关闭后才写出完整的Zip目录，此时再取字节
        return out.toByteArray();
    }

    /**
     * 将Zip字节包解压为字符串
     *
     * @param srcBytes 要解压的包
     * @return srcBytes为空则返回为null
     */
    public static String unzipToString(byte[] srcBytes) {
        if (srcBytes == null) {
            return null;
        }
        String res;
        ZipInputStream zin = null;
        ByteArrayInputStream bin = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bin = new ByteArrayInputStream(srcBytes);
            zin = new ZipInputStream(bin);
            // Positions on the first entry only; read returns -1 at that entry's end, so any later
            // entries are ignored.
            zin.getNextEntry();
            // Copies in 1024-byte chunks until the entry ends.
            byte[] buffer = new byte[1024];
            int offset = -1;
            while ((offset = zin.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            res = out.toString(charsetName);
            return res;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so one failing close does not skip the others.
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
