/*
 * Describes one table or Excel column by name, header title, width, value type and optional
 * alignment and format. Three chained constructors fill it, and only getters read it back.
 */
package com.finance.common.bean;

import java.io.Serializable;

/**
 * Excel/表格列定义
 */
public class ColumnBean implements Serializable {

	private static final long serialVersionUID = -1730475617013262513L;

	/** 列类型 */
	public static final Integer STRING = 1;
	public static final Integer DATE = 2;
	public static final Integer DATETIME = 3;
	public static final Integer MONEY = 4;
	public static final Integer COMBO = 5;

	/** 对齐方式 */
	public static final Integer LEFT = 1;
	/**
	 * The alignment codes reuse the numbers of the type codes (LEFT and STRING are both 1), so a
	 * value has no meaning without knowing which field holds it.
	 */
	public static final Integer RIGHT = 2;

	private String name;

	private String title;

	private int width;

	private Integer type;

	private Integer align;

	private String format;

	/** a text column */
	public ColumnBean(String name, String title, int width) {
		this.name = name;
		this.title = title;
		this.width = width;
		this.type = STRING;
	}

	public ColumnBean(String name, String title, int width, Integer type) {
		this(name, title, width);
		// Overrides the STRING default set by the short constructor; passing null leaves type
		// null.
		this.type = type;
	}

	public ColumnBean(String name, String title, int width, Integer type, Integer align, String format) {
		this(name, title, width, type);
		this.align = align;
		this.format = format;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public int getWidth() {
		return width;
	}

	public Integer getType() {
		return type;
	}
}
