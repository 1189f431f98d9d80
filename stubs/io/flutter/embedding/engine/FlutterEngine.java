// Stand-in for the Flutter engine.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
  private final BinaryMessenger messenger = new BinaryMessenger();

  /**
   * Returns the messenger itself, not Flutter's DartExecutor.
   */
  public BinaryMessenger getDartExecutor() {
    return messenger;
  }
}
