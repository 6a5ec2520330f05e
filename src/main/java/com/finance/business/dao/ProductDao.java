/*
 * Reads and rewrites product click records in bus_product_click, keyed by corpCode and userCode.
 */
package com.finance.business.dao;

import com.finance.business.entity.ProductClickInfo;
import com.finance.common.dao.CommonDao;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 产品点击--DAO类
 *
 */
@Repository("productDao")
public class ProductDao extends CommonDao {

	/**
	 * 查询记录
	 * @param corpCode
	 * @param userCode
	 * @return
	 */
	public List<ProductClickInfo> queryInfoByCode(String corpCode,String userCode) {
		// Returns every click record of that user in the corp as entities.
		String hql = "from bus_product_click vo where vo.corpCode=? and vo.userCode=? ";
		return query(hql, corpCode, userCode);
	}

	/**
	 * 更新点击次数
	 * @param productClickInfo
	 */
	public void updateEntity(ProductClickInfo productClickInfo){
		StringBuffer hql = new StringBuffer();
		hql.append("update bus_product_click set clickCount=? ");
		hql.append("where corpCode=? and userCode=? ");
		// clickCount is set to the value the entity already holds rather than incremented in the
		// statement, so the caller computes the new count; every row of that corp and user
		// receives it.
		execute(hql.toString(), productClickInfo.getClickCount(), productClickInfo.getCorpCode(), productClickInfo.getUserCode());
	}
}
