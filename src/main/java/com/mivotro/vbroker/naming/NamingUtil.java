package com.mivotro.vbroker.naming;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExtPackage.InvalidAddress;
import org.omg.CosNaming.NamingContextPackage.InvalidName;

/**
 * Conversions between names and their stringified and URL forms, as NamingContextExt defines
 * them: components are separated by '/', id and kind by '.', and '\' escapes either character
 * and itself.
 */
public final class NamingUtil implements NameTokenTypes
{
  private NamingUtil() {}

  /**
   * Parses a stringified name such as "a.kind/b" into its components.
   */
  public static NameComponent[] to_name(String sn) throws InvalidName
  {
    // An empty string is not a name and raises InvalidName; it is never turned into an empty
    // array.
    if (sn == null || sn.length() == 0)
      throw new InvalidName();
    NameLexer lexer = new NameLexer(sn);
    Vector components = new Vector();
    Token t = lexer.nextToken();
    while (true) {
      // A component is "id", ".kind" or "id.kind". For example, "a.k/b" gives (a,k),(b,"") and
      // ".k" gives ("",k).
      String id = "";
      String kind = "";
      boolean any = false;
      if (t.getType() == NAME) {
        id = t.getText();
        any = true;
        t = lexer.nextToken();
      }
      if (t.getType() == DOT) {
        t = lexer.nextToken();
        if (t.getType() == NAME) {
          kind = t.getText();
          t = lexer.nextToken();
        } else if (any) {
          // "id." has no kind after its separator
          throw new InvalidName();
        }
        // A lone "." counts as a component with an empty id and an empty kind, which is the form
        // to_string writes for it.
        any = true;
      }
      // Empty components are rejected, as in "a//b", "/a" or a trailing '/'.
      if (!any)
        throw new InvalidName();
      components.addElement(new NameComponent(id, kind));
      if (t.getType() == EOF)
        break;
      if (t.getType() != SLASH)
        throw new InvalidName();
      t = lexer.nextToken();
    }
    NameComponent[] name = new NameComponent[components.size()];
    components.copyInto(name);
    return name;
  }

  /**
   * Gives the stringified form of a name, the inverse of to_name.
   */
  public static String to_string(NameComponent[] n) throws InvalidName
  {
    if (n == null || n.length == 0)
      throw new InvalidName();
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < n.length; i++) {
      if (n[i] == null || n[i].id == null || n[i].kind == null)
        throw new InvalidName();
      if (i > 0)
        buffer.append('/');
      escape(buffer, n[i].id);
      // The kind is written when it is non-empty, and always when the id is empty, so ("","")
      // becomes "." and reads back the same way. (a,"") becomes just "a".
      if (n[i].kind.length() > 0 || n[i].id.length() == 0) {
        buffer.append('.');
        escape(buffer, n[i].kind);
      }
    }
    return buffer.toString();
  }

  /**
   * Builds the corbaname URL of the stringified name sn at the address list addr.
   */
  public static String to_url(String addr, String sn) throws InvalidAddress, InvalidName
  {
    // Called only to validate sn, so InvalidName is raised before any address check.
    to_name(sn);
    if (addr == null)
      throw new InvalidAddress();
    checkAddress(addr);
    StringBuffer url = new StringBuffer("corbaname:");
    url.append(addr).append('#');
    try {
      // The UTF-8 bytes are escaped rather than the chars; 'é' (bytes 0xC3 0xA9) becomes "%c3%a9"
      // and a space becomes "%20".
      byte[] bytes = sn.getBytes("UTF-8");
      for (int i = 0; i < bytes.length; i++) {
        char c = (char) (bytes[i] & 0xff);
        // '#', '%' and '\' are not in this set, so each of them is always escaped.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
            || ";/:?@&=+$,-_.!~*'()".indexOf(c) >= 0)
          url.append(c);
        else
          url.append('%').append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 0xf, 16));
      }
    } catch (UnsupportedEncodingException e) {
      // Every Java platform supports UTF-8, so this branch is not expected to run.
      throw new InvalidName();
    }
    return url.toString();
  }

  private static void escape(StringBuffer buffer, String s)
  {
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // The backslash is escaped too, so an id of "a/b" gives "a\/b" and "a\" gives "a\\", and
      // neither can be mistaken for a separator.
      if (c == '/' || c == '.' || c == '\\')
        buffer.append('\\');
      buffer.append(c);
    }
  }

  /**
   * Checks an address list: addresses separated by ',', each [protocol] ':' [major.minor '@']
   * [host] [':' port], where host is a dotted name or number.
   */
  private static void checkAddress(String addr) throws InvalidAddress
  {
    AddressLexer lexer = new AddressLexer(addr);
    Token t = lexer.nextToken();
    while (true) {
      // The protocol is optional, so ":host" is accepted as well as "iiop:host".
      if (t.getType() == AddressTokenTypes.ALPHA_LABEL)
        t = lexer.nextToken();
      if (t.getType() != AddressTokenTypes.COLON)
        throw new InvalidAddress();
      t = lexer.nextToken();
      int[] labels = new int[1];
      t = host(lexer, t, labels);
      // A version must be exactly two labels, such as "1.2@"; "1@" and "1.2.3@" raise
      // InvalidAddress.
      if (t.getType() == AddressTokenTypes.AT) {
        // what was read is the version, the host follows
        if (labels[0] != 2)
          throw new InvalidAddress();
        // The host after '@' may be empty, as in "iiop:1.2@:2809".
        t = host(lexer, lexer.nextToken(), labels);
      }
      // The port is optional, but a ':' must be followed by a NUMBER.
      if (t.getType() == AddressTokenTypes.COLON) {
        t = lexer.nextToken();
        if (t.getType() != AddressTokenTypes.NUMBER)
          throw new InvalidAddress();
        t = lexer.nextToken();
      }
      if (t.getType() == AddressTokenTypes.EOF)
        return;
      if (t.getType() != AddressTokenTypes.COMMA)
        throw new InvalidAddress();
      // Each ',' must be followed by a full address; a trailing ',' fails at the COLON check.
      t = lexer.nextToken();
    }
  }

  /**
   * Reads a dotted sequence of labels starting at t, counts them into labels[0] and returns the
   * token after them.
   */
  private static Token host(AddressLexer lexer, Token t, int[] labels) throws InvalidAddress
  {
    // Reset on each call, so the call after '@' counts only the host labels.
    labels[0] = 0;
    while (t.getType() == AddressTokenTypes.NUMBER || t.getType() == AddressTokenTypes.LABEL
           || t.getType() == AddressTokenTypes.ALPHA_LABEL) {
      labels[0]++;
      t = lexer.nextToken();
      if (t.getType() != AddressTokenTypes.DOT)
        return t;
      t = lexer.nextToken();
    }
    // A dot with no label after it, as in "host.", fails here. No labels at all is an empty host,
    // which is allowed.
    if (labels[0] > 0)
      throw new InvalidAddress();
    return t;
  }
}
