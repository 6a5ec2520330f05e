/*
 * Draws text as a QR code with zxing and saves it as a PNG file. initQRImg encodes with UTF-8 and
 * a one-module border, paints set modules black and others white, and writes the image;
 * writeQRCodeToStr always regenerates the file, then returns its bytes as comma-separated unsigned
 * numbers.
 */
package com.finance.common.toolkit;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 二维码工具：用 zxing 生成 PNG 二维码图片。
 */
public class QRCodeUtil {

	/**
	 * 生成二维码图片文件 dirPath/fileName。
	 *
	 * @param content 二维码内容
	 * @param fileName 文件名
	 * @param dirPath 目录
	 * @param width 宽
	 * @param height 高
	 * @param keepExisting 为 true 且文件已存在时不重新生成
	 */
	public static File initQRImg(String content, String fileName, String dirPath, int width, int height,
			boolean keepExisting) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		// An existing file is returned as is, even if it was drawn from other content or at
		// another size.
		if (keepExisting && file.exists()) {
			return file;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			throw new IllegalArgumentException("二维码生成失败: " + e.getMessage(), e);
		}
		// The matrix can be larger than width and height when the code needs more modules, so the
		// image takes the matrix size.
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < matrix.getWidth(); x++) {
			for (int y = 0; y < matrix.getHeight(); y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		try {
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return file;
	}

	/**
	 * 生成二维码图片文件，并返回图片字节串（逗号分隔的字节值，FileUtil.writeQrImg 读取的格式）。
	 */
	public static String writeQRCodeToStr(String content, String fileName, String dirPath, int width, int height) {
		File file = initQRImg(content, fileName, dirPath, width, height, false);
		StringBuilder result = new StringBuilder();
		try {
			for (byte b : Files.readAllBytes(file.toPath())) {
				// Masking turns the signed byte into 0 to 255, so -1 is written as 255; every
				// value, including the last, is followed by a comma.
				result.append(b & 0xFF).append(',');
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return result.toString();
	}
}
