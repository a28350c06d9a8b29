/*
 * Error is a value object (numeric code, short name, message) describing why a sorted item failed,
 * with shared constants for device-side drop failures and for waybill or sort-plan failures. The
 * constants are grouped into two arrays, and static blocks copy each array's codes into a hash
 * set. isRecall uses those sets plus the 0x10–0x2F range to decide whether an item should be
 * recirculated. The two valueOf overloads turn either a raw device code or a thrown exception into
 * a matching constant, or into a freshly built Error when nothing matches.
 */
package com.sf.tdop.ascs.framework.sort;

import com.sf.tdop.ascs.framework.sort.exception.EmptyRawWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.EmptyWaybillQrException;
import com.sf.tdop.ascs.framework.sort.exception.EmptyWaybillRfidException;
import com.sf.tdop.ascs.framework.sort.exception.InvalidQrWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.InvalidRfidWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.MultipleWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.NoDataRfidException;
import com.sf.tdop.ascs.framework.sort.exception.NoLegalWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.NoReadWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.NotFoundAmpersandException;
import com.sf.tdop.ascs.framework.sort.exception.VerifyQrWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.sort.NotFoundDestinationException;
import com.sf.tdop.ascs.framework.sort.exception.sort.WantedWaybillException;
import com.sf.tdop.ascs.framework.sortplan.exception.NotMatchedSortPlanException;
import com.sf.tdop.ascs.framework.sortplan.exception.SortPlanDisabledException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 分拣异常信息
 */
public class Error {

  /**
   * Codes 0x01–0x09 are low-byte device codes. valueOf(int) looks them up as given, without the
   * 0xFF00 offset used for waybill codes.
   */
  public static final Error OUT_OF_FRAME = new Error(0x0001, "超边回流", "供件超出边缘");
  public static final Error CELL_IS_LOCKED = new Error(0x0002, "格口锁定", "暂存区件满格口被锁定");
  public static final Error COMMUNICATE_TIMEOUT = new Error(0x0003, "通信超时", "上位机(ASCS)输出分拣结果超时");
  public static final Error MULTIPLE_PIECES = new Error(0x0004, "多件", "多件");
  /** 落件失败 */
  public static final Error DROPPED_FAILED = new Error(0x0005, "落件失败", "落件失败");
  public static final Error UNEXPECTED = new Error(0x0006, "未预料到的", "下位机(WCS)未预料到的异常");
  public static final Error OUT_OF_MAX_LOOP = new Error(0x0007, "超过最大循环", "超过最大循环圈数");
  public static final Error LOST = new Error(0x0008, "快件迷路", "快件迷路");
  public static final Error HOST_TIMEOUT = new Error(0x0009, "主机超时", "分拣设备主机连接超时");

  // ------------------------ 上位机 ---------------------------

  /** 系统确认回流 */
  public static final Error SYS_CONFIRMED_RECALL = new Error(0x00F0, "上位机指示回流", "上位机(ASCS)指示回流");

  /** 以 0x10~0x2F 落件失败异常，直接映射的设备的异常编码 */
  public static final Error DROPPED_FAILED_15 = new Error(0x0015, "落件失败", "设备获取感应器解码数据超时");
  public static final Error DROPPED_FAILED_16 = new Error(0x0016, "落件失败", "设备获取感应器解码数据格式有误");
  public static final Error DROPPED_FAILED_17 = new Error(0x0017, "落件失败", "设备与WCS的网络连接断开");
  public static final Error DROPPED_FAILED_18 = new Error(0x0018, "落件失败", "发送至设备的分拣指令超时或未发送");
  public static final Error DROPPED_FAILED_19 = new Error(0x0019, "落件失败", "设备返回分拣结果超时");
  public static final Error DROPPED_FAILED_1A = new Error(0x001A, "落件失败", "电机在执行上一次动作，本次动作无效");
  public static final Error DROPPED_FAILED_1B = new Error(0x001B, "落件失败", "电机执行动作前报故障");
  public static final Error DROPPED_FAILED_1C = new Error(0x001C, "落件失败", "电机执行动作过程中报故障");
  public static final Error DROPPED_FAILED_1D = new Error(0x001D, "落件失败", "电机自检未通过报故障");
  public static final Error DROPPED_FAILED_1E = new Error(0x001E, "落件失败", "电机执行动作时间超时");
  public static final Error DROPPED_FAILED_1F = new Error(0x001F, "落件失败", "电机对动作无响应");
  public static final Error DROPPED_FAILED_20 = new Error(0x0020, "落件失败", "设备有动作，实际未分拣成功");
  public static final Error DROPPED_FAILED_21 = new Error(0x0021, "落件失败", "物体运输时间误差超过±300毫秒");
  public static final Error DROPPED_FAILED_22 = new Error(0x0022, "落件失败", "物体间距小于50㎝导致回流");

