/*
 * Narrows IllegalFormatException to malformed protocol data; ProtocolUtils.xor throws it when
 * given no bytes.
 */
package com.sf.tdop.ascs.framework.protocol.exception;

import com.sf.tdop.ascs.framework.exception.IllegalFormatException;

/**
 * 非法协议格式异常
 */
public class IllegalProtocolFormatException extends IllegalFormatException {
    private static final long serialVersionUID = 1L;

    public IllegalProtocolFormatException(String message) {
        super(message);
    }
}
