/*
 * Connects the app to an ad page loaded through bridge. It turns ad requests and playback events
 * into messages, and dispatches the messages it receives back. Ad requests wait in pendingMessages
 * until a webViewLoaded message sets pageLoaded and flushes the queue. Vast, companion and unload
 * events are sent at once. Incoming errors and video responses go to the listener, or to the
 * manager registered under their ads manager id.
 */
package com.google.ads.interactivemedia.a.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends ad requests and events through the bridge, and dispatches every incoming message by its
 * type in a(b). Ad managers are kept in adsManagers by their ads manager id.
 */
public final class a implements a_2 {
  /**
   * Filled by a(String, a_2.b) and emptied per id by unloadAd. Lookups use the adsManagerId of
   * incoming messages.
   */
  private final Map<String, a_2.b> adsManagers = new HashMap<>();
  /**
   * Set once webViewLoaded arrives. While it is false, requests only queue.
   */
  private volatile boolean pageLoaded = false;
  /**
   * Capacity is 100. add throws IllegalStateException when the queue is full, so at most 100
   * requests can wait for the page.
   */
  private final BlockingQueue<com.google.ads.interactivemedia.a.a.b> pendingMessages = new ArrayBlockingQueue<>(100);
  private final Context context;
  private final d bridge;
  private a_2.c listener;

  public a(Context context) {
    this(context, new d(context), "https://s0.2mdn.net/instream/html5/native/native_sdk.html");
  }

  private a(Context context, d bridge, String url) {
    this.bridge = bridge;
    this.context = context;
    // The callback is registered before the page load is started, so every received message,
    // webViewLoaded included, reaches a(b).
    bridge.a(new d.a() {
      @Override
      public final void a(com.google.ads.interactivemedia.a.a.b message) {
        com.google.ads.interactivemedia.a.a.a.this.a(message);
      }
    });
    bridge.a(url);
  }

  @Override
  public final void a(a_2.c listener) {
    this.listener = listener;
  }

  @Override
  public final void a(String adsManagerId, a_2.b manager) {
    this.adsManagers.put(adsManagerId, manager);
  }

  @Override
  public final void a(String userContext, Map<String, String> params) {
    String network;
    // Any result other than PERMISSION_GRANTED means the permission is missing, and the
    // network is then reported as "android:0".
    if(this.context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
      Log.w("IMASDK", "Host application doesn't have ACCESS_NETWORK_STATE permission");
      network = "android:0";
    } else {
      ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if(networkInfo == null) {
        network = "android:0";
      } else {
        // For example, type 1 and subtype 0 give "android:1:0".
        network = String.format("android:%d:%d", networkInfo.getType(), networkInfo.getSubtype());
      }
    }

    // The env value joins the OS release, "0.1" and the package name, giving
    // androidR:0.1:<package> for release R.
    com.google.ads.interactivemedia.a.a.b message = com.google.ads.interactivemedia.a.a.b.a("requestAd", new String[]{"userContext", userContext, "mimeType", "video/mp4", "network", network, "env", String.format("android%s:%s:%s", Build.VERSION.RELEASE, "0.1", this.context.getPackageName())});
    message.b().putAll(params);
    this.pendingMessages.add(message);
    // Before the page has loaded, the message stays queued. After that, the queue is drained at
    // once, sending any earlier requests first.
    if(this.pageLoaded) {
      this.sendPendingMessages();
    }

  }

  // Sends every queued message to the web view once the SDK page has loaded.
  private void sendPendingMessages() {
    while(true) {
      // poll returns null on an empty queue, which ends the loop. Messages go out in the order
      // they were added.
      com.google.ads.interactivemedia.a.a.b message = this.pendingMessages.poll();
      if(message == null) {
        return;
      }

      this.bridge.a(message);
    }
  }

  @Override
  public final void a(String adsManagerId, String eventType) {
    // Unlike requestAd, this is sent straight to bridge without checking pageLoaded.
    this.bridge.a(com.google.ads.interactivemedia.a.a.b.a("vastEvent", new String[]{"adsManagerId", adsManagerId, "eventType", eventType}));
  }

