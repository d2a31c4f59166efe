package com.galnovan.process.definition.step.dao;

/**
 * Declares an empty DAO class; it has no fields or methods.
 */
public class ProcessStepFormDAO {
}
