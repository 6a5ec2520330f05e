package com.finance.internal.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Transactions booked on an internal account (bus_internal_detail). Only the HQL of
 * InternalInfoDao.countInternalDetail reads it, through corpCode and accountCode; the other columns
 * are read by SQL (v_internal_detail).
 */
@Entity(name = "bus_internal_detail")
public class InternalDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String detailUUID;
	private String corpCode;
	private String accountCode;
}
