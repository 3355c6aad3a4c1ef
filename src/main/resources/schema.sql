CREATE TABLE IF NOT EXISTS device (device_id VARCHAR PRIMARY KEY, ip_address VARCHAR, name VARCHAR, manufacturer VARCHAR,
	model VARCHAR, tracking_warning_flags INT, scan_mode INT);
CREATE TABLE IF NOT EXISTS toner (toner_id VARCHAR PRIMARY KEY, device_id VARCHAR, toner_index INT, description VARCHAR,
	color INT, toner_type INT, unit_type INT, max_level INT);
CREATE TABLE IF NOT EXISTS supply_part (description VARCHAR, max_level INT, pages_reach INT, PRIMARY KEY (description, max_level));
CREATE TABLE IF NOT EXISTS counter (device_id VARCHAR, counter_type INT, life_count BIGINT, counter_date TIMESTAMP);
CREATE TABLE IF NOT EXISTS toner_level (device_id VARCHAR, toner_id VARCHAR, toner_level INT, max_level INT, percent_level INT,
	level_date TIMESTAMP, check_date TIMESTAMP);
CREATE TABLE IF NOT EXISTS alert (device_id VARCHAR, alert_code INT, alert_group INT, group_index INT, location INT,
	description VARCHAR, real_time TIMESTAMP);
CREATE TABLE IF NOT EXISTS notification (device_id VARCHAR, kind VARCHAR, item_index INT, percent_level INT,
	notification_date TIMESTAMP, closed BOOLEAN DEFAULT FALSE);
