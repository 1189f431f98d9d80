// Stand-in for Flutter's plugin interface.
package io.flutter.embedding.engine.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public interface FlutterPlugin {
  void onAttachedToEngine(FlutterPluginBinding binding);

  void onDetachedFromEngine(FlutterPluginBinding binding);

  /**
   * Holds only the engine and lacks Flutter's getBinaryMessenger.
   */
  class FlutterPluginBinding {
    private final FlutterEngine engine;

    public FlutterPluginBinding(FlutterEngine engine) {
      this.engine = engine;
    }

    public FlutterEngine getFlutterEngine() {
      return engine;
    }
  }
}
