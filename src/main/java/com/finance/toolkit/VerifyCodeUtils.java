/*
 * Creates captcha codes and draws them as JPEG images. generateVerifyCode picks the characters,
 * and outputImage renders any code it is given; both draw from one shared Random.
 */
package com.finance.toolkit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * @describe 图片验证码(无界面环境可用: 只用BufferedImage绘制)
 */
public class VerifyCodeUtils
{
	/** 去掉了易混淆的0、1、I、L、O */
	private static final String VERIFY_CODES = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";

	private static final Random RANDOM = new Random();

	/**
	 * @describe 生成随机验证码
	 * @param size 位数
	 */
	public static String generateVerifyCode(int size)
	{
		StringBuilder code = new StringBuilder(size);

		for (int i = 0; i < size; i++)
		{
			// Each character is one of the 31 in VERIFY_CODES. A size of 0 gives an empty string.
			code.append(VERIFY_CODES.charAt(RANDOM.nextInt(VERIFY_CODES.length())));
		}

		return code.toString();
	}

	private static Color getRandColor(int min, int max)
	{
		// Each channel falls between min and max - 1, so (200, 250) gives 200 to 249. max must be
		// greater than min, or nextInt throws.
		return new Color(min + RANDOM.nextInt(max - min), min + RANDOM.nextInt(max - min),
				min + RANDOM.nextInt(max - min));
	}

	/**
	 * @describe 把验证码画成w*h的JPEG图片写入输出流(不关闭流)
	 */
	public static void outputImage(int w, int h, OutputStream os, String code) throws IOException
	{
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// 背景与边框
		g.setColor(Color.GRAY);
		g.fillRect(0, 0, w, h);
		g.setColor(getRandColor(200, 250));
		// The inner fill leaves a one-pixel gray border.
		g.fillRect(1, 1, w - 2, h - 2);

		// 干扰线与噪点
		g.setStroke(new BasicStroke(1f));
		for (int i = 0; i < 12; i++)
		{
			g.setColor(getRandColor(150, 220));
			g.drawLine(RANDOM.nextInt(w), RANDOM.nextInt(h), RANDOM.nextInt(w), RANDOM.nextInt(h));
		}
		// One noise pixel is set per 20 pixels of area, so a 100 x 30 image gets 150. They are set
		// directly on the image, bypassing the Graphics2D.
		for (int i = 0; i < w * h / 20; i++)
		{
			image.setRGB(RANDOM.nextInt(w), RANDOM.nextInt(h), getRandColor(0, 255).getRGB());
		}

		// 字符: 每个字符略微旋转
		int length = code.length();
		// For w 100 and a 4-character code, charWidth is 22 and fontSize is min(h - 8, 27), which
		// is 22 when h is 30. Math.max(1, length) avoids dividing by zero for an empty code.
		int charWidth = (w - 10) / Math.max(1, length);
		int fontSize = Math.max(10, Math.min(h - 8, charWidth * 5 / 4));
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD | Font.ITALIC, fontSize));

		for (int i = 0; i < length; i++)
		{
			g.setColor(getRandColor(20, 130));
			// theta lies between -0.3 and 0.3 radians and turns the character around the centre of
			// its own cell.
			double theta = (RANDOM.nextDouble() - 0.5) * 0.6;
			int x = 5 + i * charWidth;
			int y = h / 2 + fontSize / 2 - 4;
			g.rotate(theta, x + charWidth / 2.0, h / 2.0);
			g.drawString(String.valueOf(code.charAt(i)), x, y);
			// Rotating back restores the transform, so each character tilts on its own and the
			// tilts do not add up.
			g.rotate(-theta, x + charWidth / 2.0, h / 2.0);
		}

		g.dispose();
		// The stream is left open for the caller.
		ImageIO.write(image, "jpg", os);
	}
}
