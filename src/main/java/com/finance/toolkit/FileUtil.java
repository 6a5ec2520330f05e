/*
 * Serves files and generated Excel workbooks over HTTP, parses uploaded Excel sheets, and stores
 * multipart uploads on disk. A download must pass a suffix allow-list (fileAllow) and a canonical
 * base-folder check before its bytes are streamed, and a missing file can first be pulled over FTP
 * when the deposit flag is set. The export methods build jxl workbooks directly on the response
 * stream: most reset the response, set an attachment header, add title and data cells, then write
 * and close the workbook before closing the stream. Imports read the first sheet into string
 * arrays or parent/child maps, with getRightRows trimming blank rows at the bottom. Uploads share
 * fileAllow and the configured uploadPath, and write into per-company, per-date folders.
 */
package com.finance.toolkit;

import com.finance.common.bean.ColumnBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.TimeoutException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import jxl.Cell;
import jxl.CellView;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.VerticalAlignment;
import jxl.read.biff.BiffException;
import jxl.write.DateFormat;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFeatures;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * 文件上传、下载、读文件转string、文件转移
 */
public class FileUtil {
	/**
	 * Suffixes, each with its leading dot and in lower case, that the download check and both
	 * upload handlers accept. Lookups are case-sensitive, so "a.xls" passes and "a.XLS" is
	 * rejected. The static block fills the set once, and every caller shares it.
	 */
	static Set<String> fileAllow = null;

	static {
		fileAllow = new HashSet<String>();
		// ".pem" is listed twice, but the set keeps one copy, so fileAllow ends up with eight
		// entries.
		String[] WRITELIST = { ".rar", ".xls", ".cer", ".pem", ".pem", ".lic",
				".png", ".zip", ".jpg" };
		for (int i = 0; i < WRITELIST.length; i++) {
			fileAllow.add(WRITELIST[i]);
		}
	}

