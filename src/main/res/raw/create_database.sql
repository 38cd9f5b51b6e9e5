CREATE TABLE IF NOT EXISTS manager (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    manager_id TEXT,
    company_id TEXT,
    email TEXT,
    unique_id TEXT,
    supervisor_id TEXT,
    devices_count INTEGER,
    first_name TEXT,
    is_user INTEGER,
    last_name TEXT,
    role TEXT
    )
#
CREATE TABLE IF NOT EXISTS company (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    company_id TEXT,
    country_code TEXT,
    name TEXT,
    unique_id TEXT,
    subscription TEXT
    )
#
CREATE TABLE IF NOT EXISTS device (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    device_id TEXT,
    proximity_uuid TEXT,
    mac TEXT,
    major INTEGER,
    minor INTEGER,
    tx_power INTEGER,
    name TEXT,
    alias TEXT,
    tags TEXT,
    rssi0m TEXT,
    rssi1m TEXT,
    device_interval INTEGER,
    unique_id TEXT,
    venue_id TEXT,
    manager_id TEXT,
    instance_id TEXT,
    latitude TEXT,
    longitude TEXT,
    access TEXT,
    url TEXT,
    namespace TEXT,
    actions_count INTEGER,
    device_type TEXT,
    device_profiles TEXT,
    packets TEXT,
    firmware_version TEXT,
    specification TEXT,
    model TEXT,
    sync_status INTEGER DEFAULT 0,
    device_synchronized INTEGER DEFAULT 1,
    shuffled INTEGER,
    secure_config TEXT,
    secure_config_response TEXT,
    secure_config_response_timestamp INTEGER,
    secure_proximity_uuid TEXT,
    secure_namespace TEXT,
    subscription TEXT,
    ps_move_suspend_timeout INTEGER,
    ps_light_sensor_threshold INTEGER,
    ps_light_sensor_hysteresis INTEGER,
    ps_light_sensor_sampling_interval INTEGER,
    ps_features TEXT,
    location_sync_status INTEGER DEFAULT 0,
    temperature_offset INTEGER,
    order_id TEXT
    )
#
CREATE INDEX IF NOT EXISTS device_unique_id_index ON device (unique_id)
#
CREATE VIRTUAL TABLE IF NOT EXISTS fts_device_content USING fts4 (
    unique_id,
    proximity_uuid,
    name,
    alias,
    namespace
    )
#
CREATE TRIGGER IF NOT EXISTS device_fts_insert AFTER INSERT ON device
    BEGIN
    INSERT INTO fts_device_content (docid, unique_id, proximity_uuid, name, alias, namespace)
    VALUES (new._id, new.unique_id, new.proximity_uuid, new.name, new.alias, new.namespace);
    END
#
CREATE TRIGGER IF NOT EXISTS device_fts_update AFTER UPDATE ON device
    BEGIN
    UPDATE fts_device_content SET unique_id = new.unique_id, proximity_uuid = new.proximity_uuid,
    name = new.name, alias = new.alias, namespace = new.namespace
    WHERE docid = old._id;
    END
#
CREATE TRIGGER IF NOT EXISTS device_fts_delete AFTER DELETE ON device
    BEGIN
    DELETE FROM fts_device_content WHERE docid = old._id;
    END
#
CREATE TABLE IF NOT EXISTS device_credentials (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    device_unique_id TEXT,
    password TEXT,
    master_password TEXT
    )
#
CREATE TABLE IF NOT EXISTS firmware (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    device_type TEXT,
    firmware_id TEXT,
    name TEXT,
    description TEXT,
    url TEXT,
    valid_versions TEXT,
    important INTEGER,
    scheduled INTEGER,
    optional INTEGER,
    device_unique_id TEXT
    )
#
CREATE TABLE IF NOT EXISTS profile (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    proximity_uuid TEXT,
    device_interval INTEGER,
    tx_power INTEGER,
    name TEXT,
    description TEXT
    )
#
CREATE TABLE IF NOT EXISTS venue (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    venue_id TEXT,
    name TEXT,
    description TEXT,
    devices_count INTEGER,
    cover_type TEXT,
    image_url TEXT,
    manager_id TEXT,
    access TEXT,
    lat TEXT,
    lng TEXT,
    status TEXT
    )
#
CREATE TABLE IF NOT EXISTS config (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    config_id TEXT,
    unique_id TEXT,
    proximity_uuid TEXT,
    major INTEGER,
    minor INTEGER,
    tx_power INTEGER,
    rssi0m TEXT,
    rssi1m TEXT,
    device_interval INTEGER,
    namespace TEXT,
    url TEXT,
    instance_id TEXT,
    device_profiles TEXT,
    packets TEXT,
    shuffled TEXT,
    secure_request TEXT,
    secure_response TEXT,
    secure_response_time INTEGER,
    ps_move_suspend_timeout INTEGER,
    ps_light_sensor_threshold INTEGER,
    ps_light_sensor_hysteresis INTEGER,
    ps_light_sensor_sampling_interval INTEGER,
    ps_features TEXT,
    temperature_offset INTEGER
    )
#
CREATE TABLE IF NOT EXISTS log_event (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    type TEXT NOT NULL,
    date_time INTEGER NOT NULL,
    severity TEXT NOT NULL,
    device_unique_id TEXT,
    extras TEXT,
    extras_type TEXT
    )
