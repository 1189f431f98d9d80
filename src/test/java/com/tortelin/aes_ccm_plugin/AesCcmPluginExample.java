/*
 * Runs each method named in the methods system property over the plugin's channel and prints each
 * answer, with byte arrays shown as hex. The arguments channelKey, macKey, iv and command are
 * parsed as hex from system properties of the same names.
 */
package com.tortelin.aes_ccm_plugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCcmPluginExample {
  @Test
  public void run() {
    FlutterEngine engine = new FlutterEngine();
    new AesCcmPlugin().onAttachedToEngine(new FlutterPluginBinding(engine));
    HexFormat hex = HexFormat.of();
    // The default list runs getPlatformVersion and then encryptCommand, and a fresh argument map
    // is built for each method.
    for (String method : System.getProperty("methods", "getPlatformVersion,encryptCommand").split(",")) {
      HashMap<String, byte[]> arguments = new HashMap<>();
      for (String name : new String[] {"channelKey", "macKey", "iv", "command"}) {
        arguments.put(name, hex.parseHex(System.getProperty(name, "000102030405060708090a0b0c0d0e0f")));
      }
      Object answer = AesCcmPluginTest.send(engine.getDartExecutor(), method, arguments);
      if (answer instanceof Map) {
        // encryptCommand answers with a map, so only its command entry is printed, or an empty
        // string when that entry is absent.
        answer = ((Map) answer).getOrDefault("command", "");
      }
      System.out.println(method + " " + (answer instanceof byte[] ? hex.formatHex((byte[]) answer) : answer));
    }
  }
}
