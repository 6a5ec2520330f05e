/*
 * Spring repository bean allocateDao, adding nothing to the inherited CommonDao methods.
 */
package com.finance.allocate.dao;

import com.finance.common.dao.CommonDao;

import org.springframework.stereotype.Repository;

@Repository("allocateDao")
public class AllocateDao extends CommonDao {
}
