/*
 * Moves attachment files between application servers over HTTP. uploadAttach is the receiving side
 * of shareAttachFile: shareAttachFile posts one file as a hand-built multipart body under the
 * field Filedata, then reads back the JSON whose success value uploadAttach sets to the string
 * "true". writeInputAttach streams a remote file straight to the browser, and writeWebAttach
 * copies one into a local file. All outgoing calls share the timeouts set in openConnection.
 */
package com.finance.toolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.IOUtils;

/**
 * 应用服务器之间的附件传递：hostset.properties 中所列服务器的
 * /common/attachutil/uploadAttch.do 与 downAttch.do
 */
public class HttpAttachUtil {

	/**
	 * 接收另一台服务器推送的附件，按其文件名存入saveUrl目录
	 * 
	 * @param request
	 * @param saveUrl 保存目录，以斜杠结尾
	 * @return success、message，及保存的attachName、attachFile
	 */
	public static Map<String, Object> uploadAttach(HttpServletRequest request, String saveUrl) throws Exception {
		// The result starts as a failure, so a request with no file part returns success "false"
		// with the no-attachment message.
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("success", "false");
		result.put("message", "没有上传的附件");
		// uploadSize is in megabytes. An empty setting falls back to 5, which gives a limit of 5 *
		// 1024 * 1024 = 5242880 bytes for the whole request.
		String uploadSize = ConfigUtil.getConfigByName("uploadSize");
		if (CheckUtil.isEmpty(uploadSize)) {
			uploadSize = "5";
		}
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
		upload.setSizeMax(Integer.parseInt(uploadSize) * 1024 * 1024);
		// parseRequest throws when the request is over the size limit, so the method then ends
		// with an exception and no result map.
		List<FileItem> items = upload.parseRequest(request);
		for (FileItem fileItem : items) {
			// Plain form fields, and file parts with no file name, are skipped.
			if (fileItem.isFormField() || CheckUtil.isEmpty(fileItem.getName())) {
				continue;
			}
			// Only the last path element of the sent name is kept, so dir/a.pdf becomes a.pdf and
			// the file lands directly in saveUrl.
			String fileName = new File(fileItem.getName()).getName();
			int suffixIndex = fileName.lastIndexOf(".");
			// The suffix includes the dot (a.pdf gives .pdf) and must be in FileUtil.fileAllow. A
			// name with no dot is refused as well. A refused file returns at once, so later parts
			// are not written.
			if (suffixIndex < 0 || !FileUtil.fileAllow.contains(fileName.substring(suffixIndex))) {
				result.put("message", "非法文件！");
				return result;
			}
			// saveUrl must end with a slash because the file path is built by plain concatenation.
			FileUtil.mkdirDirect(saveUrl);
			File file = new File(saveUrl + fileName);
			fileItem.write(file);
			// When there are several file parts, each one is written and the map ends up
			// describing the last.
			result.put("success", "true");
			result.put("message", "上传附件成功");
			result.put("attachName", fileName);
			result.put("attachFile", file.getPath());
		}
		return result;
	}

	/**
	 * 从另一台服务器取附件，作为下载返回页面
	 * 
	 * @param response
	 * @param attachName 下载文件名
	 * @param url 另一台服务器的附件地址
	 */
	public static void writeInputAttach(HttpServletResponse response, String attachName, String url) throws Exception {
		HttpURLConnection conn = openConnection(url);
		InputStream in = null;
		try {
			in = conn.getInputStream();
			// The remote stream is opened before the response is reset, so a failed fetch throws
			// before anything is written to the page.
			response.reset();
			response.setContentType("application/octet-stream");
			response.setHeader("content-disposition",
					"attachment; filename=" + new String(attachName.getBytes(), "ISO-8859-1"));
			OutputStream os = response.getOutputStream();
			IOUtils.copy(in, os);
			os.flush();
		} finally {
			IOUtils.closeQuietly(in);
			conn.disconnect();
		}
	}

	/**
	 * 从另一台服务器取附件，存为本机文件saveUrl；对方没有该附件时不建文件
	 * 
	 * @param url 另一台服务器的附件地址
	 * @param saveUrl 本机文件路径
	 */
	public static void writeWebAttach(String url, String saveUrl) throws Exception {
		HttpURLConnection conn = openConnection(url);
		InputStream in = null;
		// The copy goes to saveUrl plus .part and is renamed only when complete, so the target
		// never holds a half-written file.
		File file = new File(saveUrl);
		File temp = new File(saveUrl + ".part");
		try {
			in = conn.getInputStream();
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(temp);
			try {
				IOUtils.copy(in, out);
			} finally {
				out.close();
			}
			// If the body is empty or the rename fails, the finally block deletes the part file
			// and no target file appears.
			if (temp.length() > 0 && temp.renameTo(file)) {
				System.out.println("同步附件[" + saveUrl + "]完成");
			}
		} finally {
			// After a successful rename the part file no longer exists, so this delete only
			// removes what is left after a failure.
			temp.delete();
			IOUtils.closeQuietly(in);
			conn.disconnect();
		}
	}

	/**
	 * 把本机附件推送到另一台服务器
	 * 
	 * @param url 另一台服务器的上传地址
	 * @param saveName 对方保存的文件名，为空时用本机文件名
	 * @param file 本机附件
	 * @return 对方是否保存成功
	 */
	public static boolean shareAttachFile(String url, String saveName, File file) {
		String fileName = CheckUtil.isEmpty(saveName) ? file.getName() : saveName;
		// The boundary ends with CheckUtil.getUUID() and marks the start and end of the single
		// file part written below.
		String boundary = "----finance" + CheckUtil.getUUID();
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\""
					+ fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				IOUtils.copy(in, out);
			} finally {
				in.close();
			}
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			// Closing the body finishes the request before the answer is read.
			out.close();
			String answer = IOUtils.toString(conn.getInputStream(), "UTF-8");
			// The answer must be a JSON object whose success value prints as true. This matches
			// both the string "true" that uploadAttach sets and a JSON boolean.
			return "true".equals(String.valueOf(JSONObject.fromObject(answer).get("success")));
		} catch (Exception e) {
			System.out.println("附件[" + fileName + "]推送到[" + url + "]失败");
			LogUtil.printStackTrace(e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Connect timeout is 10 s and read timeout is 60 s, for every outgoing call in this class.
	 */
	private static HttpURLConnection openConnection(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(60000);
		return conn;
	}
}
