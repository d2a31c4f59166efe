-- ===== Organisation =====
insert into orgcompany (id, companyname, orderindex) values (1, '示例集团', '1');
insert into orgdepartment (id, departmentname, companyid, parentdepartmentid, orderindex) values (11, '综合管理部', '1', 0, '1');
insert into orgdepartment (id, departmentname, companyid, parentdepartmentid, orderindex) values (12, '财务部', '1', 0, '2');
insert into orgdepartment (id, departmentname, companyid, parentdepartmentid, orderindex) values (111, '行政组', '1', 11, '1');
-- ADMIN is the administrator (usertype 1); LISI's WeChat account is bound through weixin_code
insert into orguser (userid, username, password, usertype, companyid, departmentid, mobile, email, userstate, weixin_code, orderindex) values ('ADMIN', '管理员', 'admin', 1, 1, 11, '13800000000', 'admin@example.com', 0, null, 1);
insert into orguser (userid, username, password, usertype, companyid, departmentid, mobile, email, userstate, weixin_code, orderindex) values ('ZHANGSAN', '张三', '123456', 0, 1, 11, '13800000001', 'zhangsan@example.com', 0, null, 2);
insert into orguser (userid, username, password, usertype, companyid, departmentid, mobile, email, userstate, weixin_code, orderindex) values ('LISI', '李四', '123456', 0, 1, 111, '13800000002', 'lisi@example.com', 0, 'lisi_wx', 3);
insert into orguser (userid, username, password, usertype, companyid, departmentid, mobile, email, userstate, weixin_code, orderindex) values ('WANGWU', '王五', '123456', 0, 1, 12, '13800000003', 'wangwu@example.com', 0, null, 4);

-- ===== WeChat =====

