/*
 * Checked exception for a failed callback decryption, carrying one of the negative codes below;
 * the message starts with the code, e.g. "-40005: corp id does not match".
 */
package com.galnovan.app.weixin.core.aes;

/**
 * 回调消息解密失败
 */
@SuppressWarnings("serial")
public class AesException extends Exception {
	public static final int IllegalAesKey = -40004;
	public static final int ValidateCorpidError = -40005;
	public static final int DecryptAESError = -40007;
	public static final int IllegalBuffer = -40008;

	private final int code;

	public AesException(int code, String message) {
		super(code + ": " + message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
