package com.interfaces.entity;

/**
 * A bank channel (sys_canal_info) as the bank interface sees it: the channel plus the class that
 * talks to the bank, its settings file name and whether it is signed on.
 */
public class CanalInfo extends com.finance.system.entity.CanalInfo {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable when fields change.
	 */
	private static final long serialVersionUID = -2349760318112410544L;
	private String className;
	private String configName;
	/**
	 * logOn is kept as text, not as a boolean.
	 */
	private String logOn;

	@Override
	public void setTypeCode(String typeCode) {
		super.setTypeCode(typeCode);
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public String getLogOn() {
		return logOn;
	}

	public void setLogOn(String logOn) {
		this.logOn = logOn;
	}
}