  /** 落件相关异常 **/
  private static final Error[] ERRORS_OF_DROPPED = new Error[] {
      OUT_OF_FRAME,
      CELL_IS_LOCKED, COMMUNICATE_TIMEOUT,
      MULTIPLE_PIECES,
      DROPPED_FAILED,
      UNEXPECTED,
      OUT_OF_MAX_LOOP,
      LOST,
      HOST_TIMEOUT,
      // F0
      SYS_CONFIRMED_RECALL,
      // 15
      DROPPED_FAILED_15,
      // 16
      DROPPED_FAILED_16,
      // 17
      DROPPED_FAILED_17,
      // 18
      DROPPED_FAILED_18,
      // 19
      DROPPED_FAILED_19,
      // 1A
      DROPPED_FAILED_1A,
      // 1B
      DROPPED_FAILED_1B,
      // 1C
      DROPPED_FAILED_1C,
      // 1D
      DROPPED_FAILED_1D,
      // 1E
      DROPPED_FAILED_1E,
      // 1F
      DROPPED_FAILED_1F,
      // 20
      DROPPED_FAILED_20,
      // 21
      DROPPED_FAILED_21,
      // 22
      DROPPED_FAILED_22,
  };

  // ------------------- 运单信息错误 --------------------

  /** 未成功读取 */
  public static final Error NO_READ = new Error(0XFFF1, "NOREAD", "扫描器未成功读取");
  /**
   * This shares 0xFFF1 with NO_READ. Lookups by code scan the arrays in order, so valueOf(0xFFF1)
   * returns NO_READ, never this constant.
   */
  public static final Error NO_READ_OF_RFID = new Error(0XFFF1, "NOREAD", "RFID未成功读取");
  /** 没有&符号 */
  public static final Error NOT_FOUND_AMPERSAND = new Error(0xFFF2, "收到数据没有[&]符号", "扫描器上传条码数据格式不符合标准协议");
  /** 多个运单号 */
  public static final Error MULTIPLE_WAYBILL = new Error(0xFFF3, "多条码", "多个不同的运单号");
  /** 系统通缉件 */
  public static final Error WANTED_WAYBILL = new Error(0xFFF4, "系统通缉件", "系统通缉件");

