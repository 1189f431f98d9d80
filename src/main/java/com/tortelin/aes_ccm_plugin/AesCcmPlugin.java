/*
 * Exposes a Flutter method channel named "aes_ccm_plugin" that answers two calls.
 * "getPlatformVersion" returns the Android release string. "encryptCommand" takes a map of byte
 * arrays and encrypts the first 16 command bytes with AES/CCM, using channelKey as the key, macKey
 * as associated data and the first 12 iv bytes as the nonce. It returns the result under
 * "command". The channel is created when the plugin attaches to the engine, and its handler is
 * cleared on detach.
 */
package com.tortelin.aes_ccm_plugin;

import android.os.Build;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCcmPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    // Both registration paths use this same channel name, so the Dart side must call it under
    // "aes_ccm_plugin".
    channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "aes_ccm_plugin");
    channel.setMethodCallHandler(this);
  }

  // Registration through the older Registrar API
  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "aes_ccm_plugin");
    channel.setMethodCallHandler(new AesCcmPlugin());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
    } else if (call.method.equals("encryptCommand")) {
       // 전송할 commandblock
       HashMap hashMap = (HashMap) call.arguments;

       // Arguments arrive from Dart as a map, and each byte-array entry is cast without checks.
       byte[] channelKey = (byte[])hashMap.get("channelKey");
       byte[] macKey = (byte[])hashMap.get("macKey");
       byte[] iv = (byte[])hashMap.get("iv");
       byte[] commandBlock = (byte[])hashMap.get("command");

       byte[] data = new byte[16];
       byte[] encryptData;

       byte[] initVector = new byte[12];  // Nonce
       // The iv must hold at least 12 bytes and the command at least 16, or arraycopy throws
       // before any result is sent.
       System.arraycopy(iv, 0, initVector, 0, 12);  // iv 앞 12바이트 추출
       System.arraycopy(commandBlock, 0, data, 0, 16);  // commandBlock 앞 16바이트 추출

       // AES 32비트 (long_mac_len) 암호화 정보 spec
       SecretKeySpec secretKeySpec = new SecretKeySpec(channelKey, "AES");
       // The tag length is 32 bits, so the cipher appends a 4-byte tag.
       GCMParameterSpec spec = new GCMParameterSpec(32, initVector);
       Cipher cipher;

       try {
         cipher = Cipher.getInstance("AES/CCM/NoPadding");
       } catch (NoSuchAlgorithmException e) {
         // Each failure is reported as a successful call carrying an empty map, so Dart must check
         // for a missing "command" key rather than catch a platform exception.
         result.success(new HashMap());
         e.printStackTrace();
         return;
       } catch (NoSuchPaddingException e) {
         result.success(new HashMap());
         e.printStackTrace();
         return;
       }

       try {
         cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, spec);
       } catch (InvalidAlgorithmParameterException e) {
         result.success(new HashMap());
         e.printStackTrace();
         return;
       } catch (InvalidKeyException e) {
         result.success(new HashMap());
         e.printStackTrace();
         return;
       }

       // AAD를 추가한다
       cipher.updateAAD(macKey);

       try {
         encryptData = cipher.doFinal(data);
       } catch (BadPaddingException e) {
         result.success(new HashMap());
         e.printStackTrace();
         return;
       } catch (IllegalBlockSizeException e) {
         result.success(new HashMap());
         e.printStackTrace();
         return;
       }

       System.arraycopy(encryptData, 0, commandBlock, 0, 16);

       HashMap<String, byte[]> map = new HashMap<>();
       // The reply holds the full output: 16 ciphertext bytes plus the 4-byte tag, 20 bytes in
       // all.
       map.put("command", encryptData);
       result.success(map);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    // Only the handler is removed; the channel field keeps its reference.
    channel.setMethodCallHandler(null);
  }
}
