package com.facebook.ads.internal.o;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.ads.internal.p.a.m;
import com.facebook.ads.internal.p.a.n;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.q.a.l;

import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

public class c
{
  private static final l i = new l();
  private static final ThreadPoolExecutor j = (ThreadPoolExecutor)Executors.newCachedThreadPool(i);
  private final Context a_4;
  private final f b_3;
  private final com.facebook.ads.internal.l.a c_3;
  private final String h_2;
  private com.facebook.ads.internal.p.a.a g_2;
  private b f_2;
  private a e;
  private Map<String, String> d_3;
  
  public c(Context context)
  {
    a_4 = context.getApplicationContext();
    b_3 = f.a();
    c_3 = new com.facebook.ads.internal.l.a(a_4);
    h_2 = d.a();
  }
  
  private void a(h adResponse)
  {
    a();
    if (e != null) {
      e.a(adResponse);
    }
  }
  
  private void a(com.facebook.ads.internal.protocol.a adError)
  {
    a();
    if (e != null) {
      e.a(adError);
    }
  }
  
  /**
   * Parses a response body and ends in exactly one listener callback: ads, error, unknown type or
   * parser failure. Any exception inside, including from hashing, becomes PARSER_FAILURE.
   */
  private void a(String responseBody)
  {
    try
    {
      g response = b_3.a(responseBody);
      
      com.facebook.ads.internal.h.c info = response.a();
      if (info != null)
      {
        // Response metadata is applied before branching on type, so error responses also update
        // c_3 and the cache state for f_2.
        c_3.a(info.b());
        
        com.facebook.ads.internal.o.a.a(info.a().d(), f_2);
      }
      switch (response.b())
      {
      case ADS: 
        h adResponse = (h)response;
        
        if (info != null)
        {
          if (info.a().e()) {
            com.facebook.ads.internal.o.a.a(responseBody, f_2);
          }
          String requestString = null;
          if (d_3 != null) {
            requestString = (String)d_3.get("CLIENT_REQUEST_ID");
          }
          String adResponseHash = response.c();
          // Both hashes need the server hash and the CLIENT_REQUEST_ID sent with the request; if
          // either is empty, no check is made.
          if ((!TextUtils.isEmpty(adResponseHash)) && (!TextUtils.isEmpty(requestString)))
          {
            // ROT13-decode the salt
            StringBuilder salt = new StringBuilder();
            for (int index = 0; index < "m92823riscwqvg816njev620n51jsi9q".length(); index++)
            {
              char currentCharCode = "m92823riscwqvg816njev620n51jsi9q".charAt(index);
              if (((currentCharCode >= 'a') && (currentCharCode <= 'm')) || ((currentCharCode >= 'A') && (currentCharCode <= 'M'))) {
                // '\r' is 13: letters a-m and A-M shift forward by 13, n-z and N-Z shift back by
                // 13, and digits pass through unchanged.
                currentCharCode = (char)(currentCharCode + '\r');
              } else if (((currentCharCode >= 'n') && (currentCharCode <= 'z')) || ((currentCharCode >= 'N') && (currentCharCode <= 'Z'))) {
                currentCharCode = (char)(currentCharCode - '\r');
              }
              salt.append(currentCharCode);
            }
            // The header hash is SHA-1 over request id, then response hash, then salt, encoded as
            // ISO-8859-1; the order must match the value carried in response.d() or the comparison
            // at 103 never passes.
            byte[] headerHashValues = (requestString + adResponseHash + salt.toString()).getBytes("iso-8859-1");
            MessageDigest headerMessageDigest = MessageDigest.getInstance("SHA-1");
            headerMessageDigest.update(headerHashValues, 0, headerHashValues.length);
            String headerHash = com.facebook.ads.internal.q.a.h.a(headerMessageDigest.digest());
            // A mismatch only reports an event through q.d.a; the response is still delivered at
            // 116.
            if (!response.d().equals(headerHash)) {
              com.facebook.ads.internal.q.d.a.a(new com.facebook.ads.internal.protocol.i(), a_4);
            }
            // The content hash uses the same three parts with request id and response hash
            // swapped, so it differs from the header hash even for identical inputs.
            byte[] contentHashValues = (adResponseHash + requestString + salt.toString()).getBytes("iso-8859-1");
            MessageDigest contentMessageDigest = MessageDigest.getInstance("SHA-1");
            contentMessageDigest.update(contentHashValues, 0, contentHashValues.length);
            String contentHash = com.facebook.ads.internal.q.a.h.a(contentMessageDigest.digest());
            new e(a_4).a(contentHash);
          }
          if ((!TextUtils.isEmpty(response.e())) && (!TextUtils.isEmpty(requestString))) {
            new com.facebook.ads.internal.k.a(a_4, requestString, response.e()).a();
          }
        }
        a(adResponse);
        return;
      case ERROR: 
        i errorResponse = (i)response;
        String errorMessage = errorResponse.f();
        // Unknown error codes fall back to ERROR_MESSAGE; the raw body is used when the server
        // sends no message.
        AdErrorType errorType = AdErrorType.adErrorTypeFromCode(errorResponse.g(), AdErrorType.ERROR_MESSAGE);
        a(com.facebook.ads.internal.protocol.a.a(errorType, errorMessage != null ? errorMessage : responseBody));
        return;
      }
      a(com.facebook.ads.internal.protocol.a.a(AdErrorType.UNKNOWN_RESPONSE, responseBody));
    }
    catch (Exception exception)
    {
      a(com.facebook.ads.internal.protocol.a.a(AdErrorType.PARSER_FAILURE, exception.getMessage()));
    }
  }
  
