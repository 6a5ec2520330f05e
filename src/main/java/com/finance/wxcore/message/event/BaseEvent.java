package com.finance.wxcore.message.event;

/**
 * 事件消息父类
 */
public class BaseEvent {
}