  @Override
  public final void a(String adsManagerId, int companionId) {
    this.bridge.a(com.google.ads.interactivemedia.a.a.b.a("companionViewEvent", new String[]{"adsManagerId", adsManagerId, "companionId", Integer.toString(companionId)}));
  }

  @Override
  public final void a(String adsManagerId) {
    this.bridge.a(com.google.ads.interactivemedia.a.a.b.a("unloadAd", new String[]{"adsManagerId", adsManagerId}));
    // After removal, an adPlayError for this id is logged as coming from an unknown manager.
    this.adsManagers.remove(adsManagerId);
  }

  @Override
  public final void b(String url) {
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
    this.context.startActivity(intent);
  }

  /**
   * listener is used without a null check, so it must be set before any adLoadError or video
   * message arrives.
   */
  protected final void a(com.google.ads.interactivemedia.a.a.b message) {
    String type = message.a();
    Map<String, String> values = message.b();
    if(type.equals("error")) {
      String errorType = values.get("type");
      if(errorType.equals("adLoadError")) {
        String userContext = values.get("userContext");
        String code = values.get("code");
        String errorMessage = values.get("message");
        this.listener.a(userContext, code, errorMessage);
      } else if(errorType.equals("adPlayError")) {
        String adsManagerId = values.get("adsManagerId");
        // Errors are routed to the manager registered under the message's adsManagerId.
        a_2.b manager = this.adsManagers.get(adsManagerId);
        if(manager == null) {
          Log.w("IMASDK", "Error for unknown manager: " + message);
        } else {
          manager.a(values.get("code"), values.get("message"));
        }
      } else {
        Log.w("IMASDK", "Unknown error: " + message);
      }
    } else if(type.equals("log")) {
      Log.i("IMASDK", values.get("logMessage"));
    } else if(type.equals("webViewLoaded")) {
      Log.i("IMASDK", "SDK loaded");
      this.pageLoaded = true;
      // Sends the requests that were queued before the page loaded.
      this.sendPendingMessages();
    } else if(type.equals("video")) {
      try {
        // Any failure here is caught and only logged, so the listener gets nothing. This covers
        // bad JSON or a missing url, clickThru or userContext.
        JSONObject response = new JSONObject(values.get("responseJSON"));
        String adsManagerId = values.get("adsManagerId");
        Map<String, List<a_2.a>> companions = parseCompanions(response);
        a_2.a ad = new a_2.a(response.getString("url"), response.getString("clickThru"));
        this.listener.a(response.getString("userContext"), adsManagerId, ad, companions);
      } catch (Exception ex) {
        Log.e("IMASDK", "Error parsing video ad response");
      }
    } else {
      Log.w("IMASDK", "Unknown message: " + message);
    }

  }

  // Builds the companion ads of a response, keyed by their size entry.
  private static Map<String, List<a_2.a>> parseCompanions(JSONObject response) throws JSONException {
    // A response without companions yields an empty map. For example,
    // {"companions":{"300x250":[{"companionId":1,"src":"s","clickThru":"c"}]}} gives one key
    // "300x250" whose list holds one entry with id 1.
    if(!response.has("companions")) {
      return new HashMap<>(0);
    } else {
      JSONObject companionsJson = response.getJSONObject("companions");
      Map<String, List<a_2.a>> result = new HashMap<>();
      Iterator<String> keys = companionsJson.keys();

      while(keys.hasNext()) {
        String key = keys.next();
        JSONArray entries = companionsJson.getJSONArray(key);
        List<a_2.a> list = new ArrayList<>();

        for(int i = 0; i < entries.length(); ++i) {
          JSONObject entry = entries.getJSONObject(i);
          list.add(new a_2.a(entry.getInt("companionId"), key, entry.getString("src"), entry.getString("clickThru")));
        }

        result.put(key, list);
      }

      return result;
    }
  }

  @Override
  public final void a(String adsManagerId, a_2.a companion, ViewGroup group) {
    // Any earlier view in the group is removed, so the group holds just this companion's view.
    group.removeAllViews();
    group.addView(new com.google.ads.interactivemedia.a.a.c(group.getContext(), this, adsManagerId, companion));
  }
}
