/*
 * Handles waybill messages for instruction 0x90, where a cargo number may arrive twice within a
 * configured time window. The first message is cached by cargo number. A readable first message is
 * sorted at once. A no-read first message instead waits for a second message, which is then
 * sorted. If no second message arrives before the entry expires, the removal callback reports a
 * no-read recall. Messages that are not sorted get the error code of NotFoundDestinationException
 * as their cell and are not counted.
 */
package com.sf.tdop.ascs.framework.sort.handler;

import com.sf.tdop.ascs.framework.channel.Channel;
import com.sf.tdop.ascs.framework.event.WaybillEvent;
import com.sf.tdop.ascs.framework.event.handler.WaybillEventHandler;
import com.sf.tdop.ascs.framework.event.result.WaybillEventResult;
import com.sf.tdop.ascs.framework.sort.Error;
import com.sf.tdop.ascs.framework.sort.SortEngine;
import com.sf.tdop.ascs.framework.sort.Waybill;
import com.sf.tdop.ascs.framework.sort.config.SortConfig;
import com.sf.tdop.ascs.framework.sort.exception.NoReadWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.sort.NotFoundDestinationException;
import com.sf.tdop.ascs.framework.sort.exception.sort.SortFailedException;
import com.sf.tdop.ascs.framework.sort.information.Information;
import com.sf.tdop.ascs.framework.sort.information.Tracker;
import com.sf.tdop.ascs.framework.sort.statistics.Statistician;
import com.sf.tdop.ascs.framework.sort.util.WaybillUtils;
import com.sf.tdop.ascs.framework.sortplan.Row;
import com.sf.tdop.ascs.framework.support.cache.LocalCache;
import com.sf.tdop.ascs.framework.support.cache.RemovalCause;
import com.sf.tdop.ascs.framework.support.cache.RemovalListener;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.RegExUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultWaybill90EventHandler extends WaybillEventHandler implements RemovalListener<Long, WaybillEvent> {

	private static final Logger logger = LoggerFactory.getLogger(DefaultWaybill90EventHandler.class);

	private SortEngine engine;

	/**
	 * Holds the first message per cargo number until a second one arrives or the entry expires;
	 * expiry calls onRemoval.
	 */
	private LocalCache<Long, WaybillEvent> cache = new LocalCache<>(100L, TimeUnit.MILLISECONDS);

	/**
	 * Daemon threads named "failed" send failure notices to the engine off the event thread.
	 */
	private ExecutorService failExecutor = Executors.newCachedThreadPool(new DefaultThreadFactory("failed", true));

	public DefaultWaybill90EventHandler(SortEngine engine) {
		super();
		this.engine = engine;
		cache.removalListener(this);
	}

	/**
	 * 不可发出时按未找到目的地处理
	 */
	private WaybillEventResult onEvent(Channel channel, WaybillEvent event, boolean raisable) {
		if (raisable) {
			// Only events that are actually sorted are added to the statistics.
			Statistician.put(event.getWaybill());
		}
		Waybill waybill = null;
		WaybillEventResult result = new WaybillEventResult();
		try {
			waybill = Waybill.from(event.getWaybill());
			waybill.setLength(event.getLength());
			waybill.setWidth(event.getWidth());
			waybill.setHeight(event.getHeight());
			waybill.setWeight(event.getWeight());
			waybill.setCargoNo(event.getCargoNo());
			if (!raisable) {
				// Throwing here sends non-sorted events through the same catch into failed with
				// raisable false. The result then carries an error-code cell, with no recall
				// counted or sent.
				throw new NotFoundDestinationException();
			}
		} catch (Exception e) {
			return failed(e, event, raisable);
		}
		if (raisable) {
			// 输出条码
			logger.info("{RAISED}:{}", waybill.toString());
			try {
				// 分拣调度
				Row[] rows = engine.sort(waybill, event.getCargoNo());
				// Takes the cell of each row in the order the engine returned them.
				int[] cells = Arrays.stream(rows).mapToInt(e -> e.getCell()).toArray();
				// 输出格口
				result.setCells(cells);
				// 放入缓存
				Tracker.put(event.getCargoNo(), waybill.getK5(), cells);
			} catch (SortFailedException e) {
				// Attaches the parsed waybill when the engine did not, so the failure passed on
				// carries it.
				if (e.getWaybill() == null) {
					e.setWaybill(waybill);
				}
				// 分拣失败处理
				result = failed(e, event, raisable);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				// 分拣失败处理
				result = failed(e, event, raisable);
			}
		}
		// waybill is non-null here, because a parse failure returns early from the catch above.
		result.setWaybill(waybill.getK5());
		return result;
	}

	/**
	 * 返回异常对应的错误码作为格口
	 */
	private WaybillEventResult failed(Exception e, WaybillEvent event, boolean raisable) {
		logger.error(e.getMessage());
		// Recall counting, recall output and the engine notice apply only to events that were
		// meant to be sorted.
		if (raisable) {
			// 统计召回件
			Statistician.incrementRecall();
			// 输出召回件信息
			Information.recall(e, event.getWaybill());
			// 分拣失败通知
			failExecutor.execute(() -> this.engine.failed(e, event.getCargoNo()));
		}
		WaybillEventResult result = new WaybillEventResult();
		// The cell sent back is the error code that Error.valueOf maps the exception to.
		Error error = Error.valueOf(e);
		result.setCell(error.getCode());
		return result;
	}

	@Override
	public void onRemoval(Long key, WaybillEvent waybillEvent, RemovalCause cause) {
		// Only a no-read entry that expired means no second message came. A readable first message
		// was already sorted, and removal by a second message does not count.
		if (cause == RemovalCause.EXPIRED && isNoRead(waybillEvent)) {
			logger.debug(String.format("Wait the 2nd message over %s s from CARGO NO. %s timeout.",
					SortConfig.getTtlOf90insSeconds(), waybillEvent.getCargoNo()));
			// Counted here because this event skipped the statistics when it first arrived as a
			// non-sorted no-read.
			Statistician.put(waybillEvent.getWaybill());
			failed(new NoReadWaybillException(waybillEvent.getWaybill()), waybillEvent, true);
		}
	}

	@Override
	public WaybillEventResult onEvent(Channel channel, WaybillEvent event) {
		// Example for one cargo number: a first message that is NOREAD is cached and not sorted,
		// and a second message with a barcode is then sorted. If the first message has a barcode,
		// it is sorted at once and the second message only gets an error cell.
		boolean raisable = !isNoRead(event);
		if (cache.containsKey(event.getCargoNo())) {
			WaybillEvent preEvent = cache.remove(event.getCargoNo());
			// Taken from the first message, not this one. The second message is sorted exactly
			// when the first was a no-read, even if the second is a no-read too.
			raisable = isNoRead(preEvent);
		} else {
			// The TTL comes from SortConfig in seconds, and expiry of this entry triggers
			// onRemoval.
			cache.put(event.getCargoNo(), event, SortConfig.getTtlOf90insSeconds(), TimeUnit.SECONDS);
		}
		return onEvent(channel, event, raisable);
	}

	/**
	 * 判断是否为NOREAD；未配置实物包格口时，容器号也视为NOREAD。
	 *
	 * @param event the event
	 * @return true, if is no read
	 */
	private static boolean isNoRead(WaybillEvent event) {
		// 条码为空、NOREAD或实物袋串
		String waybill = event.getWaybill();
		// Stripping '&' and '*' lets a marked container number still match. Container numbers
		// count as no-read only while no image-bag cell is configured, meaning a value of 0 or
		// less.
		return WaybillUtils.isEmpty(waybill)
				|| WaybillUtils.isNoRead(waybill)
				|| (SortConfig.getCellOfImageBag() <= 0
						&& WaybillUtils.isContainerNo(RegExUtils.removeAll(event.getWaybill(), "[&\\*]")));
	}

}
