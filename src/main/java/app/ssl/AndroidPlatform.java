/*
 * Sets up TLS sockets through Android's built-in SSL stack on API 29 and up. For each socket it
 * enables session tickets and sets the ALPN protocol names, and it later reads back the protocol
 * the peer negotiated. buildIfSupported returns an instance only on Android at SDK 29 or higher
 * when the platform's Conscrypt parameters class loads by reflection. In every other case it
 * returns null, so the caller must choose another platform.
 */
package app.ssl;

import android.annotation.SuppressLint;
import android.net.ssl.SSLSockets;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

@SuppressLint("NewApi")
public class AndroidPlatform extends Platform {
  @Nullable
  public static PlatformSupport buildIfSupported() {
    if (!PlatformSupport.isAndroid()) return null;

    try {
      // A failure to load the class by reflection is swallowed, and the method falls through to
      // return null.
      if (Platform.getSdkInt() >= 29) {
        Class<?> sslParameterImpl = Class.forName("com.android.org.conscrypt.SSLParametersImpl");
        return new AndroidPlatform(sslParameterImpl);
      }
    } catch (ReflectiveOperationException ignored) {
    }

    return null;
  }

  public AndroidPlatform(Class<?> contextClass) {
    super(contextClass, null, null, null, null, null);
  }

  @Override
  @SuppressLint("NewApi")
  @IgnoreJRERequirement
  public void configureTlsSocket(SSLSocket sslSocket, String hostname,
      List<Protocol> protocols) throws IOException {
    try {
      enableSessionTickets(sslSocket);
      SSLParameters sslSocketParameters = sslSocket.getSSLParameters();
      List<String> names = PlatformSupport.protocolNames(protocols);
      // The protocol list becomes a String array in the same order, which is the order of
      // preference offered to the peer.
      sslSocketParameters.setApplicationProtocols(names.toArray(new String[names.size()]));
      sslSocket.setSSLParameters(sslSocketParameters);
    } catch (IllegalArgumentException iae) {
      // The socket API reports bad parameters as IllegalArgumentException, so this wraps it and
      // callers see an ordinary connection IOException.
      throw new IOException("Android internal error", iae);
    }
  }

  @Override
  @Nullable
  @IgnoreJRERequirement
  public String getSelectedProtocol(SSLSocket socket) {
    String alpnResult = socket.getApplicationProtocol();
    // A null or empty result means no protocol was negotiated, and both cases return null.
    return (alpnResult != null && !alpnResult.isEmpty())
        ? alpnResult
        : null;
  }

  /**
   * Enables session tickets on the socket if it is supported.
   */
  public final void enableSessionTickets(SSLSocket sslSocket) {
      // A socket the platform helper does not recognise is left unchanged.
      if (SSLSockets.isSupportedSocket(sslSocket)) {
        SSLSockets.setUseSessionTickets(sslSocket, true);
      }
  }
}
