/*
 * Loads a bank interface's properties file and parses its curs entry into two static currency maps
 * shared by all subclasses, which declare initParameter for their own settings.
 */
package com.interfaces.bis.base;

import com.interfaces.bis.Configuration;
import com.interfaces.bis.Logging;
import com.interfaces.bis.PropertiesProcessor;
import com.interfaces.bis.Util;

import java.util.HashMap;

/**
 * <h3>项目名称：bis</h3>
 * <h3>类名称：ParameterBase</h3>
 * <h3>类描述：</h3> BIS接口配置文件读取信息类.
 * 
 */
public abstract class ParameterBase
{

	protected PropertiesProcessor propProcesser = null;
    
    /**
     * Static, so every constructed instance adds to the same maps; curs maps code to name and
     * cursType maps name to code.
     */
    protected static HashMap curs = new HashMap();
    
    protected static HashMap cursType = new HashMap();

	protected abstract void initParameter() throws Exception;

	public ParameterBase(String propertiesFilePath)throws Exception 
	{
	    propProcesser = new PropertiesProcessor(propertiesFilePath);
		
		String current = null;
		
		try
		{
			current = propProcesser.getPropertiesValue("curs");
		}
		catch (Exception e) 
		{
			current = null;
		}
		
		// A missing, empty or unreadable curs value falls back to the single pair 01:RMB.
		if(Util.stringIsEmpty(current))
			current = "01:RMB";
			
		
		// Expects semicolon-separated code:name pairs, e.g. 01:RMB;02:USD gives curs {01=RMB,
		// 02=USD} and cursType {RMB=01, USD=02}; each pair needs a colon, and a repeated key keeps
		// the later pair.
		String[] infos = current.split(";");
		
		String line = "";
		for (int i = 0; i < infos.length; i++)
		{
			line = infos[i];
			String[] recodes = line.split(":");
			curs.put(recodes[0], recodes[1]);
		}
		for (int i = 0; i < infos.length; i++)
		{
			line = infos[i];
			String[] recodes = line.split(":");
			cursType.put(recodes[1], recodes[0]);
		}
	}

	/**
	 * Takes the text after the last dot of the configured class name, lowercased, e.g. a.b.XBank
	 * gives .\templet\xbank\ as the template directory.
	 */
	public static String getTempletPath() throws Exception
	{
		String classname = Configuration.getBiClassName();
        int flag = classname.lastIndexOf(".");
        classname = classname.substring(flag+1).toLowerCase();

        return ".\\templet\\" + classname + "\\";
	}
	
	public static HashMap getCurs()
    {
        return curs;
    }
    public static void setCurs(HashMap curs)
    {
        ParameterBase.curs = curs;
    }
    public static HashMap getCursType()
    {
        return cursType;
    }
    public static void setCursType(HashMap cursType)
    {
        ParameterBase.cursType = cursType;
    }

	/**
	 * Builds a new Logging for the configured bank ID on each call.
	 */
	public static Logging getLog()
	{
		return new Logging(Configuration.getBankID());
	}
}
