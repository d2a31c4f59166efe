-- ===== Organisation =====
create table orgcompany (
	id bigint primary key,
	companyname varchar(200),
	orderindex varchar(20)
);
create table orgdepartment (
	id bigint primary key,
	departmentname varchar(200),
	companyid varchar(20),
	parentdepartmentid bigint default 0,
	orderindex varchar(20)
);
create table orguser (
	id bigint auto_increment primary key,
	userid varchar(64) not null unique,
	username varchar(100),
	password varchar(100),
	usertype bigint default 0,
	companyid bigint,
	departmentid bigint,
	mobile varchar(50),
	email varchar(100),
	officetel varchar(50),
	qqmsn varchar(50),
	selfdesc varchar(500),
	work_status varchar(50),
	userstate bigint default 0,
	weixin_code varchar(100),
	orderindex bigint
);

-- ===== WeChat =====
-- replies written in a process talk space (a WeChat group chat)
create table process_ru_talkreply (
	id bigint auto_increment primary key,
	talkid bigint,
	owner varchar(100),
	content varchar(4000),
	createdate timestamp
);

-- ===== Reports and knowledge base =====
-- engine groups: one tree (parentid 0 = top) for report groups (ids 1..99) and process groups (100+)
create table sys_engine_group (
	id bigint primary key,
	groupname varchar(200),
	parentid bigint default 0,
	orderindex bigint
);
create table ireport_ge_baseinfo (
	id bigint primary key,
	rp_name varchar(200),
	rp_type varchar(50),
	groupid bigint,
	orderindex bigint
);
-- purview: a row grants to one user (userid) or to everyone in one department (departmentid)
create table sys_purview_report (
	id bigint auto_increment primary key,
	reportid bigint,
	userid varchar(64),
	departmentid bigint
);
create table sys_purview_process (
	id bigint auto_increment primary key,
	act_def_id varchar(100),
	userid varchar(64),
	departmentid bigint
);
create table iwork_km_directory (
	id bigint primary key,
	dirname varchar(200),
	parentid bigint default 0,
	orderindex bigint
);
create table iwork_km_doc (
	id bigint primary key,
	directoryid bigint,
	title varchar(200),
	doc_type varchar(20),
	content varchar(4000),
	create_user varchar(64),
	create_date timestamp
);

-- ===== Process desk, monitor, tracking records and countersign =====
-- deployed processes in engine groups (status 1 = running), process and step settings
create table process_def_deploy (
	id bigint primary key,
	act_def_id varchar(100),
	title varchar(200),
	groupid bigint,
	status bigint default 1,
	orderindex bigint
);
create table process_def_map (
	id bigint primary key,
	act_def_id varchar(100),
	is_ccenter bigint default 1,
	is_creater_cancel bigint default 0
);
create table process_step_map (
	id bigint primary key,
	prc_def_id bigint,
	act_def_id varchar(100),
	act_step_id varchar(100),
	step_title varchar(200),
	signs_def_user varchar(500),
	is_cc bigint default 0,
	remind_type varchar(100)
);
-- tracking items of a step, and the records made on running tasks
create table process_step_offline (
	id bigint primary key,
	act_def_id varchar(100),
	act_step_id varchar(100),
	title varchar(200),
	orderindex bigint
);
create table process_ru_offline (
	id bigint auto_increment primary key,
	act_def_id varchar(100),
	act_step_id varchar(100),
	prc_def_id bigint,
	executionid bigint,
	instanceid bigint,
	taskid bigint,
	ol_id bigint,
	ol_name varchar(200),
	createtime timestamp,
	createuser varchar(64),
	memo varchar(1000)
);
create table process_ru_cc (
	id bigint auto_increment primary key,
	act_def_id varchar(100),
	act_step_id varchar(100),
	instanceid bigint,
	excutionid bigint,
	taskid bigint,
	title varchar(500),
	cc_user varchar(64),
	target_user varchar(64),
	cc_time timestamp,
	readtime timestamp,
	status bigint
);
create table process_ru_signs (
	id bigint auto_increment primary key,
	act_def_id varchar(100),
	act_step_id varchar(100),
	instanceid bigint,
	excutionid bigint,
	taskid bigint,
	send_user varchar(64),
	send_time timestamp,
	sign_user varchar(64),
	sign_time timestamp,
	status bigint,
	action varchar(50),
	opinion varchar(2000),
	attach varchar(500)
);
create table process_opinion (
	id bigint auto_increment primary key,
	act_def_id varchar(100),
	act_step_id varchar(100),
	step_name varchar(200),
	instanceid bigint,
	taskid bigint,
	userid varchar(64),
	action varchar(50),
	content varchar(2000),
	createtime timestamp
);
create table sys_engine_iform_data (
	id bigint auto_increment primary key,
	instanceid bigint,
	instance_type varchar(20),
	field_name varchar(100),
	field_value varchar(2000)
);
create table sys_operation_log (
	id bigint auto_increment primary key,
	log_type varchar(50),
	obj_id varchar(64),
	action varchar(50),
	instanceid varchar(64),
	title varchar(500),
	userid varchar(64),
	createtime timestamp
);

-- ===== Process sending =====
create table process_ru_forward (
	id bigint auto_increment primary key,
	act_def_id varchar(64),
	act_step_id varchar(64),
	owner varchar(64),
	instanceid bigint,
	executionid bigint,
	taskid bigint,
	fw_user varchar(64),
	fw_date timestamp,
	fw_title varchar(500),
	fw_type varchar(20)
);
-- entrusts: userid's tasks of a process (act_def_id: a process definition id or the process key) go to entrust_user
create table process_entrust (
	id bigint auto_increment primary key,
	userid varchar(64),
	entrust_user varchar(64),
	act_def_id varchar(64),
	start_date timestamp,
	end_date timestamp
);
create table process_entrust_log (
	id bigint auto_increment primary key,
	taskid bigint,
	title varchar(500),
	from_user varchar(64),
	to_user varchar(64),
	log_date timestamp
);
-- triggers: an expression evaluated on the instance's variables and the event's parameters; false refuses
create table process_def_trigger (
	id bigint auto_increment primary key,
	act_def_id varchar(64),
	step_id varchar(64),
	event varchar(64),
	title varchar(200),
	expression varchar(1000)
);
