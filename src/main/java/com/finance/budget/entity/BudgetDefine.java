/*
 * Maps rows of bgt_budget_define to a JPA entity with three string columns, corpCode, configCode
 * and configValue, keyed by defineUUID; JPQL queries must use the name bgt_budget_define, because
 * @Entity sets that name in place of the class name.
 */
package com.finance.budget.entity;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity(name = "bgt_budget_define")
public class BudgetDefine implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so defineUUID must be set by the caller before the entity is
	 * persisted.
	 */
	@Id
	private String defineUUID;
	private String corpCode;
	private String configCode;
	private String configValue;

	public String getDefineUUID() {
		return defineUUID;
	}

	public void setDefineUUID(String defineUUID) {
		this.defineUUID = defineUUID;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getConfigCode() {
		return configCode;
	}

	public void setConfigCode(String configCode) {
		this.configCode = configCode;
	}

	public String getConfigValue() {
		return configValue;
	}

	public void setConfigValue(String configValue) {
		this.configValue = configValue;
	}
}
