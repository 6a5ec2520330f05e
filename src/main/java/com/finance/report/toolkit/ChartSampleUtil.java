/*
 * Fills jXLS Excel templates with report data, exposing the rows to the template under the key
 * "list" or through caller-supplied beans. The path-based methods write a new file. The
 * stream-based methods transform a template stream and write the workbook to an output stream,
 * which they close. Failures are handled differently: createImgTab only logs, the path-based
 * createExcel wraps the failure in a RuntimeException with its cause, the stream variant logs then
 * throws a causeless RuntimeException, and the response variant lets exceptions propagate.
 */
package com.finance.report.toolkit;

import com.finance.toolkit.LogUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.jxls.exception.ParsePropertyException;
import net.sf.jxls.transformer.XLSTransformer;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 图例中用到的导出excel内容
 */
public class ChartSampleUtil {
  
	public static void createImgTab(List<Map> dataList,String templateFileName,String destFileName,String imgTabName){
		
		Map beans = new HashMap();
		beans.put("list", dataList);
		XLSTransformer transformer = new XLSTransformer();
		// Marks the named collection as fixed size, so jXLS fills the template's existing rows
		// rather than inserting rows for it.
		transformer.markAsFixedSizeCollection(imgTabName);
		try {
			// Errors are only logged, so the caller gets no signal when the file is not written.
			transformer.transformXLS(templateFileName, beans, destFileName);
		} catch (ParsePropertyException e) {
			LogUtil.printStackTrace(e);
		} catch (InvalidFormatException e) {
			LogUtil.printStackTrace(e);
		} catch (IOException e) {
			LogUtil.printStackTrace(e);
		}
		
	}
	
	/**
	 * 创建excel
	 * 
	 * @param resultFileName
	 *            目标文件的路径
	 * @param list
	 *            内容
	 * @param templateFileName
	 *            模板文件的路径
	 */
	public static void createExcel(String templateFileName, List<?> list,
			String resultFileName) {
		try {
			XLSTransformer transformer = new XLSTransformer();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("list", list);
			transformer.transformXLS(templateFileName, map, resultFileName);
		} catch (Exception e) {
			throw new RuntimeException("error happens...", e);
		}
	}
	
	/**
	 * 按模板文件生成excel并写入输出流，完成后关闭输出流
	 */
	public static void createExcel(Map beans,String srcPath,OutputStream os){
		// Both the template stream and the caller's output stream are closed in finally, on
		// success or failure; close errors are only logged.
		XLSTransformer transformer = new XLSTransformer();
		FileInputStream in = null;
		Workbook workbook = null;
		try{
			in = new FileInputStream(srcPath);
			workbook = transformer.transformXLS(in, beans);
			workbook.write(os);
		}catch(Exception e){
			LogUtil.printStackTrace(e);
			 // The original exception is only logged; the thrown one carries no cause or message.
			 throw new RuntimeException() ;
		}finally{
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.printStackTrace(e);
				}
			}
			if(os!=null){
				try {
					os.close();
				} catch (IOException e) {
					LogUtil.printStackTrace(e);
				}
			}
		}
	}
	
	
	public static void createExcel(HttpServletResponse response, String fileName, Map<String, Object> beans, InputStream is)
			throws Exception {
		// Clears any buffered output and headers before the Excel content type and attachment
		// header are set.
		response.reset();
		response.setContentType("application/vnd.ms-excel");
		// 下载文件的默认名称
		String downName = new String(fileName.getBytes(), "ISO-8859-1");
		// The name's bytes in the platform default charset are read back as ISO-8859-1 characters,
		// so the header carries those bytes unchanged.
		response.setHeader("content-disposition", "attachment; filename=" + downName);
		OutputStream os = response.getOutputStream();
		XLSTransformer transformer = new XLSTransformer();
		Workbook workbook = transformer.transformXLS(is, beans);
		workbook.write(os);
		// The response stream is closed here after the workbook is written.
		if (os != null) {
			os.close();
		}
	}
	
	
}
