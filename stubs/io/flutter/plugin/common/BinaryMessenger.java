// Stand-in for Flutter's messenger: delivers calls to the handler each channel sets.
package io.flutter.plugin.common;

import java.util.HashMap;

public class BinaryMessenger {
  final HashMap<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

  /**
   * Calls the handler synchronously. Flutter's messenger passes encoded bytes to Dart.
   */
  public void send(String channel, MethodCall call, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      result.notImplemented();
    } else {
      handler.onMethodCall(call, result);
    }
  }
}
