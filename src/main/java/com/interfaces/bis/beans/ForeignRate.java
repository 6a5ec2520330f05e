package com.interfaces.bis.beans;

/**
 * Foreign exchange rate query of BankInterfaceBase.queryForeignExchangeRate.
 */
public class ForeignRate {
}
