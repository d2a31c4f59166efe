/*
 * Holds two injected collaborators, a SysEngineGroupDAO and an IReportDesignService, each with a
 * getter and setter.
 */
package com.galnovan.ireport.runtime.service;

import com.galnovan.core.engine.group.dao.SysEngineGroupDAO;
import com.galnovan.ireport.designer.service.IReportDesignService;

public class IReportRuntimeService {
	private SysEngineGroupDAO sysEngineGroupDAO;
	private IReportDesignService iReportDesignService;

	public SysEngineGroupDAO getSysEngineGroupDAO() {
		return sysEngineGroupDAO;
	}
	public void setSysEngineGroupDAO(SysEngineGroupDAO sysEngineGroupDAO) {
		this.sysEngineGroupDAO = sysEngineGroupDAO;
	}
	public IReportDesignService getIReportDesignService() {
		return iReportDesignService;
	}
	/**
	 * Under JavaBeans naming this setter defines the property iReportDesignService, so injection
	 * by name must use that spelling.
	 */
	public void setiReportDesignService(IReportDesignService iReportDesignService) {
		this.iReportDesignService = iReportDesignService;
	}
}
