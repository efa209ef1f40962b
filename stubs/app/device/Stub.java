// Stand-in for the fraud sensor SDK's holder that Sdk keeps in its config field; Sdk reads nothing from it.
package app.device;

final class Stub {
}
