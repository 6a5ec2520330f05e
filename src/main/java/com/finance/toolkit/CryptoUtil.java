/*
 * Packs large strings for transfer and restores them. compress turns UTF-8 text into gzip bytes
 * and then into Base64 text, and extract reverses those steps in the opposite order, so output
 * from compress is what extract expects. byteToString and stringToByte convert a byte array to and
 * from a comma-separated list of signed decimal values. The gzip pair logs any failure and returns
 * null, while the list pair returns null only for null input.
 */
package com.finance.toolkit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * 转码编码工具,使用gzip,实现大字符串传递考虑压缩条件
 *
 */
public class CryptoUtil {

    /**
     * <pre>
     * 压缩字符串
     * </pre>
     *
     * @param message
     *            原字符串
     * @return 压缩过字符串
     */
    public static String compress(String message) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(message.getBytes("UTF-8"));
            // Closing the stream writes the gzip trailer, and only then is the buffer complete
            // enough to encode.
            gzip.close();
            return Base64.encodeBase64String(out.toByteArray());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * <pre>
     * 解压缩
     * </pre>
     *
     * @param message
     *            压缩字符串
     * @return 原字符串
     */
    public static String extract(String message) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] messageArray = Base64.decodeBase64(message);
            GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(messageArray));
            byte[] buffer = new byte[1024];
            int n;
            // read returns -1 at the end of the gzip data, and zero-length reads simply repeat, so
            // the loop stops only at the end.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded as UTF-8 only after all of them are collected, so multibyte
            // characters split across 1024-byte chunks stay intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * <pre>
     * 转换byte为String型
     * </pre>
     *
     * @param bytes
     *            byte数组
     * @return 转换原数据
     */
    public static String byteToString(byte[] bytes) {
        if (bytes != null) {
            StringBuffer str = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                if (i > 0) {
                    str.append(",");
                }
                // Bytes are signed, so {72, -1} becomes "72,-1", and an empty array gives "".
                str.append(bytes[i]);
            }
            return str.toString();
        }
        return null;
    }

    /**
     * <pre>
     * 转换String转为byte
     * </pre>
     *
     * @param message
     *            源数据
     * @return byte数组
     */
    public static byte[] stringToByte(String message) {
        if (message != null) {
            String[] byteArray = message.split(",");
            if (byteArray != null) {
                byte[] data = new byte[byteArray.length];
                for (int i = 0; i < byteArray.length; i++) {
                    // Each piece must parse as a decimal from -128 to 127. Empty input yields one
                    // empty piece, and that throws NumberFormatException, which is not caught
                    // here.
                    data[i] = Byte.valueOf(byteArray[i]);
                }
                return data;
            }
        }
        return null;
    }

    /**
     * main.
     *
     * @param args
     *            String[]
     * @throws UnsupportedEncodingException
     *             UnsupportedEncodingException
     */
    public static void main(String[] args) throws UnsupportedEncodingException {
    }

}
