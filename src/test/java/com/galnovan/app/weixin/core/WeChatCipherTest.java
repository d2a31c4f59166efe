/*
 * Unit tests for message encryption and XML handling. encrypt reproduces the callback cipher
 * format, so WXBizMsgCrypt.decrypt can be checked against it here and in the callback test. The
 * other tests cover rejected ciphertexts, numbering of chat Items by readStringXmlOut, and reply
 * XML that keeps markup inside its text.
 */
package com.galnovan.app.weixin.core;

import static org.junit.Assert.*;

import com.galnovan.app.weixin.core.aes.AesException;
import com.galnovan.app.weixin.core.aes.WXBizMsgCrypt;
import com.galnovan.app.weixin.core.message.resp.TextMessage;
import com.galnovan.app.weixin.core.tools.MessageUtil;
import com.galnovan.app.weixin.core.tools.TextMessageUtil;
import com.galnovan.wechat.util.WeixinUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class WeChatCipherTest {

	/** What WeChat does to a callback message (test helper) */
	public static String encrypt(String xml, String corpId) throws Exception {
		// The configured key is Base64 without its final = padding, so one is appended before
		// decoding; the first 16 key bytes also serve as the IV.
		byte[] key = Base64.getDecoder().decode(WeixinUtil.encodingAESKey + "=");
		byte[] msg = xml.getBytes(StandardCharsets.UTF_8), corp = corpId.getBytes(StandardCharsets.UTF_8);
		// The layout is a 16-byte prefix, a 4-byte big-endian length, the message and the corp id,
		// padded to a multiple of 32 with bytes whose value is the pad count. A full 32 bytes of
		// padding is added when the length already divides evenly. For example, an empty message
		// with a 4-byte corp id gives 24 bytes plus 8 pad bytes of value 8.
		int len = 20 + msg.length + corp.length, pad = 32 - len % 32;
		ByteBuffer plain = ByteBuffer.allocate(len + pad).put("0123456789abcdef".getBytes()).putInt(msg.length).put(msg).put(corp);
		while (plain.hasRemaining()) {
			plain.put((byte) pad);
		}
		// NoPadding is used because the padding was added by hand above.
		Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
		return Base64.getEncoder().encodeToString(c.doFinal(plain.array()));
	}

	private WXBizMsgCrypt crypt() throws AesException {
		return new WXBizMsgCrypt(WeixinUtil.token, WeixinUtil.encodingAESKey, WeixinUtil.corpId);
	}

	@Test
	public void roundTripEveryPadding() throws Exception {
		String text = "";
		// Message lengths grow by one or three UTF-8 bytes per step, so the pad count changes from
		// case to case.
		for (int i = 0; i < 70; i++, text += (i % 3 == 0 ? "审" : "a")) {
			assertEquals(text, crypt().decrypt(encrypt(text, WeixinUtil.corpId)));
		}
	}

	@Test
	public void badCiphertextIsRefused() throws Exception {
		// Each of these, null and empty included, must raise AesException. The last one is
		// well-formed Base64 of a whole number of blocks, so it is rejected only after decryption.
		String[] bad = { null, "", "AAAA", "not base64!", Base64.getEncoder().encodeToString(new byte[64]) };
		for (String text : bad) {
			try {
				crypt().decrypt(text);
				fail(text);
			} catch (AesException e) {
			}
		}
		try {
			// A message correctly encrypted for another corp id must fail with the corp id
			// validation code.
			crypt().decrypt(encrypt("<xml/>", "othercorp"));
			fail();
		} catch (AesException e) {
			assertEquals(AesException.ValidateCorpidError, e.getCode());
		}
	}

	@Test
	public void chatXmlItemsAreNumbered() {
		HashMap map = WeixinUtil.getInstance().readStringXmlOut("<xml><PackageId>9</PackageId><ItemCount>2</ItemCount>"
				+ "<Item><Content><![CDATA[a<b]]></Content><Receiver><Type>group</Type><Id>5</Id></Receiver></Item>"
				+ "<Item><Content>second</Content></Item></xml>");
		assertEquals("9", map.get("PackageId"));
		// CDATA content keeps its < as plain text, and the nested Receiver becomes a map inside
		// Item_1.
		assertEquals("a<b", ((HashMap) map.get("Item_1")).get("Content"));
		assertEquals("5", ((HashMap) ((HashMap) map.get("Item_1")).get("Receiver")).get("Id"));
		assertEquals("second", ((HashMap) map.get("Item_2")).get("Content"));
		// Unclosed XML yields null.
		assertNull(WeixinUtil.getInstance().readStringXmlOut("<xml><a>"));
	}

	@Test
	public void replyXmlKeepsContent() {
		TextMessage m = new TextMessage();
		m.setToUserName("u");
		m.setContent("x <a href=\"y\">z</a>");
		// Building the reply XML and parsing it back must return the content with its quotes and
		// tags intact.
		assertEquals(m.getContent(), WeixinUtil.getInstance().readStringXmlOut(MessageUtil.textMessageToXml(m)).get("Content"));
		assertTrue(TextMessageUtil.isQqFace("/::)"));
		// A face code on its own matches, but the same code followed by other text does not.
		assertFalse(TextMessageUtil.isQqFace("/::) hi"));
	}
}
