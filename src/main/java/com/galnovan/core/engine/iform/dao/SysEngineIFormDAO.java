/*
 * Declares a data-access class with no fields or methods.
 */
package com.galnovan.core.engine.iform.dao;

public class SysEngineIFormDAO {
}
