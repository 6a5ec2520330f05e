/*
 * Instantiates a bank interface implementation reflectively from its fully qualified class name.
 */
package com.interfaces.bis;

import com.interfaces.bis.base.BankInterfaceBase;

/**
 * 银行接口创建类，这个类会根据客户端传递的接口实现类的名称，返回该接口实现类的一个实例对象。
 */
public class BISFactory {
	/**
	 * 根据接口类名称，创建接口实例
	 */
	public static BankInterfaceBase createBankInterface(String bIClassName) throws Exception {
		BankInterfaceBase bank = null;
		
		try {
			bank = (BankInterfaceBase) Class.forName(bIClassName).newInstance();
		} catch (ClassNotFoundException ce) {
			throw new BISException("创建银行接口实例错误。没有找到接口类：" + bIClassName, ce);
		} catch (Exception e) {
			throw new BISException("创建银行接口实例错误。", e);
		}

		return bank;
	}

}
