/*
 * Plugs the Conscrypt TLS provider into socket setup. It builds SSL contexts from a new Conscrypt
 * provider, switches Conscrypt socket factories to engine-based sockets, and sets session tickets,
 * the SNI hostname and ALPN protocols on Conscrypt sockets. Sockets and factories from other
 * providers get the superclass behaviour instead. buildIfAvailable returns null if the library is
 * not on the classpath or reports itself unavailable.
 */
package app.ssl;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.annotation.Nullable;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;

import org.conscrypt.Conscrypt;

/** Platform that uses Conscrypt as the TLS provider. */
public class ConscryptPlatform extends PlatformSupport {
  public ConscryptPlatform() {
  }

  public static ConscryptPlatform buildIfAvailable() {
    try {
      // Loading the class first turns a missing library into a ClassNotFoundException, which is
      // caught below before any Conscrypt method is called.
      Class.forName("org.conscrypt.Conscrypt");

      if (org.conscrypt.Conscrypt.isAvailable()) {
        return new ConscryptPlatform();
      }

      return null;
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  @Override
  public void configureSocketFactory(SSLSocketFactory socketFactory) {
    if (Conscrypt.isConscrypt(socketFactory)) {
      Conscrypt.setUseEngineSocket(socketFactory, true /* useEngineSocket */);
    }
  }

  @Override
  public void configureTlsSocket(
      SSLSocket sslSocket, String hostname, List<Protocol> protocols) throws IOException {
    if (Conscrypt.isConscrypt(sslSocket)) {
      // Session tickets and the hostname are set only when a hostname is given, but protocols are
      // set in both cases.
      if (hostname != null) {
        Conscrypt.setUseSessionTickets(sslSocket, true /* useSessionTickets */);
        Conscrypt.setHostname(sslSocket, hostname);
      }
      Conscrypt.setApplicationProtocols(sslSocket, PlatformSupport.protocolNames(protocols).toArray(new String[0]));
    } else {
      super.configureTlsSocket(sslSocket, hostname, protocols);
    }
  }

    @Override
    public SSLContext createSslContext() {
        try {
            // Prefers a TLSv1.3 context and falls back to plain TLS if the provider lacks it. If
            // that also fails, it throws IllegalStateException carrying the first error.
            return SSLContext.getInstance("TLSv1.3", createProvider());
        } catch (NoSuchAlgorithmException e) {
            try {
                return SSLContext.getInstance("TLS", createProvider());
            } catch (NoSuchAlgorithmException e2) {
                throw new IllegalStateException("No TLS provider", e);
            }
        }
    }

  @Override
  @Nullable
  public String getSelectedProtocol(SSLSocket socket) {
    if (Conscrypt.isConscrypt(socket)) {
      return Conscrypt.getApplicationProtocol(socket);
    } else {
      return super.getSelectedProtocol(socket);
    }
  }

    /**
     * Each call builds a new provider that includes Conscrypt's own trust manager.
     */
    public final Provider createProvider() {
        return Conscrypt.newProviderBuilder()
                .provideTrustManager()
                .build();
    }
}
