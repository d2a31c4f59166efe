/*
 * Loads system.properties from the classpath root once, as UTF-8, when the class is first
 * initialised, and serves its values by key. The three nested classes hold no state; each getter
 * reads one fixed key through get. A failed read becomes an IllegalStateException, which fails
 * class initialisation, so every later use of the class fails as well.
 */
package com.galnovan.app.conf;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 系统配置，启动时从 classpath 下的 system.properties 读取一次
 */
public class SystemConfig {
	/**
	 * Shared by all getters and filled only in the static block below, which runs before the
	 * static fields declared after it are created.
	 */
	private static final Properties props = new Properties();
	static {
		InputStream in = SystemConfig.class.getResourceAsStream("/system.properties");
		try {
			// Reading through an InputStreamReader with UTF-8, instead of load(InputStream), which
			// uses ISO-8859-1, lets values hold Chinese text such as the server titles.
			props.load(new java.io.InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("system.properties", e);
		}
	}
	public static final IworkServerConf _iworkServerConf = new IworkServerConf();
	public static final WeixinConf _weixinConf = new WeixinConf();
	public static final FileServerConf _fileServerConf = new FileServerConf();

	/**
	 * Returns null for a key that is not in the file; no default is applied.
	 */
	public static String get(String key) {
		return props.getProperty(key);
	}

	public static class IworkServerConf {
		public String getTitle() {
			return get("server.title");
		}
		public String getShortTitle() {
			return get("server.shortTitle");
		}
	}

	public static class WeixinConf {
		public String getAgentid() {
			return get("weixin.agentid");
		}
		/** 应用对外访问地址，以 / 结尾 */
		public String getUrl() {
			return get("weixin.url");
		}
		public String getCorpId() {
			return get("weixin.corpId");
		}
		public String getSecret() {
			return get("weixin.secret");
		}
		public String getToken() {
			return get("weixin.token");
		}
		public String getEncodingAESKey() {
			return get("weixin.encodingAESKey");
		}
		/** 企业号接口地址，以 / 结尾，替换代码中的 https://qyapi.weixin.qq.com/ */
		public String getApiUrl() {
			return get("weixin.apiUrl");
		}
		/** OAuth2 授权页地址 */
		public String getOauthUrl() {
			return get("weixin.oauthUrl");
		}
	}

	public static class FileServerConf {
		public String getUserPhotoPath() {
			return get("file.userPhotoPath");
		}
	}
}
