/*
 * Handles file upload, delete and download at root paths, since the class has no RequestMapping.
 * Files are stored in the relative directory "upload", which resolves against the process working
 * directory. upload_cert saves each "Filedata" part under its client file name with the path
 * stripped and answers "1" or "0". upload_file saves the part as a random UUID plus the lowercased
 * extension and answers with that UUID and a readable size. delete_attach and download_attach find
 * such a file through getAttachFile, which matches the file name without its extension against a
 * well-formed UUID.
 */
package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.FileUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 附件Action
 * 
 */
@Controller
public class UploadAction extends CommonAction {

	//------------------- 上传证书 Start 
	@RequestMapping("/upload_cert")
	public ModelAndView upload_cert(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// Any failure in parsing or writing is caught below, logged, and reported as "0"; the
		// client sees no other detail.
		try { 
			// 上传文件指定目录 
			String pathName = "upload"; 
	
	 		// 创建磁盘文件项目 factory
			DiskFileItemFactory factory = new DiskFileItemFactory(); 
			// 设置缓存文件的大小 
			factory.setSizeThreshold(5*1024);// 默认是10k
			// 设置上传文件时用于临时存放文件的目录对象 
			factory.setRepository(new File(pathName)); 
			// 创建文件上传处理
			ServletFileUpload upload = new ServletFileUpload(factory); 
			// The 100 MB cap is 104,857,600 bytes for the whole request; a larger request makes
			// parseRequest throw, which is answered with "0".
			upload.setSizeMax(100*1024*1024);// 设置上传文件大小的最大值
			
			List<FileItem> items = upload.parseRequest(request); // 解析请求
			if(items!=null && items.size()>0){
		   		Iterator<FileItem> itr = items.iterator();		
		        while (itr.hasNext()) {
		            FileItem item = itr.next();			                
		            // Only the part named "Filedata" is saved; all other form fields are skipped.
		            if ("Filedata".equals(item.getFieldName())){
		            	String fileName = item.getName();
		            	// 只保留文件名，去掉客户端提供的路径部分
		            	if (fileName != null) {
		            		// Keeps only the last path segment, for example "certs/a.pem" becomes
		            		// "a.pem", so the file lands directly in the upload directory.
		            		fileName = new File(fileName).getName();
		            	}
		            	String realPath = pathName + System.getProperty("file.separator") + fileName;
			        		                  
				        File file = new File(realPath);
				        item.write(file);
		            }
		        }
			}  	        
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			
			JsonUtil.writeSuccess(response, "0");
			return null;
		}
			
		// "1" is sent after the loop even when no "Filedata" part was present.
		JsonUtil.writeSuccess(response, "1");
		return null;
	}
	// ------------------- 上传证书 End 
	
