package com.priletor.core.network.okhttp.cookie.store;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.l;

/**
 * Makes the cookie serializable by writing its fields by hand; both cookie fields are transient,
 * so default serialization stores none of them.
 */
public class SerializableHttpCookie implements Serializable {

  private transient final l cookie;
  private transient l decodedCookie;
  private static final long serialVersionUID = 6374381323722046732L;

  public SerializableHttpCookie(l cookie) {
    this.cookie = cookie;
  }

  /**
   * After deserialization, cookie is null and the rebuilt decodedCookie is returned instead.
   */
  public l getCookie() {
    l bestCookie = cookie;
    if (decodedCookie != null) {
      bestCookie = decodedCookie;
    }
    return bestCookie;
  }

  /**
   * This field order is the stream format, and readObject reads the same nine values back in the
   * same order.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(cookie.a());
    out.writeObject(cookie.b());
    out.writeLong(cookie.d());
    out.writeObject(cookie.f());
    out.writeObject(cookie.g());
    out.writeBoolean(cookie.i());
    out.writeBoolean(cookie.h());
    out.writeBoolean(cookie.e());
    out.writeBoolean(cookie.c());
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

    l.a_2 builder = new l.a_2()
        .a(name)
        .b(value)
        .a(expiresAt);
    // hostOnly decides whether the domain goes through d or c.
    builder = hostOnly ? builder.d(domain) : builder.c(domain);
    builder = builder.e(path);
    builder = secure ? builder.a() : builder;
    builder = httpOnly ? builder.b() : builder;
    decodedCookie = builder.c();
  }
}
