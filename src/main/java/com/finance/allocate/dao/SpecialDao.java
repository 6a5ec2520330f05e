/*
 * Spring repository bean named specialDao with no members beyond those inherited from CommonDao.
 */
package com.finance.allocate.dao;

import com.finance.common.dao.CommonDao;

import org.springframework.stereotype.Repository;

@Repository("specialDao")
public class SpecialDao extends CommonDao {

}
