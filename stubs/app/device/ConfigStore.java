// Stand-in for the fraud sensor SDK's device storage of its config, handed to SessionConfig; nothing calls it.
package app.device;

final class ConfigStore {
}