-- ===== Reports and knowledge base =====
-- report groups: 1 财务报表 (own reports + sub-group 2), 3 人事报表 (no report of its own, only in
-- sub-group 4: left out of the menu), 5 行政报表 (own report only WANGWU's department may see)
insert into sys_engine_group (id, groupname, parentid, orderindex) values (1, '财务报表', 0, 1);
insert into sys_engine_group (id, groupname, parentid, orderindex) values (2, '财务明细', 1, 1);
insert into sys_engine_group (id, groupname, parentid, orderindex) values (3, '人事报表', 0, 2);
insert into sys_engine_group (id, groupname, parentid, orderindex) values (4, '考勤统计', 3, 1);
insert into sys_engine_group (id, groupname, parentid, orderindex) values (5, '行政报表', 0, 3);
insert into ireport_ge_baseinfo (id, rp_name, rp_type, groupid, orderindex) values (1, '月度费用汇总', 'table', 1, 1);
insert into ireport_ge_baseinfo (id, rp_name, rp_type, groupid, orderindex) values (2, '预算执行表', 'chart', 1, 2);
insert into ireport_ge_baseinfo (id, rp_name, rp_type, groupid, orderindex) values (3, '费用明细表', 'table', 2, 1);
insert into ireport_ge_baseinfo (id, rp_name, rp_type, groupid, orderindex) values (4, '考勤月报', 'table', 4, 1);
insert into ireport_ge_baseinfo (id, rp_name, rp_type, groupid, orderindex) values (5, '办公用品领用', 'table', 5, 1);
-- ZHANGSAN (dept 11) sees 1 (by department), 3 and 4; not 2 (ADMIN only) nor 5 (dept 12)
insert into sys_purview_report (reportid, userid, departmentid) values (1, null, 11);
insert into sys_purview_report (reportid, userid, departmentid) values (2, 'ADMIN', null);
insert into sys_purview_report (reportid, userid, departmentid) values (3, 'ZHANGSAN', null);
insert into sys_purview_report (reportid, userid, departmentid) values (4, 'ZHANGSAN', null);
insert into sys_purview_report (reportid, userid, departmentid) values (5, null, 12);
-- the sample process (its definition id on a fresh database) may be started by ZHANGSAN
insert into sys_purview_process (act_def_id, userid, departmentid) values ('sample_expense:1:4', 'ZHANGSAN', null);
-- knowledge base: two levels of directories with documents
insert into iwork_km_directory (id, dirname, parentid, orderindex) values (1, '规章制度', 0, 1);
insert into iwork_km_directory (id, dirname, parentid, orderindex) values (2, '财务制度', 1, 1);
insert into iwork_km_directory (id, dirname, parentid, orderindex) values (3, '产品资料', 0, 2);
insert into iwork_km_doc (id, directoryid, title, doc_type, content, create_user, create_date) values (1, 1, '员工手册', 'doc', '第一章 总则：本手册适用于集团全体员工。', 'ADMIN', '2024-01-05 09:00:00');
insert into iwork_km_doc (id, directoryid, title, doc_type, content, create_user, create_date) values (2, 2, '差旅费报销办法', 'doc', '出差人员凭票据在出差结束后十日内报销。', 'WANGWU', '2024-02-10 10:30:00');
insert into iwork_km_doc (id, directoryid, title, doc_type, content, create_user, create_date) values (3, 3, '产品介绍', 'doc', '示例产品的功能简介。', 'ZHANGSAN', '2024-03-01 14:00:00');

-- ===== Process desk, monitor, tracking records and countersign =====
-- process groups (engine groups 100+): 100 财务流程 > 101 费用类 (the sample process); 102 综合事务
insert into sys_engine_group (id, groupname, parentid, orderindex) values (100, '财务流程', 0, 10);
insert into sys_engine_group (id, groupname, parentid, orderindex) values (101, '费用类', 100, 1);
insert into sys_engine_group (id, groupname, parentid, orderindex) values (102, '综合事务', 0, 11);
-- 1 is the sample process; 2 is not shown in the launch centre (is_ccenter 0); 3 only WANGWU may start;
-- 4 is stopped (status 0)
insert into process_def_deploy (id, act_def_id, title, groupid, status, orderindex) values (1, 'sample_expense:1:4', '费用报销', 101, 1, 1);
insert into process_def_deploy (id, act_def_id, title, groupid, status, orderindex) values (2, 'doc_notice:1:1', '公文传阅', 102, 1, 1);
insert into process_def_deploy (id, act_def_id, title, groupid, status, orderindex) values (3, 'leave_apply:1:1', '请假申请', 102, 1, 2);
insert into process_def_deploy (id, act_def_id, title, groupid, status, orderindex) values (4, 'old_expense:1:1', '旧版报销', 101, 0, 2);
insert into sys_purview_process (act_def_id, userid, departmentid) values ('doc_notice:1:1', 'ZHANGSAN', null);
insert into sys_purview_process (act_def_id, userid, departmentid) values ('leave_apply:1:1', 'WANGWU', null);
insert into process_def_map (id, act_def_id, is_ccenter, is_creater_cancel) values (1, 'sample_expense:1:4', 1, 1);
insert into process_def_map (id, act_def_id, is_ccenter, is_creater_cancel) values (2, 'doc_notice:1:1', 0, 0);
-- step settings of the sample process: 部门审批 has default countersigners and copies
insert into process_step_map (id, prc_def_id, act_def_id, act_step_id, step_title, signs_def_user, is_cc, remind_type) values (1, 1, 'sample_expense:1:4', 'usertask1', '填写申请', null, 0, 'weixin');
insert into process_step_map (id, prc_def_id, act_def_id, act_step_id, step_title, signs_def_user, is_cc, remind_type) values (2, 1, 'sample_expense:1:4', 'usertask2', '部门审批', 'LISI[李四],WANGWU[王五]', 1, 'weixin,email');
insert into process_step_map (id, prc_def_id, act_def_id, act_step_id, step_title, signs_def_user, is_cc, remind_type) values (3, 1, 'sample_expense:1:4', 'usertask3', '总经理审批', null, 1, 'weixin');
insert into process_step_map (id, prc_def_id, act_def_id, act_step_id, step_title, signs_def_user, is_cc, remind_type) values (4, 1, 'sample_expense:1:4', 'usertask4', '财务审核', null, 0, 'weixin,sms');
-- tracking items of the sample process's steps
insert into process_step_offline (id, act_def_id, act_step_id, title, orderindex) values (1, 'sample_expense:1:4', 'usertask2', '电话沟通', 1);
insert into process_step_offline (id, act_def_id, act_step_id, title, orderindex) values (2, 'sample_expense:1:4', 'usertask2', '现场核实', 2);
insert into process_step_offline (id, act_def_id, act_step_id, title, orderindex) values (3, 'sample_expense:1:4', 'usertask2', '票据收齐', 3);
insert into process_step_offline (id, act_def_id, act_step_id, title, orderindex) values (4, 'sample_expense:1:4', 'usertask4', '发票核对', 1);

-- ===== Process sending =====
-- WANGWU's tasks of the sample process go to ZHANGSAN
insert into process_entrust (userid, entrust_user, act_def_id, start_date, end_date) values ('WANGWU', 'ZHANGSAN', 'sample_expense', '2000-01-01 00:00:00', '2099-12-31 23:59:59');
-- archiving refuses an expense whose title says it is on hold (暂缓)
insert into process_def_trigger (act_def_id, step_id, event, title, expression) values ('sample_expense', null, 'beforeProgressReturn', '暂缓的报销不能归档', '${!PROCESS_TASK_TITLE.contains("暂缓")}');
