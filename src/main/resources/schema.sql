CREATE TABLE IF NOT EXISTS device (device_id VARCHAR(40) PRIMARY KEY, ip_address VARCHAR(45), name VARCHAR(100),
	manufacturer VARCHAR(100), model VARCHAR(100), tracking_warning_flags INT DEFAULT 0, scan_mode INT);
CREATE TABLE IF NOT EXISTS toner (toner_id VARCHAR(50) PRIMARY KEY, device_id VARCHAR(40), toner_index INT,
	description VARCHAR(100), color INT, toner_type INT, unit_type INT, max_level INT);
CREATE TABLE IF NOT EXISTS supply_part (description VARCHAR(100), max_level INT, pages_reach INT,
	PRIMARY KEY (description, max_level));
CREATE TABLE IF NOT EXISTS counter (device_id VARCHAR(40), counter_type INT, life_count BIGINT, printer_mono BIGINT,
	counter_date TIMESTAMP);
CREATE TABLE IF NOT EXISTS toner_level (device_id VARCHAR(40), toner_id VARCHAR(50), toner_level INT, max_level INT,
	percent_level INT, level_date TIMESTAMP, check_date TIMESTAMP);
CREATE TABLE IF NOT EXISTS alert (device_id VARCHAR(40), alert_code INT, alert_group INT, group_index INT, location INT,
	severity INT, training_level INT, description VARCHAR(200), real_time TIMESTAMP);
CREATE TABLE IF NOT EXISTS notification (device_id VARCHAR(40), kind VARCHAR(10), item_index INT, percent_level INT,
	notification_date TIMESTAMP, closed BOOLEAN DEFAULT FALSE);
