// Stand-in for the fraud sensor SDK's reader of its config, handed to SessionConfig; nothing calls it.
package app.device;

final class ConfigReader {
}