  /** 二维码数据格式错误 */
  public static final Error ILLEGAL_QR_FORMAT = new Error(0xFFE1, "二维码数据格式错误", "二维码封装格式错误");
  /** 无运单号 */
  public static final Error EMPTY_K5_OF_QR = new Error(0xFFE1, "二维码数据格式错误", "二维码没有运单号(K5)");
  /** 二维码校验失败 */
  public static final Error FAILED_QR_VERIFICATION = new Error(0xFFE1, "二维码数据校验失败", "二维码K7校验不通过");
  /** 非法运单号 */
  public static final Error ILLEGAL_BAR_FORMAT = new Error(0xFFE2, "一维码数据格式错误", "非法运单号");
  /** 无目的地数据 */
  public static final Error NOT_FOUND_DESTINATION = new Error(0xFFE3, "无目的地数据", "无目的地数据");
  /** rfid 数据异常 */
  public static final Error ILLEGAL_RFID_FORMAT = new Error(0xFFE4, "RFID数据格式错误", "RFID封装格式错误");
  /** rfid 未写入数据 */
  public static final Error EMPTY_RFID_DATA = new Error(0xFFE4, "RFID未写入数据", "RFID未写入数据");
  /** rfid 数据K5为空 */
  public static final Error EMPTY_K5_OF_RFID = new Error(0xFFE4, "RFID数据格式错误", "RFID没有单号或包号");
  /** 目的地不在分拣计划中 */
  public static final Error NOT_MATCH_SORT_PLAN = new Error(0xFFD1, "目的地不在分拣计划中", "分拣计划缺失");
  /** 分拣计划停用 */
  public static final Error SORT_PLAN_DISABLED = new Error(0xFFD1, "分拣计划禁用", "该目的地在分拣计划中被禁用");
  /** 系统异常 */
  public static final Error SYS_EXCEPTION = new Error(0XFFC1, "上位机处理异常", "上位机(ASCS)处理异常");

  /** FFC1 ~ FFF4 运单信息错误 */
  private static final Error[] ERRORS_OF_WAYBILL = new Error[] {
      // FFF1
      NO_READ,
      NO_READ_OF_RFID,
      // FFF2
      NOT_FOUND_AMPERSAND,
      // FFF3
      MULTIPLE_WAYBILL,
      // FFF4
      WANTED_WAYBILL,

      // FFE1
      ILLEGAL_QR_FORMAT,
      // FFE2
      ILLEGAL_BAR_FORMAT,
      // FFE3
      NOT_FOUND_DESTINATION,
      // FFE4
      ILLEGAL_RFID_FORMAT,
      // FFE4
      EMPTY_RFID_DATA,
      // FFD1
      NOT_MATCH_SORT_PLAN,
      // FFD1
      SORT_PLAN_DISABLED,

      // FFC1
      SYS_EXCEPTION,
  };

  /**
   * Codes are collected into sets so isRecall can test membership without scanning the arrays.
   * Codes such as 0xFFE1 occur more than once but are stored once. Constants left out of the
   * array, like EMPTY_K5_OF_QR, still count because they share a listed code.
   */
  private static final Set<Integer> ERROR_CODES_OF_WAYBILL = new HashSet<>();
  static {
    // Static initializers run in textual order, so this must stay below the array declaration;
    // moving it above would hit a null array.
    Arrays.stream(ERRORS_OF_WAYBILL).forEach(error -> ERROR_CODES_OF_WAYBILL.add(error.getCode()));
  }

  /**
   * Holds the exact low codes from ERRORS_OF_DROPPED, including 0xF0, which isRecall excludes
   * explicitly.
   */
  private static final Set<Integer> ERROR_CODES_OF_DROPPED = new HashSet<>();
  static {
    Arrays.stream(ERRORS_OF_DROPPED).forEach(error -> ERROR_CODES_OF_DROPPED.add(error.getCode()));
  }

  /**
   * 判断该错误码是否为落件失败
   * @param code int
   * @return boolean
   */
  private static boolean isDroppedFailed(int code) {
    // The inclusive range covers codes with no named constant, such as 0x25, as well as the named
    // 0x15–0x22.
    return code >= 0x10 && code <= 0x2F;
  }

  /**
   * 判断是否应该执行回流
   * @param code int
   * @return true 回流
   */
  public static boolean isRecall(int code) {
    //  异常码且不是系统确认回流
    return SYS_CONFIRMED_RECALL.getCode() != code &&
        (ERROR_CODES_OF_WAYBILL.contains(code) ||
            ERROR_CODES_OF_DROPPED.contains(code) ||
            isDroppedFailed(code));
  }

  /** 错误码 */
  private int code;
  /** 错误名称 */
  private String name;
  /** 错误描述 */
  private String message;

