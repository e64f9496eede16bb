// Stand-in for the VPN core, a native library that no registry serves: it keeps the config and
// log level that it is handed, and closing all connections drops the config.
package evdevex

object Evdevex {
    var config: String? = null
    var level: String? = null

    fun applyConfig(config: String) {
        this.config = config
    }

    fun setLogLevel(level: String) {
        this.level = level
    }

    fun closeAllConnections(all: Boolean) {
        config = null
    }
}
