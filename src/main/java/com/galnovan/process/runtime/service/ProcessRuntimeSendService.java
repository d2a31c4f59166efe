/*
 * Declares an empty service class with no fields or methods.
 */
package com.galnovan.process.runtime.service;

public class ProcessRuntimeSendService {
}
