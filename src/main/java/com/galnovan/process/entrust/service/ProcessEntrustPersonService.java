package com.galnovan.process.entrust.service;

/**
 * Declares an empty service class with no fields or methods.
 */
public class ProcessEntrustPersonService {
}