  private com.facebook.ads.internal.p.a.b b(final b request)
  {
    return new com.facebook.ads.internal.p.a.b()
    {
      // An HTTP failure body may still hold an API error; it is reported as that error. Anything
      // else, including unparsable JSON, becomes NETWORK_ERROR.
      void a(m exception)
      {
        com.facebook.ads.internal.o.a.b(c.this.f_2);
        
        c.this.g_2 = null;
        try
        {
          n networkResponse = exception.a();
          if (networkResponse != null)
          {
            String responseBody = networkResponse.e();
            g adApiResponse = c.this.b_3.a(responseBody);
            if (adApiResponse.b() == g.a.ERROR)
            {
              i errorResponse = (i)adApiResponse;
              String errorMessage = errorResponse.f();
              
              AdErrorType errorType = AdErrorType.adErrorTypeFromCode(errorResponse.g(), AdErrorType.ERROR_MESSAGE);
              
              c.this.a(com.facebook.ads.internal.protocol.a.a(errorType, errorMessage == null ? responseBody : errorMessage));
              return;
            }
          }
        }
        catch (JSONException ignored) {}
        c.this.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.NETWORK_ERROR, exception.getMessage()));
      }
      
      // A result of a request that was cancelled or replaced meanwhile is dropped.
      @Override
      public void a(n networkResponse)
      {
        synchronized (c.this)
        {
          if ((networkResponse != null) && (c.this.f_2 == request))
          {
            String responseBody = networkResponse.e();
            
            com.facebook.ads.internal.o.a.b(c.this.f_2);
            c.this.g_2 = null;
            c.this.a(responseBody);
          }
        }
      }
      
      @Override
      public void a(Exception exception)
      {
        synchronized (c.this)
        {
          if (c.this.f_2 != request) {
            return;
          }
          // Exact class match, so subclasses of m skip body parsing.
          if (m.class.equals(exception.getClass())) {
            a((m)exception);
          } else {
            c.this.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.NETWORK_ERROR, exception.getMessage()));
          }
        }
      }
    };
  }
  
  /**
   * Cancels the live request, sent or not yet sent, so no result of it reaches the listener; also
   * runs with every result, before the listener hears of it, so one request is live at a time and
   * a request made on that answer is not cut short.
   */
  public synchronized void a()
  {
    f_2 = null;
    if (g_2 != null)
    {
      g_2.c(1);
      g_2.b(1);
      g_2 = null;
    }
  }
  
  public void a(final b request)
  {
    // Cancel the previous request before starting a new one, so an old reply cannot reach the
    // listener after this call.
    a();
    if (com.facebook.ads.internal.q.c.d.c(a_4) == com.facebook.ads.internal.q.c.d.a.NONE)
    {
      a(new com.facebook.ads.internal.protocol.a(AdErrorType.NETWORK_ERROR, "No network connection"));
      return;
    }
    f_2 = request;
    
    com.facebook.ads.internal.g.a.a(a_4);
    // When throttled, a cached body is replayed as if fetched; with no cache the caller gets
    // LOAD_TOO_FREQUENTLY.
    if (com.facebook.ads.internal.o.a.a(request))
    {
      String cachedResponse = com.facebook.ads.internal.o.a.c(request);
      if (cachedResponse != null) {
        a(cachedResponse);
      } else {
        a(com.facebook.ads.internal.protocol.a.a(AdErrorType.LOAD_TOO_FREQUENTLY, null));
      }
      return;
    }
    j.submit(new Runnable()
    {
      @Override
      public void run()
      {
        com.facebook.ads.internal.c.b.a(a_4);
        synchronized (c.this)
        {
          // A request cancelled or replaced before it goes out is dropped.
          if (f_2 != request) {
            return;
          }
          if (request.e().a())
          {
            try
            {
              request.e().a(com.facebook.ads.internal.c.b.b_3);
            }
            catch (com.facebook.ads.internal.protocol.b ae)
            {
              c.this.a(com.facebook.ads.internal.protocol.a.a(ae));
              return;
            }
            c.this.a(request.e().b());
            return;
          }
          d_3 = request.f();
        }
        try
        {
          // Flag 2 is Base64.NO_WRAP, keeping the value on one line. Failure here is ignored so
          // the request still goes out.
          d_3.put("M_BANNER_KEY", new String(
            Base64.encode((a_4.getPackageName() + " " + a_4.getPackageManager().getInstallerPackageName(a_4
            .getPackageName())).getBytes(), 2)));
        }
        catch (Exception ignored) {}
        try
        {
          // A null placement size counts as full coverage, like the two NATIVE sizes.
          boolean isFullCoverage = (request.c_3 == com.facebook.ads.internal.protocol.f.NATIVE_250) || (request.c_3 == com.facebook.ads.internal.protocol.f.NATIVE_UNKNOWN) || (request.c_3 == null);
          com.facebook.ads.internal.p.a.a client = com.facebook.ads.internal.q.c.d.b(a_4, isFullCoverage);
          synchronized (c.this)
          {
            if (f_2 != request) {
              return;
            }
            g_2 = client;
          }
          client.a(h_2, client.b().a(d_3), b(request));
        }
        catch (Exception exception)
        {
          synchronized (c.this)
          {
            if (f_2 == request) {
              c.this.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.AD_REQUEST_FAILED, exception.getMessage()));
            }
          }
        }
      }
    });
  }
  
  public void a(a listener)
  {
    e = listener;
  }
  
  public interface a
  {
    void a(h response);
    
    void a(com.facebook.ads.internal.protocol.a error);
  }
}
