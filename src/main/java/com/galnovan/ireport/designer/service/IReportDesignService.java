/*
 * Holds an injected IReportDesignDAO and hands it out through its getter; it adds no logic of its
 * own.
 */
package com.galnovan.ireport.designer.service;

import com.galnovan.ireport.designer.dao.IReportDesignDAO;

public class IReportDesignService {
	private IReportDesignDAO iReportDesignDAO;

	public IReportDesignDAO getIReportDesignDAO() {
		return iReportDesignDAO;
	}
	public void setiReportDesignDAO(IReportDesignDAO iReportDesignDAO) {
		this.iReportDesignDAO = iReportDesignDAO;
	}
}
