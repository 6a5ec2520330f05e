/*
 * Signs in as the bank platform cgnb, builds a 37×11 PNG in memory and uploads it as a hand-built
 * multipart body. The path returned in the JSON answer is then saved as the logo. The served logo
 * is decoded, and its width ties it back to the uploaded image.
 */
package com.finance.system.action;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.finance.toolkit.ConfigUtil;

public class LogoActionTest extends OrganisationTestBase {

	/** The bank platform uploads a PNG, saves it as its logo and is shown it; a file that is not a PNG is refused. */
	@Test
	public void manageAndShowLogo() throws Exception {
		// Replaces the inherited manager session, so every post and get below runs as cgnb; the
		// file removed in finally is named cgnb.png to match.
		session = login("cgnb", "", "admin");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(37, 11, BufferedImage.TYPE_INT_RGB), "png", png);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--B\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"logo.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
		body.write(png.toByteArray());
		body.write("\r\n--B--\r\n".getBytes("UTF-8"));
		String answer = mvc.perform(MockMvcRequestBuilders.post("/system/logo/uploadLogo.do").session(session)
				.contentType("multipart/form-data; boundary=B").content(body.toByteArray())).andReturn().getResponse().getContentAsString();
		// Pulls logoPath out of the JSON with a regex and turns escaped \/ sequences back into
		// plain slashes before the path is used as a file.
		String logoPath = answer.replaceAll(".*\"logoPath\":\"([^\"]+)\".*", "$1").replace("\\/", "/");
		Assert.assertTrue(answer, new File(logoPath).isFile());
		// Swapping the extension gives a path ending in .txt, which saveLogo must refuse with a
		// message naming PNG.
		refused(post("/system/logo/saveLogo.do", "logoPath", logoPath.replace(".png", ".txt")), "PNG");
		File logo = new File(ConfigUtil.getConfigPath() + "/logo/cgnb.png");
		try {
			ok(post("/system/logo/saveLogo.do", "logoPath", logoPath));
			byte[] shown = mvc.perform(MockMvcRequestBuilders.get("/system/logo/logoImg.do").session(session)).andReturn().getResponse()
					.getContentAsByteArray();
			Assert.assertEquals(37, ImageIO.read(new ByteArrayInputStream(shown)).getWidth());
		} finally {
			// Removes the saved logo even when an assertion fails, so later runs do not find it
			// already there.
			logo.delete();
		}
	}
}