	/**
	 * 下载附件
	 * 
	 * @param response
	 * @param attachMap
	 * @param corpCode
	 * @throws Exception
	 */
	public static void writeAttach(HttpServletResponse response,
			Map<String, Object> attachMap, String corpCode) throws Exception {
		// Both map values are cast to String, so the caller must store them as strings; attachName
		// is only the name offered to the browser, while attachFile is the full path on disk.
		String attachName = (String) attachMap.get("attachName");
		String attachFile = (String) attachMap.get("attachFile");
		int suffixIndex = attachFile.lastIndexOf(".");

		String uploadPath = ConfigUtil.getConfigByName("uploadPath");
		// For the containment check, the base folder falls back to the JVM's user.home when
		// CheckUtil reports uploadPath as empty.
		String baseFolder = CheckUtil.isEmpty(uploadPath) ? System
				.getProperty("user.home") : uploadPath;
		// A path is accepted only when it textually begins with uploadPath, contains a dot, and
		// still lies under the base folder after canonical resolution. A path such as uploadPath +
		// "/../x.xls" passes the prefix test but fails isInsideFolder.
		if (attachFile.startsWith(uploadPath) && suffixIndex >= 0
				&& isInsideFolder(attachFile, baseFolder)) {
			// The suffix runs from the last dot. "/up/a/report.xls" yields ".xls" and passes,
			// while "/up/a.b/file" yields ".b/file" and is rejected.
			String fileSuffix = attachFile.substring(suffixIndex);
			if (!(fileAllow.contains(fileSuffix))) {
				throw new Exception("非法的文件下载文件！");
			}
		} else {
			throw new Exception("非法的文件下载路径！");
		}

		File checkAttachFile = new File(attachFile);
		// The FTP fetch is tried only when the file is absent locally and the deposit flag is on;
		// in every other case a missing file falls straight through to the existence check below.
		if ((checkAttachFile == null || !checkAttachFile.exists())
				&& ConfigUtil.isDepositFlag()) {
			try {
				String userName = ConfigUtil.getConfigByName("ftpUerName");
				if (CheckUtil.isNotEmpty(userName)) {
					// The remote file is looked up by its bare name inside "/attach/" plus the
					// company code, the folder uploadHandler copies to, and is written to
					// attachFile. Nothing is fetched when no FTP user name is configured, and FTP
					// errors are only logged.
					FtpUtil.downloadFile(checkAttachFile.getName(), "/attach/"
							+ corpCode, attachFile);
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}

			checkAttachFile = new File(attachFile);
		}

		// If the file is still missing, the method returns without touching the response and
		// without raising an exception.
		if (checkAttachFile != null && checkAttachFile.exists()) {
			writeAttach(response, attachName, attachFile);
		}
	}

	/**
	 * Resolves both paths to canonical form, which removes "." and ".." segments and follows
	 * symbolic links, and then tests containment. An IOException from canonicalisation propagates
	 * to the caller.
	 */
	public static boolean isInsideFolder(String path, String baseFolder)
			throws IOException {
		File base = new File(baseFolder).getCanonicalFile();
		File target = new File(path).getCanonicalFile();
		// Path.startsWith compares whole name elements, not characters. "/data/up/a.xls" is inside
		// "/data/up" and "/data/upload/a.xls" is not. "/data/up/../other/a.xls" resolves to
		// "/data/other/a.xls" and is also rejected.
		return target.toPath().startsWith(base.toPath());
	}
	
	/**
	 * Maps a local attachment path to an SMB URL on the given share and returns the remote file
	 * only if it exists. A missing file, or any exception such as a malformed path or a network
	 * error, gives null.
	 */
	public static SmbFile getShareFile(String hostName , String shareName , String attachFile) {
		try {
			String uploadPath = ConfigUtil.getConfigByName("uploadPath");
			String realFile = attachFile.substring(uploadPath.length() +1);
			String smbFileName = "smb://" + shareName + "/" + getReplacedPath(realFile);
			SmbFile smbFile = new SmbFile(smbFileName);
			if(!smbFile.exists()){
				return null;
			}
			return smbFile;
		}catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return null;
	}
	
	/**
	 * Streams an SMB file to the browser as a download. Because the response is reset first, this
	 * must run before anything is committed to it. A read error is logged, and any bytes already
	 * written stay in the body.
	 */
	public static void writeAttach(HttpServletResponse response, String attachName, SmbFile smbFile)throws Exception {
		response.reset();
		response.setContentType("application/octet-stream");
		// Encodes the name with the platform default charset and reinterprets those bytes as
		// ISO-8859-1, so each byte reaches the header unchanged.
		String downName = new String(attachName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename="
				+ downName);
		OutputStream os = response.getOutputStream();
		try {
			int length = smbFile.getContentLength();
			// The buffer is sized to the file's reported content length, so one read can return
			// the whole file. A zero length gives an empty buffer, whose first read returns 0 and
			// ends the loop.
			byte[] buffer = new byte[length];
			SmbFileInputStream in = new SmbFileInputStream(smbFile);
			int readCount = 0;
			while ((readCount = in.read(buffer)) > 0) {
				os.write(buffer, 0, readCount);
			}
			in.close();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		// Flush and close run even after a logged read error, which ends the response with
		// whatever was written so far.
		os.flush();
		os.close();
	}

	/**
	 * Works like the SMB variant but reads a local path in 1024-byte chunks. A missing file is
	 * caught and logged, leaving the download headers set and an empty body.
	 */
	public static void writeAttach(HttpServletResponse response,
			String attachName, String attachFile) throws Exception {
		response.reset();
		response.setContentType("application/octet-stream");
		String downName = new String(attachName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename="
				+ downName);
		OutputStream os = response.getOutputStream();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(attachFile);
			byte[] b = new byte[1024];
			int i = 0;
			while ((i = fis.read(b)) > 0) {
				os.write(b, 0, i);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
		os.flush();
		os.close();
	}

	/**
	 * Sends an Excel template whose single sheet holds only the column titles in row 0. Each
	 * column's width and default cell format come from its ColumnBean type, so values later typed
	 * into a column show as a datetime, a date, money or text.
	 */
	public static void writeTemplate(HttpServletResponse response,
			String fileName, String sheetName, List<ColumnBean> columnList)
			throws Exception {
		response.reset();
		response.setContentType("application/vnd.ms-excel");
		String downName = new String(fileName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename="
				+ downName);
		OutputStream os = response.getOutputStream();
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		WritableCellFormat wcf_title = new WritableCellFormat();
		DateFormat dateTime_info = new DateFormat("yyyy-MM-dd hh:mm:ss");
		DateFormat date_info = new DateFormat("yyyy-MM-dd");
		NumberFormat nf = new NumberFormat("#,##0.00");
		WritableCellFormat wcf_money = new WritableCellFormat(nf);
		wcf_money.setAlignment(Alignment.RIGHT);

		WritableSheet sheet = wwb.createSheet(sheetName, 0);
		CellView cv = null;
		for (int i = 0; i < columnList.size(); i++) {
			ColumnBean columnBean = columnList.get(i);
			cv = new CellView();
			// CellView.setSize works in 1/256ths of a character width, so a width of 20 becomes
			// 6000 units, about 23 characters. The untyped branch below passes the width directly
			// as characters instead.
			cv.setSize(columnBean.getWidth() * 300);
			if (ColumnBean.DATETIME.equals(columnBean.getType())) {
				WritableCellFormat wcf_time = new WritableCellFormat(
						dateTime_info);
				cv.setFormat(wcf_time);
				sheet.setColumnView(i, cv);
			} else if (ColumnBean.DATE.equals(columnBean.getType())) {
				WritableCellFormat wcf_time = new WritableCellFormat(date_info);
				cv.setFormat(wcf_time);
				sheet.setColumnView(i, cv);
			} else if (ColumnBean.MONEY.equals(columnBean.getType())) {
				cv.setFormat(wcf_money);
				sheet.setColumnView(i, cv);
			} else if (ColumnBean.STRING.equals(columnBean.getType())) {
				WritableCellFormat wcf_string = new WritableCellFormat(
						NumberFormats.TEXT);
				cv.setFormat(wcf_string);
				sheet.setColumnView(i, cv);

			} else {
				sheet.setColumnView(i, columnBean.getWidth());
			}

			// Each column's title goes into row 0 with a default format, after that column's view
			// has been set.
			sheet.addCell(new Label(i, 0, columnBean.getTitle(), wcf_title));

		}
		// The workbook must be written before it is closed, and the response stream is closed
		// last; closing the stream first would leave jxl nothing to write into.
		os.flush();
		wwb.write();
		wwb.close();
		os.close();
	}

	/**
	 * Works like writeTemplate but adds drop-down lists to COMBO columns and pre-fills row 1, with
	 * the unit name in column 0 and the account code in column 1 as text cells.
	 */
	public static void writeTemplateExcel(HttpServletResponse response,
			String fileName, String sheetName, List<ColumnBean> columnList, List<Map> busiInfoData, List<Map> detailTypeData, String unitName, String accountCode)
			throws Exception {
		response.reset();
		response.setContentType("application/vnd.ms-excel");
		String downName = new String(fileName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename="
				+ downName);
		OutputStream os = response.getOutputStream();
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		WritableCellFormat wcf_title = new WritableCellFormat();
		DateFormat dateTime_info = new DateFormat("yyyy-MM-dd hh:mm:ss");
		DateFormat date_info = new DateFormat("yyyy-MM-dd");
		NumberFormat nf = new NumberFormat("#,##0.00");
		WritableCellFormat wcf_money = new WritableCellFormat(nf);
		wcf_money.setAlignment(Alignment.RIGHT);

		WritableSheet ws = wwb.createSheet(sheetName, 0);
		CellView cv = null;
		for (int i = 0; i < columnList.size(); i++) {
			ColumnBean columnBean = columnList.get(i);
			cv = new CellView();
			cv.setSize(columnBean.getWidth() * 300);
			if (ColumnBean.DATETIME.equals(columnBean.getType())) {
				WritableCellFormat wcf_time = new WritableCellFormat(
						dateTime_info);
				cv.setFormat(wcf_time);
				ws.setColumnView(i, cv);
			} else if (ColumnBean.DATE.equals(columnBean.getType())) {
				WritableCellFormat wcf_time = new WritableCellFormat(date_info);
				cv.setFormat(wcf_time);
				ws.setColumnView(i, cv);
			} else if (ColumnBean.MONEY.equals(columnBean.getType())) {
				cv.setFormat(wcf_money);
				ws.setColumnView(i, cv);
			} else if (ColumnBean.STRING.equals(columnBean.getType())) {
				WritableCellFormat wcf_string = new WritableCellFormat(
						NumberFormats.TEXT);
				cv.setFormat(wcf_string);
				ws.setColumnView(i, cv);
			} else if (ColumnBean.COMBO.equals(columnBean.getType())) {
				// 设置下拉框
				if (columnBean.getName().equalsIgnoreCase("tradeSign")) {
					// The drop-down goes on rows 0 and 1 of this column. Its options are the
					// "text" value of each detailTypeData map, and the list is rebuilt for each of
					// the two cells.
					for (int td = 0; td < 2; td++) {
						Label subLabel = new Label(i, td, "");
						WritableCellFeatures wcf = new WritableCellFeatures();//定义下拉列表
					    List detialList = new ArrayList();
						for (Map map : detailTypeData) {
							detialList.add(EntityUtil.getStringValue(map, "text"));
						}
					    // setDataValidationList makes the collected strings the only choices
					    // offered in the cell's list.
					    wcf.setDataValidationList(detialList);
					    subLabel.setCellFeatures(wcf);
					    ws.addCell(subLabel);
					}
				} else if (columnBean.getName().equalsIgnoreCase("busiUUID")) {
					// 设置下拉框
					for (int td = 0; td < 2; td++) {
						// A busiUUID column draws its choices from the busiName of each
						// busiInfoData map. A COMBO column with any other name gets no list and no
						// column view, only its title.
						Label subLabel = new Label(i, td, "");
						WritableCellFeatures wcf = new WritableCellFeatures();//定义下拉列表
					    List detialList = new ArrayList();
						for (Map map : busiInfoData) {
							detialList.add(EntityUtil.getStringValue(map, "busiName"));
						}
					    wcf.setDataValidationList(detialList);
					    subLabel.setCellFeatures(wcf);
					    ws.addCell(subLabel);
					}
				}
			} else {
				ws.setColumnView(i, columnBean.getWidth());
			}

			ws.addCell(new Label(i, 0, columnBean.getTitle(), wcf_title));
		}
		// 添加单位名称和账号
		Label unitNameLabel = new Label(0, 1, unitName, new WritableCellFormat(NumberFormats.TEXT));
		// Columns 0 and 1 of row 1 receive the unit name and the account code as text-formatted
		// labels, whatever the types of those columns are.
		ws.addCell(unitNameLabel);
		Label accountCodeLabel = new Label(1, 1, accountCode, new WritableCellFormat(NumberFormats.TEXT));
		ws.addCell(accountCodeLabel);
		os.flush();
		wwb.write();
		wwb.close();
		os.close();
	}

	/**
	 * Writes a master sheet from parentList and dataList, then one more sheet per data row that
	 * holds that row's child records, laid out by childrenList. The master sheet is created only
	 * when parentList is non-empty, but the child sheets still start at index 1.
	 */
	public static void writeExcel(HttpServletResponse response, String fileName,
			String sheetName, List<Map> dataList, List<ColumnBean> parentList,
			List<ColumnBean> childrenList) throws Exception {
		response.reset();
		response.setContentType("application/vnd.ms-excel");
		String downName = new String(fileName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename="
				+ downName);
		OutputStream os = response.getOutputStream();
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		WritableCellFormat wcf_title = new WritableCellFormat();
		WritableCellFormat wcf_info = new WritableCellFormat();

		NumberFormat nf = new NumberFormat("#,##0.00");
		WritableCellFormat wcf_money = new WritableCellFormat(nf);
		wcf_money.setAlignment(Alignment.RIGHT);
		// 设置主表格式

		if (CheckUtil.isNotEmpty(parentList)) {
			WritableSheet sheet = wwb.createSheet(sheetName, 0);

			for (int i = 0; i < parentList.size(); i++) {
				ColumnBean columnBean = parentList.get(i);
				sheet.addCell(new Label(i, 0, columnBean.getTitle(), wcf_title));
				sheet.setColumnView(i, columnBean.getWidth());
			}
			if (CheckUtil.isNotEmpty(dataList)) {
				for (int i = 0; i < dataList.size(); i++) {
					Map<String, Object> data = dataList.get(i);
					for (int j = 0; j < parentList.size(); j++) {
						ColumnBean columnBean = parentList.get(j);
						// Data starts at row i+1 because row 0 holds the titles; writeColumnBean
						// picks each cell's type and format.
						writeColumnBean(sheet, columnBean, data, j, i + 1,
								wcf_info, wcf_money);
					}
				}
			}
		}

		// 设置子表格式
		if (CheckUtil.isNotEmpty(dataList)) {
			for (int k = 0; k < dataList.size(); k++) {
				Map<String, Object> data = dataList.get(k);
				// Each child sheet is named after the row's "billCode" value, cast to String, so
				// every data row must carry one.
				String childSheetName = (String) data.get("billCode");

				WritableSheet sheet = wwb.createSheet(childSheetName, k + 1);
				if (CheckUtil.isNotEmpty(childrenList)) {
					for (int i = 0; i < childrenList.size(); i++) {
						ColumnBean columnBean = childrenList.get(i);
						sheet.addCell(new Label(i, 0, columnBean.getTitle(),
								wcf_title));
						sheet.setColumnView(i, columnBean.getWidth());
					}
				}

				// Children come from the row's "childrenList" entry. A row whose list is empty
				// still gets a sheet, carrying only the titles.
				List<Map> childDataList = (List) data.get("childrenList");
				if (CheckUtil.isNotEmpty(childDataList)) {
					for (int i = 0; i < childDataList.size(); i++) {
						Map<String, Object> childData = childDataList.get(i);
						// Each child record is written across all childrenList columns, starting
						// at row 1 below the titles.
						for (int j = 0; j < childrenList.size(); j++) {
							ColumnBean columnBean = childrenList.get(j);
							writeColumnBean(sheet, columnBean, childData, j,
									i + 1, wcf_info, wcf_money);
						}
					}
				}
			}
		}
		os.flush();
		wwb.write();
		wwb.close();
		os.close();
	}

	/**
	 * 导出至excel
	 * 
	 * @param response
	 * @param fileName
	 * @param sheetName
	 * @param dataList
	 * @param columnList
	 * @throws Exception
	 */
	public static void writeExcel(HttpServletResponse response, String fileName,
			String sheetName, List<Map> dataList, List<ColumnBean> columnList)
			throws Exception {
		// Exports a single sheet, with titles in row 0 from columnList and one row per data map.
		// Before each row is written, its money fields are rearranged by trade direction, and that
		// change remains in the caller's maps.
		response.reset();
		response.setContentType("application/vnd.ms-excel");
		String downName = new String(fileName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename="
				+ downName);
		OutputStream os = response.getOutputStream();
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		WritableSheet sheet = wwb.createSheet(sheetName, 0);
		WritableCellFormat wcf_title = new WritableCellFormat();
		WritableCellFormat wcf_info = new WritableCellFormat();

		NumberFormat nf = new NumberFormat("#,##0.00");
		WritableCellFormat wcf_money = new WritableCellFormat(nf);
		wcf_money.setAlignment(Alignment.RIGHT);
		// 设置主表格式

		if (CheckUtil.isNotEmpty(columnList)) {

			for (int i = 0; i < columnList.size(); i++) {
				ColumnBean columnBean = columnList.get(i);
				sheet.addCell(new Label(i, 0, columnBean.getTitle(), wcf_title));
				sheet.setColumnView(i, columnBean.getWidth());
			}

		}
		if (CheckUtil.isNotEmpty(dataList)) {
			for (int i = 0; i < dataList.size(); i++) {
				Map<String, Object> data = dataList.get(i);
				String tradeName = (String) data.get("tradeName");
				if (CheckUtil.isNotEmpty(tradeName)) {
					// A row with tradeName "收入" and tradeMoney "250.00" ends with inComeMoney
					// "250.00" and tradeMoney "0.00". A "支出" row keeps its tradeMoney and gets
					// inComeMoney "0.00". Any other or empty tradeName leaves the map unchanged.
					if (tradeName.equals("支出")) {
						data.put("tradeMoney", data.get("tradeMoney"));
						data.put("inComeMoney", "0.00");
					} else if (tradeName.equals("收入")) {
						data.put("inComeMoney", data.get("tradeMoney"));
						data.put("tradeMoney", "0.00");
					}

				}
				for (int j = 0; j < columnList.size(); j++) {
					ColumnBean columnBean = columnList.get(j);
					// Rows start at 1 beneath the titles, and writeColumnBean parses MONEY strings
					// such as "0.00" into numeric cells.
					writeColumnBean(sheet, columnBean, data, j, i + 1,
							wcf_info, wcf_money);

				}
			}
		}
		os.flush();
		wwb.write();
		wwb.close();
		os.close();

	}
	
	
	/**
	 * 导出至合并单元格Excel
	 * 
	 * @param response
	 * @param fileName
	 * @param sheetName
	 * @param dataList
	 * @param columnList
	 * @param mergeCellsNum
	 * @throws Exception
	 */
	public static void writeMergeCellExcel(HttpServletResponse response, String fileName,
			String sheetName, List<Map> dataList, List<ColumnBean> columnList ,  int mergeCellsNum)
			throws Exception {
		// Flattens each parent row and its child list into one sheet row per child. It then merges
		// the first mergeCellsNum columns vertically across each parent's block, so the parent
		// fields appear once per group.
		response.reset();
		response.setContentType("application/vnd.ms-excel");
		String downName = new String(fileName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename="
				+ downName);
		OutputStream os = response.getOutputStream();
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		WritableCellFormat wcf_title = new WritableCellFormat();
		WritableCellFormat wcf_info = new WritableCellFormat();

		NumberFormat nf = new NumberFormat("#,##0.00");
		WritableCellFormat wcf_money = new WritableCellFormat(nf);
		// Money cells here are centred both horizontally and vertically, unlike the right-aligned
		// money format in the other exports.
		wcf_money.setAlignment(Alignment.CENTRE);
		wcf_money.setVerticalAlignment(VerticalAlignment.CENTRE); // 垂直居中
		// 设置主表格式
		WritableSheet sheet = wwb.createSheet(sheetName, 0);
		CellView cv = null;
		// Column titles and views are set before the emptiness check below, so columnList must not
		// be null.
		for (int i = 0; i < columnList.size(); i++) {
			ColumnBean columnBean = columnList.get(i);
			cv = new CellView();
			cv.setSize(columnBean.getWidth() * 300);
			
			if (ColumnBean.STRING.equals(columnBean.getType())) {
				WritableCellFormat wcf_string = new WritableCellFormat(
						NumberFormats.TEXT);
				cv.setFormat(wcf_string);
				sheet.setColumnView(i, cv);

			} else {
				sheet.setColumnView(i, columnBean.getWidth());
			}
			sheet.addCell(new Label(i, 0, columnBean.getTitle(), wcf_title));

		}
		// 设置子表格式
		if (CheckUtil.isNotEmpty(columnList) && CheckUtil.isNotEmpty(dataList)) {
			
				// mergeList gets one map per child: a copy of the parent's fields with the child's
				// fields laid over them, so a key present in both takes the child's value.
				List<Map> mergeList = new ArrayList<Map>();
				int[] childNum = new int[dataList.size()];
				for (int i = 0; i < dataList.size(); i++) {
					Map<String, Object> data = dataList.get(i);
					List<Map> childDataList = (List) data.get("childrenList");
					for (Map map2 : childDataList) {
						Map map = new HashMap<String, Object>();
						// Removing "childrenList" from the parent before copying keeps the list
						// out of every merged row. This changes the caller's map; the child list
						// itself was fetched beforehand.
						data.remove("childrenList");
						map.putAll(data);
						map.putAll(map2);
						mergeList.add(map);
					}
					// childNum keeps each parent's child count, in data order, for the merge pass.
					// A parent with no children adds no rows and no merge.
					childNum[i] = childDataList.size();
				}
				for (int u = 0; u < mergeList.size(); u++) {
					Map<String, Object> data = mergeList.get(u);
				for (int j = 0; j < columnList.size(); j++) {
					ColumnBean columnBean = columnList.get(j);
					// Data starts at row u+1 because row 0 holds the titles.
					writeColumnBean(sheet, columnBean, data, j, u + 1,
							wcf_info, wcf_money);
						}					
					}
				// Walks the groups with a running row total. Counts 2, 1 and 3 fill rows 1-2, 3
				// and 4-6. The first and last groups have their leading mergeCellsNum columns
				// merged over rows 1-2 and 4-6, and the single-row group is left as it is.
				int total = 0;
				for(int i=0; i<childNum.length; i++) {
					int num = childNum[i];
					total += num;
					if(num>1) {
						for(int b=0; b<mergeCellsNum; b++) {
							sheet.mergeCells(b, total - num + 1, b, total);
						}
					}
				}
			
		}
		os.flush();
		wwb.write();
		wwb.close();
		os.close();

	}

	/**
	 * 
	 * 导出转账excel
	 * 
	 * @param response
	 * @param fileName
	 * @param sheetName
	 * @param map
	 * @param dataList
	 * @throws Exception
	 */
	public static void writeAllocateShareExcel(HttpServletResponse response, String fileName, String sheetName,
			Map<String, Object> map , List<Map> dataList)
			throws Exception {
		// Unlike most exports here, this method does not reset the response first, so headers or
		// buffered output set earlier remain.
		response.setContentType("application/vnd.ms-excel");
		String downName = new String(fileName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename="
				+ downName);
		OutputStream os = response.getOutputStream();
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		WritableSheet sheet = wwb.createSheet(sheetName, 0);
		// 设置单元格格式
		WritableCellFormat wcf_title = new WritableCellFormat();	
		wcf_title.setAlignment(Alignment.CENTRE);// 设置对齐方式，居中对其
		//设置列宽属性
		CellView cellView = new CellView(); 
		cellView.setAutosize(true); //设置自动列宽   根据内容自动确定列宽
		// 设置子账户信息明细格式
		WritableCellFormat wcf_subjectName = new WritableCellFormat();
		wcf_subjectName.setAlignment(Alignment.CENTRE);
		NumberFormat nf = new NumberFormat("#,##0.00");
		WritableCellFormat wcf_money = new WritableCellFormat(nf);
		wcf_money.setAlignment(Alignment.RIGHT);
		wcf_money.setVerticalAlignment(VerticalAlignment.CENTRE); // 垂直居中
		// The layout is fixed. Row 0 is a title spanning columns 0-5, row 1 the master-account
		// headings, row 2 the master values from map, row 3 a sub-account title spanning columns
		// 0-4, and row 4 the sub-account headings. From row 5 there is one row per dataList entry.
		Label title = new Label(0,0,"总账户信息",wcf_title);
		sheet.addCell(title);
		Label falance1 = new Label(0,1,"单位名称",wcf_title);
		Label falance2 = new Label(1,1,"内部帐号",wcf_title);
		Label falance3 = new Label(2,1,"内部账号名称",wcf_title);
		Label falance4 = new Label(3,1,"银行帐号",wcf_title);
		Label falance5 = new Label(4,1,"银行帐号名称",wcf_title);
		Label falance6 = new Label(5,1,"参考应付利息",wcf_title);
		sheet.addCell(falance1);
		sheet.addCell(falance2);
		sheet.addCell(falance3);
		sheet.addCell(falance4);
		sheet.addCell(falance5);
		sheet.addCell(falance6);
		// The master-account fields are cast to String, so map must hold strings under these keys.
		Label falance12 = new Label(0,2,(String)map.get("unitName"),wcf_subjectName);
		sheet.addCell(falance12);
		Label falance22 = new Label(1,2,(String)map.get("accountCode"),wcf_subjectName);
		sheet.addCell(falance22);
		Label falance32 = new Label(2,2,(String)map.get("accountName"),wcf_subjectName);
		sheet.addCell(falance32);
		Label falance42 = new Label(3,2,(String)map.get("bankAccount"),wcf_subjectName);
		sheet.addCell(falance42);
		Label falance52 = new Label(4,2,(String)map.get("bankAccountName"),wcf_subjectName);
		sheet.addCell(falance52);
		// interestMoney goes through String.valueOf, which accepts a numeric value and turns a
		// missing one into the text "null".
		Label falance62 = new Label(5,2,String.valueOf(map.get("interestMoney")),wcf_subjectName);
		sheet.addCell(falance62);
		sheet.setColumnView(5, 20);
		Label title3 = new Label(0,3,"子账户信息",wcf_title);
		sheet.addCell(title3);
		Label falance14 = new Label(0,4,"单位名称",wcf_title);
		Label falance24 = new Label(1,4,"内部帐号",wcf_title);
		Label falance34 = new Label(2,4,"内部账号名称",wcf_title);
		Label falance44 = new Label(3,4,"银行帐号账户信息",wcf_title);
		Label falance54 = new Label(4,4,"参考应付利息",wcf_title);
		sheet.addCell(falance14);
		sheet.addCell(falance24);
		sheet.addCell(falance34);
		sheet.addCell(falance44);
		sheet.addCell(falance54);
		// Sheet row k holds dataList entry k-5. Five fixed columns are filled per row, and the
		// column widths are set again to the same values on every row.
		for (int k = 5; k < dataList.size()+5; k++) {
			for (int j = 0; j < 5; j++) {
			switch (j) {
			case 0:
				Label bank = new Label(j, k,EntityUtil.getStringValue(dataList.get(k-5), "unitName"), wcf_title);
				sheet.addCell(bank);
				sheet.setColumnView(j, 20);
				break;
			case 1:
				Label bank1 = new Label(j, k,EntityUtil.getStringValue(dataList.get(k-5), "accountCode"), wcf_title);
				sheet.addCell(bank1);
				sheet.setColumnView(j, 20);
				break;
			case 2:
				Label bank2 = new Label(j, k,EntityUtil.getStringValue(dataList.get(k-5), "accountName"), wcf_title);
				sheet.addCell(bank2);
				sheet.setColumnView(j, 20);
				break;
			case 3:
				Label bank3 = new Label(j, k,EntityUtil.getStringValue(dataList.get(k-5), "accountInfo"), wcf_title);
				sheet.addCell(bank3);
				// The account-info column is given width 50; the other sub-account columns get 20.
				sheet.setColumnView(j, 50);
				break;
			case 4:
				Label bank4 = new Label(j, k,EntityUtil.getStringValue(dataList.get(k-5), "interestMoney"), wcf_title);
				sheet.addCell(bank4);
				sheet.setColumnView(j, 20);
				break;
			default:				
				break;
				}
			}		
		}
		// The merges run after all cells have been added and make the two section titles span the
		// width of their tables.
		sheet.mergeCells(0, 0, 5, 0);
		sheet.mergeCells(0, 3, 4, 3);
		os.flush();
		wwb.write();
		wwb.close();
		os.close();
	}

	
	/**
	 * 导出内部账户余额
	 * 
	 * @param response
	 * @param fileName
	 * @param sheetName
	 * @param entityInfo
	 * @param dataList
	 * @param rateList
	 * @param sumInterest
	 * @throws Exception
	 */
	public static void writeBalanceExcel(HttpServletResponse response, String fileName, String sheetName,
			Map<String, Object> entityInfo, List<Map> dataList ,  List <Map> rateList, double sumInterest)
			throws Exception {
		// Exports one internal account in three blocks: the account itself, its attached bank
		// accounts with each value spread over two merged columns, and a rate-detail block whose
		// start row depends on how many bank accounts there are. The response is not reset first.
		response.setContentType("application/vnd.ms-excel");
		String downName = new String(fileName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename="
				+ downName);
		OutputStream os = response.getOutputStream();
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		WritableSheet sheet = wwb.createSheet(sheetName, 0);
		// 设置单元格格式
		WritableCellFormat wcf_title = new WritableCellFormat();
		wcf_title.setAlignment(Alignment.CENTRE);// 设置对齐方式，居中对其
		// 设置账户信息内容格式
		WritableCellFormat wcf_subjectName = new WritableCellFormat();
		wcf_subjectName.setAlignment(Alignment.CENTRE);
		NumberFormat nf = new NumberFormat("#,##0.00");
		WritableCellFormat wcf_money = new WritableCellFormat(nf);
		wcf_money.setAlignment(Alignment.RIGHT);
		wcf_money.setVerticalAlignment(VerticalAlignment.CENTRE); // 垂直居中
		// Rows 0-2 hold the section title, six account headings and the account values from
		// entityInfo, all cast to String. Row 3 holds the bank-account title, and row 4 holds its
		// three headings at columns 0, 2 and 4.
		Label title = new Label(0,0,"内部账户信息",wcf_title);
		sheet.addCell(title);
		Label falance1 = new Label(0,1,"帐号",wcf_title);
		Label falance2 = new Label(1,1,"账户名称",wcf_title);
		Label falance3 = new Label(2,1,"开户单位",wcf_title);
		Label falance4 = new Label(3,1,"单位代码",wcf_title);
		Label falance5 = new Label(4,1,"币别",wcf_title);
		Label falance6 = new Label(5,1,"当前状态",wcf_title);
		sheet.addCell(falance1);
		sheet.addCell(falance2);
		sheet.addCell(falance3);
		sheet.addCell(falance4);
		sheet.addCell(falance5);
		sheet.addCell(falance6);
		Label falance11 = new Label(0,2,(String)entityInfo.get("accountCode"),wcf_subjectName);
		sheet.addCell(falance11);
		Label falance22 = new Label(1,2,(String)entityInfo.get("accountName"),wcf_subjectName);
		sheet.addCell(falance22);
		Label falance33 = new Label(2,2,(String)entityInfo.get("unitName"),wcf_subjectName);
		sheet.addCell(falance33);
		Label falance44 = new Label(3,2,(String)entityInfo.get("unitCode"),wcf_subjectName);
		sheet.addCell(falance44);
		Label falance55 = new Label(4,2,(String)entityInfo.get("chineseName"),wcf_subjectName);
		sheet.addCell(falance55);
		Label falance66 = new Label(5,2,(String)entityInfo.get("statusName"),wcf_subjectName);
		sheet.addCell(falance66);	
		Label title3 = new Label(0,3,"附属银行帐号",wcf_title);
		sheet.addCell(title3);
		Label bankCode = new Label(0,4,"银行账号",wcf_title);
		sheet.addCell(bankCode);
		Label bankName = new Label(2,4,"银行账户名称",wcf_title);
		sheet.addCell(bankName);
		Label bankType = new Label(4,4,"收支属性",wcf_title);
		sheet.addCell(bankType);
		// x ends as the last bank-account row. With three bank accounts filling rows 5-7, x is 7,
		// so the detail title goes on row 8, its headings on row 9, and the first rateList entry
		// on row 10.
		int x=0;
		for (int k = 5; k < dataList.size()+5; k++) {			
			// This inner loop runs exactly once, with i equal to k-5, the dataList index for sheet
			// row k.
			for(int i=k-5; i<=k-5; i++){				
				// Stepping by 2 fills only columns 0, 2 and 4; the pair merges at the end cover
				// the odd columns.
				for (int j = 0; j < 5; j+=2) {		
					
				switch (j) {
				
				case 0:
					Label bank = new Label(j, k,EntityUtil.getStringValue(dataList.get(i), "accountCode"), wcf_title);
					sheet.addCell(bank);
					break;
				case 2:
					Label bank1 = new Label(j, k,EntityUtil.getStringValue(dataList.get(i), "accountName"), wcf_title);
					sheet.addCell(bank1);
					break;
				case 4:
					Label bank2 = new Label(j, k,EntityUtil.getStringValue(dataList.get(i), "accountRevenueName"), wcf_title);
					sheet.addCell(bank2);
					break;
				default:				
					break;
					}
				}		
			}
			x=k;
		}
		Label title4 = new Label(0,x+1,"内部银行账户明细",wcf_title);
		sheet.addCell(title4);
		Label rate1 = new Label(0,x+2,"时间",wcf_title);
		Label rate2 = new Label(1,x+2,"内部账户余额",wcf_title);
		Label rate3 = new Label(2,x+2,"内部利率",wcf_title);
		Label rate4 = new Label(3,x+2,"透支利率",wcf_title);
		Label rate5 = new Label(4,x+2,"发生利息",wcf_title);
		sheet.addCell(rate1);
		sheet.addCell(rate2);
		sheet.addCell(rate3);
		sheet.addCell(rate4);
		sheet.addCell(rate5);
		// Sheet row k holds rateList entry k-x-3, with five text columns per entry.
		for (int k = x+3; k < rateList.size()+x+3; k++) {
			for (int j = 0; j < 5; j++) {
				switch (j) {
				case 0:
					Label bank = new Label(j, k,EntityUtil.getStringValue(rateList.get(k-x-3), "tradeTime"), wcf_title);
					sheet.addCell(bank);
					break;
				case 1:
					Label bank1 = new Label(j, k,EntityUtil.getStringValue(rateList.get(k-x-3), "tradeMoney"), wcf_title);
					sheet.addCell(bank1);
					break;
				case 2:
					Label bank2 = new Label(j, k,EntityUtil.getStringValue(rateList.get(k-x-3), "interestRate"), wcf_title);
					sheet.addCell(bank2);
					break;
				case 3:
					Label bank3 = new Label(j, k,EntityUtil.getStringValue(rateList.get(k-x-3), "overdrawRate"), wcf_title);
					sheet.addCell(bank3);
					break;
				case 4:
					Label bank4 = new Label(j, k,EntityUtil.getStringValue(rateList.get(k-x-3), "interestMoney"), wcf_title);
					sheet.addCell(bank4);
					break;
				default:				
					break;
					}
				}		
		}
		sheet.mergeCells(0, 0, 5, 0);
		sheet.mergeCells(0, 3, 5, 3);
		sheet.mergeCells(0, x+1, 5, x+1);
		// Each bank heading spans a column pair: 0-1, 2-3 and 4-5.
		sheet.mergeCells(0, 4, 1, 4);
		sheet.mergeCells(2, 4, 3,4);
		sheet.mergeCells(4, 4, 5, 4);
		// Repeats the pair merges for every bank-account row from row 5 on, matching the columns
		// written above.
		for (int k = 5; k < dataList.size()+5; k++) {
			for (int i  = 0; i < 5; i+=2) {
				sheet.mergeCells(i, k, i+1, k);
			}
		}
		os.flush();
		wwb.write();
		wwb.close();
		os.close();
	}
	
	
	
	/**
	 * 导出至合并单元格Excel
	 * 
	 * @param response
	 * @param fileName
	 * @param sheetName
	 * @param dataList
	 * @param unitList
	 * @param findType
	 * @throws Exception
	 */
	public static void writeReportCellExcel(HttpServletResponse response, String fileName,
			String sheetName, List<Map> dataList, List<Map> unitList,String findType)
					throws Exception {
		// Builds a budget report of subject rows with reported, added and total amounts per unit.
		// findType "1" groups the three columns under each unit. Any other value groups each
		// amount type across all units, with subtotals and a grand total.
		response.reset();
		response.setContentType("application/vnd.ms-excel");
		String downName = new String(fileName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename="
				+ downName);
		OutputStream os = response.getOutputStream();
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		WritableSheet sheet = wwb.createSheet(sheetName, 0);
		// 设置单元格格式
		WritableCellFormat wcf_title = new WritableCellFormat();
		wcf_title.setAlignment(Alignment.CENTRE);// 设置对齐方式，居中对其
		// 设置科目名称格式
		WritableCellFormat wcf_subjectName = new WritableCellFormat();
		wcf_subjectName.setAlignment(Alignment.CENTRE);
		NumberFormat nf = new NumberFormat("#,##0.00");
		WritableCellFormat wcf_money = new WritableCellFormat(nf);
		wcf_money.setAlignment(Alignment.RIGHT);
		wcf_money.setVerticalAlignment(VerticalAlignment.CENTRE); // 垂直居中
		List<String> list = new ArrayList<String>();
		
		// Each unit becomes the label "(unitCode)unitName", and data keys are built by appending
		// that exact label. Unit "01" named "HQ" gives "(01)HQ", whose values are read from
		// "budgetMoney(01)HQ" and "additionMoney(01)HQ".
		for(Map<String, Object> unitMap :unitList){
			String name = "("+unitMap.get("unitCode") + ")" + unitMap.get("unitName");
			list.add(name);
		}
		int i = list.size();
		if(findType.equals("1")){  //按单位汇总
			// With two units, columnSize is 7: column 0 holds the subject, the first unit uses
			// columns 1-3 and the second columns 4-6, each as reported, added and total.
			int columnSize = 3*i+1;
			for(int j = 0;j<columnSize;j++){
				if(j==0){
					Label title = new Label(0,0,"预算科目",wcf_title);
					sheet.addCell(title);
				}else if(j>=1 && j<=i){
					String unitName = list.get(j-1);
					// Each unit title goes in row 0 at the first column of its block, (j-1)*3+1,
					// that is 1, 4, 7 and so on.
					Label titleTwo = new Label((j-1)*3+1,0,unitName,wcf_title);
					sheet.addCell(titleTwo);
				}
			}
			// Each pass handles one unit: it writes the unit's row-1 headings, merges its title
			// over its three columns, and fills those columns for every data row, starting at row
			// 2.
			for(int h=1; h<=list.size();h++){
				for(int j = 1;j<columnSize;j++){
					if(j==(h-1)*3+1){
						Label title1 = new Label(j,1,"上报金额(单位:元)",wcf_title);
						sheet.addCell(title1);
						sheet.setColumnView(j, 20);
					}else if(j==(h-1)*3+2){
						Label title1 = new Label(j,1,"追加金额(单位:元)",wcf_title);
						sheet.addCell(title1);
						sheet.setColumnView(j, 20);
					}else if(j == 3*h){
						Label title1 = new Label(j,1,"合计(单位:元)",wcf_title);
						sheet.addCell(title1);
						sheet.setColumnView(j, 20);
					}
				}
				sheet.mergeCells(0, 0, 0, 1);
				sheet.mergeCells((h-1)*3+1, 0, 3*h, 0);
				int k=2;
				for (Map<String, Object> map : dataList) {
					Double reportTotalMoney = 0.0; 
					Double addTotalMoney = 0.0;
					for(int j = 0;j<columnSize;j++){
						// The subject name is written only during the first unit's pass, so each
						// row gets it once; column 0 is widened to the name's length plus 20.
						if(j==0 && h == 1){
							String subjectName = "("+map.get("subjectCode") + ")" + map.get("subjectName");
							Label lable = new Label(j,k,subjectName,wcf_subjectName);
							sheet.addCell(lable);
							sheet.setColumnView(j, new String(subjectName).length()+20);
						}else if(j==(h-1)*3+1){								
								String name = "budgetMoney"+list.get(h-1);
								// A null result from CheckUtil.getDouble counts as 0.0, so a unit
								// without an amount still shows a zero cell.
								Double reportMoney = CheckUtil.getDouble((String) map.get(name));
								if(reportMoney == null){
									reportMoney = 0.0;
								}
								Label lable = new Label(j,k,String.valueOf(reportMoney),wcf_money);
								sheet.addCell(lable);
								// Holds only this unit's value, not a running sum, and the unit's
								// total column adds it to the matching added amount: reported
								// 1000.0 and added 200.0 give 1200.0.
								reportTotalMoney = reportMoney;
						}else if(j==(h-1)*3+2){							
								String name = "additionMoney"+list.get(h-1);
								Double addMoney = CheckUtil.getDouble((String) map.get(name));
								if(addMoney==null){
									addMoney=0.0;
								}
								Label lable = new Label(j,k,String.valueOf(addMoney),wcf_money);
								sheet.addCell(lable);
								addTotalMoney = addMoney;
						}else if(j==3*h){							
								Double totalMoney = addTotalMoney+reportTotalMoney;
								Label lable = new Label(j,k,String.valueOf(totalMoney),wcf_money);
								sheet.addCell(lable);																						
						}						
					}
					k++;
				}
				
			}
			
		}else{
			// With two units, columnSize is 8: column 0 subject, 1-2 reported per unit, 3 reported
			// subtotal, 4-5 added per unit, 6 added subtotal, 7 grand total.
			int columnSize = (2*i)+4; //列数
			for(int j = 0;j<columnSize;j++){
				if(j==0){
					Label title = new Label(0,0,"预算科目",wcf_title);
					sheet.addCell(title);
				}else if(j==1){
					Label titleOne = new Label(j,0,"上报金额",wcf_title);
					sheet.addCell(titleOne);
				}else if(j==(i+2)){
					Label titleTwo = new Label(j,0,"追加金额",wcf_title);
					sheet.addCell(titleTwo);
				}else if (j==columnSize-1){
					Label titleThree = new Label(j,0,"合并金额",wcf_title);
					sheet.addCell(titleThree);
					sheet.setColumnView(j, 20);
				}
			}
			// Row 1 repeats the unit labels under each group, with a subtotal heading after each
			// group. The grand-total column has no row-1 heading because it is merged with row 0.
			for(int j = 1; j<columnSize; j++){
			   if(j>=1 && j<=i){
				  String unitName = list.get(j-1);
			   	  Label titleOne = new Label(j,1,unitName,wcf_title);
			   	  sheet.addCell(titleOne);
			   	  sheet.setColumnView(j, new String(unitName).length()+20);
				}else if(j==(i+1)){
					Label title1 = new Label(j,1,"合计(单位:元)",wcf_title);
					sheet.addCell(title1);
					sheet.setColumnView(j, 20);
				}else if(j>=(i+2) && j<=(2*i+1)){
					String unitName = list.get(j-i-2);
					Label titleTwo = new Label(j,1,unitName,wcf_title);
					sheet.addCell(titleTwo);
					sheet.setColumnView(j, new String(unitName).length()+20);
				}else if(j==(2*i+2)){
					Label title1 = new Label(j,1,"合计(单位:元)",wcf_title);
					sheet.addCell(title1);
					sheet.setColumnView(j, 20);
				}
			}
			//单元格合并
			sheet.mergeCells(0, 0, 0, 1);
			if(i==1){
				sheet.mergeCells(1, 0, 2, 0);
			}else{
				sheet.mergeCells(1, 0, i+1, 0);
			}
			// The added group's title spans columns i+2 to 2i+2, and the grand-total title fills
			// rows 0 and 1 of the last column.
			sheet.mergeCells(i+2, 0, 2*i+2, 0);
			sheet.mergeCells(2*i+3, 0, 2*i+3, 1);
			
			int k = 2;
			for (Map<String, Object> map : dataList) {
				Double reportTotalMoney = 0.0;//上报金额
				Double addTotalMoney = 0.0;//追加金额
				for(int j = 0;j<columnSize;j++){
					if(j==0){
						String subjectName = "("+map.get("subjectCode") + ")" + map.get("subjectName");
						Label lable = new Label(j,k,subjectName,wcf_subjectName);
						sheet.addCell(lable);
						sheet.setColumnView(j, new String(subjectName).length()+20);
					}else if(j>=1 && j<=i){
						String name = "budgetMoney"+list.get(j-1);
						Double reportMoney = CheckUtil.getDouble((String) map.get(name));
						if(reportMoney == null){
							reportMoney = 0.0;
						}
						Label lable = new Label(j,k,String.valueOf(reportMoney),wcf_money);
						sheet.addCell(lable);
						// Subtotals build up across the row's unit columns and are written when
						// the loop reaches the subtotal column, which sits after its units.
						reportTotalMoney = (reportTotalMoney + reportMoney);
					}else if(j == (i+1)){
						Label lable = new Label(j,k,String.valueOf(reportTotalMoney),wcf_money);
						sheet.addCell(lable);
					}else if(j>=(i+2) && j<=(2*i+1)){
						String name = "additionMoney"+list.get(j-i-2);
						Double addMoney = CheckUtil.getDouble((String) map.get(name));
						if(addMoney == null){
							addMoney = 0.0;
						}
						Label lable = new Label(j,k,String.valueOf(addMoney),wcf_money);
						sheet.addCell(lable);
						addTotalMoney = addTotalMoney+addMoney;
					}else if(j==(2*i+2)){
						Label lable = new Label(j,k,String.valueOf(addTotalMoney),wcf_money);
						sheet.addCell(lable);
					}else if(j == columnSize-1){
						// The grand total is the reported subtotal plus the added subtotal.
						// Reported 1000 and 500 with added 200 and 0 give subtotals of 1500.0 and
						// 200.0 and a grand total of 1700.0.
						Double totalMoney = addTotalMoney+reportTotalMoney;
						Label lable = new Label(j,k,String.valueOf(totalMoney),wcf_money);
						sheet.addCell(lable);
					}
				}
				k++;
			}
		}
		os.flush();
		wwb.write();
		wwb.close();
		os.close();

	}
	
	
	/**
	 * 导出至合并单元格Excel
	 * 
	 * @param response
	 * @param fileName
	 * @param sheetName
	 * @param dataList
	 * @param unitList
	 * @param findType
	 * @throws Exception
	 */
	public static void writeExecuteCellExcel(HttpServletResponse response, String fileName,
			String sheetName, List<Map> dataList, List<Map> unitList, String findType)
					throws Exception {
		// A budget-execution report in the same two layouts as writeReportCellExcel. It adds
		// in-transit and confirmed amounts and the remaining balance, and in the per-unit layout
		// also two percentage rates.
		response.reset();
		response.setContentType("application/vnd.ms-excel");
		String downName = new String(fileName.getBytes(), "ISO-8859-1");
		response.setHeader("content-disposition", "attachment; filename="
				+ downName);
		OutputStream os = response.getOutputStream();
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		WritableSheet sheet = wwb.createSheet(sheetName, 0);
		// 设置单元格格式
		WritableCellFormat wcf_title = new WritableCellFormat();
		wcf_title.setAlignment(Alignment.CENTRE);// 设置对齐方式，居中对其
		// 设置科目名称格式
		WritableCellFormat wcf_subjectName = new WritableCellFormat();
		wcf_subjectName.setAlignment(Alignment.CENTRE);
		NumberFormat nf = new NumberFormat("#,##0.00");
		WritableCellFormat wcf_money = new WritableCellFormat(nf);
		wcf_money.setAlignment(Alignment.RIGHT);
		wcf_money.setVerticalAlignment(VerticalAlignment.CENTRE); // 垂直居中
		List<String> list = new ArrayList<String>();
				
		for(Map<String, Object> unitMap :unitList){
			String name = "("+unitMap.get("unitCode") + ")" + unitMap.get("unitName");
			list.add(name);
		}
		int i = list.size();
		if(findType.equals("1")){  //按单位汇总
			// With two units, columnSize is 15. The first unit spans columns 1-7 and the second
			// 8-14, each holding reported, added, in transit, confirmed, remaining, executed rate
			// and variance rate.
			int columnSize = 7*i+1;
			for(int j = 0;j<columnSize;j++){
				if(j==0){
					Label title = new Label(0,0,"预算科目",wcf_title);
					sheet.addCell(title);
				}else if(j>=1 && j<=i){
					String unitName = list.get(j-1);
					Label titleTwo = new Label((j-1)*7+1,0,unitName,wcf_title);
					sheet.addCell(titleTwo);
				}
			}
			for(int h=1; h<=list.size();h++){
				for(int j = 1;j<columnSize;j++){
					if(j==(h-1)*7+1){
						Label title1 = new Label(j,1,"上报金额(单位:元)",wcf_title);
						sheet.addCell(title1);
						sheet.setColumnView(j, 20);
					}else if(j==(h-1)*7+2){
						Label title1 = new Label(j,1,"追加金额(单位:元)",wcf_title);
						sheet.addCell(title1);
						sheet.setColumnView(j, 20);
					}else if(j==(h-1)*7+3){
						Label title1 = new Label(j,1,"在途金额(单位:元)",wcf_title);
						sheet.addCell(title1);
						sheet.setColumnView(j, 20);
					}else if(j==(h-1)*7+4){
						Label title1 = new Label(j,1,"已执行金额(单位:元)",wcf_title);
						sheet.addCell(title1);
						sheet.setColumnView(j, 20);
					}else if(j==(h-1)*7+5){
						Label title1 = new Label(j,1,"预算可用余额(单位:元)",wcf_title);
						sheet.addCell(title1);
						sheet.setColumnView(j, 20);
					}else if(j==(h-1)*7+6){
						Label title1 = new Label(j,1,"已执行率(单位:%)",wcf_title);
						sheet.addCell(title1);
						sheet.setColumnView(j, 20);
					}else if(j==(h)*7){
						Label title1 = new Label(j,1,"预实差异率(单位:%)",wcf_title);
						sheet.addCell(title1);
						sheet.setColumnView(j, 20);
					}
				}
				sheet.mergeCells(0, 0, 0, 1);
				// Each unit title is merged across its seven columns in row 0, and the subject
				// heading covers rows 0 and 1.
				sheet.mergeCells((h-1)*7+1, 0, 7*h, 0);
				int k=2;
				for (Map<String, Object> map : dataList) {
					Double reportTotalMoney = 0.0; 
					Double addTotalMoney = 0.0;
					Double transitTotalMoney  = 0.0;
					Double confirmTotalMoney = 0.0;
					for(int j = 0;j<columnSize;j++){
						if(j==0 && h == 1){
							String subjectName = "("+map.get("subjectCode") + ")" + map.get("subjectName");
							Label lable = new Label(j,k,subjectName,wcf_subjectName);
							sheet.addCell(lable);
							sheet.setColumnView(j, new String(subjectName).length()+20);
						}else if(j==(h-1)*7+1){							
								String name = "budgetMoney"+list.get(h-1);//报表金额
								Double reportMoney = CheckUtil.getDouble((String) map.get(name));
								if(reportMoney == null){
									reportMoney = 0.0;
								}
								Label lable = new Label(j,k,String.valueOf(reportMoney),wcf_money);
								sheet.addCell(lable);
								reportTotalMoney = reportMoney;
						}else if(j==(h-1)*7+2){								
								String name = "additionMoney"+list.get(h-1);
								Double addMoney = CheckUtil.getDouble((String) map.get(name));
								if(addMoney==null){
									addMoney=0.0;
								}
								Label lable = new Label(j,k,String.valueOf(addMoney),wcf_money);
								sheet.addCell(lable);
								addTotalMoney = addMoney ;
						}else if(j==(h-1)*7+3){							
								String name = "transitMoney"+list.get(h-1);
								Double transitMoney = CheckUtil.getDouble((String) map.get(name));
								if(transitMoney==null){
									transitMoney=0.0;
								}
								Label lable = new Label(j,k,String.valueOf(transitMoney),wcf_money);
								sheet.addCell(lable);
								transitTotalMoney = transitMoney ;
						}else if(j==(h-1)*7+4){								
								String name = "confirmMoney"+list.get(h-1);
								Double confirmMoney = CheckUtil.getDouble((String) map.get(name));
								if(confirmMoney==null){
									confirmMoney=0.0;
								}
								Label lable = new Label(j,k,String.valueOf(confirmMoney),wcf_money);
								sheet.addCell(lable);
								confirmTotalMoney = confirmMoney ;
						}else if(j==(h-1)*7+5){																	
								// Remaining is reported plus added, minus in transit and
								// confirmed: 1000 + 200 - 100 - 600 = 500.0.
								Double remainMoney = (reportTotalMoney + addTotalMoney )- transitTotalMoney - confirmTotalMoney;
								Label lable = new Label(j,k,String.valueOf(remainMoney),wcf_money);
								sheet.addCell(lable);																											
						}else if(j==(h-1)*7+6){	
							Double executedRate = 0.0;
							// The executed rate is confirmed over reported plus added, as a
							// percentage, and 0.0 when that sum is zero: 600 / 1200 * 100 = 50.0.
							if (reportTotalMoney+addTotalMoney!=0) {
								executedRate = confirmTotalMoney/(reportTotalMoney+addTotalMoney)*100;
							}
								Label lable = new Label(j,k,String.valueOf(executedRate),wcf_money);
								sheet.addCell(lable);																											
						}else if(j==(h)*7){	
							Double expectRate = 0.0;
							// The variance rate compares confirmed with the reported amount alone
							// and is 0.0 when reported is zero: (1000 - 600) / 1000 * 100 = 40.0.
							if (reportTotalMoney!= 0) {
								expectRate = ((reportTotalMoney-confirmTotalMoney)/reportTotalMoney)*100;
							}
								Label lable = new Label(j,k,String.valueOf(expectRate),wcf_money);
								sheet.addCell(lable);																											
						}
					}
					k++;
				}
				
			}
			
		}else{
			// The sheet has five groups of i unit columns, each followed by a subtotal. With two
			// units, columnSize is 16: reported 1-2 and 3, added 4-5 and 6, in transit 7-8 and 9,
			// confirmed 10-11 and 12, remaining 13-14 and 15.
			int columnSize = (5*i)+6; //列数
			for(int j = 0;j<columnSize;j++){
				if(j==0){
					Label title = new Label(0,0,"预算科目",wcf_title);
					sheet.addCell(title);
				}else if(j==1){
					Label titleOne = new Label(j,0,"上报金额",wcf_title);
					sheet.addCell(titleOne);
				}else if(j==(i+2)){
					Label titleTwo = new Label(j,0,"追加金额",wcf_title);
					sheet.addCell(titleTwo);
				}else if (j==(2*i+3)){
					Label titleThree = new Label(j,0,"在途金额",wcf_title);
					sheet.addCell(titleThree);
					sheet.setColumnView(j, 20);
				}else if(j==(3*i+4)){
					Label titleThree = new Label(j,0,"已执行金额",wcf_title);
					sheet.addCell(titleThree);
					sheet.setColumnView(j, 20);
				}else if(j==(4*i+5)){
					Label titleThree = new Label(j,0,"预算可用金额",wcf_title);
					sheet.addCell(titleThree);
					sheet.setColumnView(j, 20);
				}
			}
			for(int j = 1; j<columnSize; j++){
			   if(j>=1 && j<=i){
				  String unitName = list.get(j-1);
			   	  Label titleOne = new Label(j,1,unitName,wcf_title);
			   	  sheet.addCell(titleOne);
			   	  sheet.setColumnView(j, new String(unitName).length()+20);
				}else if(j==(i+1)){
					Label title1 = new Label(j,1,"合计(单位:元)",wcf_title);
					sheet.addCell(title1);
					sheet.setColumnView(j, 20);
				}else if(j>=(i+2) && j<=(2*i+1)){
					String unitName = list.get(j-i-2);
					Label titleTwo = new Label(j,1,unitName,wcf_title);
					sheet.addCell(titleTwo);
					sheet.setColumnView(j, new String(unitName).length()+20);
				}else if(j==(2*i+2)){
					Label title1 = new Label(j,1,"合计(单位:元)",wcf_title);
					sheet.addCell(title1);
					sheet.setColumnView(j, 20);
				}else if(j>=(2*i+3) && j<=(3*i+2)){
					String unitName = list.get(j-2*i-3);
					Label titleTwo = new Label(j,1,unitName,wcf_title);
					sheet.addCell(titleTwo);
					sheet.setColumnView(j, new String(unitName).length()+20);
				}else if(j==(3*i+3)){
					Label title1 = new Label(j,1,"合计(单位:元)",wcf_title);
					sheet.addCell(title1);
					sheet.setColumnView(j, 20);
				}else if(j>=(3*i+4) && j<=(4*i+3)){
					String unitName = list.get(j-3*i-4);
					Label titleTwo = new Label(j,1,unitName,wcf_title);
					sheet.addCell(titleTwo);
					sheet.setColumnView(j, new String(unitName).length()+20);
				}else if(j==(4*i+4)){
					Label title1 = new Label(j,1,"合计(单位:元)",wcf_title);
					sheet.addCell(title1);
					sheet.setColumnView(j, 20);
				}else if(j>=(4*i+5) && j<=(5*i+4)){
					String unitName = list.get(j-4*i-5);
					Label titleTwo = new Label(j,1,unitName,wcf_title);
					sheet.addCell(titleTwo);
					sheet.setColumnView(j, new String(unitName).length()+20);
				}else if(j==columnSize-1){
					Label title1 = new Label(j,1,"合计(单位:元)",wcf_title);
					sheet.addCell(title1);
					sheet.setColumnView(j, 20);
				}
			}
			//单元格合并
			sheet.mergeCells(0, 0, 0, 1);
			if(i==1){
				sheet.mergeCells(1, 0, 2, 0);
			}else{
				sheet.mergeCells(1, 0, i+1, 0);
			}
			sheet.mergeCells(i+2, 0, 2*i+2, 0);
			// The group titles in row 0 sit at columns 1, i+2, 2i+3, 3i+4 and 4i+5, and each is
			// merged across its group, subtotal column included.
			sheet.mergeCells(2*i+3, 0, 3*i+3, 0);
			sheet.mergeCells(3*i+4, 0, 4*i+4, 0);
			sheet.mergeCells(4*i+5, 0, columnSize-1, 0);
			
			int k = 2;
			for (Map<String, Object> map : dataList) {
				Double reportTotalMoney = 0.0;//上报金额
				Double addTotalMoney = 0.0;//追加金额
				Double transitTotalMoney = 0.0;//在途金额
				Double confirmTotalMoney = 0.0;//已执行金额
				Double remainTotalMoney = 0.0;
				for(int j = 0;j<columnSize;j++){
					if(j==0){
						String subjectName = "("+map.get("subjectCode") + ")" + map.get("subjectName");
						Label lable = new Label(j,k,subjectName,wcf_subjectName);
						sheet.addCell(lable);
						sheet.setColumnView(j, new String(subjectName).length()+20);
					}else if(j>=1 && j<=i){
						String name1 = "budgetMoney"+list.get(j-1);
						Double reportMoney = CheckUtil.getDouble((String) map.get(name1));
						if(reportMoney == null){
							reportMoney = 0.0;
						}
						Label lable = new Label(j,k,String.valueOf(reportMoney),wcf_money);
						sheet.addCell(lable);
						reportTotalMoney = reportTotalMoney + reportMoney;
					}else if(j == (i+1)){
						Label lable = new Label(j,k,String.valueOf(reportTotalMoney),wcf_money);
						sheet.addCell(lable);
					}else if(j>=(i+2) && j<=(2*i+1)){
						String name1 = "additionMoney"+list.get(j-i-2);
						Double addMoney = CheckUtil.getDouble((String) map.get(name1));
						if(addMoney == null){
							addMoney = 0.0;
						}
						Label lable = new Label(j,k,String.valueOf(addMoney),wcf_money);
						sheet.addCell(lable);
						addTotalMoney = (addTotalMoney + addMoney);
					}else if(j==(2*i+2)){
						Label lable = new Label(j,k,String.valueOf(addTotalMoney),wcf_money);
						sheet.addCell(lable);
					}else if(j>=(2*i+3) && j<=(3*i+2)){
						String name1 = "transitMoney"+list.get(j-2*i-3);
						Double transitMoney = CheckUtil.getDouble((String) map.get(name1));
						if(transitMoney == null){
							transitMoney = 0.0;
						}
						Label lable = new Label(j,k,String.valueOf(transitMoney),wcf_money);
						sheet.addCell(lable);
						transitTotalMoney = transitTotalMoney + transitMoney;
					}else if(j==(3*i+3)){
						Label lable = new Label(j,k,String.valueOf(transitTotalMoney),wcf_money);
						sheet.addCell(lable);
					}else if(j>=(3*i+4) && j<=(4*i+3)){
						String name1 = "confirmMoney"+list.get(j-3*i-4);
						Double confirmMoney = CheckUtil.getDouble((String) map.get(name1));
						if(confirmMoney == null){
							confirmMoney = 0.0;
						}
						Label lable = new Label(j,k,String.valueOf(confirmMoney),wcf_money);
						sheet.addCell(lable);
						confirmTotalMoney = confirmTotalMoney + confirmMoney;
						
					}else if(j==(4*i+4)){
						Label lable = new Label(j,k,String.valueOf(confirmTotalMoney),wcf_money);
						sheet.addCell(lable);
					}else if(j>=(4*i+5) && j<=(5*i+4)){
						// Each unit's remaining amount is recomputed from that unit's four keys
						// rather than taken from earlier columns, and it adds into the final
						// subtotal.
						String name1 = "budgetMoney"+list.get(j-4*i-5);
						Double reportMoney = CheckUtil.getDouble((String) map.get(name1));
						if(reportMoney == null){
							reportMoney = 0.0;
						}
						String name2 = "additionMoney"+list.get(j-4*i-5);
						Double addMoney = CheckUtil.getDouble((String) map.get(name2));
						if(addMoney == null){
							addMoney = 0.0;
						}
						String name3 = "transitMoney"+list.get(j-4*i-5);
						Double transitMoney = CheckUtil.getDouble((String) map.get(name3));
						if(transitMoney == null){
							transitMoney = 0.0;
						}
						String name4 = "confirmMoney"+list.get(j-4*i-5);
						Double confirmMoney = CheckUtil.getDouble((String) map.get(name4));
						if(confirmMoney == null){
							confirmMoney = 0.0;
						}
						Double remainMoney = (reportMoney + addMoney) - transitMoney - confirmMoney;
						Label lable = new Label(j,k,String.valueOf(remainMoney),wcf_money);
						sheet.addCell(lable);
						remainTotalMoney  = remainTotalMoney + remainMoney ;
					}else if(j == columnSize-1){
						// The last column is the remaining subtotal; this layout has no grand
						// total.
						Label lable = new Label(j,k,String.valueOf(remainTotalMoney),wcf_money);
						sheet.addCell(lable);
					}
				}
				k++;
			}
		}
		os.flush();
		wwb.write();
		wwb.close();
		os.close();

	}

	
	/**
	 * Writes one data cell at column c, row r, based on the column's type; a type that matches
	 * none of the four constants gets no cell.
	 */
	private static void writeColumnBean(WritableSheet sheet,
			ColumnBean columnBean, Map<String, Object> data, int c, int r,
			WritableCellFormat wcf_info, WritableCellFormat wcf_money)
			throws Exception {
		Integer columnType = columnBean.getType();
		Object columnValue = data.get(columnBean.getName());
		String cellValue = "";
		if (ColumnBean.STRING.equals(columnType)) {
			if (columnValue != null) {
				cellValue = "" + columnValue;
			}
			sheet.addCell(new Label(c, r, cellValue, wcf_info));
		}
		if (ColumnBean.DATE.equals(columnType)) {
			if (columnValue != null) {

				// DATE and DATETIME values are cast to java.util.Date, so a string there raises
				// ClassCastException. The result is stored as formatted text, not as an Excel
				// date.
				cellValue = DateUtil.formatDate((Date) columnValue);
			}
			sheet.addCell(new Label(c, r, cellValue, wcf_info));
		}
		if (ColumnBean.DATETIME.equals(columnType)) {
			if (columnValue != null) {
				cellValue = DateUtil.format((Date) columnValue);
			}
			sheet.addCell(new Label(c, r, cellValue, wcf_info));
		}
		if (ColumnBean.MONEY.equals(columnType)) {
			if (columnValue == null) {
				sheet.addCell(new Label(c, r, cellValue, wcf_info));
			} else {
				// A non-null MONEY value is converted through its string form, so 12.5 or
				// "1234.56" become numeric cells in the "#,##0.00" format. Text that is not a
				// number throws NumberFormatException out of the export.
				sheet.addCell(new jxl.write.Number(c, r, Double
						.parseDouble(String.valueOf(columnValue)), wcf_money));

			}
		}
	}

	/**
	 * 解析上传的excel，获得里面的信息
	 * 
	 * @param fileName
	 * @return
	 */
	public static List<String[]> getExcelInfo(String fileName) {
		// Accepts only names ending in ".xls" in any letter case, the binary format jxl reads. A
		// null name, any other suffix, or a file that does not exist raises BusinessException.
		if (fileName == null || !fileName.toLowerCase().endsWith(".xls")) {
			throw new BusinessException("错误的文件格式，文件后缀名必须是.xls");
		}

		File realFile = new File(fileName);
		if (realFile != null && realFile.exists()) {
			return getExcelInfo(realFile);
		}

		throw new BusinessException("文件不存在，必须上传excel文件");
	}

	/**
	 * Returns the first sheet as one String[] per row, header row included, each array as wide as
	 * the sheet and holding trimmed cell text. Errors are logged and the rows read so far are
	 * returned, so an unreadable file gives an empty list, not an exception.
	 */
	public static List<String[]> getExcelInfo(File excelFile) {
		List<String[]> result = new ArrayList<String[]>();
		try {
			Workbook workbook = Workbook.getWorkbook(excelFile);
			Sheet sheet = workbook.getSheet(0);
			// The row count comes from getRightRows, so blank rows at the bottom are dropped,
			// while blank rows between data rows stay as arrays of empty strings.
			int rows = getRightRows(sheet);
			for (int i = 0; i < rows; i++) {
				String[] columnInfo = new String[sheet.getColumns()];
				for (int j = 0; j < sheet.getColumns(); j++) {
					Cell cell = sheet.getCell(j, i);
					String content = cell.getContents();
					if (content != null) {
						content = content.trim();
					}
					columnInfo[j] = content;
				}
				result.add(columnInfo);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return result;
	}
	
	/**
	 * 计算上传的excel有效行数，表头行不参与空行判断
	 * @param sheet
	 * @return
	 */
	private static int getRightRows(Sheet sheet) {
		// 第一/0行是列头
		int rsCols = sheet.getColumns();
		// Returns the index of the last row that has any non-blank cell, plus one. Header, data,
		// blank, data, blank gives 4. Through the Math.min start value, an empty sheet gives 0 and
		// a header-only sheet gives 1.
		int rsRows = sheet.getRows();
		int afterRows = Math.min(rsRows, 1);
		for (int i = 1; i < rsRows; i++) {// 默认第一行是表头，需要去掉
			int nullCellNum = 0;
			for (int j = 0; j < rsCols; j++) {
				String val = sheet.getCell(/* 列数 */j, /* 行数 */i).getContents();
				if (CheckUtil.isEmpty(val)) {
					nullCellNum++;
				}
			}

			// A row counts as used when fewer than all of its cells are blank.
			if (nullCellNum < rsCols) {// 说明這一行至少有一个有值的单元格
				afterRows = i + 1;
			}
		}
		return afterRows;
	}
	
	
	
	/**
	 * 解析上传的excel，获得里面的信息合并单元格的方法
	 * 
	 * @param excelFile
	 * @param columnNum
	 * @return
	 * @throws IOException
	 * @throws BiffException
	 */
	public static List<Map<String,Object>> getMergeCellExcelInfo(File excelFile,int columnNum) throws  BiffException, IOException{
		// Groups the data rows, skipping the header, into parent/child maps. Rows that share
		// columns 0, 1 and 6 form one parent: its "father" array holds columns 0-1 and 6-12, and
		// its "son" list gets columns 2-5 of each such row. The sheet must have exactly columnNum
		// columns, or BusinessException is thrown.
		Workbook workbook = Workbook.getWorkbook(excelFile);
		Sheet sheet = workbook.getSheet(0);
		int columns=sheet.getColumns();
		if(columns!=columnNum){
			throw new BusinessException("上传的xls格式不对");			
		} 
		int rows = getRightRows(sheet);
		List<Map<String,Object>> result=new ArrayList<Map<String,Object>>();
		Map<String,Object> map=null;
		List<String[]> list=null;
		// Starts at row 1 to skip the header and stops before the blank bottom rows that
		// getRightRows excludes.
		for (int i = 1; i < rows; i++) {
			String[] columnInfo = new String[sheet.getColumns()];
			for (int j = 0; j < columns; j++) {
				Cell cell = sheet.getCell(j, i);
				String content = cell.getContents();
				if (content != null) {
					content = content.trim();
				}
				columnInfo[j] = content;
			}
			String[] tempArr=null;
			String[] tempArr1=null;
			if(result.size()!=0){
				boolean flag=false;//判断是否要储存父类，存在的话只存子类，不存在的话存父类
				// A linear search over the existing groups; a matching row joins the first match
				// found, so a group's rows need not be adjacent.
				for(int h=0;h<result.size();h++){
					Map<String,Object> father=result.get(h);
					String[] fString=(String[])father.get("father");
					String custCode=fString[0];
					String unitName=fString[2];
					String custName=fString[1];
					// fString[2] holds column 6 because the father array is columns 0-1 followed
					// by columns 6-12.
					if(custCode.equals(columnInfo[0])&&unitName.equals(columnInfo[6])&&custName.equals(columnInfo[1])){
						map=result.get(h);
						flag=true;
						break;
					}
						
				}
				if (flag) {
					tempArr=Arrays.copyOfRange(columnInfo, 2, 6);
					List<String[]> sString=(List<String[]>) map.get("son");
					sString.add(tempArr);
				}else {
					map=new HashMap<String, Object>();
					tempArr=Arrays.copyOfRange(columnInfo, 0, 2);
					// Arrays.copyOfRange pads with nulls past the array's end, so a 10-column
					// sheet gives a father array whose last three entries are null.
					tempArr1=Arrays.copyOfRange(columnInfo, 6, 13);
					String[] both = ArrayUtils.addAll(tempArr, tempArr1);
					map.put("father", both);
					list=new ArrayList<String[]>();
					tempArr=Arrays.copyOfRange(columnInfo, 2, 6);
					list.add(tempArr);
					map.put("son", list);
					result.add(map);
				}
			}else {
				// The first row always starts a new group; a later row that matches no group takes
				// the same path in the else branch above.
				map=new HashMap<String, Object>();
				tempArr=Arrays.copyOfRange(columnInfo, 0, 2);
				tempArr1=Arrays.copyOfRange(columnInfo, 6, 13);
				String[] both = ArrayUtils.addAll(tempArr, tempArr1);
				map.put("father", both);
				list=new ArrayList<String[]>();
				tempArr=Arrays.copyOfRange(columnInfo, 2, 6);
				list.add(tempArr);
				map.put("son", list);
				result.add(map);
			}
			
		}
		return result;
	}	
	
	
	
	
	
	/**
	 * 解析上传的excel，获得里面的信息合并单元格的方法
	 * 
	 * @param excelFile
	 * @param columnNum
	 * @return
	 * @throws IOException
	 * @throws BiffException
	 */
	public static List<Map<String, Object>> getMergeCellExcelInfo1(
			File excelFile, int columnNum) throws BiffException, IOException {
		// Uses the same grouping as getMergeCellExcelInfo with a different layout: parents are
		// keyed on columns 0 and 1, "father" holds columns 0-3 and 9-15, and each "son" entry
		// holds columns 4-8.
		Workbook workbook = Workbook.getWorkbook(excelFile);
		Sheet sheet = workbook.getSheet(0);
		int columns = sheet.getColumns();
		if (columns != columnNum) {
			throw new BusinessException("上传的xls格式不对");
		}
		// Uses the raw sheet row count, so blank rows at the bottom are read as well; they share
		// empty keys and collect into one group.
		int rows = sheet.getRows();
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		List<String[]> list = null;
		List<String[]> fatherList = null;
		for (int i = 1; i < rows; i++) {
			String[] columnInfo = new String[sheet.getColumns()];
			for (int j = 0; j < columns; j++) {
				Cell cell = sheet.getCell(j, i);
				String content = cell.getContents();
				if (content != null) {
					content = content.trim();
				}
				columnInfo[j] = content;
			}
			String[] tempArr = null;
			String[] tempArr1 = null;
			if (result.size() != 0) {
				boolean flag = false;// 判断是否要储存父类，存在的话只存子类，不存在的话存父类
				for (int h = 0; h < result.size(); h++) {
					Map<String, Object> father = result.get(h);
					String[] fString = (String[]) father.get("father");
					String workerCode = fString[0];
					String workerName = fString[1];
					if (workerCode.equals(columnInfo[0])
							&& workerName.equals(columnInfo[1])) {
						map = result.get(h);
						flag = true;
						break;
					}

				}
				if (flag) {
					tempArr = Arrays.copyOfRange(columnInfo, 4, 9);
					List<String[]> sString = (List<String[]>) map.get("son");
					sString.add(tempArr);
				} else {
					map = new HashMap<String, Object>();
					fatherList = new ArrayList<String[]>();
					tempArr = Arrays.copyOfRange(columnInfo, 0, 4);
					tempArr1 = Arrays.copyOfRange(columnInfo, 9, 16);
					String[] both = ArrayUtils.addAll(tempArr,
							tempArr1);
					map.put("father", both);
					list = new ArrayList<String[]>();
					tempArr = Arrays.copyOfRange(columnInfo, 4, 9);
					list.add(tempArr);
					map.put("son", list);
					result.add(map);
				}
			} else {
				map = new HashMap<String, Object>();
				fatherList = new ArrayList<String[]>();
				tempArr = Arrays.copyOfRange(columnInfo, 0, 4);
				tempArr1 = Arrays.copyOfRange(columnInfo, 9, 16);
				String[] both = ArrayUtils.addAll(tempArr, tempArr1);
				map.put("father", both);
				list = new ArrayList<String[]>();
				tempArr = Arrays.copyOfRange(columnInfo, 4, 9);
				list.add(tempArr);
				map.put("son", list);
				result.add(map);
			}

		}
		return result;
	}

	/**
	 * 判断文件夹是否存在，如果不存在，创建文件夹
	 * 
	 * @param filePath
	 */
	public static Boolean checkPathExist(String filePath) {
		// Creates the directory and any missing parents. Returns true whether or not mkdirs
		// created anything, and false only when an exception is thrown.
		try {
			File uploadPath = new File(filePath);
			if (!uploadPath.exists()) {
				uploadPath.mkdirs();
			}
			return true;
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			System.out.println("检查目录异常!");
			return false;
		}

	}
	
	/**
	 * 删除文件夹
	 * @param filePath
	 * @return
	 */
	public static Boolean deletePathExist(String filePath){
		try {
			File uploadPath = new File(filePath);
			if (uploadPath.exists()) {
				// File.delete removes only a file or an empty directory; a path that does not
				// exist returns false.
				return uploadPath.delete();
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * 上传处理
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> uploadHandler(HttpServletRequest request)
			throws Exception {
		// Stores the multipart field "Filedata" under uploadPath/corpCode/tranDate with a random
		// UUID name and the original suffix. It returns attachName (the client's file name),
		// attachFile (the stored path with forward slashes) and uploadFile (the File). A logged-in
		// user must be in the session, or TimeoutException is thrown before anything is parsed.
		Map<String, Object> result = new HashMap<String, Object>();

		String uploadPath = ConfigUtil.getConfigByName("uploadPath");
		if (uploadPath == null || "".equals(uploadPath)) {
			uploadPath = System.getProperty("user.home");
		}

		UserBean userBean = null;
		HttpSession session = request.getSession();
		if (session != null) {
			userBean = (UserBean) session.getAttribute("LoginUserInfo");
		}
		if (userBean == null) {
			throw new TimeoutException();
		}

		String pathInfo = System.getProperty("file.separator");
		// Creates each level of the folder chain in turn: the base, the company code, the
		// transaction date, and finally a UUID-named temp folder used as the upload repository.
		checkPathExist(uploadPath);
		// 公司代码
		uploadPath = uploadPath + pathInfo + userBean.getCorpCode();
		checkPathExist(uploadPath);
		// 按日期建目录
		uploadPath = uploadPath + pathInfo + DateUtil.getTranDate();
		checkPathExist(uploadPath);
		// 产生随机文件名
		String uuidName = CheckUtil.getUUID();
		// 临时文件目录
		String randomPath = uploadPath + pathInfo + uuidName;
		checkPathExist(randomPath);

		// Create a factory for disk-based file items
		DiskFileItemFactory factory = new DiskFileItemFactory();
		// Parts up to 20480 bytes (4096 * 5) stay in memory, and larger parts are spooled into the
		// temp folder before being written out.
		factory.setSizeThreshold(4096 * 5);

		// 把临时文件放在指定的文件夹
		factory.setRepository(new File(randomPath));

		// Create a new file upload handler
		ServletFileUpload upload = new ServletFileUpload(factory);

		// 最大允许大小，默认5M
		String uploadSize = ConfigUtil.getConfigByName("uploadSize");
		if (uploadSize == null || "".equals(uploadSize)) {
			uploadSize = "5";
		}
		// The whole request is capped at uploadSize megabytes, 5 by default, which is 5 * 1024 *
		// 1024 = 5242880 bytes. A larger request makes parseRequest throw, and the exception
		// propagates to the caller.
		upload.setSizeMax(Integer.parseInt(uploadSize) * 1024 * 1024);

		// 获得上传文件的列表
		List<FileItem> items = upload.parseRequest(request);
		if (items != null && items.size() > 0) {
			for (FileItem fileItem : items) {
				// Only "Filedata" parts are stored, and other form fields are ignored; with
				// several such parts, each later one overwrites the result entries.
				if ("Filedata".equals(fileItem.getFieldName())) {
					String fileName = fileItem.getName();
					result.put("attachName", fileName);

					int suffixIndex = fileName.lastIndexOf(".");
					// A name without a dot uses the whole name as its suffix, and since every
					// allowed entry begins with a dot, such a name is always rejected.
					if (suffixIndex == -1) {
						suffixIndex = 0;
					}
					String fileSuffix = fileName.substring(suffixIndex);

					// 判断类型的合法性
					if (!(fileAllow.contains(fileSuffix))) {
						// An unlisted suffix aborts the whole call, while parts stored earlier in
						// the loop stay on disk.
						throw new Exception("非法文件！");
					}
					// The stored name is the temp folder's UUID plus the suffix, placed beside the
					// temp folder rather than inside it, for example
					// uploadPath/C01/{tranDate}/{uuid}.xls.
					String realPath = getReplacedPath(uploadPath + pathInfo
							+ uuidName + fileSuffix);

					result.put("attachFile", realPath);

					try {
						File file = new File(realPath);
						// On a name clash, for instance a second Filedata part with the same
						// suffix, the file gets a second UUID after an underscore.
						if (file.exists()) {
							realPath = uploadPath + pathInfo + uuidName + "_"
									+ CheckUtil.getUUID() + fileSuffix;
							file = new File(realPath);
						}
						fileItem.write(file);
						System.out.println("上传文件" + fileName + " 到 " + realPath
								+ " " + file.length());
						result.put("uploadFile", file);

						// When the deposit flag is on and an FTP user is configured, the stored
						// file is also copied to "/attach/" plus the company code, the folder
						// writeAttach fetches from; FTP errors are only logged.
						if (ConfigUtil.isDepositFlag()) {
							try {
								String userName = ConfigUtil
										.getConfigByName("ftpUerName");
								if (CheckUtil.isNotEmpty(userName)) {
									FtpUtil.uploadFile(file, "/attach/"
											+ userBean.getCorpCode());
								}
							} catch (Exception e) {
								LogUtil.printStackTrace(e);
							}

						}
					} catch (Exception e) {
						// A write failure is logged and not rethrown, so the result carries
						// attachName and attachFile but no "uploadFile".
						LogUtil.printStackTrace(e);
					}
					// Removes the temp folder after each stored part; File.delete succeeds only if
					// the folder is empty by then.
					deletePathExist(randomPath);// 删除临时目录文件夹
				}
			}
		}

		return result;
	}

	/**
	 * 上传，如果只有一个附件
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static File uploadFile(HttpServletRequest request) throws Exception {
		// Returns the stored File, or null when no Filedata part was stored.
		Map<String, Object> resultMap = uploadHandler(request);
		if (resultMap != null) {
			return (File) resultMap.get("uploadFile");
		}
		return null;
	}

	/**
	 * 上传单个文件证书和logo图
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> uploadCertAndLogo(
			HttpServletRequest request) throws Exception {
		// Follows the same flow as uploadHandler, but with a 5120-byte (1024 * 5) in-memory
		// threshold and no FTP copy.
		Map<String, Object> result = new HashMap<String, Object>();

		String uploadPath = ConfigUtil.getConfigByName("uploadPath");
		if (uploadPath == null || "".equals(uploadPath)) {
			uploadPath = System.getProperty("user.home");
		}

		UserBean userBean = null;
		HttpSession session = request.getSession();
		if (session != null) {
			userBean = (UserBean) session.getAttribute("LoginUserInfo");
		}
		if (userBean == null) {
			throw new TimeoutException();
		}

		String pathInfo = System.getProperty("file.separator");
		checkPathExist(uploadPath);
		// 公司代码
		uploadPath = uploadPath + pathInfo + userBean.getCorpCode();
		checkPathExist(uploadPath);
		// 按日期建目录
		uploadPath = uploadPath + pathInfo + DateUtil.getTranDate();
		checkPathExist(uploadPath);
		// 产生随机文件名
		String uuidName = CheckUtil.getUUID();
		// 临时文件目录
		String randomPath = uploadPath + pathInfo + uuidName;
		checkPathExist(randomPath);

		// Create a factory for disk-based file items
		DiskFileItemFactory factory = new DiskFileItemFactory();
		factory.setSizeThreshold(1024 * 5);

		// 把临时文件放在指定的文件夹
		factory.setRepository(new File(randomPath));

		// Create a new file upload handler
		ServletFileUpload upload = new ServletFileUpload(factory);

		// 最大允许大小，默认5M
		String uploadSize = ConfigUtil.getConfigByName("uploadSize");
		if (uploadSize == null || "".equals(uploadSize)) {
			uploadSize = "5";
		}
		upload.setSizeMax(Integer.parseInt(uploadSize) * 1024 * 1024);

		// 获得上传文件的列表
		List<FileItem> items = upload.parseRequest(request);
		if (items != null && items.size() > 0) {
			for (FileItem fileItem : items) {
				if ("Filedata".equals(fileItem.getFieldName())) {
					String fileName = fileItem.getName();
					result.put("attachName", fileName);

					int suffixIndex = fileName.lastIndexOf(".");
					if (suffixIndex == -1) {
						suffixIndex = 0;
					}
					String fileSuffix = fileName.substring(suffixIndex);

					// 判断类型的合法性
					if (!(fileAllow.contains(fileSuffix))) {
						throw new Exception("非法文件！");
					}
					String realPath = getReplacedPath(uploadPath + pathInfo
							+ uuidName + fileSuffix);
					result.put("attachFile", realPath);

					try {
						File file = new File(realPath);
						if (file.exists()) {
							realPath = uploadPath + pathInfo + uuidName + "_"
									+ CheckUtil.getUUID() + fileSuffix;
							file = new File(realPath);
						}
						fileItem.write(file);
						System.out.println("上传文件" + fileName + " 到 " + realPath
								+ " " + file.length());
						result.put("uploadFile", file);
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}
					deletePathExist(randomPath);// 删除临时目录文件夹
				}
			}
		}

		return result;
	}

	/**
	 * 上传附件，结果中不返回文件对象
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> uploadAttach(HttpServletRequest request)
			throws Exception {
		// Runs uploadHandler and blanks the File entry, so the map holds only names and paths.
		Map<String, Object> resultMap = uploadHandler(request);
		if (resultMap != null) {
			resultMap.put("uploadFile", "");
		}
		return resultMap;
	}

	/**
	 * 取得系统路径，“/”表示，目前不用正则表达式
	 * 
	 * @param path
	 * @return
	 */
	public static String getReplacedPath(String path) {
		if (CheckUtil.isEmpty(path)) {
			return path;
		}
		int length = path.length();
		StringBuffer info = new StringBuffer();
		for (int i = 0; i < length; i++) {
			if (path.charAt(i) == '\\') {
				info.append("/");
			} else {
				info.append(path.charAt(i));
			}
		}
		return info.toString();
	}

	/**
	 * 普通文件读入
	 * 
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public static String readFile(String fileName) throws Exception {
		// Reads the whole file as text in 1024-character chunks, keeping line breaks. Errors are
		// logged and the text read so far, possibly empty, is returned.
		StringBuffer info = new StringBuffer();
		FileInputStream fis = null;
		BufferedReader reader = null;
		try {
			fis = new FileInputStream(fileName);
			// InputStreamReader without a charset argument decodes with the platform default
			// charset.
			reader = new BufferedReader(new InputStreamReader(fis));
			if (reader != null) {
				char[] readByte = new char[1024];
				int readCount = 0;
				while ((readCount = reader.read(readByte)) != -1) {
					info.append(readByte, 0, readCount);
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (fis != null) {
				fis.close();
			}
		}
		return info.toString();
	}

	/**
	 * Joins all lines with their terminators removed, so "a\nb" is read as "ab". Errors are logged
	 * and the text read so far is returned.
	 */
	public static String readFileString(File file) {
		StringBuffer resultRtr = new StringBuffer();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));

			String lineStr = reader.readLine();
			while (lineStr != null) {
				resultRtr.append(lineStr);
				lineStr = reader.readLine();
			}
			if (reader != null) {
				reader.close();
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LogUtil.printStackTrace(e);
				}
			}
		}
		return resultRtr.toString();
	}

	/**
	 * 创建文件夹（含不存在的父目录）
	 * 
	 * @param url
	 * @throws Exception
	 */
	public static Boolean mkdirDirect(String url) throws Exception {
		// Creates the directory along with its parents. It returns false both when the path is
		// already a directory and when mkdirs fails, so false alone does not signal an error.
		File file = new File(url);
		if (!file.isDirectory()) {
			return file.mkdirs();
		}
		return false;
	}

	/**
	 * 清理文件夹，根据文件名，删除文件夹满足条件的文件
	 * 
	 * @param url
	 *            文件夹路径
	 * @param self
	 *            是否删除自己
	 * @param fileName
	 *            删除文件名
	 * @throws Exception
	 */
	public static void clearDirect(String url, Boolean self, String fileName)
			throws Exception {
		// When fileName is set, it deletes only the direct entries with that exact name and does
		// not descend. When fileName is null, it recursively deletes files, and also the emptied
		// subfolders and url itself if self is true. A url that is not a directory is deleted as a
		// file. Delete results are ignored throughout.
		File file = new File(url);
		if (file.isDirectory()) {
			File[] list = file.listFiles();
			if (list.length > 0) {
				File file1 = null;
				for (int i = 0; i < list.length; i++) {
					file1 = list[i];
					if (fileName != null) {
						if (file1.getName().equals(fileName)) {
							if (file1.delete()) {
							}
						}
					} else {
						// The recursion passes self through, so with self false the nested folders
						// are emptied but kept.
						if (file1.isDirectory()) {
							clearDirect(file1.getPath(), self, fileName);
						} else {
							if (file1.delete()) {
							}
						}

					}
				}
			}
			if (self) {
				if (file.delete()) {
				}
			}
		} else {
			// For a path that is not a directory, deletion is attempted and its result ignored.
			if (file.delete()) {
			}
		}
	}

	/**
	 * 获得文件名的后缀
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileSuffix(String fileName) {
		// Takes everything from the first dot, so "a.tar.gz" gives ".tar.gz" and "report" gives
		// "". A name starting with a dot, such as ".rar", also gives "" because index 0 is
		// excluded. The upload code uses the last dot instead.
		String result = "";
		int num = fileName.indexOf(".");
		if (num > 0) {
			result = fileName.substring(num, fileName.length());
		}
		return result;
	}

	/**
	 * 将源文件复制到指定文件夹，文件名为savaName加源文件后缀
	 * 
	 * @param sourFile
	 *            源文件
	 * @param saveUrl
	 *            生成文件夹路径，路径最后必须带斜杠
	 * @param savaName
	 *            生成文件名，不带后缀
	 * @return
	 */
	public static boolean moveFile(File sourFile, String saveUrl,
			StringBuffer savaName) {
		// Copies sourFile, without deleting it, to saveUrl + savaName + the source's suffix.
		// saveUrl is concatenated as is, so it must end with a separator. Returns true only after
		// the copy has been flushed.
		if (sourFile == null) {
			return false;
		}
		if (!sourFile.isFile() || !CheckUtil.isNotEmpty(saveUrl)
				|| !CheckUtil.isNotEmpty(savaName.toString())) {
			return false;
		}
		try {
			// A false result from mkdirDirect for an existing folder is ignored; only an exception
			// stops the copy.
			mkdirDirect(saveUrl);
		} catch (Exception e) {
			return false;
		}

		String fileName = sourFile.getName();
		int suffixIndex = fileName.lastIndexOf(".");
		if (suffixIndex == -1) {
			suffixIndex = 0;
		}

		String fileSuffix = fileName.substring(suffixIndex);
		// savaName is changed in place so the caller learns the final name: "abc" with source
		// "x.pdf" becomes "abc.pdf". A source name without a dot appends the whole name.
		savaName.append(fileSuffix);

		File file = new File(saveUrl + savaName.toString());
		// An existing target file is deleted first and the result ignored; FileOutputStream would
		// truncate it in any case.
		if (file.isFile()
				&& file.delete()) {
		}

		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			inStream = new FileInputStream(sourFile);
			fs = new FileOutputStream(file);
			byte[] buffer1 = new byte[1444];
			int byteread = 0;
			while ((byteread = inStream.read(buffer1)) != -1) {
				fs.write(buffer1, 0, byteread);
			}
			fs.flush();
			return true;
		} catch (Exception e) {
			// A failed copy is printed, both streams are closed quietly, and false is returned.
			System.out.println("转移文件失败:" + e);
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
				}
			}

			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	/**
	 * 吐票据打码二维码图片
	 * 
	 * @param response
	 * @param qrCode
	 */
	public static void writeQrImg(HttpServletResponse response, String qrCode) {
		// Sends a PNG whose bytes arrive as comma-separated decimal numbers, one byte per number.
		// Errors are logged, and the stream is closed in every case.
		OutputStream out = null;
		try {
			response.reset();
			response.setContentType("image/png");
			response.setCharacterEncoding("utf-8");
			String[] strs = qrCode.split(",");
			out = response.getOutputStream();
			for (int i = 0; i < strs.length; i++) {
				// OutputStream.write(int) keeps only the low 8 bits, so "12,255" writes bytes 12
				// and 255, and 300 would write 44. A non-numeric entry throws
				// NumberFormatException, which is logged after the bytes before it have been
				// written.
				out.write(Integer.parseInt(strs[i]));
			}
			out.flush();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		} finally {
			IOUtils.closeQuietly(out);
		}
	}
	
	/**
	 * 导出至excel
	 * 
	 * @param response
	 * @param fileName
	 * @param sheetName
	 * @param dataList
	 * @param columnList
	 * @throws Exception
	 */
	public static void writeExcelInfo(HttpServletResponse response, String fileName,
			String sheetName, List<Map> dataList, List<ColumnBean> columnList)
			throws Exception {
		// Works like the single-sheet writeExcel, without the trade-direction rewrite, and names
		// the download "template" plus the suffix of fileName. fileName must contain a dot, since
		// substring(-1) would throw.
		response.reset();
		response.setContentType("application/vnd.ms-excel");
		int index = fileName.indexOf(".");
		// fileName "budget.xls" is sent as "template.xls"; because the first dot is used,
		// "a.b.xls" is sent as "template.b.xls".
		response.setHeader("content-disposition", "attachment; filename=template"
				+ fileName.substring(index));
		OutputStream os = response.getOutputStream();
		WritableWorkbook wwb = Workbook.createWorkbook(os);
		WritableSheet sheet = wwb.createSheet(sheetName, 0);
		WritableCellFormat wcf_title = new WritableCellFormat();
		WritableCellFormat wcf_info = new WritableCellFormat();

		NumberFormat nf = new NumberFormat("#,##0.00");
		WritableCellFormat wcf_money = new WritableCellFormat(nf);
		wcf_money.setAlignment(Alignment.RIGHT);
		// 设置主表格式

		if (CheckUtil.isNotEmpty(columnList)) {

			for (int i = 0; i < columnList.size(); i++) {
				ColumnBean columnBean = columnList.get(i);
				sheet.addCell(new Label(i, 0, columnBean.getTitle(), wcf_title));
				sheet.setColumnView(i, columnBean.getWidth());
			}

		}
		if (CheckUtil.isNotEmpty(dataList)) {
			for (int i = 0; i < dataList.size(); i++) {
				Map<String, Object> data = dataList.get(i);
				for (int j = 0; j < columnList.size(); j++) {
					ColumnBean columnBean = columnList.get(j);
					Integer columnType = columnBean.getType();

					Object columnValue = data.get(columnBean.getName());
					String cellValue = "";
					if (ColumnBean.STRING.equals(columnType)) {
						if (columnValue != null) {
							cellValue = "" + columnValue;
						}
						sheet.addCell(new Label(j, i + 1, cellValue, wcf_info));
					}
					if (ColumnBean.DATE.equals(columnType)) {
						if (columnValue != null) {
							// DATE values are written through their own toString, so both strings
							// and Date objects are accepted here, unlike in writeColumnBean.
							cellValue = columnValue + "";
						}
						sheet.addCell(new Label(j, i + 1, cellValue, wcf_info));
					}
					if (ColumnBean.DATETIME.equals(columnType)) {
						if (columnValue != null) {
							cellValue = DateUtil.format((Date) columnValue);
						}
						sheet.addCell(new Label(j, i + 1, cellValue, wcf_info));
					}
					if (ColumnBean.MONEY.equals(columnType)) {
						if (columnValue == null) {
							sheet.addCell(new Label(j, i + 1, cellValue, wcf_info));
						} else if (CheckUtil.isNumeric(columnValue + "")) {
							sheet.addCell(new jxl.write.Number(j, i + 1, Double
									.parseDouble(String.valueOf(columnValue)), wcf_money));
						} else {
							sheet.addCell(new jxl.write.Label(j, i + 1, columnValue + "", wcf_money));
						}

					}
				}
			}
		}
		os.flush();
		wwb.write();
		wwb.close();
		os.close();

	}
	
}
