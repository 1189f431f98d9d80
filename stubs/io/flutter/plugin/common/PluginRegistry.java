// Stand-in for Flutter's older plugin registry.
package io.flutter.plugin.common;

public interface PluginRegistry {
  /**
   * Declares only messenger(). Flutter's Registrar also declares context() and activity().
   */
  interface Registrar {
    BinaryMessenger messenger();
  }
}
