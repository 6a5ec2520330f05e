/*
 * Keeps a per-user click counter for the caller's corporation. cumulative looks up click records
 * by corp code and user code, then either inserts a new record with a count of 1 or adds one to
 * every record it found. The class is transactional, so the lookup and the insert or updates
 * commit together.
 */
package com.finance.business.service;

import com.finance.business.dao.ProductDao;
import com.finance.business.entity.ProductClickInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.dao.UserDao;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("productService")
@Transactional
public class ProductService {
    @Autowired private ProductDao productDao;
    @Autowired private UserDao userDao;
    
    public void cumulative(Map<String, String> paramMap ,UserBean userBean){
    	
    	QueryBean queryBean = new QueryBean();
    	
    	queryBean.setCorpCode(userBean.getCorpCode());
    	queryBean.setUserCode(userBean.getUserCode());
    	
    	List<ProductClickInfo> list = productDao.queryInfoByCode(queryBean.getCorpCode(), queryBean.getUserCode());
    	// With no record yet, the first call creates one starting at 1. If several records share
    	// the pair, each is incremented, e.g. counts 4 and 7 become 5 and 8.
    	if(list.size() == 0){
    		ProductClickInfo bean = new ProductClickInfo();
    		bean.setCorpCode(queryBean.getCorpCode());
    		bean.setUserCode(queryBean.getUserCode());
    		bean.setClickCount(1);
    		
    		productDao.insert(bean);
    		
    	}else{
    		for(ProductClickInfo info : list){
    			info.setClickCount(info.getClickCount()+1);
    			productDao.update(info);
    		}
    	}
    }
    
}
