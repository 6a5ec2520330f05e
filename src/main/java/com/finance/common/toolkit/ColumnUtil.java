/*
 * Builds a lookup from upper-cased JavaBean property names to their original spelling, so that
 * upper-case column codes can be turned back into entity property names. It collects class names
 * under com.finance whose package path contains an "entity" segment, first from directories on the
 * classpath and, if that finds nothing, from the jar that holds this class. It then reads each
 * class's properties with the Introspector into the shared static dataMap. convertColumn fills the
 * map lazily on first use, guarded by the volatile initFlag, and SecurityServlet also fills it at
 * startup. Two properties that upper-case to the same key share one entry, and the one stored
 * later wins.
 */
package com.finance.common.toolkit;

import com.finance.toolkit.LogUtil;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**  
* 数据库字段与实体字段转换
* @className: ColumnUtil  
*/
public class ColumnUtil implements Serializable {

	private static final long serialVersionUID = 1483752741668114176L;
	//初始化标记
	private static volatile boolean initFlag = false;
	//存储Map集合
	private static Map<String, String> dataMap = new HashMap<String, String>();
	
	/** 
	 * @Title: convertColumn 
	 * @param columnCode
	 * @return String 返回类型  
	 */
	public static String convertColumn(String columnCode) {

		// Double-checked locking. initFlag is volatile and is written only after dataMap is
		// filled, so a thread that reads true also sees the filled map and can skip the lock.
		if (!initFlag) {
			synchronized (ColumnUtil.class) {
				if (!initFlag) {
					initColumnList();
				}
			}
		}
		// Keys are upper-cased property names without separators. For example, "CORPCODE" returns
		// "corpCode", while "CORP_CODE" is not a key and comes back unchanged.
		String columnValue = dataMap.get(columnCode);
		if (columnValue != null) {
			return columnValue;
		}

		return columnCode;
	}
	
