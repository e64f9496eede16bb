// Stand-in for the VPN core, a native library that no registry serves: it keeps the config and
// log level that it is handed.
package evdevex

object Evdevex {
    var config: String? = null
        private set
    var logLevel: String? = null
        private set

    fun applyConfig(config: String) {
        this.config = config
    }

    fun setLogLevel(logLevel: String) {
        this.logLevel = logLevel
    }

    /**
     * Closing all connections drops the config.
     */
    fun closeAllConnections(all: Boolean) {
        config = null
    }
}
