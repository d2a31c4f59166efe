/*
 * Declares an empty service class with no fields or methods.
 */
package com.galnovan.app.weixin2.service;

public class WeiXin2Service {

}
