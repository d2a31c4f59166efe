package com.galnovan.app.weixin.mail.service;

/**
 * Injected into WeiXinMailAction and never called.
 */
public class WeiXinMailService {
}
