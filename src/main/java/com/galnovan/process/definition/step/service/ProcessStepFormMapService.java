package com.galnovan.process.definition.step.service;

/**
 * Declares an empty service class with no fields or methods.
 */
public class ProcessStepFormMapService {
}
