package com.finance.wxcore.pojo;

/**
 * 菜单按钮父类
 */
public class Button {
}