	/** 
	 * @Title: 数据初始化
	 * void 返回类型  
	 */
	public static void initColumnList() {

		//需要检查的包，以及module目录名
		String basePath = "com.finance";
		// This matches packages that have "entity" as a whole segment, such as
		// com.finance.plat.entity.
		String searchPath = "entity";
		
		//加载包内class
		List<String> entityNameList = loadEntityFromPath(basePath, searchPath);
		// The directory scan finds nothing when the classes are packed in a jar, so the jar scan
		// is tried next.
		if (entityNameList == null || entityNameList.isEmpty()) {
			entityNameList = loadEntityFromJar(basePath, searchPath);
		}

		// The flag is set even when no entities were found, so convertColumn does not rescan on
		// every call. The map stays empty, and every code passes through unchanged.
		if (entityNameList == null || entityNameList.isEmpty()) {
			//初始化标记
			initFlag = true;
			return;
		}

		for (String enrityName : entityNameList) {
			// A class that fails to load or introspect is logged and skipped, and the remaining
			// classes are still read.
			try {
				//反射获取class
				Class entityClass = Thread.currentThread().getContextClassLoader().loadClass(enrityName);
				//获取beanInfo
				BeanInfo beanInfo = Introspector.getBeanInfo(entityClass);
				//获取PropertyDescriptor
				PropertyDescriptor[] propertyArray = beanInfo.getPropertyDescriptors();
				for (PropertyDescriptor property : propertyArray) {
					String propertyName = property.getName();
					// The Introspector reports getClass() as a property named "class", which is
					// not an entity field, so it is left out.
					if (!"class".equals(propertyName)) {
						dataMap.put(propertyName.toUpperCase(), propertyName);
					}
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}

		//初始化标记
		initFlag = true;
	}

	/**
	 * 从jar中加载
	 * @param basePath 路径根
	 * @param searchPath 搜索路径
	 * @return
	 */
	private static List<String> loadEntityFromJar(String basePath, String searchPath) {
		//返回结果
		List<String> entityList = new ArrayList<String>();
		// The jar handle is declared outside the try so that the finally block can close it even
		// after an exception.
		JarFile jarFile = null;
		try {
			String packageName = basePath;
			//com.finance -> com/finance
			String packageDirName = replaceAll(packageName, ".", "/");
			//entity -> /entity/
			String searchPackageName = "/" + replaceAll(searchPath, ".", "/") + "/";
			Class thisClazz = ColumnUtil.class;
			String thisName = thisClazz.getName();
			//获取文件名称
			String thisFileName = thisName.substring(thisName.lastIndexOf('.') + 1) + ".class";
			// The resource is looked up relative to this class's own package. When the class is
			// packaged, this yields a "jar:" URL such as
			// jar:file:/path/app.jar!/com/finance/common/toolkit/ColumnUtil.class.
			URL url = thisClazz.getResource(thisFileName);

			// Only a jar URL is scanned. Any other protocol leaves the list empty.
			if ("jar".equalsIgnoreCase(url.getProtocol())) {
				String jarPath = url.getPath();
				// In the example above, getPath gives "file:/path/app.jar!/com/...". Splitting on
				// "!" and cutting from the first "/" leaves "/path/app.jar".
				String[] jarInfo = jarPath.split("!");
				String jarName = jarInfo[0].substring(jarInfo[0].indexOf("/"));
				JarEntry jarEntry;
				jarFile = new JarFile(jarName);
				Enumeration<JarEntry> entrys = jarFile.entries();
				while (entrys.hasMoreElements()) {
					jarEntry = entrys.nextElement();
					String className = jarEntry.getName();
					// Entry names use slashes, e.g. "com/finance/x/entity/Foo.class".
					if (className.endsWith(".class") && className.startsWith(packageDirName)
							&& className.indexOf(searchPackageName) > -1) {
						// That entry becomes "com/finance/x/entity/Foo" and then
						// "com.finance.x.entity.Foo".
						String entityName = className.substring(0, className.length() - 6);//.class长度为6
						entityName = replaceAll(entityName, "/", ".");
						entityList.add(entityName);
					}

				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		} finally {
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (IOException e) {
					LogUtil.printStackTrace(e);
				}
			}
		}

		// Any failure is logged and whatever was collected so far is returned. The result is an
		// empty list, never null.
		return entityList;
	}

	/**
	 * 从路径中加载
	 * @param basePath 路径根
	 * @param searchPath 搜索路径
	 * @return
	 */
	private static List<String> loadEntityFromPath(String basePath, String searchPath) {
		//是否循环迭代
		boolean recursive = true;
		String packageName = basePath;
		//com.finance -> com/finance
		String packageDirName = replaceAll(packageName, ".", "/");
		//定义一个Set集合
		Set<String> classNameSet = new LinkedHashSet<String>();
		try {
			//遍历获取指定包名下的资源,之后可以获取它的绝对URL路径
			Enumeration<URL> dirs = Thread.currentThread().getContextClassLoader().getResources(packageDirName);
			//循环迭代下去
			while (dirs.hasMoreElements()) {
				//获取下一个元素
				URL url = dirs.nextElement();
				//得到协议的名称
				String protocol = url.getProtocol();
				//如果是以文件的形式保存在服务器上
				if ("file".equals(protocol)) {
					//获取包的物理路径
					String filePath = URLDecoder.decode(url.getFile(), "UTF-8");
					//以文件的方式扫描整个包下的文件 并添加到集合中
					loadAllClass(packageName, filePath, recursive, classNameSet);
				}
			}
		} catch (Exception e) {
			// On an error, the classes collected before it are still filtered and returned.
			LogUtil.printStackTrace(e);
		}
		//检查路径匹配
		String checkPath = "." + searchPath + ".";
		//返回结果
		List<String> entityList = new ArrayList<String>();
		// The class name must contain ".entity." with dots on both sides. For example,
		// com.finance.plat.entity.Corp matches and com.finance.entityx.Foo does not. The
		// LinkedHashSet drops a class seen in two roots and keeps scan order.
		for (String entityClass : classNameSet) {
			if (entityClass.indexOf(checkPath) > -1) {
				entityList.add(entityClass);
			}
		}

		return entityList;
	}

	/**
	 * 以文件的形式来获取包下的所有Class类
	 * @param packageName 包名
	 * @param packagePath 包路径
	 * @param recursive 遍历子目录
	 * @param classNameSet
	 */
	private static void loadAllClass(String packageName, String packagePath, final boolean recursive, Set<String> classNameSet) {  
		//获取此包的目录 建立一个File
		File dir = new File(packagePath);
		//如果不存在或者 也不是目录就直接返回
		if (!dir.exists() || !dir.isDirectory()) {
			// A path that does not exist, or is not a directory, adds nothing.
			return;
		}
		//如果存在 就获取包下的所有文件 包括目录
		File[] dirfiles = dir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				// The filter keeps subdirectories (when recursive is set) and .class files, and
				// drops everything else.
				return (recursive && file.isDirectory()) || (file.getName().endsWith(".class"));
			}
		});
		//循环所有文件
		for (File currentFile : dirfiles) {
			//如果是目录 则继续扫描
			if (currentFile.isDirectory()) {
				// Each subdirectory adds its name as one more package segment. For example,
				// com.finance plus "plat" gives com.finance.plat.
				String packageName1 = packageName + "." + currentFile.getName();
				String packagePath1 = currentFile.getAbsolutePath();
				loadAllClass(packageName1, packagePath1, recursive, classNameSet);
			} else {
				//如果是java类文件 去掉后面的.class 只留下类名
				String className = currentFile.getName().substring(0, currentFile.getName().length() - 6);
				//添加到集合中去
				String entityName = packageName + '.' + className;
				// The six characters of ".class" have been removed, so "Corp.class" under
				// com.finance.plat is added as "com.finance.plat.Corp".
				classNameSet.add(entityName);
			}
		}
	}
	
	/**
	 * Prints replaceAll's result for "com.finance" to show how package names become paths.
	 */
	public static void main(String[] args) {
		
		String packageName = "com.finance";
		//com.finance -> com/finance
		String packageDirName = replaceAll(packageName, ".", "/");
		
		System.out.println(">>>>>>>>>>>>>>>替换前："+packageName);
		System.out.println(">>>>>>>>>>>>>>>替换后："+packageDirName);
	}
	
	/** 
	 * @Title: 重写字符串替换
	 * @param message
	 * @param msg1
	 * @param msg2
	 * @return String 返回类型  
	 */
	private static String replaceAll(String message, String msg1, String msg2) {
		
		// Input that is null, or that does not contain msg1, is returned as it is.
		if(message == null || message.indexOf(msg1) <= -1){
			return message;
		}
		
		// String.split takes a regular expression, where an unescaped "." matches any character. A
		// dot is therefore escaped, while "/" needs no escaping.
		if(".".equals(msg1)){
			msg1= "\\"+msg1;
		}
		
		// For example, "com.finance" splits into ["com","finance"]. split drops trailing empty
		// pieces, so "a.b." also becomes ["a","b"].
		String[] messageArray = message.split(msg1);
		
		StringBuffer result = new StringBuffer();
		// msg2 is placed only between pieces, so ["com","finance"] joined with "/" gives
		// "com/finance".
		for(int i=0;i<messageArray.length;i++){
			if(i>0){
				result.append(msg2);
			}
			result.append(messageArray[i]);
		}
		
		return result.toString();
	}
}
