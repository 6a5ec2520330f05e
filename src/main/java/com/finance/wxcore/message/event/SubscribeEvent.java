package com.finance.wxcore.message.event;

/**
 * 扫描微信公众号带参数二维码事件
 * 
 */
public class SubscribeEvent extends BaseEvent {
}
