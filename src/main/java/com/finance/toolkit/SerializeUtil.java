/*
 * Turns objects into bytes with standard Java serialization and back again. In both directions,
 * any failure prints the stack trace and returns null.
 */
package com.finance.toolkit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @describe Java序列化(Redis队列存取对象)
 */
public class SerializeUtil
{
	/**
	 * @describe 对象序列化为字节数组, 失败时返回null
	 */
	public static byte[] serialize(Object object)
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// The object and everything it references must be Serializable; otherwise this throws
			// and null is returned.
			oos.writeObject(object);
			// Closing flushes the buffered data into bos, so reading the bytes before this would
			// give an incomplete array.
			oos.close();
			return bos.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @describe 字节数组反序列化为对象, null或失败时返回null
	 */
	public static Object unserialize(byte[] bytes)
	{
		if (bytes == null)
		{
			return null;
		}

		try
		{
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try
			{
				return ois.readObject();
			}
			finally
			{
				ois.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