  /**
   * Lookup runs in three stages: exact match among drop errors, then the 0x10–0x2F range, then
   * waybill errors after lifting small codes into the 0xFF00 block.
   */
  public static Error valueOf(int code) {
    for (Error val : ERRORS_OF_DROPPED) {
      if (code == val.getCode()) {
        return val;
      }
    }

    // Unlisted codes in range get a new Error that reuses DROPPED_FAILED's code 0x0005 and keeps
    // the device code in the message. For example, 0x25 yields code 5 with message "0x25 落件失败".
    if (isDroppedFailed(code)) {
      return new Error(DROPPED_FAILED.getCode(), DROPPED_FAILED.getName(),
          String.format("%#x %s", code, DROPPED_FAILED.getMessage()));
    }

    // Short codes are read as the low byte of a waybill code. For example, 0xF3 becomes 0xFFF3 and
    // matches MULTIPLE_WAYBILL. isRecall applies no such shift, so isRecall(0xF3) is false.
    if (code < 0XFF00) {
      code += 0XFF00;
    }
    for (Error val : ERRORS_OF_WAYBILL) {
      if (code == val.getCode()) {
        return val;
      }
    }

    // The fallback carries the possibly shifted code. For example, 0x50 comes back as 0xFF50 named
    // UNKNOWN.
    return new Error(code, "UNKNOWN", "未知错误");
  }

  /**
   * The checks run top to bottom and the first instanceof match wins, so if one exception type
   * extends another, the earlier check decides. A null argument fails every instanceof and yields
   * SYS_EXCEPTION.
   */
  public static Error valueOf(Exception e) {
    if (e instanceof NoReadWaybillException) {
      return NO_READ;
    }

    if (e instanceof NotFoundAmpersandException) {
      return NOT_FOUND_AMPERSAND;
    }

    if (e instanceof MultipleWaybillException) {
      return MULTIPLE_WAYBILL;
    }

    // An empty raw waybill is reported the same way as a failed scan.
    if (e instanceof EmptyRawWaybillException) {
      return NO_READ;
    }

    // The QR-specific constants returned here and at the verification and format checks all carry
    // 0xFFE1 and differ only in name and message.
    if (e instanceof EmptyWaybillQrException) {
      return EMPTY_K5_OF_QR;
    }

    if (e instanceof NoDataRfidException) {
      return EMPTY_RFID_DATA;
    }

    if (e instanceof EmptyWaybillRfidException) {
      return EMPTY_K5_OF_RFID;
    }

    if (e instanceof InvalidRfidWaybillException) {
      return ILLEGAL_RFID_FORMAT;
    }

    if (e instanceof WantedWaybillException) {
      return WANTED_WAYBILL;
    }

    if (e instanceof VerifyQrWaybillException) {
      return FAILED_QR_VERIFICATION;
    }

    if (e instanceof InvalidQrWaybillException) {
      return ILLEGAL_QR_FORMAT;
    }

    if (e instanceof NoLegalWaybillException) {
      return ILLEGAL_BAR_FORMAT;
    }

    if (e instanceof NotFoundDestinationException) {
      return NOT_FOUND_DESTINATION;
    }

    // The disabled check comes before the not-matched check, so a type satisfying both reports
    // SORT_PLAN_DISABLED.
    if (e instanceof SortPlanDisabledException) {
      return SORT_PLAN_DISABLED;
    }

    if (e instanceof NotMatchedSortPlanException) {
      return NOT_MATCH_SORT_PLAN;
    }

    // Any exception not listed above, including unchecked ones, is reported as an ASCS processing
    // error with code 0xFFC1.
    return SYS_EXCEPTION;
  }

  /**
   * No validation is done: any int code and null strings are accepted as given.
   */
  public Error(int code, String name, String message) {
    this.code = code;
    this.name = name;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  /**
   * The public constants are ordinary instances, so calling a setter on one changes it for every
   * caller. Changing a code after class loading does not update the code sets used by isRecall.
   */
  public void setCode(int code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    // The %#x format prints the code in lowercase hex with a 0x prefix. For example, 0xFFF1 prints
    // as "0xfff1".
    return String.format("CODE = %#x, NAME = %s, MESSAGE = %s", code, name, message);
  }
}
