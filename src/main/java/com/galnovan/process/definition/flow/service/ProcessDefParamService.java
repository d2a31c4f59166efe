/*
 * Declares an empty class with no fields, state or methods.
 */
package com.galnovan.process.definition.flow.service;

public class ProcessDefParamService {
}
