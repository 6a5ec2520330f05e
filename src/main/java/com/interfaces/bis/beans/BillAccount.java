package com.interfaces.bis.beans;

/**
 * Payer or payee of a Bill.
 */
public class BillAccount {
}
