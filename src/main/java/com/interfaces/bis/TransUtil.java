/*
 * Finds the sent voucher that a bank's reply refers to, either by voucher number or by payee
 * account, name and amount. Payee-based lookups tag each match in its accessional info with
 * "retStatus" and skip vouchers already tagged. Repeated calls over the same list therefore hand
 * out vouchers with equal details one at a time. Any runtime failure while matching is wrapped in
 * BISException.
 */
package com.interfaces.bis;

import com.interfaces.bis.beans.Voucher;

import java.util.ArrayList;

/**
 * 处理银行处理完返回结果后的结果处理功能
 */
public class TransUtil {

	/**
	 * 银行方返回结果后，按凭证号匹配取得凭证
	 *
	 * @param vouchers
	 *            已发送批付文件全部笔数
	 * @param voucherNo
	 *            待匹配凭证号
	 * @return
	 * @throws BISException
	 */
	public static Voucher getPayOffVoucherByVouvherNo(ArrayList vouchers,
			String voucherNo) throws BISException {
		try {
			for (int i = 0; i < vouchers.size(); i++) {
				Voucher voucher = (Voucher) vouchers.get(i);
				// Only the stored number is trimmed, so a padded voucherNo argument never matches.
				if (voucher.getVoucherNo().trim().equals(voucherNo)) {
					return voucher;
				}
			}
			return null;
		} catch (Exception ex) {
			throw new BISException("匹配获取收款人对象出错", ex);
		}

	}

	/**
	 * 非清分文件，银行方返回结果匹配某一收款人方法
	 * 传入收款人账号及户名，匹配取得此收款人信息
	 *
	 * @param vouchers
	 *            已发送批付文件全部笔数
	 * @param payeeNo
	 *            待取得收款人账号
	 * @param payeeName
	 *            待取得收款人户名
	 * @return
	 * @throws BISException
	 */
	public static Voucher getPayOffVoucher(ArrayList vouchers, String payeeNo,
			String payeeName) throws BISException {
		// Passing amount 0 makes the four-argument method match on account and name and ignore the
		// amount.
		return getPayOffVoucher(vouchers, payeeNo, 0, payeeName);
	}

	public static Voucher getPayOffVoucher(ArrayList vouchers, String payeeNo,
			double amt) throws BISException {
		// A null name makes the four-argument method match on account and exact amount only.
		return getPayOffVoucher(vouchers, payeeNo, amt, null);
	}

	public static Voucher getPayOffVoucher(ArrayList vouchers, String payeeNo,
			double amt, String payeeName) throws BISException {
		try {
			for (int i = 0; i < vouchers.size(); i++) {
				Voucher voucher = (Voucher) vouchers.get(i);
				if (payeeName == null) {
					if (voucher.getPayeeAccount().getAccountNumber().equals(
							payeeNo)
							&& voucher.getAmount().doubleValue() == amt) {
						String retStatus = (String) voucher.getAccessionalInfo()
								.get("retStatus");
						// Tagged vouchers are passed over. With two vouchers sharing account and
						// amount, the first call returns and tags the first, the second call
						// returns the second, and a third call returns null.
						if (Util.stringIsEmpty(retStatus)) {
							voucher.getAccessionalInfo().put("retStatus",
									"retStatus");
							return voucher;
						}
					}
				} else {
					if (amt == 0) {
						if (voucher.getPayeeAccount().getAccountNumber()
								.equals(payeeNo)
								&& voucher.getPayeeAccount().getAccountName()
										.equals(payeeName)) {
							String retStatus = (String) voucher
									.getAccessionalInfo().get("retStatus");
							if (Util.stringIsEmpty(retStatus)) {
								voucher.getAccessionalInfo().put("retStatus",
										"retStatus");
								return voucher;
							}
						}
					} else {
						if (voucher.getPayeeAccount().getAccountNumber()
								.equals(payeeNo)
								&& voucher.getAmount().doubleValue() == amt
								&& voucher.getPayeeAccount().getAccountName()
										.equals(payeeName)) {
							String retStatus = (String) voucher
									.getAccessionalInfo().get("retStatus");
							if (Util.stringIsEmpty(retStatus)) {
								voucher.getAccessionalInfo().put("retStatus",
										"retStatus");
								return voucher;
							}
						}
					}
				}
			}
			return null;
		} catch (Exception ex) {
			throw new BISException("匹配获取收款人对象出错", ex);
		}

	}

	public static Voucher getPayOffVoucher(ArrayList vouchers, String voucherStr)
			throws BISException {
		try {
			for (int i = 0; i < vouchers.size(); i++) {
				Voucher voucher = (Voucher) vouchers.get(i);
				// Unlike the voucher-number lookup above, neither side is trimmed here, and no
				// retStatus tag is set.
				if (voucher.getVoucherNo().equals(voucherStr)) {
					return voucher;
				}
			}
			return null;
		} catch (Exception ex) {
			throw new BISException("匹配获取收款人对象出错", ex);
		}

	}
}
