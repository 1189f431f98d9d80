/*
 * Checks that the plugin answers on the aes_ccm_plugin channel only while it is attached or after
 * registerWith. Also checks that encryptCommand gives a fixed known answer, and returns an empty
 * map once the BC security provider is removed. Each call goes through the static send helper,
 * which the example runner also uses.
 */
package com.tortelin.aes_ccm_plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.security.Security;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCcmPluginTest {
  private final FlutterEngine engine = new FlutterEngine();
  private final BinaryMessenger messenger = engine.getDartExecutor();

  /**
   * Returns what the handler passed to success, or the string "not implemented" when no handler is
   * set or the handler reports notImplemented. This relies on the reply arriving before send
   * returns.
   */
  static Object send(BinaryMessenger messenger, String method, Object arguments) {
    Object[] answer = {"not implemented"};
    messenger.send("aes_ccm_plugin", new MethodCall(method, arguments), new MethodChannel.Result() {
      @Override
      public void success(Object result) {
        answer[0] = result;
      }

      @Override
      public void notImplemented() {}
    });
    return answer[0];
  }

  @Test
  public void pluginServesTheChannelWhileAttachedOrRegistered() {
    FlutterPluginBinding binding = new FlutterPluginBinding(engine);
    AesCcmPlugin plugin = new AesCcmPlugin();
    plugin.onAttachedToEngine(binding);
    assertEquals("Android 15", send(messenger, "getPlatformVersion", null));
    assertEquals("not implemented", send(messenger, "decryptCommand", null));
    // The next assertion expects the default answer, so detaching must leave the channel without a
    // working handler.
    plugin.onDetachedFromEngine(binding);
    assertEquals("not implemented", send(messenger, "getPlatformVersion", null));

    // Registrar has the single method messenger(), so this method reference hands registerWith the
    // engine's messenger.
    AesCcmPlugin.registerWith(engine::getDartExecutor);
    assertEquals("Android 15", send(messenger, "getPlatformVersion", null));
  }

  @Test
  public void encryptCommandGivesTheKnownAnswerOrAnEmptyMapWithoutAProvider() {
    AesCcmPlugin.registerWith(engine::getDartExecutor);
    HexFormat hex = HexFormat.of();
    HashMap<String, byte[]> arguments = new HashMap<>(Map.of(
        "channelKey", hex.parseHex("2b7e151628aed2a6abf7158809cf4f3c"),
        "macKey", hex.parseHex("a1a2a3a4"),
        "iv", hex.parseHex("00112233445566778899aabbccddeeff"),
        "command", hex.parseHex("6bc1bee22e409f96e93d7e117393172aff")));
    assertArrayEquals(hex.parseHex("4378d68dcb6261d40822c8716e6e2cd283b2cc86"),
        (byte[]) ((Map<?, ?>) send(messenger, "encryptCommand", arguments)).get("command"));

    // With BC removed, encryption must yield an empty map instead of throwing.
    Security.removeProvider("BC");
    assertEquals(Map.of(), send(messenger, "encryptCommand", arguments));
  }
}
