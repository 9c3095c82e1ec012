/*
 * Wraps an OkHttp Cookie so it can go through Java serialization, writing its fields by hand
 * because both cookie fields are transient. writeObject writes name, value, expiry, domain, path
 * and four flags in a fixed order. readObject must read them back in exactly that order and
 * rebuilds the cookie with Cookie.Builder. getCookie returns the rebuilt cookie after
 * deserialization and the wrapped one otherwise.
 */
package com.priletor.core.network.okhttp.cookie.store;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableHttpCookie implements Serializable {

  private transient final Cookie cookie;
  /**
   * Set only by readObject; in a deserialized instance the final cookie field stays null, so
   * getCookie must prefer this field whenever it is set.
   */
  private transient Cookie decodedCookie;
  private static final long serialVersionUID = 6374381323722046732L;

  public SerializableHttpCookie(Cookie cookie) {
    this.cookie = cookie;
  }

  public Cookie getCookie() {
    Cookie bestCookie = cookie;
    if (decodedCookie != null) {
      bestCookie = decodedCookie;
    }
    return bestCookie;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(cookie.name());
    out.writeObject(cookie.value());
    out.writeLong(cookie.expiresAt());
    out.writeObject(cookie.domain());
    out.writeObject(cookie.path());
    out.writeBoolean(cookie.secure());
    out.writeBoolean(cookie.httpOnly());
    out.writeBoolean(cookie.hostOnly());
    out.writeBoolean(cookie.persistent());
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    final String name = (String) in.readObject();
    final String value = (String) in.readObject();
    final long expiresAt = in.readLong();
    final String domain = (String) in.readObject();
    final String path = (String) in.readObject();
    final boolean secure = in.readBoolean();
    final boolean httpOnly = in.readBoolean();
    final boolean hostOnly = in.readBoolean();
    final boolean persistent = in.readBoolean();

    Cookie.Builder builder = new Cookie.Builder()
        .name(name)
        .value(value);
    // A non-persistent cookie is rebuilt without expiresAt, so the builder keeps its default
    // expiry and the stored value is read but dropped.
    builder = persistent ? builder.expiresAt(expiresAt) : builder;
    // hostOnly decides whether the domain goes through hostOnlyDomain or domain.
    builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
    builder = builder.path(path);
    builder = secure ? builder.secure() : builder;
    builder = httpOnly ? builder.httpOnly() : builder;
    decodedCookie = builder.build();
  }
}
