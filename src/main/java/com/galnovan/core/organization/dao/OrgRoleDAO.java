package com.galnovan.core.organization.dao;

/**
 * Injected into WeiXinOrgService and never called.
 */
public class OrgRoleDAO {
}