    /**
     * 上传附件
     */
	@RequestMapping("/upload_file")
	public ModelAndView upload(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// 无论上传什么类型的文件都返回一个uuid
		String uuid = UUID.randomUUID().toString();
		
		long fileLength = 0;
		// 1024*1024 = 1,048,576 bytes is the point where the size switches from k to m.
		double showSuffix = 1024*1024; // 达到该大小时以m显示
		String showLength = "";
		
		// 结果集合
		StringBuffer result = new StringBuffer();
		
		try { 	        	
			// 上传文件指定目录 
			String pathName = "upload"; 

			// 创建磁盘文件项目 factory
			DiskFileItemFactory factory = new DiskFileItemFactory(); 
			// 设置缓存文件的大小 
			factory.setSizeThreshold(5*1024);// 默认是10k
			// 设置上传文件时用于临时存放文件的目录对象 
			factory.setRepository(new File(pathName)); 
			// 创建文件上传处理
			ServletFileUpload upload = new ServletFileUpload(factory); 
			upload.setSizeMax(100*1024*1024);// 设置上传文件大小的最大值
			
			List<FileItem> items = upload.parseRequest(request); // 解析请求
			if(items!=null && items.size()>0){
		   		Iterator<FileItem> itr = items.iterator();		
		        while (itr.hasNext()) {
		            FileItem item = itr.next();			                
		            if ("Filedata".equals(item.getFieldName())){
		                String fileName = item.getName();		                
		                // Takes the text after the last "." in lower case, for example
		                // "Report.PDF" gives "pdf"; with no dot, lastIndexOf is -1 and the whole
		                // name becomes the suffix, so "README" gives "readme".
		                String fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
		                
		                StringBuffer realPath = new StringBuffer();			                
		                // Stored as upload/<uuid>.<suffix>, the form getAttachFile later matches
		                // by base name.
		                realPath.append(pathName).append(System.getProperty("file.separator")).append(uuid).append(".").append(fileSuffix);
		                
		                result.append(uuid).append(".").append(fileSuffix);		                
			                
			            File file = new File(realPath.toString()); 			            
					    item.write(file);
					    
					    // 文件的大小
					    fileLength = file.length();
					    // 取得显示值
					    if(fileLength < showSuffix){
					      	double realLength = fileLength/1024.0;
					       	showLength = Math.round(realLength * 100)/100.0 + "k";
					    }else{
					        double realLength = fileLength/showSuffix;
					        showLength = Math.round(realLength * 100)/100.0 + "m";					                    					                    		        	
					    }		
		            }
		        }
			}  	        
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			
			JsonUtil.writeSuccess(response, "0");
			return null;
		}
			
		// 返回0表示上传失败,否则表示成功
		JsonUtil.writeSuccess(response, uuid + "," + showLength);
		return null;
	}	
	
	  /**	 
	   * 删除附件
	   */
	 @RequestMapping("/delete_attach")  
	 public ModelAndView deleteAttach(HttpServletRequest request,HttpServletResponse response) throws Exception {		 
			// A null result covers a missing, malformed or unknown uuid; a failed delete gets the
			// same reply.
			File file = getAttachFile(CheckUtil.getParam(request, "uuid"));
			if (file == null || !file.delete()) {
				JsonUtil.writeFailure(response, "附件不存在！");
				return null;
			}
			JsonUtil.writeSuccess(response, "成功删除附件！");
			
			return null;
	 }
	 
	  /**	 
	   * 下载附件
	   */
	 @RequestMapping("/download_attach")  
	 public ModelAndView downloadAttach(HttpServletRequest request,HttpServletResponse response) throws Exception {		 
		File file = getAttachFile(CheckUtil.getParam(request, "uuid"));
		if (file == null) {
			JsonUtil.writeFailure(response, "附件不存在！");
			return null;
		}
		// Sends the file under its stored name, uuid.suffix, not the client's original name.
		FileUtil.writeAttach(response, file.getName(), file.getPath());
		return null;
	 }

	/**
	 * upload_file存放的附件：上传目录中名为 uuid.后缀 的文件
	 */
	private File getAttachFile(String uuid) {
		// listFiles returns null when "upload" does not exist or is not a directory, which is why
		// files is checked before the loop.
		File[] files = new File("upload").listFiles();
		// The uuid is only ever compared with names listed in the directory, never used to build a
		// path.
		if (CheckUtil.isNotEmpty(uuid) && isUuid(uuid) && files != null) {
			for (File file : files) {
				// FilenameUtils.getBaseName drops the extension, for example "abc.pdf" gives
				// "abc"; the first match in listing order is returned.
				if (file.isFile() && uuid.equals(FilenameUtils.getBaseName(file.getName()))) {
					return file;
				}
			}
		}
		return null;
	}

	private static boolean isUuid(String s) {
		try {
			// The round trip accepts only the canonical lower-case 36-character form: "1-2-3-4-5"
			// parses but prints as "00000001-0002-0003-0004-000000000005", so it is rejected, and
			// an upper-case UUID fails the same way.
			return UUID.fromString(s).toString().equals(s);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

    
}
