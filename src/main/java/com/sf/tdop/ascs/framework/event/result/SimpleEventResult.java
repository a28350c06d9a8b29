package com.sf.tdop.ascs.framework.event.result;

/**
 * 无内容的事件处理结果
 */
public class SimpleEventResult {
}
