/*
 * Decrypts Base64 ciphertext from enterprise callbacks and checks that it was meant for the
 * configured corp ID. The constructor turns the 43-character key into 32 AES key bytes once.
 * decrypt runs AES-CBC with no cipher padding, strips the trailing pad itself, reads a 4-byte
 * length and splits the message from the corp ID. No field changes after construction, so one
 * instance can serve many calls.
 */
package com.galnovan.app.weixin.core.aes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 企业号回调消息解密：AES-256-CBC，密钥为 Base64(EncodingAESKey + "=")，IV 为密钥前 16 字节，
 * PKCS#7 补位到 32 字节；明文为 16 字节随机串 + 4 字节网络序长度 + 消息 + CorpID
 */
public class WXBizMsgCrypt {
	private final byte[] aesKey;
	private final String corpId;

	public WXBizMsgCrypt(String token, String encodingAESKey, String corpId) throws AesException {
		if (encodingAESKey == null || encodingAESKey.length() != 43) {
			throw new AesException(AesException.IllegalAesKey, "EncodingAESKey must have 43 characters");
		}
		this.corpId = corpId;
		// Appending "=" gives 44 Base64 characters, eleven full groups of four, which decode to 33
		// bytes minus one pad byte: 32 bytes, an AES-256 key.
		this.aesKey = Base64.getDecoder().decode(encodingAESKey + "=");
	}

	/**
	 * 解密密文，返回消息明文；密文不合法或 CorpID 不符时抛出 AesException
	 */
	public String decrypt(String text) throws AesException {
		byte[] plain;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			// The IV is the first 16 bytes of the key, so the key is the only shared input.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(Arrays.copyOfRange(aesKey, 0, 16)));
			plain = cipher.doFinal(Base64.getDecoder().decode(text));
		} catch (Exception e) {
			throw new AesException(AesException.DecryptAESError, String.valueOf(e));
		}
		// The last byte is the pad count, which must lie between 1 and 32, and at least 20 bytes
		// (16 random bytes plus the 4-byte length) must remain before the padding.
		int pad = plain.length == 0 ? 0 : plain[plain.length - 1];
		if (pad < 1 || pad > 32 || plain.length - pad < 20) {
			throw new AesException(AesException.IllegalBuffer, "bad padding");
		}
		int end = plain.length - pad;
		// Big-endian length: bytes 0x00 0x00 0x01 0x02 give 258, so the message fills
		// plain[20..278) and the corp ID runs from there up to end.
		int length = ((plain[16] & 0xff) << 24) | ((plain[17] & 0xff) << 16) | ((plain[18] & 0xff) << 8) | (plain[19] & 0xff);
		if (length < 0 || 20 + length > end) {
			throw new AesException(AesException.IllegalBuffer, "bad length");
		}
		// Everything between the message and the padding is the sender's corp ID, which must equal
		// the configured value exactly.
		String fromCorpId = new String(plain, 20 + length, end - 20 - length, StandardCharsets.UTF_8);
		if (!fromCorpId.equals(corpId)) {
			throw new AesException(AesException.ValidateCorpidError, "corp id does not match");
		}
		return new String(plain, 20, length, StandardCharsets.UTF_8);
	}
}
