/*
 * A logger at error level whose log override discards every message.
 */
package unnamed

class SilentErrorLogger : Logger(LogLevel.ERROR) {
    override fun log(level: LogLevel, msg: String) {
    }
}
