package com.finance.toolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import com.finance.exception.BusinessException;

/**
 * @describe FTP上传下载工具类
 */
public class FtpUtil
{

	public static void main(String[] args)
	{
		uploadFile(new File("d:/manager.png"), "/test");

		downloadFile("manager.png", "/test", "d:/a.png");
	}

	/**
	 * @describe 设置FTP连接
	 * @param workPath 工作目录
	 * @return FTP客户端，登录或切换目录失败时返回null
	 */
	public static FTPClient getFTPClient(String workPath)
	{
		FTPClient ftpClient = new FTPClient();

		try
		{
			String hostName = ConfigUtil.getConfigByName("ftpHostName");
			Integer hostPort = ConfigUtil.getIntegerByName("ftpHostPort", 21);
			String userName = ConfigUtil.getConfigByName("ftpUerName");
			String password = ConfigUtil.getConfigByName("ftpPassword");

			// 连接FTP服务器
			ftpClient.connect(hostName, hostPort);
			// 设置登录用户名密码
			ftpClient.login(userName, password);
			int replyCode = ftpClient.getReplyCode();

			// 判断是否登录成功
			if (!FTPReply.isPositiveCompletion(replyCode))
			{
				System.out.println("连接FTP服务器错误:" + ftpClient.getReplyString());
				// Only the login reply is checked; a refused connect throws and is logged, and the
				// still unconnected client is then returned.
				return null;
			}
			// 设置工作目录，不存在时创建
			int retCode = ftpClient.cwd(workPath);
			if (!FTPReply.isPositiveCompletion(retCode))
			{
				new File(workPath);
				ftpClient.makeDirectory(workPath);
			}
			// Must succeed after the optional create, otherwise null tells callers not to
			// transfer.
			if (!ftpClient.changeWorkingDirectory(workPath))
			{
				System.out.println("更改工作目录错误:" + workPath);
				return null;
			}

			// 设置缓冲区大小
			ftpClient.setBufferSize(1024);
			// 设置文件类型 二进制
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);

			// 被动模式
			ftpClient.enterLocalPassiveMode();
		}
		catch (Exception e)
		{
			LogUtil.printStackTrace(e);
		}

		// Also returned after an exception, so callers may get a client that is not logged in.
		return ftpClient;
	}

	/**
	 * @describe 文件上传
	 * @param file 文件
	 * @param path 远程路径
	 */
	public static void uploadFile(File file, String path)
	{
		FileInputStream fis = null;
		FTPClient ftpClient = null;

		try
		{
			ftpClient = getFTPClient(path);
			fis = new FileInputStream(file);

			// Stored under the local file name in the current working directory set above; a failed
			// upload is thrown to the caller.
			if (ftpClient == null || !ftpClient.storeFile(file.getName(), fis))
			{
				throw new IOException("FTP上传失败:" + file.getName());
			}
		}
		catch (Exception e)
		{
			LogUtil.printStackTrace(e);
			throw new BusinessException(e.getMessage());
		}
		finally
		{
			IOUtils.closeQuietly(fis);
			try
			{
				if (ftpClient != null)
				{
					ftpClient.logout();
					ftpClient.disconnect();
				}
			}
			catch (IOException e)
			{
				LogUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * @describe 文件下载
	 * @param file 远程文件
	 * @param path 远程路径
	 * @param saveFile 保存文件
	 */
	public static void downloadFile(String file, String path, String saveFile)
	{
		FileOutputStream fos = null;
		FTPClient ftpClient = null;

		try
		{
			ftpClient = getFTPClient(path);
			fos = new FileOutputStream(saveFile);

			// The working directory is already path, so the file name is used on its own.
			if (ftpClient == null || !ftpClient.retrieveFile(file, fos))
			{
				throw new IOException("FTP下载失败:" + file);
			}
		}
		catch (Exception e)
		{
			LogUtil.printStackTrace(e);
			// No file is left behind, so callers that test for it see the download failed.
			IOUtils.closeQuietly(fos);
			new File(saveFile).delete();
		}
		finally
		{
			IOUtils.closeQuietly(fos);
			try
			{
				if (ftpClient != null)
				{
					ftpClient.logout();
					ftpClient.disconnect();
				}
			}
			catch (IOException e)
			{
				LogUtil.printStackTrace(e);
			}

		}
	}
}
