/*
 * Turns one raw scanner string into a single Waybill that carries the sensor and feed IDs, or
 * throws an IllegalWaybillFormatException subtype that names the reason. from() first rejects
 * blank and no-read input and appends the separator to RFID input. It then calls parse() to split
 * on '#' and '&' and build candidates through Parser, and filter() to drop invalid codes, remove
 * duplicates and put QR reads first. Finally, isMultiple() decides whether more than one distinct
 * K5 number is left. A recognised child-mother pair resolves to its child; otherwise several
 * distinct numbers raise MultipleWaybillException, which carries the candidates.
 */
package com.sf.tdop.ascs.framework.sort;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.sf.tdop.ascs.framework.sort.exception.EmptyRawWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.IllegalWaybillFormatException;
import com.sf.tdop.ascs.framework.sort.exception.MultipleWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.NoLegalWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.NotFoundAmpersandException;
import com.sf.tdop.ascs.framework.sort.exception.NotFoundWaybillException;
import com.sf.tdop.ascs.framework.sort.parse.Parser;
import com.sf.tdop.ascs.framework.sort.util.WaybillUtils;
import com.sf.tdop.ascs.framework.sort.waybill.ChildMother;
import com.sf.tdop.ascs.framework.sort.waybill.PureWaybill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运单（包含上下游信息）
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Waybill extends PureWaybill {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(Waybill.class);

	public static final String SEPARATOR = "&";				// 分隔符
	
	@JsonIgnore
	private String epc;										// Electronic Product Code
	@JsonIgnore
	private int length;										// 运单体积 - 长
	@JsonIgnore
	private int width;										// 运单体积 - 宽
	@JsonIgnore
	private int height;										// 运单体积 - 高
	@JsonIgnore
	private long weight;									// 运单重量
	@JsonIgnore
	private long cargoNo;									// 货物编号
	@JsonIgnore
	private String feedId;									// 喂件口
	@JsonIgnore
	private String sensorId;								// 传感器
	/**
	 * Starts as a ConcurrentHashMap, which rejects null keys and values, but setProperties can
	 * replace it with any map, including null.
	 */
	@JsonIgnore
	private Map<String, Object> properties = new ConcurrentHashMap<>();
	
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public long getWeight() {
		return weight;
	}

	public void setWeight(long weight) {
		this.weight = weight;
	}

	public String getEpc() {
		return epc;
	}

	public void setEpc(String epc) {
		this.epc = epc;
	}

	public long getCargoNo() {
		return cargoNo;
	}

	public void setCargoNo(long cargoNo) {
		this.cargoNo = cargoNo;
	}

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}
	
	public String getSensorId() {
		return sensorId;
	}

	public void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, Object> properties) {
		this.properties = properties;
	}

	@Override
	public String toString() {
		return String.format("%s, epc = %s, length = %s, width = %s, height = %s, weight = %s, cargoNo = %s, sensorId = %s, feedId = %s", 
							super.toString(), epc, length, width, height, weight, cargoNo, sensorId, feedId);
	}
	
	
	/**
	 * 根据原始运单信息，创建
	 * 
	 * @param rawWaybill: 原始运单信息，包括（运单1&运单2&..#传感器ID#喂件口ID）
	 */
	public static Waybill from(String rawWaybill) throws IllegalWaybillFormatException {
		// The blank check comes first, so every later step can assume a non-blank string.
		if (StringUtils.isBlank(rawWaybill)) {
			throw new EmptyRawWaybillException();
		}
		
		if(WaybillUtils.isNoRead(rawWaybill)) {
			throw WaybillUtils.generateNoreadException(rawWaybill);
		}

		// add '&'
		if (WaybillUtils.isRfid(rawWaybill)) {
			// RFID input may carry no separator; appending one lets it pass the check below, and
			// the trailing empty token is dropped when parse() splits.
			rawWaybill += SEPARATOR;
		}

		if (!rawWaybill.contains(SEPARATOR)) {
			throw new NotFoundAmpersandException(rawWaybill);
		}

		// Empty when Parser returns null for every element, or when the first '#' slice holds only
		// separators; for example "&" yields no candidates.
		List<Waybill> waybills = parse(rawWaybill);
		if (CollectionUtils.isEmpty(waybills)) {
			throw new NotFoundWaybillException(rawWaybill);
		}
		
		// 过滤
		waybills = filter(waybills);
		if(CollectionUtils.isEmpty(waybills)) {
			throw new NoLegalWaybillException(rawWaybill);
		}

		// A non-null result means ChildMother recognised the candidates as a pair, so only the
		// child is kept and the multiple-waybill check is skipped.
		ChildMother childMother = ChildMother.from(waybills);
		if (childMother != null) {
			waybills = Arrays.asList(childMother.getChild());
			logger.debug("Child-mother child: {}", childMother.getChild());
		}else if (isMultiple(waybills)) {
			MultipleWaybillException e = new MultipleWaybillException(rawWaybill);
			e.setWaybills(waybills);
			throw e;
		}

		// At this point the list has one element or only candidates that share one K5, so the
		// first one is taken.
		Waybill waybill = waybills.get(0);
		// Only fills raw when Parser left it empty; the value stored is the whole input, including
		// the '#' sensor and feed parts and any appended separator.
		if (StringUtils.isEmpty(waybill.getRaw())) {
			waybill.setRaw(rawWaybill);
		}
		return waybill;
	}

	/**
	 * 按照协议进行解析，并包含相关的主数据
	 * @param rawWaybill
	 * @throws IllegalWaybillFormatException
	 */
	private static List<Waybill> parse(String rawWaybill) throws IllegalWaybillFormatException {
		List<Waybill> waybills = new ArrayList<>();
		
		String feedId = "";
		String sensorId = "";
		// The char split treats adjacent '#' as one separator and drops empty tokens, so
		// "A&B#S1#F2" gives sensorId S1 and feedId F2. "A&B##F2" instead gives sensorId F2 and no
		// feedId.
		String[] slices = StringUtils.split(rawWaybill, '#');
		if (slices.length >= 3) {
			feedId = slices[2].trim(); 
		}
		if (slices.length >= 2) {
			sensorId = slices[1].trim();
		}

		// slices is never empty here, because from() guarantees the input contains '&'. Splitting
		// "A&B&" yields ["A","B"] with no empty element.
		slices = StringUtils.split(slices[0], SEPARATOR);

		for (String element : slices) {
			Waybill waybill = Parser.valueOf(element);
			if (waybill != null) {
				waybill.setFeedId(feedId);
				waybill.setSensorId(sensorId);
				waybills.add(waybill);
			}
		}

		return waybills;
	}

	/**
	 * 过滤运单信息
	 * 
	 * @param waybills
	 */
	private static List<Waybill> filter(List<Waybill> waybills) {
		// filter错误的运单
		Predicate<Waybill> filter = p -> p.isRfid() || WaybillUtils.check(p.getK5());
		
		// With zero or one candidate there is no de-duplication or material filtering. A package
		// number is accepted if WaybillUtils.check(k5, false) passes.
		if(waybills.size() <= 1) {		// 单个运单时，也允许包号
			return waybills.stream().filter(filter
										.or(p -> WaybillUtils.isPackageNo(p.getK5()) && 
															WaybillUtils.check(p.getK5(), false)))
									.collect(Collectors.toList());
		}
		
		// filter并去重和调整优先级
		Comparator<Waybill> qr1st = (p1, p2) -> p1.isQr() ? -1 : 1;
		// Sorting QR entries first matters because a TreeSet keeps the element already present on
		// an equal K5. For duplicates, the QR read therefore survives, and the resulting list is
		// ordered by K5.
		List<Waybill> result = waybills.stream().filter(filter)
												.sorted(qr1st)
												.collect(
														Collectors.collectingAndThen(
																Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(p->p.getK5()))),
																ArrayList::new));
		
		// The TreeSet reordered the entries by K5, so QR entries are moved to the front again.
		Stream<Waybill> stream = result.stream().sorted(qr1st);
		// 如果不止一个，则过滤物料单号
		if(isMultiple(result)) {
			// After de-duplication every K5 is distinct, so this applies whenever two or more
			// remain. For example, [QR X, bar X, material M] becomes [X, M] and then [X].
			stream = stream.filter(p -> !WaybillUtils.isMaterial(p.getK5()));
		}
		
		return stream.collect(Collectors.toList());
	}
	
	/**
	 * 是否包含多个不同的运单号
	 * 
	 * @param waybills
	 */
	private static boolean isMultiple(List<Waybill> waybills) {
		if(waybills.size() <= 1) {
			return false;
		}
		
		// Counts distinct K5 values, so two entries with the same number, such as [A, A], are not
		// multiple.
		return waybills.stream().map(p -> p.getK5()).distinct().count() >= 2;
	}
}
