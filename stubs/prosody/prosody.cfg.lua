-- Chat server for the app on loopback (Debian's prosody): the app's XMPP domain, in-band
-- registration, no TLS, plain authentication. start.sh fills in DIR.
run_as_root = true
pidfile = "DIR/prosody.pid"
data_path = "DIR/data"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
modules_enabled = { "roster", "saslauth", "disco", "register", "ping", "posix", "private", "vcard", "offline" }
modules_disabled = { "s2s" }
allow_registration = true
min_seconds_between_registrations = 0
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { info = "DIR/prosody.log", error = "DIR/prosody.err" }
VirtualHost "im.chat-service.example"
